/*
 * Carries the key whose scenario link changed and the link now kept under it, with the workspace
 * service as source; a null new link means the key was cleared.
 */
package ilog.odm.studio.workspacesvc;

import ilog.odm.datasvc.IloScenarioLink;

import java.util.EventObject;

/**
 * A change of the scenario link kept under a key.
 */
public class IloWorkspaceServiceKeyEvent extends EventObject {

	private final String _key;
	private final IloScenarioLink _newScenarioLink;

	public IloWorkspaceServiceKeyEvent(IloWorkspaceService source, String key, IloScenarioLink newScenarioLink) {
		super(source);
		_key = key;
		_newScenarioLink = newScenarioLink;
	}

	public String getKey() {
		return _key;
	}

	/**
	 * Null when the key was removed, as setScenarioLink sends for a null link.
	 */
	public IloScenarioLink getNewScenarioLink() {
		return _newScenarioLink;
	}
}
