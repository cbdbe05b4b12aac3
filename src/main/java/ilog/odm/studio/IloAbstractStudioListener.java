package ilog.odm.studio;

import ilog.odm.datasvc.IloScenario;
import ilog.odm.datasvc.IloScenarioLink;
import ilog.odm.studio.workspacesvc.IloWorkspaceService;
import ilog.odm.studio.workspacesvc.IloWorkspaceServiceAdapter;
import ilog.odm.studio.workspacesvc.IloWorkspaceServiceKeyEvent;

/**
 * A workspace listener that follows the current scenario of the workspace service it listens to.
 */
public abstract class IloAbstractStudioListener extends IloWorkspaceServiceAdapter {

	private IloScenario _currentScenario;

	public void keyScenarioChanged(IloWorkspaceServiceKeyEvent event) {
		if (IloWorkspaceService.CURRENT_KEY.equals(event.getKey())) {
			final IloScenarioLink scenarioLink = event.getNewScenarioLink();
			_currentScenario = scenarioLink == null ? null : scenarioLink.getScenario();
		}
	}

	/**
	 * The current scenario, or null when none is current.
	 */
	public IloScenario getCurrentScenario() {
		return _currentScenario;
	}
}
