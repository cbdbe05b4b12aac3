package ilog.odm.studiosvc;

import ilog.odm.datasvc.IloScenarioLink;
import ilog.odm.datasvc.IloWorkspace;

/**
 * What the studio opens with: a workspace and a scenario link of it, each of them optional.
 */
public class IloStudioConfiguration {

	private IloWorkspace _initialWorkspace;
	private IloScenarioLink _initialScenarioLink;

	public IloWorkspace getInitialWorkspace() {
		return _initialWorkspace;
	}

	public void setInitialWorkspace(IloWorkspace initialWorkspace) {
		_initialWorkspace = initialWorkspace;
	}

	public IloScenarioLink getInitialScenarioLink() {
		return _initialScenarioLink;
	}

	public void setInitialScenarioLink(IloScenarioLink initialScenarioLink) {
		_initialScenarioLink = initialScenarioLink;
	}
}
