/*
 * Ties a title in the dashboard tree to one dashboard, whose layout the view state service saves
 * and loads.
 */
package ilog.odm.studio.viewstatesvc;

/**
 * The node of a dashboard.
 */
public class IloDashboardNode extends IloDashboardTreeNode {

	private final IloDashboard _dashboard;

	public IloDashboardNode(String title, IloDashboard dashboard) {
		super(title);
		_dashboard = dashboard;
	}

	public IloDashboard getDashboard() {
		return _dashboard;
	}
}
