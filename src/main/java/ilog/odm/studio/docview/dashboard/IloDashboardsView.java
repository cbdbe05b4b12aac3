/*
 * Shows every dashboard of the view state service as a flat list in a scroll pane. The view
 * registers itself as a dashboard listener, and each reported change rebuilds the list from the
 * group root. Groups are walked recursively and only their leaves go into the list model, so the
 * grouping is not shown.
 */
package ilog.odm.studio.docview.dashboard;

import ilog.odm.resource.IloOdmResourceProvider;
import ilog.odm.studio.views.IloStaticView;
import ilog.odm.studio.viewstatesvc.DashboardListener;
import ilog.odm.studio.viewstatesvc.IloDashboardGroup;
import ilog.odm.studio.viewstatesvc.IloDashboardTreeNode;
import ilog.odm.studio.viewstatesvc.IloViewStateService;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * The Dashboards view: the list of the dashboards.
 */
public class IloDashboardsView implements IloStaticView, DashboardListener {

	public static final String VIEW_ID = "odm.view.Dashboard";

	private final IloViewStateService _dashboardService;
	private final DefaultListModel<IloDashboardTreeNode> _model = new DefaultListModel<IloDashboardTreeNode>();
	private final JList<IloDashboardTreeNode> _list = new JList<IloDashboardTreeNode>(_model);
	private final JScrollPane _component = new JScrollPane(_list);

	public IloDashboardsView(IloViewStateService dashboardService) {
		_dashboardService = dashboardService;
		dashboardService.addDashboardListener(this);
		// Filling the list here lets it show the current dashboards without waiting for a change
		// notification.
		dashboardsChanged();
	}

	public String getId() {
		return VIEW_ID;
	}

	public String getTitle() {
		return IloOdmResourceProvider.getResourceProvider().getString("Dashboards.title");
	}

	public JComponent getComponent() {
		return _component;
	}

	public void dashboardsChanged() {
		// Clearing first keeps a rebuild from listing a dashboard twice.
		_model.clear();
		addNodes(_dashboardService.getDashboardGroupRoot());
	}

	private void addNodes(IloDashboardGroup group) {
		// Children are handled depth first, in the order the service returns them, so a group's
		// dashboards appear in the place the group holds among its siblings.
		for (IloDashboardTreeNode node : _dashboardService.getChildNodes(group)) {
			if (node instanceof IloDashboardGroup) {
				addNodes((IloDashboardGroup) node);
			} else {
				_model.addElement(node);
			}
		}
	}
}
