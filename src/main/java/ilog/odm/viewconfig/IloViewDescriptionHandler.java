package ilog.odm.viewconfig;

import ilog.odm.datasvc.IloSchemaCatalog;
import ilog.odm.scenario.template.optim.IloOptimDesc;
import ilog.odm.utils.IloXMLLocation;
import ilog.odm.viewconfig.handler.IloRMAnnotation;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses the content of one view of the explorer configuration, from the start tag that names
 * its kind, and builds its view description. The explorer gives it the attributes of the "view"
 * element through init before the first event.
 */
public abstract class IloViewDescriptionHandler extends DefaultHandler {

	private String _viewId;
	private String _viewType;
	private String _displayName;
	private String _iconName;
	private double _comparisonPrecision;
	private Boolean _disableEditingMode;
	private IloRMAnnotation _rmAnnotation;
	private String _implementationClassName;

	public void init(String id, String type, String displayName, String iconName,
			double comparisonPrecision, Boolean disableEditingMode, IloXMLLocation viewTagLocation,
			IloSchemaCatalog schemaProvider, IloOptimDesc modelDescription,
			IloRMAnnotation rmAnnotation, IloViewDefaultsContainer sharedDefs,
			ilog.odm.config.views.IloViewDescription extendedDescription) {
		_viewId = id;
		_viewType = type;
		_displayName = displayName;
		_iconName = iconName;
		_comparisonPrecision = comparisonPrecision;
		_disableEditingMode = disableEditingMode;
		_rmAnnotation = rmAnnotation;
	}

	/**
	 * @return the description of the parsed view
	 */
	public abstract IloViewDescription getViewDescription() throws IloStudioConfigException;

	/**
	 * @return true when the view needs the extended description named by its "uuid"
	 */
	public boolean isExtendedViewRequired() {
		return false;
	}

	public String getViewId() {
		return _viewId;
	}

	public String getViewType() {
		return _viewType;
	}

	public String getDisplayName() {
		return _displayName;
	}

	public String getIconName() {
		return _iconName;
	}

	public double getComparisonPrecision() {
		return _comparisonPrecision;
	}

	/**
	 * @return true or false when the view sets its editing mode, null to keep the default
	 */
	public Boolean getDisableEditingMode() {
		return _disableEditingMode;
	}

	public IloRMAnnotation getRMAnnotation() {
		return _rmAnnotation;
	}

	public String getImplementationClassName() {
		return _implementationClassName;
	}

	public void setImplementationClassName(String implementationClassName) {
		_implementationClassName = implementationClassName;
	}

	/**
	 * @return the goal priority selection of the view; the configuration sets none, so null
	 */
	public Boolean getPrioritySelection() {
		return null;
	}
}
