/*
 * Keeps the open workspace, the scenario links kept by key and the current item in plain fields,
 * and notifies listeners of workspace and key changes. setWorkspace clears every keyed link
 * through setScenarioLink, so listeners get one key event per cleared key before the single
 * workspace event. The current item changes without any event. Listeners sit in a copy-on-write
 * list, so adding one during a notification does not disturb the loop in progress.
 */
package ilog.odm.studio.workspacesvc.impl;

import ilog.odm.datasvc.IloScenarioLink;
import ilog.odm.datasvc.IloWorkspace;
import ilog.odm.datasvc.IloWorkspaceItem;
import ilog.odm.studio.workspacesvc.IloWorkspaceService;
import ilog.odm.studio.workspacesvc.IloWorkspaceServiceEvent;
import ilog.odm.studio.workspacesvc.IloWorkspaceServiceKeyEvent;
import ilog.odm.studio.workspacesvc.IloWorkspaceServiceListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the open workspace, the keyed scenario links and the current item, and tells the
 * listeners of the changes of the workspace and of the keyed links.
 */
public class IloWorkspaceServiceImpl implements IloWorkspaceService {

	private final List<IloWorkspaceServiceListener> _listeners = new CopyOnWriteArrayList<IloWorkspaceServiceListener>();
	private final Map<String, IloScenarioLink> _scenarioLinks = new HashMap<String, IloScenarioLink>();
	private IloWorkspace _workspace;
	private IloWorkspaceItem _currentItem;

	public IloWorkspace getWorkspace() {
		return _workspace;
	}

	public void setWorkspace(IloWorkspace workspace) {
		// Passing the same instance clears nothing and sends no event.
		if (workspace == _workspace) {
			return;
		}
		// The keys are copied because setScenarioLink removes entries from the map during the
		// loop.
		for (String key : new ArrayList<String>(_scenarioLinks.keySet())) {
			setScenarioLink(key, null);
		}
		setCurrentItem(null);
		_workspace = workspace;
		final IloWorkspaceServiceEvent event = new IloWorkspaceServiceEvent(this, workspace);
		for (IloWorkspaceServiceListener listener : _listeners) {
			listener.workspaceChanged(event);
		}
	}

	public IloScenarioLink getScenarioLink(String key) {
		return _scenarioLinks.get(key);
	}

	public void setScenarioLink(String key, IloScenarioLink scenarioLink) {
		// Null removes the key; both remove and put return the previous link, so an event fires
		// only when the stored link changes identity, e.g. null on an absent key gives old null
		// and no event.
		final IloScenarioLink old = scenarioLink == null ? _scenarioLinks.remove(key) : _scenarioLinks.put(key, scenarioLink);
		if (old != scenarioLink) {
			final IloWorkspaceServiceKeyEvent event = new IloWorkspaceServiceKeyEvent(this, key, scenarioLink);
			for (IloWorkspaceServiceListener listener : _listeners) {
				listener.keyScenarioChanged(event);
			}
		}
	}

	public IloWorkspaceItem getCurrentItem() {
		return _currentItem;
	}

	public void setCurrentItem(IloWorkspaceItem item) {
		_currentItem = item;
	}

	public void addWorkspaceListener(IloWorkspaceServiceListener listener) {
		_listeners.add(listener);
	}
}
