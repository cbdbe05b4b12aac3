/*
 * Tests the view state service over a view service that holds two scenario views, plus a static
 * dashboard view added to the state service itself. One listener records view opens, closes and
 * active-view changes as strings, and a dashboard listener counts notifications, so the tests
 * check both the service state and the order of events. The tests cover saving and reloading
 * layouts, the dashboard tree with its titles, filters and visibility, and the layout each
 * dashboard restores when selected.
 */
package ilog.odm.studio.viewstatesvc.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ilog.odm.studio.views.IloScenarioView;
import ilog.odm.studio.views.IloStaticView;
import ilog.odm.studio.views.IloView;
import ilog.odm.studio.viewstatesvc.IloDashboard;
import ilog.odm.studio.viewstatesvc.IloDashboardGroup;
import ilog.odm.studio.viewstatesvc.IloDashboardNode;
import ilog.odm.studio.viewstatesvc.IloViewStateListener;
import ilog.odm.studio.viewstatesvc.IloViewStateService.LayoutMode;
import ilog.odm.studio.viewsvc.impl.IloViewServiceImpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;

import org.junit.jupiter.api.Test;

class IloViewStateServiceImplTest {

	/**
	 * Minimal view whose id also serves as its title and which has no component.
	 */
	private static class View implements IloView {
		private final String _id;
		View(String id) { _id = id; }
		public String getId() { return _id; }
		public String getTitle() { return _id; }
		public JComponent getComponent() { return null; }
	}

	private static class ScenarioView extends View implements IloScenarioView {
		ScenarioView(String id) { super(id); }
	}

	private static class StaticView extends View implements IloStaticView {
		StaticView(String id) { super(id); }
	}

	private final IloViewStateServiceImpl _service;
	private final List<String> _events = new ArrayList<String>();
	private int _dashboardEvents;

	IloViewStateServiceImplTest() {
		final IloViewServiceImpl viewService = new IloViewServiceImpl();
		viewService.addView(new ScenarioView("goals"));
		viewService.addView(new ScenarioView("tables"));
		_service = new IloViewStateServiceImpl(viewService, null);
		_service.addStaticView(new StaticView("odm.view.Dashboard"));
		_service.addViewStateListener(new IloViewStateListener() {
			public void viewOpened(IloView view) { _events.add("open " + view.getId()); }
			public void viewClosed(IloView view) { _events.add("close " + view.getId()); }
			public void activeViewChanged(IloView view) { _events.add("active " + (view == null ? null : view.getId())); }
		});
		// Counts every dashboard notification during a test.
		_service.addDashboardListener(() -> _dashboardEvents++);
	}

	@Test
	void layoutSavedAndLoadedBack() {
		_service.openView("tables");
		_service.setActiveView("goals");
		final ByteArrayOutputStream os = new ByteArrayOutputStream();
		// The layout is saved with tables open and goals active; showInitial then closes goals and
		// clears the active view.
		_service.saveLayout(os);
		_service.showInitial();
		assertFalse(_service.isViewVisible("goals"));
		assertNull(_service.getActiveView());
		_service.setActiveView("odm.view.Dashboard");
		_events.clear();

		// REPLACE first clears the active view and closes the dashboard, then reopens the saved
		// views in their saved order and activates goals.
		_service.loadLayout(new ByteArrayInputStream(os.toByteArray()), LayoutMode.REPLACE);
		assertEquals(Arrays.asList("active null", "close odm.view.Dashboard", "open tables", "open goals", "active goals"), _events);
		assertEquals("goals", _service.getActiveView().getId());
		_service.setActiveView("odm.view.Dashboard");
		// MERGE leaves the open dashboard view visible but leaves no static view active.
		_service.loadLayout(new ByteArrayInputStream(os.toByteArray()), LayoutMode.MERGE);
		assertTrue(_service.isViewVisible("odm.view.Dashboard"));
		assertNull(_service.getActiveStaticView());
		// An unknown id gives null instead of throwing.
		assertNull(_service.openView("unknown"));
	}

	@Test
	void dashboardsAddedRenamedFoundRemovedAndFiltered() {
		final IloDashboardGroup group = _service.addDashboardGroup(_service.getNewDashboardGroupTitle(), null, 0);
		final IloDashboard first = new IloDashboard();
		// Index -1 appends and index 0 inserts first, so the second dashboard ends up before the
		// first.
		final IloDashboardNode firstNode = _service.addDashboard(_service.getNewDashboardTitle(), first, group, -1);
		final IloDashboard second = new IloDashboard();
		final IloDashboardNode secondNode = _service.addDashboard(_service.getNewDashboardTitle(), second, group, 0);
		assertEquals("Group 1", group.getTitle());
		// New titles are numbered from 1 for groups and for dashboards; the second dashboard takes
		// 2 because 1 is already used.
		assertEquals("Dashboard 2", secondNode.getTitle());
		assertEquals(Arrays.asList(secondNode, firstNode), _service.getChildNodes(group));
		assertEquals(Arrays.asList(second, first), _service.getDashboards());
		assertSame(group, _service.getParent(firstNode));

		_service.setDashboardTreeNodeTitle(firstNode, "Costs");
		assertSame(firstNode, _service.getDashboardTreeNodeFromTitle("Costs"));
		assertNull(_service.getDashboardTreeNodeFromTitle("Dashboard 1"));
		// Renaming the first dashboard frees "Dashboard 1", so that title is offered again.
		assertEquals("Dashboard 1", _service.getNewDashboardTitle());

		// The filter rejects titles starting with "Dash", which hides the second dashboard while
		// the renamed one passes. setVisibleInMenu then overrides the filter result for the menu.
		_service.addFilter(node -> !node.getTitle().startsWith("Dash"));
		_service.applyFilters();
		assertFalse(_service.isVisibleInToolbar(secondNode));
		assertTrue(_service.isVisibleInMenu(firstNode));
		_service.setVisibleInMenu(firstNode, false);
		assertFalse(_service.isVisibleInMenu(firstNode));

		_service.selectDashboardTreeNode(firstNode);
		assertSame(first, _service.getCurrentDashboard());
		// Removing the current dashboard returns its node and clears both the current dashboard
		// and the tree selection.
		assertSame(firstNode, _service.removeDashboard(first));
		assertNull(_service.getCurrentDashboard());
		assertNull(_service.getSelectedDashboardTreeNode());
		// Removing the group also removes the dashboard still under it.
		_service.removeDashboardTreeNode(group);
		assertTrue(_service.getDashboards().isEmpty());
		// Nine notifications are expected across the calls above.
		assertEquals(9, _dashboardEvents);
	}

	@Test
	void selectingADashboardKeepsTheLayoutOfThePreviousOneAndLoadsItsOwn() throws Exception {
		final IloDashboard first = new IloDashboard();
		// A null parent adds the dashboards outside any group.
		final IloDashboardNode firstNode = _service.addDashboard("a", first, null, -1);
		final IloDashboardNode secondNode = _service.addDashboard("b", new IloDashboard(), null, -1);
		_service.selectDashboardTreeNode(firstNode);
		_service.setActiveView("goals");
		// The imported text gives the second dashboard a layout that shows only tables.
		_service.importLayout(secondNode, new ByteArrayInputStream("views=tables\n".getBytes()));

		// Switching dashboards stores the first dashboard's layout, with goals active, and applies
		// the second one's layout.
		_service.selectDashboardTreeNode(secondNode);
		assertTrue(_service.isViewVisible("tables"));
		assertFalse(_service.isViewVisible("goals"));
		// Returning to the first dashboard restores goals as the active view and closes tables
		// again.
		_service.selectDashboardTreeNode(firstNode);
		assertEquals("goals", _service.getActiveView().getId());
		assertFalse(_service.isViewVisible("tables"));
	}
}
