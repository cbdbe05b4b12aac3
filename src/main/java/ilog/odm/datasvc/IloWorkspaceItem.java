package ilog.odm.datasvc;

/**
 * An item of a workspace: the workspace itself, a folder or a scenario link.
 */
public interface IloWorkspaceItem {

	String getName();

	/**
	 * The workspace holding this item; a workspace answers itself.
	 */
	IloWorkspace getWorkspace();

	/**
	 * The folder holding this item, or null for the workspace.
	 */
	IloWorkspaceItem getParentFolder();
}
