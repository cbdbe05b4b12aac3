/*
 * Builds and drives the studio's main window. The constructor registers the window actions, and
 * openMainWindow then makes the tab area, docking area, explorer view, menu and frame; it must run
 * before any window action or view event, since these use the tab area it creates. Views reach
 * tabs through the view state service: its events add, remove and select tabs, and closing a tab
 * closes its view. Whether each action is enabled is decided in updateActions, from the studio
 * service and the registered ODM actions.
 */
package ilog.odm.studio;

import ilog.odm.resource.IloOdmResourceProvider;
import ilog.odm.service.IloApplicationContext;
import ilog.odm.studio.actions.IloODMAction;
import ilog.odm.studio.docview.IloHomePanel;
import ilog.odm.studio.docview.IloScenarioExplorerView;
import ilog.odm.studio.docview.IloScenarioViewDocument;
import ilog.odm.studio.docview.dashboard.IloDashboardBarFactory;
import ilog.odm.studio.swing.zoom.IloZoomManager;
import ilog.odm.studio.views.IloODMApplication;
import ilog.odm.studio.views.IloScenarioView;
import ilog.odm.studio.views.IloStatusBar;
import ilog.odm.studio.views.IloView;
import ilog.odm.studio.viewstatesvc.IloViewStateListener;
import ilog.odm.studio.viewstatesvc.IloViewStateService;
import ilog.odm.studio.workspacesvc.IloWorkspaceService;
import ilog.odm.studio.workspacesvc.IloWorkspaceServiceAdapter;
import ilog.odm.studio.workspacesvc.IloWorkspaceServiceKeyEvent;
import ilog.odm.studiosvc.IloStudioService;
import ilog.odm.utils.IloResourceProvider;
import ilog.oplodm.service.IloOplDecisionService;
import ilog.powerops.swing.tabgroup.TabGroup;
import ilog.views.appframe.IlvApplication;
import ilog.views.appframe.docking.IlvDockingArea;
import ilog.views.appframe.docview.IlvDocument;
import ilog.views.appframe.event.ApplicationEvent;
import ilog.views.powerops.appframe.TabGroupContainerTemplate;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.WindowConstants;

/**
 * The main window of the studio: a docking area with the dashboard bar over the tab area, the
 * status bar, and the window actions.
 */
public class IloStudioApplication extends IlvApplication implements IloODMApplication {

	/**
	 * Id of the application event sent once the scenario explorer view exists.
	 */
	public static final int SCENARIO_EXPLORER_VIEW_INITIALIZED = 1;

	private final IloDecisionStudio _decisionStudio;
	/**
	 * Null until getFrame is first called.
	 */
	private JFrame _frame;
	private final IlvDockingArea _dockingArea = new IlvDockingArea();
	private final IloZoomManager _zoomManager = new IloZoomManager();
	private final StatusBar _statusBar = new StatusBar();
	/**
	 * Null until openMainWindow makes it; every window action and view listener reads it.
	 */
	private StudioTabGroupArea _tabArea;
	private IloScenarioExplorerView _explorerView;
	/**
	 * Null until setHomePanel is called.
	 */
	private IloHomePanel _homePanel;
	/**
	 * ODM actions by command, so that updateActions can let each one set its own enabled state.
	 */
	private final Map<String, IloODMAction> _odmActions = new HashMap<String, IloODMAction>();
	/**
	 * Links each tab that showView made to its view, so that closing the tab can close the right
	 * view.
	 */
	private final Map<Component, IloView> _viewTabs = new HashMap<Component, IloView>();

	public IloStudioApplication(IloDecisionStudio decisionStudio) {
		// The super constructor runs before _decisionStudio is set, so the name comes through the
		// static method; IloDecisionStudio stores its decision service before it builds this
		// object.
		super(getApplicationName(decisionStudio.getDecisionService()));
		_decisionStudio = decisionStudio;
		// The lambdas read _tabArea only when they run, so they work once openMainWindow has made
		// it.
		addWindowAction("ui.window.NewView", () -> {
			TabGroup group = _tabArea.getSelectedTabGroup();
			if (_tabArea.isUserTabCreationEnabled()) {
				// The new tab goes at the end of the selected group, at the index equal to its tab
				// count.
				_tabArea.createTabAt(group, group.getTabCount());
			}
		});
		addWindowAction("CloseWindow", () -> {
			TabGroup group = _tabArea.getSelectedTabGroup();
			if (_tabArea.canCloseTab()) {
				_tabArea.closeTab(group, group.getSelectedIndex());
			}
		});
		addWindowAction("CloseAllWindows", () -> _tabArea.closeAllTabs());
		addWindowAction("ui.window.SplitHorizontally", () -> split(true));
		addWindowAction("ui.window.SplitVertically", () -> split(false));
		// Flips the bar's current visibility, so the same action both shows and hides it.
		addWindowAction("ui.window.ShowHideDashboardBar", () -> _dockingArea.setDockableBarVisible("dashboard",
				!_dockingArea.isDockableBarVisible("dashboard")));
	}

	/**
	 * @return the name under which the settings of the studio of the decision service are kept
	 */
	public static String getApplicationName(IloOplDecisionService decisionService) {
		return decisionService.getName();
	}

	private void addWindowAction(String command, final Runnable perform) {
		// The command is both the bundle key of the label and the action command that
		// updateActions passes to the studio service.
		Action action = new AbstractAction(getResourceProvider().getString(command)) {
			public void actionPerformed(ActionEvent e) {
				perform.run();
			}
		};
		action.putValue(Action.ACTION_COMMAND_KEY, command);
		action.putValue("_CustomizeActionVisible", Boolean.TRUE);
		addAction(action);
	}

	private void split(boolean horizontal) {
		TabGroup group = _tabArea.getSelectedTabGroup();
		// The group is split only when the tab area allows that direction for it; split(true) asks
		// for a horizontal group.
		if (horizontal ? _tabArea.canNewHorizontalGroup(group) : _tabArea.canNewVerticalGroup(group)) {
			_tabArea.newGroup(group, horizontal);
		}
	}

	/**
	 * Builds the main window: the dashboard bar, the tab area with the home panel and the scenario
	 * explorer, the window menu and the status bar; then tells that the window is initialized and
	 * shows it.
	 */
	public void openMainWindow() {
		_tabArea = new StudioTabGroupArea(this) {
			protected IloStudioApplication getApplication() {
				return IloStudioApplication.this;
			}
		};
		_dockingArea.setMainComponent(_tabArea);
		_dockingArea.addDockableBar("dashboard", IloDashboardBarFactory.createDashboardBar(this));
		_explorerView = new IloScenarioExplorerView(this);
		// Sent once the explorer exists, with the view as its argument, so listeners can reach it
		// before the window is shown.
		fireApplicationEvent(new ApplicationEvent(this, SCENARIO_EXPLORER_VIEW_INITIALIZED, _explorerView));
		// Closing the tab of a view closes the view.
		_tabArea.addListener(event -> {
			// Only TabComponentClosed events close a view; removing the entry from the map also
			// means each tab closes its view once.
			IloView view = "TabComponentClosed".equals(event.getID()) ? _viewTabs.remove(event.getComponent()) : null;
			if (view != null) {
				getViewStateService().closeView(view.getId());
			}
		});
		getViewStateService().addViewStateListener(new IloViewStateListener() {
			public void viewOpened(IloView view) {
				// showView skips a view that already has a tab, so a second open adds no
				// duplicate.
				showView(view);
			}

			public void viewClosed(IloView view) {
				// A view closed elsewhere loses its tab here, found by its component.
				Component tab = getViewTab(view);
				if (tab != null) {
					TabGroup group = _tabArea.getTabGroup(tab);
					group.removeTabComponentAt(group.getIndexOfTabComponent(tab));
				}
			}

			public void activeViewChanged(IloView view) {
				// A null active view leaves the selection as it is.
				Component tab = view == null ? null : getViewTab(view);
				if (tab != null) {
					TabGroup group = _tabArea.getTabGroup(tab);
					group.setSelectedIndex(group.getIndexOfTabComponent(tab));
				}
			}
		});
		JMenuBar menuBar = new JMenuBar();
		JMenu windowMenu = new JMenu(getResourceProvider().getString("Menu.window"));
		// The menu gets the actions registered by now, which includes the window actions from the
		// constructor.
		for (Action action : getActions()) {
			windowMenu.add(action);
		}
		menuBar.add(windowMenu);
		JFrame frame = getFrame();
		frame.setJMenuBar(menuBar);
		frame.getContentPane().add(_dockingArea, BorderLayout.CENTER);
		frame.getContentPane().add(_statusBar, BorderLayout.SOUTH);
		// 1000 by 700 pixels, centred on the screen by the null argument.
		frame.setSize(1000, 700);
		frame.setLocationRelativeTo(null);
		firePropertyChange("MainWindowInitialized", Boolean.FALSE, Boolean.TRUE);
		// Runs before setVisible, so the first view of the menu shows the right enabled states.
		updateActions();
		frame.setVisible(true);
	}

	/**
	 * Puts the view in a tab, keyed by its id, unless it has one.
	 */
	private void showView(IloView view) {
		if (getViewTab(view) == null) {
			// Scenario views get a document that wraps them; every other view gets a plain
			// document.
			IlvDocument document = view instanceof IloScenarioView
					? new IloScenarioViewDocument((IloScenarioView) view) : new IlvDocument();
			Component tab = new TabGroupContainerTemplate.TabViewContainer(document, view.getComponent());
			_viewTabs.put(tab, view);
			_tabArea.addTabComponent(tab, new TabGroup.ComponentStyles(view.getTitle(), null, null, false));
		}
	}

	private Component getViewTab(IloView view) {
		// Looks through every group for the container whose first child is the view's own
		// component, compared by identity; null means the view has no tab.
		for (TabGroup group : _tabArea.getTabGroups()) {
			for (int i = 0; i < group.getTabCount(); i++) {
				Component tab = group.getTabComponentAt(i);
				if (tab instanceof TabGroupContainerTemplate.TabViewContainer
						&& ((TabGroupContainerTemplate.TabViewContainer) tab).getComponent(0) == view.getComponent()) {
					return tab;
				}
			}
		}
		return null;
	}

	/**
	 * Registers an ODM action under a command: this application becomes its ODM application, it
	 * is told the current scenario and follows it, and the action of the command runs it.
	 */
	public void registerODMAction(String command, final IloODMAction odmAction) {
		// The action learns its application before it is added as a listener.
		odmAction.setODMApplication(this);
		// The label comes from getGlobalizedString, unlike the window actions, whose labels come
		// from getString.
		Action action = new AbstractAction(getResourceProvider().getGlobalizedString(command)) {
			public void actionPerformed(ActionEvent e) {
				odmAction.execute();
			}
		};
		action.putValue(Action.ACTION_COMMAND_KEY, command);
		addAction(action);
		_odmActions.put(command, odmAction);
		IloWorkspaceService workspaceService = getApplicationContext().getService(IloWorkspaceService.class);
		workspaceService.addWorkspaceListener(odmAction);
		// A made-up event with the current link tells the action the present scenario at once, not
		// only on the next change.
		odmAction.keyScenarioChanged(new IloWorkspaceServiceKeyEvent(workspaceService, IloWorkspaceService.CURRENT_KEY,
				workspaceService.getScenarioLink(IloWorkspaceService.CURRENT_KEY)));
		// Added after the action, so that the action knows the new scenario when it is updated.
		workspaceService.addWorkspaceListener(new IloWorkspaceServiceAdapter() {
			public void keyScenarioChanged(IloWorkspaceServiceKeyEvent event) {
				updateActions();
			}
		});
		// The new action gets its enabled state at once instead of waiting for the next scenario
		// change.
		updateActions();
	}

	/**
	 * Enables each action the studio service permits (every one without a studio service); a
	 * permitted ODM action then says itself whether it can execute.
	 */
	public void updateActions() {
		IloStudioService studioService = getApplicationContext().getService(IloStudioService.class);
		for (Action action : getActions()) {
			String command = (String) action.getValue(Action.ACTION_COMMAND_KEY);
			// Without a studio service, every action is permitted.
			boolean permitted = studioService == null || studioService.isActionPermitted(command);
			if (permitted && _odmActions.containsKey(command)) {
				// Only a permitted ODM action is asked to update itself; a forbidden one is
				// disabled directly and never asked.
				_odmActions.get(command).update(action);
			} else {
				action.setEnabled(permitted);
			}
		}
	}

	protected void quit() {
		// The frame is disposed before the application quits.
		getFrame().dispose();
		super.quit();
	}

	public IloApplicationContext getApplicationContext() {
		return _decisionStudio.getApplicationContext();
	}

	public IloDecisionStudio getDecisionStudio() {
		return _decisionStudio;
	}

	/**
	 * @return the main window, made on first use
	 */
	public JFrame getFrame() {
		if (_frame == null) {
			_frame = new JFrame(getResourceProvider().getString("Studio.title"));
			// Closing the window does nothing by itself, so the window listener decides through
			// close(false).
			_frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			_frame.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					close(false);
				}
			});
		}
		return _frame;
	}

	StudioTabGroupArea getTabArea() {
		return _tabArea;
	}

	public IloResourceProvider getResourceProvider() {
		return IloOdmResourceProvider.getResourceProvider();
	}

	public IloViewStateService getViewStateService() {
		// Looked up on each call; the result is null when no view state service is registered.
		return _decisionStudio.getApplicationContext().getService(IloViewStateService.class);
	}

	public IloScenarioExplorerView getCurrentExplorerView() {
		return _explorerView;
	}

	public IloZoomManager getZoomManager() {
		return _zoomManager;
	}

	public IlvDockingArea getDockingArea() {
		return _dockingArea;
	}

	public IloHomePanel getHomePanel() {
		return _homePanel;
	}

	public void setHomePanel(IloHomePanel homePanel) {
		_homePanel = homePanel;
	}

	public IloStatusBar getStatusBar() {
		return _statusBar;
	}

	/**
	 * A line of text under the window.
	 */
	private static class StatusBar extends JLabel implements IloStatusBar {
		StatusBar() {
			// A single space rather than an empty text, so the label keeps the height of a line of
			// text before any status is shown.
			super(" ");
		}
	}
}
