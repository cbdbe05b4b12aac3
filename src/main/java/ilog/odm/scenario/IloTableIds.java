package ilog.odm.scenario;

/**
 * The ids of the tables that hold the goal data of a scenario.
 */
public class IloTableIds {

	public static String DecisionVariableId() {
		return "DecisionVariable";
	}

	public static String FindGoalBoundSettingId() {
		return "FindGoalBoundSetting";
	}

	public static String FindGoalBoundValueId() {
		return "FindGoalBoundValue";
	}

	public static String GoalValuesId() {
		return "GoalValues";
	}

	public static String GoalConstraintId() {
		return "GoalConstraint";
	}

	public static String GoalSettingsId() {
		return "GoalSettings";
	}
}
