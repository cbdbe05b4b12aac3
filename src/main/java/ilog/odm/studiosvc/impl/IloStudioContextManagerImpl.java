/*
 * Keeps one shared context of workspace and current-scenario values in step with the workspace
 * service, and tells registered listeners about each change. The constructor looks up the data and
 * workspace services and registers a workspace listener that rewrites the "workspace" or
 * "scenario" entries of the shared context and then fires a context event. sendContext merges a
 * caller's values into that same shared context before firing. getPrincipals reads from the data
 * service's current session.
 */
package ilog.odm.studiosvc.impl;

import ilog.odm.datasvc.IloScenario;
import ilog.odm.datasvc.IloScenarioLink;
import ilog.odm.datasvc.IloWorkspace;
import ilog.odm.datasvc.IloWorkspaceItem;
import ilog.odm.datasvc.internal.IloDataService;
import ilog.odm.security.IloContext;
import ilog.odm.security.IloContextSecurityManager;
import ilog.odm.security.IloPrincipal;
import ilog.odm.security.IloSecurityManager;
import ilog.odm.security.impl.IloContextImpl;
import ilog.odm.service.IloApplicationContext;
import ilog.odm.studio.workspacesvc.IloWorkspaceService;
import ilog.odm.studio.workspacesvc.IloWorkspaceServiceAdapter;
import ilog.odm.studio.workspacesvc.IloWorkspaceServiceEvent;
import ilog.odm.studio.workspacesvc.IloWorkspaceServiceKeyEvent;
import ilog.odm.studiosvc.IloStudioContextEvent;
import ilog.odm.studiosvc.IloStudioContextListener;
import ilog.odm.studiosvc.IloStudioContextManager;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Manages the studio context and notifies listeners when the workspace
 * or the current scenario changes.
 */
public class IloStudioContextManagerImpl implements IloStudioContextManager {
	public static final String COPYRIGHT_NOTICE = "Copyright Sample Vendor 2005,2012";
	private final IloApplicationContext _applicationContext;
	private final IloDataService _dataService;
	private final IloWorkspaceService _workspaceService;
	private final IloContext _context;
	private final List<IloStudioContextListener> _listeners;
	
	public IloStudioContextManagerImpl(IloApplicationContext applicationContext) {
		_applicationContext = applicationContext;
		_dataService = applicationContext.getService(IloDataService.class);
		_workspaceService = applicationContext.getService(IloWorkspaceService.class);
		_context = new IloContextImpl();
		// A copy-on-write list lets a listener add or remove listeners while
		// fireStudioContextChanged is iterating, because each loop walks a snapshot of the list.
		_listeners = new CopyOnWriteArrayList<IloStudioContextListener>();
		
		_workspaceService.addWorkspaceListener(new IloWorkspaceServiceAdapter() {
			public void workspaceChanged(IloWorkspaceServiceEvent event) {
				final IloWorkspace workspace = event.getNewWorkspace();
				// A null new workspace sets id and name to null, so the context never keeps the
				// values of a workspace that is no longer set.
				if (workspace != null) {
					_context.putValue("workspace","id",workspace.getPersistentID());
					_context.putValue("workspace","name",workspace.getName());
				} else {
					_context.putValue("workspace","id",null);
					_context.putValue("workspace","name",null);
				}
				fireStudioContextChanged(_context);
			}
			public void keyScenarioChanged(IloWorkspaceServiceKeyEvent event) {
				// Only changes to the "CURRENT_KEY" scenario touch the context; changes to any
				// other key fire no event.
				if ("CURRENT_KEY".equals(event.getKey())) {
					final IloScenarioLink scenarioLink = event.getNewScenarioLink();
					if (scenarioLink != null) {
						final IloScenario scenario = scenarioLink.getScenario();
						_context.putValue("scenario","id",scenario.getPersistentID());						
						_context.putValue("scenario","name",scenario.getName());
						_context.putValue("scenario","path",getPath(scenarioLink));
						_context.putValue("scenario","last-modifier-name",scenario.getLastModifier().getName());
						
					} else {
						// Clearing all four scenario entries to null keeps them consistent when
						// the current scenario is deselected.
						_context.putValue("scenario","id",null);
						_context.putValue("scenario","name",null);
						_context.putValue("scenario","path",null);
						_context.putValue("scenario","last-modifier-name",null);
					}
					fireStudioContextChanged(_context);
				}
			}
		});
	}
	
	/**
	 * Builds a slash-separated path by recursing through parent folders until it reaches the item
	 * that is its own workspace, compared by identity. For example, scenario "S" in folder "F" of
	 * workspace "W" gives "/W/F/S".
	 */
	private static String getPath(IloWorkspaceItem item) {
		return item == item.getWorkspace() ?
				"/" + item.getName() :
					getPath(item.getParentFolder()) + "/" + item.getName();
	}


	public IloContextSecurityManager getContextSecurityManager() {
		final IloSecurityManager securityManager = _applicationContext.getService(IloSecurityManager.class);
		// Returns null when the registered security manager is absent or is not context-aware.
		return securityManager instanceof IloContextSecurityManager ? (IloContextSecurityManager) securityManager : null;
	}
	
	public Set<IloPrincipal> getPrincipals() {
		return _dataService.getCurrentSession().getUser().getPrincipals();
	}	

	public IloContext getContext() {
		return _context;
	}

	public IloContext createIloContext() {
		return new IloContextImpl();
	}

	/**
	 * With a null argument a new empty context is fired and the shared context is left unchanged.
	 * Otherwise the values are merged into the shared context, but listeners receive the caller's
	 * object rather than the shared one.
	 */
	public void sendContext(IloContext context) {
		if (context == null) {
			context = createIloContext();
		} else {
			getContext().putValues(context);
		}
		fireStudioContextChanged(context);
	}

	protected void fireStudioContextChanged(IloContext context) {
		// All listeners receive the same event object. An exception from one listener stops the
		// loop, so later listeners are not notified.
		final IloStudioContextEvent event = new IloStudioContextEvent(this,context);
		for (IloStudioContextListener listener : _listeners) {
			listener.contextChanged(event);
		}
	}

	public void addContextListener(IloStudioContextListener listener) {
		_listeners.add(listener);
	}

	public void removeContextListener(IloStudioContextListener listener) {
		_listeners.remove(listener);
	}

}
