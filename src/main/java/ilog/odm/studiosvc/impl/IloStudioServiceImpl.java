/*
 * Acts as the studio-wide facade. Action, status bar and configuration calls go to the studio
 * application, and the menu factory is taken from the application context. View and dashboard
 * calls pass unchanged to the view service and the view state service, both looked up once in the
 * constructor. A listener on the context manager calls updateActions on every context change, so
 * action state follows the workspace and scenario selection. configureStudio picks the initial
 * workspace and scenario from the configuration, or a default workspace, then asks the decision
 * studio to lay out its views.
 */
package ilog.odm.studiosvc.impl;

import ilog.odm.datasvc.IloDataException;
import ilog.odm.datasvc.IloDataService;
import ilog.odm.datasvc.IloScenarioLink;
import ilog.odm.datasvc.IloWorkspace;
import ilog.odm.security.IloPermission;
import ilog.odm.security.IloPrincipal;
import ilog.odm.security.IloSecurityManager;
import ilog.odm.security.impl.IloAclContextSecurityManager;
import ilog.odm.service.IloApplicationContext;
import ilog.odm.service.internal.IloServiceImpl;
import ilog.odm.studio.IloDecisionStudio;
import ilog.odm.studio.IloStudioApplication;
import ilog.odm.studio.security.IloAclHelper;
import ilog.odm.studio.security.impl.IloActionPermissionImpl;
import ilog.odm.studio.views.IloMenuFactory;
import ilog.odm.studio.views.IloScenarioView;
import ilog.odm.studio.views.IloStaticView;
import ilog.odm.studio.views.IloStatusBar;
import ilog.odm.studio.views.IloView;
import ilog.odm.studio.viewstatesvc.DashboardListener;
import ilog.odm.studio.viewstatesvc.IloDashboard;
import ilog.odm.studio.viewstatesvc.IloDashboardFilter;
import ilog.odm.studio.viewstatesvc.IloDashboardGroup;
import ilog.odm.studio.viewstatesvc.IloDashboardNode;
import ilog.odm.studio.viewstatesvc.IloDashboardTreeNode;
import ilog.odm.studio.viewstatesvc.IloViewStateListener;
import ilog.odm.studio.viewstatesvc.IloViewStateService;
import ilog.odm.studio.viewsvc.IloViewService;
import ilog.odm.studio.workspacesvc.IloWorkspaceService;
import ilog.odm.studio.workspacesvc.impl.IloWorkspaceServiceHelper;
import ilog.odm.studiosvc.IloStudioConfiguration;
import ilog.odm.studiosvc.IloStudioContextEvent;
import ilog.odm.studiosvc.IloStudioContextListener;
import ilog.odm.studiosvc.IloStudioContextManager;
import ilog.odm.studiosvc.internal.IloStudioService;
import ilog.odm.utils.IloLogger;
import ilog.odm.viewconfig.IloExplorerFolder;
import ilog.ui.IloComponentService;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.JFrame;

/**
 * Implements the set of Decision Studio APIs, delegating view handling to the
 * {@link IloViewService} and view state handling to the {@link IloViewStateService}.
 */
public class IloStudioServiceImpl extends IloServiceImpl implements
		IloStudioService {
	public static final String COPYRIGHT_NOTICE = "Copyright Sample Vendor 2005,2012";

	private final IloDecisionStudio _decisionStudio;
	private final IloStudioApplication _studioApplication;
	private final IloStudioContextManager _studioContextManager;
	private final IloViewService _viewService;
	private final IloViewStateService _viewStateService ;
		
	private IloStudioConfiguration _configuration;

	public IloStudioServiceImpl(final IloDecisionStudio decisionStudio, 
			IloStudioApplication studioApplication, IloStudioConfiguration configuration,
			IloStudioContextManager contextManager) {
		super(decisionStudio.getApplicationContext());
		_decisionStudio = decisionStudio;
		_studioApplication = studioApplication;
		final IloApplicationContext applicationContext = 
			getApplicationContext();
		_studioContextManager = contextManager;
		// The view and view state services are fetched once here. Every later delegation uses
		// these references, so a service registered in the context afterwards is not picked up.
		_viewService = applicationContext.getService(IloViewService.class);
		_viewStateService = applicationContext.getService(IloViewStateService.class);
		_configuration = configuration;
		// Each context event, from workspace changes, scenario changes or sendContext, triggers a
		// refresh of the studio application's actions.
		contextManager.addContextListener(new IloStudioContextListener() {
			public void contextChanged(IloStudioContextEvent event) {
				updateActions();
			}
		});
	}
	
	public void initialize() throws Exception {
	}
	
	public void dispose() {
	}
	
	public IloDecisionStudio getDecisionStudio() {
		return _decisionStudio;
	}

	public IloStudioApplication getStudioApplication() {
		return _studioApplication;
	}

	public IloStudioContextManager getStudioContextManager() {
		return _studioContextManager;
	}
	
	public void sendAction(String actionCommand) {
		_studioApplication.sendActionEvent(actionCommand);
	}
	
	/**
	 * Permissions are checked only when the security manager is an ACL context manager. Any other
	 * manager, or none at all (null fails instanceof), permits every action.
	 */
	public boolean isActionPermitted(String actionCommand) {
		final IloSecurityManager securityManager = getApplicationContext().getService(IloSecurityManager.class);
		if (securityManager instanceof IloAclContextSecurityManager) {
			final IloAclContextSecurityManager aclSecurityManager = (IloAclContextSecurityManager) securityManager;
			final Set<IloPrincipal> principals = _studioContextManager.getPrincipals();
			// The permission pairs the command with the shared studio context, so the same command
			// can be allowed for one workspace or scenario and refused for another.
			final IloPermission permission = new IloActionPermissionImpl(actionCommand, _studioContextManager.getContext());
			return aclSecurityManager.hasPermission(principals, permission);
		}
		return true;
	}

	public void updateActions() {
		_studioApplication.updateActions();
	}


	public IloMenuFactory getMenuFactory() {
		// The component service is returned directly as the menu factory, which compiles only
		// because that service type is an IloMenuFactory.
		return getApplicationContext().getService(IloComponentService.class);
	}


	public IloStatusBar getStatusBar() {
		return _studioApplication.getStatusBar();
	}
	

	/**
	 * The view methods from here through getExplorerRoot pass straight to the view service and add
	 * no logic of their own.
	 */
	public List<String> getViewIds() {
		return _viewService.getViewIds();
	}


	public IloScenarioView getView(String viewId) {
		return _viewService.getView(viewId);
	}

	public IloExplorerFolder getExplorerRoot() {
		return _viewService.getExplorerRoot();
	}
	
	
	/**
	 * Layout, view-state listener and view visibility calls from here on pass unchanged to the
	 * view state service.
	 */
	public void loadLayout(InputStream is, IloViewStateService.LayoutMode mode) {
		_viewStateService.loadLayout(is, mode);
	}
	
	
	public void saveLayout(OutputStream os) {
		_viewStateService.saveLayout(os);
	}
	
	public void addViewStateListener(IloViewStateListener listener) {
		_viewStateService.addViewStateListener(listener);
	}
	
	public void removeViewStateListener(IloViewStateListener listener) {
		_viewStateService.removeViewStateListener(listener);
	}
	
	
	public IloView openView(String viewId) {
		return _viewStateService.openView(viewId);
	}
	
	public void closeView(String viewId) {
		_viewStateService.closeView(viewId);
	}

	public boolean isViewVisible(String viewId) {
		return 	_viewStateService.isViewVisible(viewId);
	}
	
	public IloScenarioView getActiveView() {
		return _viewStateService.getActiveView();
	}
	
	public void setActiveView(String viewId) {
		_viewStateService.setActiveView(viewId);
	}

	public IloStaticView getActiveStaticView() {
		return _viewStateService.getActiveStaticView();
	}

	public JFrame getFrame() {
		return _viewStateService.getFrame();
	}

	public boolean isShowInitital() {
		return _viewStateService.isShowInitital();
	}

	public void setShowInitial(boolean showInitial) {
		_viewStateService.setShowInitial(showInitial);
	}

	public void showInitial() {
		_viewStateService.showInitial();
	}

	/**
	 * Holds whatever configuration was last set. configureStudio reads it at call time, so a
	 * configuration set before that call is the one used.
	 */
	public IloStudioConfiguration getStudioConfiguration() {
		return _configuration;
	}

	public void setStudioConfiguration(IloStudioConfiguration studioConfiguration) {
		_configuration = studioConfiguration;
	}
	
	/**
	 * The workspace and scenario are selected before the layout is configured, so the layout step
	 * runs with the chosen selection already in place.
	 */
	public void configureStudio() {
		configureWorkspaceScenario();
		_decisionStudio.configureLayout();
	}
	
	/**
	 * Uses the configured initial workspace, or else a default one. If the configuration itself is
	 * null, this fails at the first read.
	 */
	protected void configureWorkspaceScenario() {
		final IloWorkspaceService ws = getApplicationContext().getService(IloWorkspaceService.class);
		final IloStudioConfiguration config = getStudioConfiguration();
		IloWorkspace workspace = config.getInitialWorkspace(); 
		if (workspace == null) {
			workspace = getOrCreateDefaultWorkspace();
		}
		try {
			// setWorkspace is called even when no workspace was found, which clears the current
			// workspace. Scenario selection is skipped in that case.
			ws.setWorkspace(workspace);
			if (workspace != null) {
				final IloScenarioLink initialScenarioLink = config.getInitialScenarioLink();
				// A configured scenario link takes priority. Without one, the workspace itself
				// becomes the current item.
				if (initialScenarioLink != null) {
					IloWorkspaceServiceHelper.selectCurrentScenarioLink(ws,initialScenarioLink);
				} else {
					IloWorkspaceServiceHelper.selectCurrentWorkspaceItem(ws,workspace);
				}				
			}
		} catch (IloDataException e) {
			// Data errors are logged as warnings and swallowed, so configureStudio still goes on
			// to configure the layout.
			IloLogger.getDesktopStudioLogger().log(Level.WARNING, e.getLocalizedMessage(), e);
		}
	}
	
	/**
	 * With no workspaces, one is created only if the user has create permission; otherwise the
	 * result is null. With existing workspaces, the first one in the collection's iteration order
	 * is returned.
	 */
	protected IloWorkspace getOrCreateDefaultWorkspace() {
		final IloDataService dataService = getApplicationContext().getService(IloDataService.class);
		IloWorkspace workspace = null;
		if (dataService.getWorkspaces().isEmpty()) {
			if(IloAclHelper.hasCreateWorkspacePermission(getApplicationContext())){
				workspace = dataService.createWorkspace();
			}
		} else {
			workspace = dataService.getWorkspaces().iterator().next();
		}
		return workspace;
	}

	/**
	 * Dashboard listener, tree, group, title and selection methods from here on pass calls
	 * unchanged to the view state service.
	 */
	public void addDashboardListener(DashboardListener listener) {
		_viewStateService.addDashboardListener(listener);
	}

	public void removeDashboardListener(DashboardListener listener) {
		_viewStateService.removeDashboardListener(listener);
	}

	public IloDashboardTreeNode addDashboardTreeNode(IloDashboardTreeNode node,
			IloDashboardGroup group, int index) {
		return _viewStateService.addDashboardTreeNode(node, group, index);
	}

	public IloDashboardNode addDashboard(String title, IloDashboard dashboard,
			IloDashboardGroup group, int index) {
		return _viewStateService.addDashboard(title, dashboard, group, index);
	}

	public IloDashboardNode removeDashboard(IloDashboard dashboard) {
		return _viewStateService.removeDashboard(dashboard);
	}

	public void removeDashboardTreeNode(IloDashboardTreeNode nodeToRemove) {
		_viewStateService.removeDashboardTreeNode(nodeToRemove);
	}

	public IloDashboardGroup addDashboardGroup(String title,
			IloDashboardGroup parentGroup, int index) {
		return _viewStateService.addDashboardGroup(title, parentGroup, index);
	}

	public String getNewDashboardTitle() {
		return _viewStateService.getNewDashboardTitle();
	}

	public String getNewDashboardTitle(String dashboardPrefix) {
		return _viewStateService.getNewDashboardTitle(dashboardPrefix);
	}

	public String getNewDashboardGroupTitle() {
		return _viewStateService.getNewDashboardGroupTitle();
	}

	public IloDashboardGroup getDashboardGroupRoot() {
		return _viewStateService.getDashboardGroupRoot();
	}

	public IloDashboardGroup getParent(IloDashboardTreeNode node) {
		return _viewStateService.getParent(node);
	}

	public IloDashboardNode getDashboardNode(IloDashboard dashboard) {
		return _viewStateService.getDashboardNode(dashboard);
	}

	public List<IloDashboardTreeNode> getChildNodes(IloDashboardGroup group) {
		return _viewStateService.getChildNodes(group);
	}

	public IloDashboardTreeNode getDashboardTreeNodeFromTitle(String title) {
		return _viewStateService.getDashboardTreeNodeFromTitle(title);
	}

	public List<IloDashboard> getDashboards() {
		return _viewStateService.getDashboards();
	}

	public void setDashboardTreeNodeTitle(IloDashboardTreeNode node,
			String newTitle) {
		_viewStateService.setDashboardTreeNodeTitle(node, newTitle);
	}

	public IloDashboard getCurrentDashboard() {
		return _viewStateService.getCurrentDashboard();
	}

	public IloDashboardTreeNode getSelectedDashboardTreeNode() {
		return _viewStateService.getSelectedDashboardTreeNode();
	}

	public void selectDashboardTreeNode(IloDashboardTreeNode selectedNode) {
		_viewStateService.selectDashboardTreeNode(selectedNode);
	}

	/**
	 * Any exception from the view state service while importing propagates to the caller
	 * unchanged.
	 */
	public void importLayout(IloDashboardNode dashboardItem, InputStream is) throws Exception {
		_viewStateService.importLayout(dashboardItem, is);
	}
	
	/**
	 * Filter calls go to the view state service, which also decides when applyFilters takes
	 * effect.
	 */
	public void addFilter(IloDashboardFilter filter) {
		_viewStateService.addFilter(filter);
	} 
	
	public void removeFilter(IloDashboardFilter filter) {
		_viewStateService.removeFilter(filter);
	}
	
	public void applyFilters() {
		_viewStateService.applyFilters();
	}
	
	
	/**
	 * Toolbar and menu visibility for dashboard nodes is stored and read only by the view state
	 * service.
	 */
	public void setVisibleInToolbar(IloDashboardTreeNode node, boolean visible) {
		_viewStateService.setVisibleInToolbar(node, visible);
	}

	public boolean isVisibleInToolbar(IloDashboardTreeNode node) {
		return _viewStateService.isVisibleInToolbar(node);
	}
	
	
	public void setVisibleInMenu(IloDashboardTreeNode node, boolean visible) {
		_viewStateService.setVisibleInMenu(node, visible);
	}

	public boolean isVisibleInMenu(IloDashboardTreeNode node) {
		return _viewStateService.isVisibleInMenu(node);
	}

}
