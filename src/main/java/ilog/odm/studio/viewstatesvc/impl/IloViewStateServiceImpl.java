/*
 * Keeps the open views in opening order, the active view, the dashboard tree under a root group,
 * the current and selected dashboard, and the nodes hidden by filters. Views are looked up by id
 * in the view service first, then among registered static views. Changes to open or active views
 * go through openView, closeView and activate, which tell the view state listeners; tree changes
 * end in fireDashboardsChanged. Switching dashboards writes the open views into the old
 * dashboard's layout bytes and replaces them with the new one's, so layouts round trip through
 * saveLayout and loadLayout.
 */
package ilog.odm.studio.viewstatesvc.impl;

import ilog.odm.resource.IloOdmResourceProvider;
import ilog.odm.studio.views.IloScenarioView;
import ilog.odm.studio.views.IloStaticView;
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

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JFrame;

/**
 * Keeps the open views, the active one and the dashboard tree, and tells the listeners. The
 * window follows the views through the view state listeners and the dashboards through the
 * dashboard listeners. A layout is written as properties: the open views and the active one.
 */
public class IloViewStateServiceImpl implements IloViewStateService {

	/**
	 * The views key holds the open view ids in order, comma separated; the active key holds the
	 * active view id and is absent when there is none.
	 */
	private static final String VIEWS_PROPERTY = "views";
	private static final String ACTIVE_PROPERTY = "active";

	private final IloViewService _viewService;
	private final JFrame _frame;
	private final Map<String, IloStaticView> _staticViews = new HashMap<String, IloStaticView>();
	private final List<IloView> _openViews = new ArrayList<IloView>();
	/**
	 * Copy-on-write lists let a listener or filter be added or removed while an iteration is
	 * running, without a ConcurrentModificationException.
	 */
	private final List<IloViewStateListener> _viewStateListeners = new CopyOnWriteArrayList<IloViewStateListener>();
	private final List<DashboardListener> _dashboardListeners = new CopyOnWriteArrayList<DashboardListener>();
	private final List<IloDashboardFilter> _filters = new CopyOnWriteArrayList<IloDashboardFilter>();
	/**
	 * The nodes refused by a filter at the last applyFilters; adding nodes or filters does not
	 * update it until applyFilters runs again.
	 */
	private final Set<IloDashboardTreeNode> _filteredOut = new HashSet<IloDashboardTreeNode>();
	/**
	 * The root is never given a parent, so isInTree can tell attached nodes from detached ones by
	 * climbing to it.
	 */
	private final IloDashboardGroup _root = new IloDashboardGroup("");
	private IloView _activeView;
	private boolean _showInitial = true;
	private IloDashboard _currentDashboard;
	private IloDashboardTreeNode _selectedNode;

	public IloViewStateServiceImpl(IloViewService viewService, JFrame frame) {
		_viewService = viewService;
		_frame = frame;
	}

	/**
	 * Registers a view that does not depend on the scenario, so that it can be opened by id.
	 */
	public void addStaticView(IloStaticView view) {
		_staticViews.put(view.getId(), view);
	}

	private IloView findView(String viewId) {
		// A view from the view service wins over a static view registered with the same id.
		final IloView view = _viewService.getView(viewId);
		return view != null ? view : _staticViews.get(viewId);
	}

	//--------------------------------------------------------------------------
	// Views and layouts
	//--------------------------------------------------------------------------

	public IloView openView(String viewId) {
		final IloView view = findView(viewId);
		// Opening a view that is already open fires nothing, but the view is still returned.
		if (view != null && !_openViews.contains(view)) {
			_openViews.add(view);
			for (IloViewStateListener listener : _viewStateListeners) {
				listener.viewOpened(view);
			}
		}
		return view;
	}

	public void closeView(String viewId) {
		final IloView view = findView(viewId);
		if (view != null && _openViews.remove(view)) {
			// Closing the active view first clears it and fires activeViewChanged(null), then
			// viewClosed.
			if (view == _activeView) {
				activate(null);
			}
			for (IloViewStateListener listener : _viewStateListeners) {
				listener.viewClosed(view);
			}
		}
	}

	public boolean isViewVisible(String viewId) {
		final IloView view = findView(viewId);
		return view != null && _openViews.contains(view);
	}

	public void setActiveView(String viewId) {
		final IloView view = openView(viewId);
		// The view is opened if needed, firing viewOpened, and activated only when it is not
		// already active, so reselecting it fires nothing.
		if (view != null && view != _activeView) {
			activate(view);
		}
	}

	private void activate(IloView view) {
		_activeView = view;
		for (IloViewStateListener listener : _viewStateListeners) {
			listener.activeViewChanged(view);
		}
	}

	public IloScenarioView getActiveView() {
		// A static active view gives null here and non-null from getActiveStaticView; a view of
		// neither kind gives null from both.
		return _activeView instanceof IloScenarioView ? (IloScenarioView) _activeView : null;
	}

	public IloStaticView getActiveStaticView() {
		return _activeView instanceof IloStaticView ? (IloStaticView) _activeView : null;
	}

	public JFrame getFrame() {
		return _frame;
	}

	public boolean isShowInitital() {
		return _showInitial;
	}

	public void setShowInitial(boolean showInitial) {
		_showInitial = showInitial;
	}

	public void showInitial() {
		// Iterates over a copy because closeView removes from _openViews; the show-initial flag is
		// not changed.
		for (IloView view : new ArrayList<IloView>(_openViews)) {
			closeView(view.getId());
		}
	}

	public void saveLayout(OutputStream os) {
		final StringBuilder views = new StringBuilder();
		for (IloView view : _openViews) {
			// Open views a then b give "a,b"; no open views give an empty string.
			views.append(views.length() == 0 ? "" : ",").append(view.getId());
		}
		final Properties layout = new Properties();
		layout.setProperty(VIEWS_PROPERTY, views.toString());
		if (_activeView != null) {
			layout.setProperty(ACTIVE_PROPERTY, _activeView.getId());
		}
		try {
			layout.store(os, null);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void loadLayout(InputStream is, LayoutMode mode) {
		final Properties layout = new Properties();
		try {
			layout.load(is);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		// An absent or empty views property splits into a list of one empty id, which is passed to
		// openView like any other.
		final List<String> viewIds = Arrays.asList(layout.getProperty(VIEWS_PROPERTY, "").split(","));
		// REPLACE first closes the open views the layout does not name, each firing viewClosed,
		// and activeViewChanged(null) for the active one; MERGE keeps them.
		if (mode == LayoutMode.REPLACE) {
			for (IloView view : new ArrayList<IloView>(_openViews)) {
				if (!viewIds.contains(view.getId())) {
					closeView(view.getId());
				}
			}
		}
		// Views not yet open join the end of _openViews in the layout's order; views already open
		// keep their place.
		for (String viewId : viewIds) {
			openView(viewId);
		}
		final String activeId = layout.getProperty(ACTIVE_PROPERTY);
		// Without an active key, the active view stays as it is unless it was closed above.
		if (activeId != null) {
			setActiveView(activeId);
		}
	}

	public void addViewStateListener(IloViewStateListener listener) {
		_viewStateListeners.add(listener);
	}

	public void removeViewStateListener(IloViewStateListener listener) {
		_viewStateListeners.remove(listener);
	}

	//--------------------------------------------------------------------------
	// Dashboards
	//--------------------------------------------------------------------------

	public void addDashboardListener(DashboardListener listener) {
		_dashboardListeners.add(listener);
	}

	public void removeDashboardListener(DashboardListener listener) {
		_dashboardListeners.remove(listener);
	}

	protected void fireDashboardsChanged() {
		for (DashboardListener listener : _dashboardListeners) {
			listener.dashboardsChanged();
		}
	}

	public IloDashboardTreeNode addDashboardTreeNode(IloDashboardTreeNode node, IloDashboardGroup group, int index) {
		// The node is detached from its old parent first, so moving it within a group or between
		// groups never lists it twice; within the same group, later indices shift down by one.
		if (node.getParent() != null) {
			node.getParent().getChildren().remove(node);
		}
		final IloDashboardGroup parent = group == null ? _root : group;
		final List<IloDashboardTreeNode> children = parent.getChildren();
		// A negative or too large index appends: with three children, index 5 puts the node at 3.
		children.add(index < 0 || index > children.size() ? children.size() : index, node);
		node.setParent(parent);
		fireDashboardsChanged();
		return node;
	}

	public IloDashboardNode addDashboard(String title, IloDashboard dashboard, IloDashboardGroup group, int index) {
		// The cast holds because addDashboardTreeNode returns the node it was given.
		return (IloDashboardNode) addDashboardTreeNode(new IloDashboardNode(title, dashboard), group, index);
	}

	public IloDashboardGroup addDashboardGroup(String title, IloDashboardGroup parentGroup, int index) {
		return (IloDashboardGroup) addDashboardTreeNode(new IloDashboardGroup(title), parentGroup, index);
	}

	public IloDashboardNode removeDashboard(IloDashboard dashboard) {
		// Dashboards are matched by identity, and the first node found depth first is the one
		// removed.
		final IloDashboardNode node = getDashboardNode(dashboard);
		if (node != null) {
			removeDashboardTreeNode(node);
		}
		return node;
	}

	public void removeDashboardTreeNode(IloDashboardTreeNode nodeToRemove) {
		// A node without a parent, such as the root or a detached node, is left alone and nothing
		// is fired.
		if (nodeToRemove.getParent() == null) {
			return;
		}
		nodeToRemove.getParent().getChildren().remove(nodeToRemove);
		nodeToRemove.setParent(null);
		// The current dashboard is dropped when no node in the tree holds it any more, including
		// when it sat inside a removed group; the open views stay open.
		if (_currentDashboard != null && getDashboardNode(_currentDashboard) == null) {
			_currentDashboard = null;
		}
		// The selection is dropped when the selected node is now outside the tree, for example
		// under the removed group.
		if (_selectedNode != null && !isInTree(_selectedNode)) {
			_selectedNode = null;
		}
		fireDashboardsChanged();
	}

	private boolean isInTree(IloDashboardTreeNode node) {
		// Climbs to the top ancestor; the node is in the tree only when that ancestor is the root.
		while (node.getParent() != null) {
			node = node.getParent();
		}
		return node == _root;
	}

	/**
	 * The nodes under the group, depth first.
	 */
	private List<IloDashboardTreeNode> getAllNodes(IloDashboardGroup group, List<IloDashboardTreeNode> nodes) {
		// Pre-order: a group comes before its children, and the group passed in is never listed.
		for (IloDashboardTreeNode node : group.getChildren()) {
			nodes.add(node);
			if (node instanceof IloDashboardGroup) {
				getAllNodes((IloDashboardGroup) node, nodes);
			}
		}
		return nodes;
	}

	public String getNewDashboardTitle() {
		return getNewDashboardTitle(IloOdmResourceProvider.getResourceProvider().getString("Dashboards.newDashboardTitle"));
	}

	public String getNewDashboardTitle(String dashboardPrefix) {
		int i = 1;
		// Tries prefix 1, prefix 2 and so on until no node, group or dashboard, holds the title:
		// with "X 1" and "X 2" taken it returns "X 3", and with only "X 2" taken it returns "X 1".
		while (getDashboardTreeNodeFromTitle(dashboardPrefix + " " + i) != null) {
			i++;
		}
		return dashboardPrefix + " " + i;
	}

	public String getNewDashboardGroupTitle() {
		// Group titles are numbered against every node title, dashboards included.
		return getNewDashboardTitle(IloOdmResourceProvider.getResourceProvider().getString("Dashboards.newGroupTitle"));
	}

	public IloDashboardGroup getDashboardGroupRoot() {
		return _root;
	}

	public IloDashboardGroup getParent(IloDashboardTreeNode node) {
		return node.getParent();
	}

	public IloDashboardNode getDashboardNode(IloDashboard dashboard) {
		// Each lookup walks the whole tree.
		for (IloDashboardTreeNode node : getAllNodes(_root, new ArrayList<IloDashboardTreeNode>())) {
			if (node instanceof IloDashboardNode && ((IloDashboardNode) node).getDashboard() == dashboard) {
				return (IloDashboardNode) node;
			}
		}
		return null;
	}

	public List<IloDashboardTreeNode> getChildNodes(IloDashboardGroup group) {
		// Returns a copy, so changing the list leaves the group unchanged.
		return new ArrayList<IloDashboardTreeNode>(group.getChildren());
	}

	public IloDashboardTreeNode getDashboardTreeNodeFromTitle(String title) {
		for (IloDashboardTreeNode node : getAllNodes(_root, new ArrayList<IloDashboardTreeNode>())) {
			// Every node in the tree must have a non-null title; when titles repeat, the first
			// node depth first wins.
			if (node.getTitle().equals(title)) {
				return node;
			}
		}
		return null;
	}

	public List<IloDashboard> getDashboards() {
		final List<IloDashboard> dashboards = new ArrayList<IloDashboard>();
		for (IloDashboardTreeNode node : getAllNodes(_root, new ArrayList<IloDashboardTreeNode>())) {
			if (node instanceof IloDashboardNode) {
				dashboards.add(((IloDashboardNode) node).getDashboard());
			}
		}
		return dashboards;
	}

	public void setDashboardTreeNodeTitle(IloDashboardTreeNode node, String newTitle) {
		// The new title is not checked against other titles.
		node.setTitle(newTitle);
		fireDashboardsChanged();
	}

	public IloDashboard getCurrentDashboard() {
		return _currentDashboard;
	}

	public IloDashboardTreeNode getSelectedDashboardTreeNode() {
		return _selectedNode;
	}

	public void selectDashboardTreeNode(IloDashboardTreeNode selectedNode) {
		// The selection is stored and listeners are told even for a group or null; only a
		// dashboard node changes the current dashboard.
		_selectedNode = selectedNode;
		if (selectedNode instanceof IloDashboardNode) {
			final IloDashboard dashboard = ((IloDashboardNode) selectedNode).getDashboard();
			// Selecting the current dashboard again neither saves nor reloads its layout.
			if (dashboard != _currentDashboard) {
				if (_currentDashboard != null) {
					// The open views are saved into the dashboard being left, so selecting it
					// again restores them.
					final ByteArrayOutputStream os = new ByteArrayOutputStream();
					saveLayout(os);
					_currentDashboard.setLayout(os.toByteArray());
				}
				_currentDashboard = dashboard;
				// A dashboard with no layout yet keeps the views now open, which become its layout
				// when another dashboard is selected.
				if (dashboard.getLayout() != null) {
					loadLayout(new ByteArrayInputStream(dashboard.getLayout()), LayoutMode.REPLACE);
				}
			}
		}
		fireDashboardsChanged();
	}

	public void importLayout(IloDashboardNode dashboardItem, InputStream is) throws Exception {
		final Properties layout = new Properties();
		// The stream must be in properties form, as saveLayout writes it; it is parsed and written
		// again before it is stored.
		layout.load(is);
		final ByteArrayOutputStream os = new ByteArrayOutputStream();
		layout.store(os, null);
		dashboardItem.getDashboard().setLayout(os.toByteArray());
		// Only the current dashboard's views are replaced at once; any other dashboard uses the
		// layout when it is next selected. No dashboard event is fired.
		if (dashboardItem.getDashboard() == _currentDashboard) {
			loadLayout(new ByteArrayInputStream(os.toByteArray()), LayoutMode.REPLACE);
		}
	}

	public void addFilter(IloDashboardFilter filter) {
		_filters.add(filter);
	}

	public void removeFilter(IloDashboardFilter filter) {
		_filters.remove(filter);
	}

	public void applyFilters() {
		// The set is rebuilt from scratch, so with no filters every node counts as accepted.
		_filteredOut.clear();
		for (IloDashboardTreeNode node : getAllNodes(_root, new ArrayList<IloDashboardTreeNode>())) {
			for (IloDashboardFilter filter : _filters) {
				// A node is hidden when any filter refuses it, and the remaining filters are
				// skipped; a refused group does not hide its children by itself.
				if (!filter.accept(node)) {
					_filteredOut.add(node);
					break;
				}
			}
		}
		fireDashboardsChanged();
	}

	public void setVisibleInToolbar(IloDashboardTreeNode node, boolean visible) {
		node.setVisibleInToolbar(visible);
		fireDashboardsChanged();
	}

	public boolean isVisibleInToolbar(IloDashboardTreeNode node) {
		// A node shows only when its own flag is set and no filter refused it at the last
		// applyFilters.
		return node.isVisibleInToolbar() && !_filteredOut.contains(node);
	}

	public void setVisibleInMenu(IloDashboardTreeNode node, boolean visible) {
		node.setVisibleInMenu(visible);
		fireDashboardsChanged();
	}

	public boolean isVisibleInMenu(IloDashboardTreeNode node) {
		return node.isVisibleInMenu() && !_filteredOut.contains(node);
	}
}
