package ilog.odm.studio.docview.dashboard;

import com.jidesoft.swing.JideToggleButton;

import ilog.odm.resource.IloOdmResourceProvider;
import ilog.odm.studio.viewstatesvc.DashboardListener;
import ilog.odm.studio.viewstatesvc.IloDashboardGroup;
import ilog.odm.studio.viewstatesvc.IloDashboardTreeNode;
import ilog.odm.studio.viewstatesvc.IloViewStateService;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

/**
 * A dashboard view that shows one entry per displayable dashboard in a bar, at an insertion
 * point; selecting an entry selects its dashboard.
 */
public abstract class IloAbstractMenuDashboardView implements DashboardListener {

	private final String _barName;
	private final List<Component> _entries = new ArrayList<Component>();
	private IloViewStateService _dashboardService;
	private Container _bar;
	private int _insertionPoint = -1;

	protected IloAbstractMenuDashboardView(String barName) {
		_barName = barName;
	}

	public String getBarName() {
		return _barName;
	}

	/**
	 * The view follows the dashboards of the service.
	 */
	public void setDashboardService(IloViewStateService dashboardService) {
		_dashboardService = dashboardService;
		dashboardService.addDashboardListener(this);
	}

	protected IloViewStateService getDashboardService() {
		return _dashboardService;
	}

	protected String getString(String key) {
		return IloOdmResourceProvider.getResourceProvider().getString(key);
	}

	protected void setBar(Container bar) {
		_bar = bar;
	}

	/**
	 * Entries go at this index of the bar; the entries are shown from then on.
	 */
	protected void setInsertionPoint(Container bar, int index) {
		_bar = bar;
		_insertionPoint = index;
		dashboardsChanged();
	}

	/**
	 * Tells whether the bar has no entry.
	 */
	protected void setEmpty(boolean empty) {
	}

	protected abstract boolean canDisplay(IloDashboardTreeNode node);

	/**
	 * Rebuilds the entries, once the bar has an insertion point.
	 */
	public void dashboardsChanged() {
		if (_insertionPoint < 0) {
			return;
		}
		for (Component entry : _entries) {
			_bar.remove(entry);
		}
		_entries.clear();
		addEntries(_dashboardService.getDashboardGroupRoot());
		setEmpty(_entries.isEmpty());
		_bar.validate();
		_bar.repaint();
	}

	private void addEntries(IloDashboardGroup group) {
		for (final IloDashboardTreeNode node : _dashboardService.getChildNodes(group)) {
			if (node instanceof IloDashboardGroup) {
				addEntries((IloDashboardGroup) node);
			} else if (canDisplay(node)) {
				JideToggleButton entry = new JideToggleButton(node.getTitle());
				entry.setSelected(node == _dashboardService.getSelectedDashboardTreeNode());
				entry.addActionListener(e -> _dashboardService.selectDashboardTreeNode(node));
				_bar.add(entry, _insertionPoint + _entries.size());
				_entries.add(entry);
			}
		}
	}
}
