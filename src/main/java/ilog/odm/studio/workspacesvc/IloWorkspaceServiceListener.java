package ilog.odm.studio.workspacesvc;

import java.util.EventListener;

/**
 * Told when the workspace, a keyed scenario link or the current item changes.
 */
public interface IloWorkspaceServiceListener extends EventListener {

	void workspaceChanged(IloWorkspaceServiceEvent event);

	void keyScenarioChanged(IloWorkspaceServiceKeyEvent event);

	void currentItemChanged(IloWorkspaceServiceEvent event);
}
