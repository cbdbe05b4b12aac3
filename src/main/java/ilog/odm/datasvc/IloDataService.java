package ilog.odm.datasvc;

import java.util.List;

/**
 * The data service: the workspaces of the repository and its schema catalog.
 */
public interface IloDataService {

	IloSchemaCatalog getSchemaCatalog();

	List<IloWorkspace> getWorkspaces();

	/**
	 * Creates a new, empty workspace and adds it to the workspaces.
	 */
	IloWorkspace createWorkspace();
}
