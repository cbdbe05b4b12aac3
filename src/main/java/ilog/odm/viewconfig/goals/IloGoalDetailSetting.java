package ilog.odm.viewconfig.goals;

import java.io.Serializable;

/**
 * The goal detail settings of a goal view: whether finding goal bounds and goal constraints are
 * enabled (both are by default), and the goal priority selection.
 */
public class IloGoalDetailSetting implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean _findGoalBoundsEnabled = true;
	private boolean _goalConstraintEnabled = true;
	private Boolean _goalPrioritySelection;

	public boolean isFindGoalBoundsEnabled() {
		return _findGoalBoundsEnabled;
	}

	public void setFindGoalBoundsEnabled(Boolean enabled) {
		_findGoalBoundsEnabled = enabled;
	}

	public boolean isGoalConstraintEnabled() {
		return _goalConstraintEnabled;
	}

	public void setGoalConstraintEnabled(Boolean enabled) {
		_goalConstraintEnabled = enabled;
	}

	public void setGoalPrioritySelection(Boolean prioritySelection) {
		_goalPrioritySelection = prioritySelection;
	}
}
