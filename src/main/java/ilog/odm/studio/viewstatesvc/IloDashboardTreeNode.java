/*
 * Holds a node's title, its parent group and its own toolbar and menu flags, both true at
 * creation. The setters only store values; the view state service keeps the parent in step with
 * the group's child list and tells the listeners.
 */
package ilog.odm.studio.viewstatesvc;

/**
 * A node of the dashboard tree: a dashboard or a group.
 */
public abstract class IloDashboardTreeNode {

	private String _title;
	private IloDashboardGroup _parent;
	private boolean _visibleInToolbar = true;
	private boolean _visibleInMenu = true;

	protected IloDashboardTreeNode(String title) {
		_title = title;
	}

	public String getTitle() {
		return _title;
	}

	public void setTitle(String title) {
		_title = title;
	}

	public IloDashboardGroup getParent() {
		return _parent;
	}

	public void setParent(IloDashboardGroup parent) {
		_parent = parent;
	}

	public boolean isVisibleInToolbar() {
		return _visibleInToolbar;
	}

	public void setVisibleInToolbar(boolean visible) {
		_visibleInToolbar = visible;
	}

	public boolean isVisibleInMenu() {
		return _visibleInMenu;
	}

	public void setVisibleInMenu(boolean visible) {
		_visibleInMenu = visible;
	}

	public String toString() {
		return _title;
	}
}
