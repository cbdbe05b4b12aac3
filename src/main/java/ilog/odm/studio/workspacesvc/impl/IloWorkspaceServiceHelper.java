package ilog.odm.studio.workspacesvc.impl;

import ilog.odm.datasvc.IloDataException;
import ilog.odm.datasvc.IloScenarioLink;
import ilog.odm.datasvc.IloWorkspaceItem;
import ilog.odm.studio.workspacesvc.IloWorkspaceService;

/**
 * Selections made on a workspace service.
 */
public class IloWorkspaceServiceHelper {

	private IloWorkspaceServiceHelper() {
	}

	/**
	 * Makes the link the current item and its scenario the current scenario.
	 */
	public static void selectCurrentScenarioLink(IloWorkspaceService ws, IloScenarioLink scenarioLink) throws IloDataException {
		ws.setScenarioLink(IloWorkspaceService.CURRENT_KEY, scenarioLink);
		ws.setCurrentItem(scenarioLink);
	}

	/**
	 * Makes the item current; a scenario link also gives the current scenario, any other item
	 * leaves none current.
	 */
	public static void selectCurrentWorkspaceItem(IloWorkspaceService ws, IloWorkspaceItem item) throws IloDataException {
		if (item instanceof IloScenarioLink) {
			selectCurrentScenarioLink(ws, (IloScenarioLink) item);
		} else {
			ws.setScenarioLink(IloWorkspaceService.CURRENT_KEY, null);
			ws.setCurrentItem(item);
		}
	}
}
