package ilog.odm.studio.workspacesvc;

import ilog.odm.datasvc.IloWorkspace;
import ilog.odm.datasvc.IloWorkspaceItem;

import java.util.EventObject;

/**
 * A change of the workspace or of the current item of a workspace service.
 */
public class IloWorkspaceServiceEvent extends EventObject {

	private final IloWorkspace _newWorkspace;
	private final IloWorkspaceItem _newItem;

	public IloWorkspaceServiceEvent(IloWorkspaceService source, IloWorkspace newWorkspace, IloWorkspaceItem newItem) {
		super(source);
		_newWorkspace = newWorkspace;
		_newItem = newItem;
	}

	public IloWorkspace getNewWorkspace() {
		return _newWorkspace;
	}

	public IloWorkspaceItem getNewItem() {
		return _newItem;
	}
}
