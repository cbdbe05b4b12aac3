package ilog.odm.datasvc;

/**
 * The place of a scenario in the folders of a workspace.
 */
public interface IloScenarioLink extends IloWorkspaceItem {

	IloScenario getScenario();
}
