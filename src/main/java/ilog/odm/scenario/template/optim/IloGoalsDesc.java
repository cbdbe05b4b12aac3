package ilog.odm.scenario.template.optim;

import ilog.odm.scenario.IloXMLLocatedObject;
import ilog.odm.utils.IloXMLLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * A goal set: the goal descriptions in the order they were declared.
 */
public class IloGoalsDesc extends IloXMLLocatedObject {

	private static final long serialVersionUID = 1L;

	private final List<IloGoalDesc> _goals = new ArrayList<IloGoalDesc>();

	public IloGoalsDesc(IloXMLLocation location) {
		super(location);
	}

	void addGoalDesc(IloGoalDesc goal) {
		_goals.add(goal);
	}

	public int getVisibleGoalsCount() {
		return getVisibleGoals().size();
	}

	/**
	 * @return the goal at this rank among the visible goals
	 */
	public IloGoalDesc getVisibleGoalDescription(int index) {
		return getVisibleGoals().get(index);
	}

	private List<IloGoalDesc> getVisibleGoals() {
		final List<IloGoalDesc> visible = new ArrayList<IloGoalDesc>();
		for (IloGoalDesc goal : _goals) {
			if (goal.isVisible()) {
				visible.add(goal);
			}
		}
		return visible;
	}
}
