package ilog.odm.studio.workspacesvc;

import ilog.odm.datasvc.IloDataException;
import ilog.odm.datasvc.IloScenarioLink;
import ilog.odm.datasvc.IloWorkspace;
import ilog.odm.datasvc.IloWorkspaceItem;

/**
 * The workspace open in the studio, the scenario links kept under keys (the current scenario
 * under {@link #CURRENT_KEY}) and the current item.
 */
public interface IloWorkspaceService {

	/**
	 * The key of the current scenario.
	 */
	public static final String CURRENT_KEY = "CURRENT_KEY";

	IloWorkspace getWorkspace();

	/**
	 * Opens a workspace (null closes it); the keyed scenario links and the current item are
	 * cleared.
	 */
	void setWorkspace(IloWorkspace workspace) throws IloDataException;

	IloScenarioLink getScenarioLink(String key);

	void setScenarioLink(String key, IloScenarioLink scenarioLink) throws IloDataException;

	IloWorkspaceItem getCurrentItem();

	void setCurrentItem(IloWorkspaceItem item) throws IloDataException;

	void addWorkspaceListener(IloWorkspaceServiceListener listener);
}
