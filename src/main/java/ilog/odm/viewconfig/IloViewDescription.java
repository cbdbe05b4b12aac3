package ilog.odm.viewconfig;

import com.ibm.icu.util.TimeZone;

import ilog.odm.viewconfig.handler.IloRMAnnotation;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of all view descriptions. It holds the editing mode, the time zone with change
 * notification, and the Studio implementation class.
 */
public abstract class IloViewDescription extends IloExplorerItem implements Serializable{

	public static final String COPYRIGHT_NOTICE = "Copyright Sample Vendor 2005,2012";
	
	private static final long serialVersionUID = 4656680471504034205L;

	//
	// Types of view
	//
	
	/** Type for a schema view. */
	public static final String VIEW_TYPE_SCHEMA = "schemaView";
	/** Type for a 1D array view. */
	public static final String VIEW_TYPE_ARRAY1D = "arrayView1D";
	/** Type for a 2D array view. */
	public static final String VIEW_TYPE_ARRAY2D = "arrayView2D";
	/** Type for a pivot table view. */
	public static final String VIEW_TYPE_PIVOTTABLE = "pivotTableView";
	/** Type for an objective view. */
	public static final String VIEW_TYPE_GOAL = "goalView";
	/** Type for an requirement view. */
	public static final String VIEW_TYPE_REQUIREMENT = "requirementView";
	/** Type for an simulation parameter view. */
	public static final String VIEW_TYPE_PARAMETER = "parameterView";
	/** Type for a chart view. */
	public static final String VIEW_TYPE_CHART = "chartView";
	/** Type for a rule view. */
	public static final String VIEW_TYPE_RULE = "ruleView";
    /** Type for a custom view. */
    public static final String VIEW_TYPE_CUSTOM = "customView";
    /** Type for a Multi-scenario comparison view. */
    public static final String VIEW_TYPE_MSCOMPARISON = "msComparisonView";
    /** Type for a conflict view. */
    public static final String VIEW_TYPE_CONFLICT = "conflictView";
    /** Type for a Gantt view. */
    public static final String VIEW_TYPE_GANTT = "ganttView";

	
	/**
	 * 
	 * ALWAYS_EDITABLE : Editable NEVER_EDITABLE : Read-Only DEFAULT :
	 * default editability
	 * 
	 */
	public enum EditingMode {
		DEFAULT,
		ALWAYS_EDITABLE,
		NEVER_EDITABLE
	};

	/** The comparison precision. */
	private double _comparisonPrecision = 0.001;

	/** The RM annotation. */
	private IloRMAnnotation _rmAnnotation;
	

	/**
	 * Null until set. setTimeZone notifies listeners only on an actual change.
	 */
	private TimeZone _timeZone = null;

	/**
	 * Kept in registration order, and duplicates are allowed. A listener added twice is notified
	 * twice, and a remove takes away only one occurrence.
	 */
	private final List<PropertyChangeListener> _changeListeners = new ArrayList<PropertyChangeListener>();

	private String _implementationClassName;

	private ilog.odm.config.views.IloViewDescription _extendedViewDescription;

	/**
	 * The default mode caps the modes that setEditingMode will accept.
	 */
	private EditingMode _defaultMode = EditingMode.DEFAULT;
	private EditingMode _editingMode = EditingMode.DEFAULT;
	
	/**
	 * Constructor for a view.
	 * 
	 * @param id
	 *            the ID of the view.
	 */
	protected IloViewDescription(String id,IloRMAnnotation rmAnnotation) {
		super(id);
		_rmAnnotation = rmAnnotation;
	}

	/**
	 * Gets the name of the icon that visualizes this item.
	 */
	@Override
	public String getIconName() {
		return super.getIconName();
	}

	/**
	 * Sets the name of the icon that visualizes this item.
	 * 
	 * @param iconName
	 *            the icon name.
	 */
	@Override
	public void setIconName(String iconName) {
		super.setIconName(iconName);
	}

	/**
	 * Sets the name of the Studio implementation class of this view. Defaults to null implies default implementation
	 * is used.
	 * 
	 * @param implementationClassName
	 *            The implementation class name to set
	 */
	public void setStudioImplementationClassName(String implementationClassName) {
		this._implementationClassName = implementationClassName;
	}

	/**
	 * Get the Studio Implementation class. If none defined, default implementation as defined by the
	 * {@link IloViewDescription} is provided.
	 * 
	 * @return
	 * @see IloViewDescription#getDefaultImplementationClassName()
	 */
	public final String getStudioImplementationClassName() {
		// A null name falls back to the subclass default.
		return (_implementationClassName == null) ? getDefaultImplementationClassName() : _implementationClassName;
	}

	/**
	 * Grant concrete classes to have their default implementation name. This implies each implementation defines a
	 * default runtime implementation name.
	 * 
	 * @return Class name for default implementation
	 */
	abstract protected String getDefaultImplementationClassName();

	/**
	 * Get comparison precision
	 * 
	 * @return
	 */
	public double getComparisonPrecision() {
		return _comparisonPrecision;
	}

	/**
	 * Sets the comparison precision
	 * 
	 * @param comparisonPrecision
	 *            the comparisonPrecision to set
	 */
	public void setComparisonPrecision(double comparisonPrecision) {
		_comparisonPrecision = comparisonPrecision;
	}

	/**
	 * Returns teh display name of the view.
	 * 
	 * @return
	 */
	@Override
	public String getDisplayName() {
		return super.getDisplayName();
	}

	/**
	 * Returns the ID of this view description.
	 * 
	 * @return the ID.
	 */
	@Override
	public String getId() {
		return super.getId();
	}

	/**
	 * Sets the type of this view.
	 * 
	 * @param type
	 *            the type of the view.
	 */
	public void setType(String type) {
		_type = type;
	}

	/**
	 * Returns the type of this view.
	 * 
	 * @return type
	 */
	public String getType() {
		return _type;
	}

	/**
	 * @return the table dependencies
	 */
	public abstract String[] getTableIdDependencies();


	public boolean isMemoryChecked(){
		return true;
	}
	/**
	 * The type of this view.
	 */
	private String _type;

	/**
	 * Changing the default also resets the current editing mode to it.
	 */
	public void setDefaultMode(EditingMode defaultMode) {
		_defaultMode = defaultMode;
		_editingMode = _defaultMode;
		
	}
	public void setEditingMode(EditingMode editingMode) {
		
		// If the default is NEVER_EDITABLE, every request becomes NEVER_EDITABLE. If the default
		// is DEFAULT, ALWAYS_EDITABLE is lowered to DEFAULT. If the default is ALWAYS_EDITABLE,
		// any request is kept.
		if (_defaultMode == EditingMode.NEVER_EDITABLE)
			editingMode = EditingMode.NEVER_EDITABLE;
		else if (_defaultMode == EditingMode.DEFAULT
				&& editingMode == EditingMode.ALWAYS_EDITABLE)
			editingMode = EditingMode.DEFAULT;
		_editingMode = editingMode;
	}

	public EditingMode getEditingMode() {
		return _editingMode;
	}
	@Deprecated
	public boolean isForbiddingEdits() {
		return _editingMode == EditingMode.NEVER_EDITABLE;
	}

	@Deprecated
	public void setForbiddingEdits(boolean isForbiddingEdits) {
		// False asks for the DEFAULT mode; setEditingMode applies the default-mode rules.
		setEditingMode(isForbiddingEdits ? EditingMode.NEVER_EDITABLE : EditingMode.DEFAULT);
	}

	@Deprecated
	public boolean isForcingEdits() {
		return _editingMode == EditingMode.ALWAYS_EDITABLE;
	}

	@Deprecated
	public void setForcingEdits(boolean isForcingEdits) {
		// False asks for the DEFAULT mode; setEditingMode applies the default-mode rules.
		setEditingMode(isForcingEdits ? EditingMode.ALWAYS_EDITABLE : EditingMode.DEFAULT);
	}

	public void setExtendedViewDescription(ilog.odm.config.views.IloViewDescription extendedDescription) {
		_extendedViewDescription = extendedDescription;
	}

	public ilog.odm.config.views.IloViewDescription getExtendedViewDescription() {
		return _extendedViewDescription;
	}

	/**
	 * Uses the Visitor design pattern to pass this View description to a <code>IloViewDescriptionVisitor</code>
	 * 
	 * @param visitor
	 *            the visitor to pass to in order to process this view description
	 */
	public abstract void acceptVisitor(IloViewDescriptionVisitor visitor);
	
	public void setRMAnnotation(IloRMAnnotation annotation) {
		_rmAnnotation=annotation;
	}
	
	public IloRMAnnotation getRMAnnotation() {
		return _rmAnnotation;
	}
	/**
	 * Sets the time zone and notifies the listeners when it changes.
	 */
	public void setTimeZone(TimeZone timeZone) {
		
		// An event fires only on an actual change: null to a zone, a zone to another zone, or a
		// zone to null. Setting null when already null, or an equal zone, fires nothing.
		if ((_timeZone == null && timeZone != null)
				|| (_timeZone!=null && ! _timeZone.equals(timeZone))) {
			final TimeZone oldTimeZone = _timeZone;
			this._timeZone = timeZone;
			firePropertyChangeEvent(TIME_ZONE_PROPERTY, oldTimeZone, timeZone);
		}
	}

	public static final String TIME_ZONE_PROPERTY = "TimeZone";

	/**
	 * Registers a property change listener.
	 * 
	 * @param changeListener the listener to register
	 */
	public void addPropertyChangeListener(PropertyChangeListener changeListener) {
		_changeListeners.add(changeListener);
	}

	/**
	 * Removes a property change listener.
	 * 
	 * @param changeListener the listener to remove
	 */
	public void removeProperyChangeListener(PropertyChangeListener changeListener) {
		_changeListeners.remove(changeListener);
	}

	/**
	 * Utility for firing 'property change' events.
	 * 
	 * @param property the property that changed.
	 * @param oldValue the old value of the property.
	 * @param newValue the new value of the property.
	 */
	protected void firePropertyChangeEvent(String property, Object oldValue, Object newValue) {
		// One event is built lazily and shared by all listeners, and none is built when there are
		// no listeners.
		PropertyChangeEvent event = null;
		// A listener must not add or remove listeners from inside its callback, because the list
		// iterator would throw ConcurrentModificationException.
		for (PropertyChangeListener lst : _changeListeners) {
			if (event == null) {
				event = new PropertyChangeEvent(this, property, oldValue, newValue);
			}
			lst.propertyChange(event);
		}
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() +"[id="+ getId() + ", type="
				+ getType() + "]";
	}

	
}
