package ilog.odm.studio.workspacesvc;

/**
 * A workspace listener that does nothing: override the events of interest.
 */
public class IloWorkspaceServiceAdapter implements IloWorkspaceServiceListener {

	public void workspaceChanged(IloWorkspaceServiceEvent event) {
	}

	public void keyScenarioChanged(IloWorkspaceServiceKeyEvent event) {
	}
}
