package ilog.odm.studio.workspacesvc;

import ilog.odm.datasvc.IloWorkspace;

import java.util.EventObject;

/**
 * A change of the workspace of a workspace service.
 */
public class IloWorkspaceServiceEvent extends EventObject {

	private final IloWorkspace _newWorkspace;

	public IloWorkspaceServiceEvent(IloWorkspaceService source, IloWorkspace newWorkspace) {
		super(source);
		_newWorkspace = newWorkspace;
	}

	public IloWorkspace getNewWorkspace() {
		return _newWorkspace;
	}
}
