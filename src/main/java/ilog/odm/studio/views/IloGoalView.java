/*
 * Shows the goals of the workspace's current scenario in a scrollable table, registering itself
 * with the workspace service when it is built. Each key scenario change replaces the table model
 * with one over the new scenario's tables and goals. The model gets an edit factory whose editable
 * tables are the description's table dependencies, or none when edits are forbidden, and each
 * applied edit refreshes the whole table.
 */
package ilog.odm.studio.views;

import ilog.odm.datasvc.IloScenario;
import ilog.odm.resource.IloOdmResourceProvider;
import ilog.odm.scenario.data.event.IloDataEvent;
import ilog.odm.service.IloApplicationContext;
import ilog.odm.studio.IloAbstractStudioListener;
import ilog.odm.studio.views.goals.IloGoalSummaryModel;
import ilog.odm.studio.workspacesvc.IloWorkspaceService;
import ilog.odm.studio.workspacesvc.IloWorkspaceServiceKeyEvent;
import ilog.odm.viewconfig.IloGoalViewDescription;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;

/**
 * The goal view: a table of the goals of the current scenario, with their values, weights and
 * weighted values. Its goal settings may be edited unless its description forbids edits.
 */
public class IloGoalView extends IloAbstractStudioListener implements IloScenarioView {

	private final IloGoalViewDescription _description;
	private final JTable _table = new JTable();
	private final JScrollPane _component = new JScrollPane(_table);

	public IloGoalView(IloGoalViewDescription description, IloApplicationContext context) {
		_description = description;
		context.getService(IloWorkspaceService.class).addWorkspaceListener(this);
	}

	/**
	 * Shows the goals of the new current scenario.
	 */
	public void keyScenarioChanged(IloWorkspaceServiceKeyEvent event) {
		// The superclass handling runs before the current scenario is read below.
		super.keyScenarioChanged(event);
		IloScenario scenario = getCurrentScenario();
		if (scenario == null) {
			// With no scenario, an empty model clears the table instead of leaving the previous
			// scenario's goals shown.
			_table.setModel(new DefaultTableModel());
			return;
		}
		// An empty id array makes isEditable false for every table.
		IloEditFactory editFactory = new IloEditFactory(_description.isForbiddingEdits() ? new String[0]
				: _description.getTableIdDependencies()) {
			public void registerEditEvent(IloDataEvent dataEvent, IloSelectionDescription before,
					IloSelectionDescription after, String commandName) {
				// The event is applied first, so the refresh that follows shows the edited values.
				super.registerEditEvent(dataEvent, before, after, commandName);
				((AbstractTableModel) _table.getModel()).fireTableDataChanged();
			}
		};
		// A new model and edit factory are built on each scenario change, bound to that scenario's
		// tables and goals.
		_table.setModel(new IloGoalSummaryModel(IloOdmResourceProvider.getResourceProvider(), scenario.getTables(),
				editFactory, _description, scenario.getGoals(), getId()));
	}

	public String getId() {
		return _description.getId();
	}

	public String getTitle() {
		return _description.getDisplayName();
	}

	public JComponent getComponent() {
		return _component;
	}
}
