package ilog.odm.viewconfig.goals;

import java.io.Serializable;

/**
 * The goal detail settings of a goal view: whether goal constraints are enabled (they are by
 * default). Finding goal bounds and the goal priority selection are read, not kept.
 */
public class IloGoalDetailSetting implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean _goalConstraintEnabled = true;

	public void setFindGoalBoundsEnabled(Boolean enabled) {
	}

	public boolean isGoalConstraintEnabled() {
		return _goalConstraintEnabled;
	}

	public void setGoalConstraintEnabled(Boolean enabled) {
		_goalConstraintEnabled = enabled;
	}

	public void setGoalPrioritySelection(Boolean prioritySelection) {
	}
}
