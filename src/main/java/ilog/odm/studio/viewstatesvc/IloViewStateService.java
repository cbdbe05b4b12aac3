package ilog.odm.studio.viewstatesvc;

import ilog.odm.studio.views.IloScenarioView;
import ilog.odm.studio.views.IloStaticView;
import ilog.odm.studio.views.IloView;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import javax.swing.JFrame;

/**
 * The state of the views (open, visible, active), the layouts and the dashboards: named layouts
 * kept in a tree of groups.
 */
public interface IloViewStateService {

	/**
	 * How a loaded layout meets the views already open.
	 */
	public enum LayoutMode {
		/** The views the layout does not name are closed. */
		REPLACE,
		/** The views already open stay open. */
		MERGE
	}

	void loadLayout(InputStream is, LayoutMode mode);

	void saveLayout(OutputStream os);

	void addViewStateListener(IloViewStateListener listener);

	void removeViewStateListener(IloViewStateListener listener);

	/**
	 * Opens the view of that id and returns it, or null when no view has that id.
	 */
	IloView openView(String viewId);

	void closeView(String viewId);

	boolean isViewVisible(String viewId);

	/**
	 * The active view when it is a scenario view, else null.
	 */
	IloScenarioView getActiveView();

	/**
	 * Opens the view if needed and makes it the active one.
	 */
	void setActiveView(String viewId);

	/**
	 * The active view when it is a static view, else null.
	 */
	IloStaticView getActiveStaticView();

	JFrame getFrame();

	/**
	 * Whether the studio starts with the initial panel, no view open.
	 */
	boolean isShowInitital();

	void setShowInitial(boolean showInitial);

	/**
	 * Closes every view, so that the initial panel shows.
	 */
	void showInitial();

	void addDashboardListener(DashboardListener listener);

	void removeDashboardListener(DashboardListener listener);

	/**
	 * Moves the node into the group (the root for null) at the index (the end for a negative
	 * one), and returns it.
	 */
	IloDashboardTreeNode addDashboardTreeNode(IloDashboardTreeNode node, IloDashboardGroup group, int index);

	IloDashboardNode addDashboard(String title, IloDashboard dashboard, IloDashboardGroup group, int index);

	/**
	 * Removes the node of the dashboard and returns it, or null when the dashboard has none.
	 */
	IloDashboardNode removeDashboard(IloDashboard dashboard);

	void removeDashboardTreeNode(IloDashboardTreeNode nodeToRemove);

	IloDashboardGroup addDashboardGroup(String title, IloDashboardGroup parentGroup, int index);

	/**
	 * A dashboard title that no node holds yet.
	 */
	String getNewDashboardTitle();

	String getNewDashboardTitle(String dashboardPrefix);

	String getNewDashboardGroupTitle();

	IloDashboardGroup getDashboardGroupRoot();

	IloDashboardGroup getParent(IloDashboardTreeNode node);

	IloDashboardNode getDashboardNode(IloDashboard dashboard);

	List<IloDashboardTreeNode> getChildNodes(IloDashboardGroup group);

	IloDashboardTreeNode getDashboardTreeNodeFromTitle(String title);

	/**
	 * Every dashboard of the tree, depth first.
	 */
	List<IloDashboard> getDashboards();

	void setDashboardTreeNodeTitle(IloDashboardTreeNode node, String newTitle);

	/**
	 * The dashboard whose layout the views show, or null.
	 */
	IloDashboard getCurrentDashboard();

	IloDashboardTreeNode getSelectedDashboardTreeNode();

	/**
	 * Selects the node; a dashboard node becomes the current dashboard: the layout of the views is
	 * kept in the previous one and the layout of the new one is loaded.
	 */
	void selectDashboardTreeNode(IloDashboardTreeNode selectedNode);

	/**
	 * Reads a layout saved by {@link #saveLayout(OutputStream)} into the dashboard of the node.
	 */
	void importLayout(IloDashboardNode dashboardItem, InputStream is) throws Exception;

	void addFilter(IloDashboardFilter filter);

	void removeFilter(IloDashboardFilter filter);

	/**
	 * Hides from the toolbar and the menu the nodes that a filter refuses.
	 */
	void applyFilters();

	void setVisibleInToolbar(IloDashboardTreeNode node, boolean visible);

	boolean isVisibleInToolbar(IloDashboardTreeNode node);

	void setVisibleInMenu(IloDashboardTreeNode node, boolean visible);

	boolean isVisibleInMenu(IloDashboardTreeNode node);
}
