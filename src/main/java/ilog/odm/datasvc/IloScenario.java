package ilog.odm.datasvc;

import ilog.odm.scenario.template.optim.IloGoalsDesc;

/**
 * A scenario of the repository.
 */
public interface IloScenario {

	String getPersistentID();

	String getName();

	/**
	 * The user who saved the scenario last.
	 */
	IloUser getLastModifier();

	IloTableContainer getTables();

	/**
	 * The goals the scenario is optimized for.
	 */
	IloGoalsDesc getGoals();
}
