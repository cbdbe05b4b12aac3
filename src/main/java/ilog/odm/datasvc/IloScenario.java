package ilog.odm.datasvc;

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
}
