package ilog.odm.studio.workspacesvc;

import java.util.EventListener;

/**
 * Told when the workspace or a keyed scenario link changes.
 */
public interface IloWorkspaceServiceListener extends EventListener {

	void workspaceChanged(IloWorkspaceServiceEvent event);

	void keyScenarioChanged(IloWorkspaceServiceKeyEvent event);
}
