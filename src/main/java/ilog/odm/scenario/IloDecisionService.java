package ilog.odm.scenario;

import ilog.odm.scenario.template.optim.IloGoalsDesc;

/**
 * The decision service of a scenario: its style tells how many goals it shows.
 */
public class IloDecisionService {

	private final Style _style;

	public IloDecisionService(IloGoalsDesc goals) {
		_style = new Style(goals);
	}

	public Style getStyle() {
		return _style;
	}

	public static class Style {

		private final IloGoalsDesc _goals;

		Style(IloGoalsDesc goals) {
			_goals = goals;
		}

		/**
		 * @return the number of visible goals
		 */
		public int getGoalCount() {
			return _goals.getVisibleGoalsCount();
		}
	}
}
