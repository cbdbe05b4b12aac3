/*
 * Builds the studio's main window as the launcher does and checks how the tab area, the home
 * panel, views and the dashboard bar respond to actions. Each test gets a fresh temporary user
 * home and a newly opened studio. Swing work runs on the event-dispatch thread through onEdt, and
 * the frame is disposed after each test. Whether users may create tabs, whether tabs carry a close
 * button and whether drag and drop is allowed follow the enabled flag and the
 * _CustomizeActionVisible value of certain actions. While the home panel is a tab, user tab
 * creation is off.
 */
package ilog.odm.studio;

import static ilog.odm.studio.util.SwingTestSupport.find;
import static ilog.odm.studio.util.SwingTestSupport.onEdt;
import static ilog.odm.studio.views.goals.IloGoalSummaryModel.WEIGHTED_VALUE_COLUMN;
import static ilog.odm.studio.views.goals.IloGoalSummaryModel.WEIGHT_COLUMN;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideToggleButton;

import ilog.odm.studio.swing.IloScenarioExplorerTree;
import ilog.odm.studio.viewstatesvc.IloDashboard;
import ilog.odm.studio.viewstatesvc.IloDashboardGroup;
import ilog.odm.studio.viewstatesvc.IloDashboardNode;
import ilog.odm.studio.viewstatesvc.IloViewStateService;
import ilog.odm.studiosvc.IloStudioService;
import ilog.oplodm.service.IloOplOdmLauncher;
import ilog.oplodm.service.IloOplOdmLauncher.ODMStudioType;
import ilog.powerops.swing.tabgroup.TabGroup;

import java.nio.file.Path;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The main window as the studio start builds it (run on a display).
 */
class IloStudioWindowTest {

	@TempDir
	Path _home;

	/**
	 * The studio opened before each test; only its frame is disposed afterwards.
	 */
	private IloStudioApplication _application;
	/**
	 * The view-state service of the most recently created studio; openStudio replaces it, so a
	 * test that opens a second studio works on that one.
	 */
	private IloViewStateService _viewStates;

	@BeforeEach
	void openMainWindow() throws Exception {
		// Set before the studio is created, so it starts from an empty home.
		System.setProperty("user.home", _home.toString());
		_application = openStudio();
	}

	/**
	 * Creates the studio through the launcher and keeps its view-state service. It then opens the
	 * main window and configures the studio in one event-thread task, window first.
	 */
	private IloStudioApplication openStudio() throws Exception {
		IloDecisionStudio studio = IloOplOdmLauncher.createStudio();
		_viewStates = studio.getApplicationContext().getService(IloViewStateService.class);
		onEdt(() -> {
			studio.getStudioApplication().openMainWindow();
			studio.getApplicationContext().getService(IloStudioService.class).configureStudio();
		});
		return studio.getStudioApplication();
	}

	@AfterEach
	void closeMainWindow() throws Exception {
		onEdt(() -> _application.getFrame().dispose());
	}

	@Test
	void creationTabAndCloseButtonsFollowTheirActions() throws Exception {
		onEdt(() -> {
			StudioTabGroupArea area = _application.getTabArea();
			Action newView = _application.getAction("ui.window.NewView");
			// User tab creation needs NewView both enabled and not marked invisible.
			assertTrue(area.isUserTabCreationEnabled());
			newView.setEnabled(false);
			assertFalse(area.isUserTabCreationEnabled());
			newView.setEnabled(true);
			newView.putValue("_CustomizeActionVisible", Boolean.FALSE);
			assertFalse(area.isUserTabCreationEnabled());
			newView.putValue("_CustomizeActionVisible", Boolean.TRUE);
			assertTrue(area.isUserTabCreationEnabled());

			// The close button needs CloseWindow both visible and enabled; a visible value that is
			// not Boolean.TRUE, such as "hidden", also removes it.
			Action close = _application.getAction("CloseWindow");
			assertTrue(area.isCloseButtonOnTab());
			close.putValue("_CustomizeActionVisible", "hidden");
			assertFalse(area.isCloseButtonOnTab());
			close.putValue("_CustomizeActionVisible", Boolean.TRUE);
			close.setEnabled(false);
			assertFalse(area.isCloseButtonOnTab());
			// Drag and drop stays on while either split action is visible and goes off only once
			// both are hidden.
			_application.getAction("ui.window.SplitVertically").putValue("_CustomizeActionVisible", Boolean.FALSE);
			assertTrue(area.canDragAndDrop());
			_application.getAction("ui.window.SplitHorizontally").putValue("_CustomizeActionVisible", Boolean.FALSE);
			assertFalse(area.canDragAndDrop());
		});
	}

	@Test
	void theHomePanelTabGoesOnceAViewOpensFromTheExplorer() throws Exception {
		onEdt(() -> {
			StudioTabGroupArea area = _application.getTabArea();
			TabGroup group = area.getSelectedTabGroup();
			// The explorer tree lives on the home panel, and its root is the first workspace.
			IloScenarioExplorerTree tree = find(_application.getHomePanel(), IloScenarioExplorerTree.class, t -> true);
			assertEquals("Workspace 1", tree.getModel().getRoot().toString());
			// NewView puts the home panel in as the first tab, and tab creation turns off while it
			// is there.
			_application.sendActionEvent("ui.window.NewView");
			assertSame(_application.getHomePanel(), group.getTabComponentAt(0));
			assertFalse(area.isUserTabCreationEnabled());

			// Opening a view from the tree takes the home panel tab's place instead of adding a
			// tab, and tab creation comes back on.
			tree.openView("goals");
			assertEquals(1, group.getTabCount());
			assertEquals("goals", area.getScenarioViewKey(group.getTabComponentAt(0)));
			assertTrue(area.isUserTabCreationEnabled());
			JTable goals = find(group.getTabComponentAt(0), JTable.class, t -> true);
			assertEquals("2501", goals.getValueAt(0, WEIGHTED_VALUE_COLUMN));
			// Editing the weight of the first goal recomputes its weighted value in the same
			// table.
			goals.setValueAt(3.0, 0, WEIGHT_COLUMN);
			assertEquals("3751.5", goals.getValueAt(0, WEIGHTED_VALUE_COLUMN));

			// Closing the only view empties the group, and the home panel shows again with its
			// label visible.
			_application.sendActionEvent("CloseWindow");
			assertEquals(0, group.getTabCount());
			assertTrue(_application.getHomePanel().isShowing());
			assertTrue(find(_application.getHomePanel(), JLabel.class, l -> true).isVisible());
		});
	}

	@Test
	void theReviewerStudioEditsNoGoal() throws Exception {
		// The studio type is launcher-wide state: it is changed only around openStudio and reset
		// to planner at once, so other tests get a planner studio.
		IloOplOdmLauncher.setODMStudioType(ODMStudioType.ODM_REVIEWER);
		IloStudioApplication reviewer = openStudio();
		IloOplOdmLauncher.setODMStudioType(ODMStudioType.ODM_PLANNER);
		onEdt(() -> {
			// _viewStates now belongs to the second studio, whose goals table lists three goals
			// with no editable weight. Its frame is disposed here because the teardown disposes
			// only the first one.
			JTable goals = (JTable) ((JScrollPane) _viewStates.openView("goals").getComponent()).getViewport().getView();
			assertEquals(3, goals.getRowCount());
			assertFalse(goals.isCellEditable(0, WEIGHT_COLUMN));
			reviewer.getFrame().dispose();
		});
	}

	@Test
	void closingTheHomePanelTabRestoresTabCreation() throws Exception {
		onEdt(() -> {
			StudioTabGroupArea area = _application.getTabArea();
			_application.sendActionEvent("ui.window.NewView");
			// Closing the home panel tab turns tab creation back on and shows the home panel in
			// the empty group.
			_application.sendActionEvent("CloseWindow");
			assertTrue(area.isUserTabCreationEnabled());
			assertTrue(_application.getHomePanel().isShowing());
		});
	}

	@Test
	void newViewMakesNoSecondHomePanelTab() throws Exception {
		onEdt(() -> {
			_application.sendActionEvent("ui.window.NewView");
			_application.sendActionEvent("ui.window.NewView");
			// A second NewView leaves the one home panel tab in place.
			assertEquals(1, _application.getTabArea().getSelectedTabGroup().getTabCount());
		});
	}

	@Test
	void splittingTheHomePanelTabKeepsTabCreationOff() throws Exception {
		onEdt(() -> {
			_viewStates.openView("goals");
			_application.sendActionEvent("ui.window.NewView");
			// Splitting while the home panel is a tab gives two groups and leaves tab creation
			// off.
			_application.sendActionEvent("ui.window.SplitHorizontally");
			assertEquals(2, _application.getTabArea().getTabGroups().size());
			assertFalse(_application.getTabArea().isUserTabCreationEnabled());
		});
	}

	@Test
	void withoutANewViewActionClosingTheHomePanelTabKeepsTabCreation() throws Exception {
		// This subclass answers null for NewView, so the tab area must cope with the action
		// missing. Tabs are then made and closed directly through the tab area.
		IloStudioApplication application = new IloStudioApplication(IloOplOdmLauncher.createStudio()) {
			public Action getAction(String command) {
				return "ui.window.NewView".equals(command) ? null : super.getAction(command);
			}
		};
		onEdt(() -> {
			application.openMainWindow();
			StudioTabGroupArea area = application.getTabArea();
			TabGroup group = area.getSelectedTabGroup();
			area.createTabAt(group, 0);
			area.closeTab(group, 0);
			assertTrue(area.isUserTabCreationEnabled());
			application.getFrame().dispose();
		});
	}

	@Test
	void theHomePanelShowsInTheGroupLeftAfterTheSplitOneEmpties() throws Exception {
		onEdt(() -> {
			// After the split, goals and the dashboard sit in separate groups; closing both must
			// show the home panel in the group that remains.
			String goals = _viewStates.openView("goals").getId();
			_viewStates.setActiveView("odm.view.Dashboard");
			_application.sendActionEvent("ui.window.SplitHorizontally");
			_viewStates.closeView("odm.view.Dashboard");
			_viewStates.closeView(goals);
			assertTrue(_application.getHomePanel().isShowing());
		});
	}

	@Test
	void closingAViewTabClosesTheView() throws Exception {
		onEdt(() -> {
			_viewStates.setActiveView("odm.view.Dashboard");
			// CloseWindow on a view tab closes the view itself, so no static view stays active,
			// and reopening makes one tab, not two.
			_application.sendActionEvent("CloseWindow");
			assertNull(_viewStates.getActiveStaticView());
			_viewStates.setActiveView("odm.view.Dashboard");
			assertEquals(1, _application.getTabArea().getSelectedTabGroup().getTabCount());
		});
	}

	@Test
	void theDashboardBarShowsTheDashboardsOfTheToolbar() throws Exception {
		onEdt(() -> {
			// The dashboard bar is found by name. Its plain, non-toggle button shows while the bar
			// lists no dashboard, and clicking it opens a static view.
			JToolBar bar = find(_application.getFrame(), JToolBar.class, b -> "dashboard".equals(b.getName()));
			JideButton empty = find(bar, JideButton.class, b -> !(b instanceof JideToggleButton));
			assertTrue(empty.isVisible());
			empty.doClick();
			assertNotNull(_viewStates.getActiveStaticView());

			IloDashboardGroup root = _viewStates.getDashboardGroupRoot();
			// Two dashboards and a group go at root positions 0 to 2, with one dashboard inside
			// the group. The hidden one gets no toggle, the inner one does, and any listed
			// dashboard hides the plain button.
			IloDashboardNode first = _viewStates.addDashboard("First", new IloDashboard(), root, 0);
			IloDashboardNode hidden = _viewStates.addDashboard("Hidden", new IloDashboard(), root, 1);
			IloDashboardGroup group = _viewStates.addDashboardGroup("Group", root, 2);
			_viewStates.addDashboard("Inner", new IloDashboard(), group, 0);
			_viewStates.setVisibleInToolbar(hidden, false);
			assertFalse(empty.isVisible());
			assertNotNull(find(bar, JideToggleButton.class, b -> "Inner".equals(b.getText())));
			assertEquals(null, find(bar, JideToggleButton.class, b -> "Hidden".equals(b.getText())));
			// Clicking a dashboard's toggle selects its node in the dashboard tree.
			find(bar, JideToggleButton.class, b -> "First".equals(b.getText())).doClick();
			assertSame(first, _viewStates.getSelectedDashboardTreeNode());
		});
	}

	@Test
	void theDashboardBarVisibilityFollowsItsAction() throws Exception {
		onEdt(() -> {
			Action showHide = _application.getAction("ui.window.ShowHideDashboardBar");
			// The bar's visibility follows the action's _CustomizeActionVisible value both ways.
			assertTrue(_application.getDockingArea().isDockableBarVisible("dashboard"));
			showHide.putValue("_CustomizeActionVisible", Boolean.FALSE);
			assertFalse(_application.getDockingArea().isDockableBarVisible("dashboard"));
			showHide.putValue("_CustomizeActionVisible", Boolean.TRUE);
			assertTrue(_application.getDockingArea().isDockableBarVisible("dashboard"));

			// A bar hidden before the action is hidden stays hidden when it shows again.
			_application.sendActionEvent("ui.window.ShowHideDashboardBar");
			showHide.putValue("_CustomizeActionVisible", Boolean.FALSE);
			showHide.putValue("_CustomizeActionVisible", Boolean.TRUE);
			assertFalse(_application.getDockingArea().isDockableBarVisible("dashboard"));
		});
	}
}
