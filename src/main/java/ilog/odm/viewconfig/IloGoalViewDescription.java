package ilog.odm.viewconfig;

import ilog.odm.scenario.IloTableIds;
import ilog.odm.viewconfig.goals.IloGoalDetailSetting;
import ilog.odm.viewconfig.handler.IloRMAnnotation;

/**
 * This class is the view description for a goal view.
 */
public class IloGoalViewDescription extends IloViewDescription {
	
	public final static String COPYRIGHT_NOTICE = "Copyright Sample Vendor 2005,2012";
	
	
	private static final long serialVersionUID = -5087070523988659354L;


	/**
	 * The importance factor and weighted value both start visible.
	 */
	private boolean _importanceFactorVisible = true;

	private boolean _weightedValueVisible = true;

	/**
	 * Each view starts with its own settings object. The setter replaces the reference rather than
	 * copying it.
	 */
	private IloGoalDetailSetting _goalDetaileSettings = new IloGoalDetailSetting();

	/**
	 * Constructor for a goal view.
	 * 
	 * @param viewId
	 *            the ID of the view.
	 */
	public IloGoalViewDescription(String viewId, IloRMAnnotation rmAnnotation) {
		super(viewId,rmAnnotation);
		// This is the default icon, and a later setIconName replaces it.
		setIconName("Icons.goals");
	}

	
	/**
	 * Returns whether or not the importance factor is visible.
	 * 
	 * @return <code>true</code> if the importance factor is visible , <code>false</code> if not.
	 */
	public boolean isImportanceFactorVisible() {
		return _importanceFactorVisible;
	}

	/**
	 * Sets or unsets the importance factor as visible.
	 * 
	 * @param importanceFactorVisible
	 *            if <code>true</code> , the importance factor will be visible.
	 */
	public void setImportanceFactorVisible(boolean importanceFactorVisible) {
		this._importanceFactorVisible = importanceFactorVisible;
	}


	/**
	 * Returns whether or not the weighted value is visible.
	 * 
	 * @return <code>true</code> if the weighted value is visible , <code>false</code> if not.
	 */
	public boolean isWeightedValueVisible() {
		return _weightedValueVisible;
	}

	/**
	 * Sets or unsets the weighted value as visible.
	 * 
	 * @param weightedValueVisible
	 *            if <code>true</code> , the weighted value will be visible.
	 */
	public void setWeightedValueVisible(boolean weightedValueVisible) {
		this._weightedValueVisible = weightedValueVisible;
	}

	@Override
	public String getDefaultImplementationClassName() {
		// Used by getStudioImplementationClassName only when no Studio implementation class name
		// has been set.
		return "ilog.odm.studio.views.IloGoalView";
	}


	public IloGoalDetailSetting getGoalDetailSettings(){
		return _goalDetaileSettings;
	}
	
	
	public void setGoalDetailSettings(IloGoalDetailSetting goalDetaileSettings){
		_goalDetaileSettings=goalDetaileSettings;
	}

	@Override
	public String[] getTableIdDependencies() {
		// A new array is built on every call, so callers may change it without affecting this
		// view.
		return new String[] { IloTableIds.DecisionVariableId().toString(), 
				
				IloTableIds.FindGoalBoundSettingId().toString(), 
				IloTableIds.FindGoalBoundValueId().toString(),
				IloTableIds.GoalValuesId().toString(),
				IloTableIds.GoalConstraintId().toString(),
				IloTableIds.GoalSettingsId().toString(),

		};
	}


	@Override
	public void acceptVisitor(IloViewDescriptionVisitor visitor) {
		// Dispatches to the goal-specific visit method, so visitors need no type checks.
		visitor.visitGoalViewDescription(this);
	}

}
