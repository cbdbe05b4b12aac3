package ilog.odm.datasvc;

/**
 * A workspace: the root folder of scenario links.
 */
public interface IloWorkspace extends IloWorkspaceItem {

	String getPersistentID();
}
