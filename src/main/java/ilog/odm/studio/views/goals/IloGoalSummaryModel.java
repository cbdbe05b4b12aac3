/*
 * Table model for the goal summary view, with one row per visible goal of the goal set and up to
 * six columns: name, value, active flag, weight, constrained flag and weighted value. Cells are
 * read on every call from tables in the table container, keyed by goal name: the goal values table
 * for computed values, the goal settings table for active flags and weights, and the goal
 * constraint table for constraint status. When a goal has no settings row, the goal description
 * supplies the defaults. The view description can hide optional columns, so the value, name,
 * class, editability, edit and difference methods first map view indexes back to the fixed column
 * constants through getViewColumnIndex. Edits become data events registered with the edit factory,
 * and getDifference compares the same cells against a reference container.
 */
package ilog.odm.studio.views.goals;

import com.ibm.icu.text.MessageFormat;

import ilog.odm.datasvc.IloRow;
import ilog.odm.datasvc.IloRowKey;
import ilog.odm.datasvc.IloTable;
import ilog.odm.datasvc.IloTableContainer;
import ilog.odm.scenario.IloDecisionService;
import ilog.odm.scenario.IloTableIds;
import ilog.odm.scenario.data.event.IloAddRowEvent;
import ilog.odm.scenario.data.event.IloDataEvent;
import ilog.odm.scenario.data.event.IloDataEventHelper;
import ilog.odm.scenario.data.event.IloTableEventUtil;
import ilog.odm.scenario.template.optim.IloGoalDesc;
import ilog.odm.scenario.template.optim.IloGoalsDesc;
import ilog.odm.studio.swing.inputdata.IloRowKeyModel;
import ilog.odm.studio.views.IloEditFactory;
import ilog.odm.studio.views.IloSelectionDescription;
import ilog.odm.studio.views.impl.IloLegendManagerImpl;
import ilog.odm.utils.IloResourceProvider;
import ilog.odm.viewconfig.IloGoalViewDescription;
import ilog.ui.utils.IloSwingHelper;

import java.io.Serializable;

import javax.swing.table.AbstractTableModel;

/**
 * The Goal summary view shows the top level of goals
 * 
 * This model will represent a list of goals and their state (active/not active)
 */
public class IloGoalSummaryModel extends AbstractTableModel implements
		IloRowKeyModel {
	public static final String COPYRIGHT_NOTICE="Copyright Acme Software 2005,2012";

	private static final long serialVersionUID = 1747060851341492135L;

	private final IloResourceProvider _provider;

	public static final int GOAL_NAME_COLUMN = 0;

	public static final int VALUE_COLUMN = 1;

	public static final int ACTIVE_COLUMN = 2;

	public static final int WEIGHT_COLUMN = 3;

	public static final int CONSTRAINED_COLUMN = 4;

	public static final int WEIGHTED_VALUE_COLUMN = 5;

	/**
	 * Read only by getRowCount, and only when the view description or the goal set is null, to
	 * take the goal count from the service style.
	 */
	@Deprecated
	private IloDecisionService _service;
	private final IloTableContainer _tableProvider;
	private final IloEditFactory _editFactory;

	private final String _viewId;
	private final IloGoalViewDescription _viewDescription;
	private final IloGoalsDesc _goalSet;

	public IloGoalSummaryModel(IloResourceProvider provider,
			IloTableContainer tableProvider, IloEditFactory editFactory,
			IloGoalViewDescription goalViewDescription, IloGoalsDesc goalSet,
			String viewId) {
		_provider = provider;
		_goalSet = goalSet;
		_editFactory = editFactory;
		_tableProvider = tableProvider;
		_viewId = viewId;
		_viewDescription = goalViewDescription;
	}

	/**
	 * Linear scan over the visible goals comparing each name with goalId. Returns the first
	 * matching position, or -1 when no visible goal has that name.
	 */
	public int getGoalRank(String goalId) {
		for (int iGoalRank = 0; iGoalRank < _goalSet.getVisibleGoalsCount(); iGoalRank++) {
			if (_goalSet.getVisibleGoalDescription(iGoalRank).getName().equals(
					goalId)) {
				return iGoalRank;
			}

		}
		return -1;
	}

	/**
	 * Sets the decision service used to count the goals when no view
	 * description or goal set is available.
	 * 
	 * @param service
	 *            the decision service
	 */
	public void initGoalData(IloDecisionService service) {
		_service = service;
	}

	@Override
	public int getColumnCount() {
		// Starts from all six columns and drops one for each optional column the view description
		// hides. The weighted value column is last, so hiding it only removes the trailing index,
		// and getViewColumnIndex needs no shift for it.
		int columnCount = 6;
		if (_viewDescription != null) {
			if (!_viewDescription.isImportanceFactorVisible())
				columnCount--;
			if (!_viewDescription.isWeightedValueVisible())
				columnCount--;
			if (!_viewDescription.getGoalDetailSettings()
					.isGoalConstraintEnabled())
				columnCount--;
		}
		return columnCount;
	}

	@Override
	public int getRowCount() {
		// Both the view description and the goal set must be present to count visible goals.
		if (_viewDescription != null && _goalSet != null) {
			return _goalSet.getVisibleGoalsCount();
		} else {
			if (_service == null)
				return 0;
			return _service.getStyle().getGoalCount();
		}
	}

	private IloGoalDesc getGoalDescription(int rowIndex) {
		return _goalSet.getVisibleGoalDescription(rowIndex);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		IloGoalDesc goalDescription = getGoalDescription(rowIndex);
		columnIndex = getViewColumnIndex(columnIndex);
		switch (columnIndex) {
		case GOAL_NAME_COLUMN:
			return goalDescription.getDisplay();
		case VALUE_COLUMN: {
			// The goal values table holds the computed goal value in its column 3, in the row
			// keyed by the goal name.
			IloTable table = _tableProvider.getTable(IloTableIds.GoalValuesId()
					.toString());
			if (table == null)
				return null;
			IloRow row = table.getRowAtKey(table
					.makeRowKey(new Serializable[] { goalDescription.getName() }));
			if (row == null)
				return null;
			if (row.getValue(3) == null)
				return null;
			Double value = (Double) row.getValue(3);
			// With a value format, the Double is rendered through MessageFormat, so a pattern such
			// as {0,number,#.##} turns 3.14159 into "3.14"; without one the raw Double is
			// returned.
			if (goalDescription.getValueFormat() == null) {
				return value;
			}
			return MessageFormat.format(goalDescription.getValueFormat(),
					new Object[] { value });
		}
		case ACTIVE_COLUMN: {
			IloTable table = _tableProvider.getTable(IloTableIds
					.GoalSettingsId().toString());
			if (table == null)
				return null;
			IloRow row = table.getRowAtKey(table
					.makeRowKey(new Serializable[] { goalDescription.getName() }));
			// A goal with no settings row shows its default active state, so an untouched goal
			// still has a checkbox value.
			if (row == null) {
				return new Boolean(goalDescription.isActiveByDefault());
			}
			return row.getValue(1);
		}
		case WEIGHT_COLUMN: {
			IloTable table = _tableProvider.getTable(IloTableIds
					.GoalSettingsId().toString());
			if (table == null)
				return null;
			IloRow row = table.getRowAtKey(table
					.makeRowKey(new Serializable[] { goalDescription.getName() }));
			if (row == null) {
				// Column 2 of the settings row holds the weight; with no row, the description's
				// default weight is shown.
				return goalDescription.getDefaultWeight();
			}
			return row.getValue(2);
		}
		case CONSTRAINED_COLUMN:
			return isConstrained(goalDescription.getName(), _tableProvider);
		case WEIGHTED_VALUE_COLUMN: {
			IloTable table = _tableProvider.getTable(IloTableIds.GoalValuesId()
					.toString());
			if (table == null)
				return null;
			IloRow row = table.getRowAtKey(table
					.makeRowKey(new Serializable[] { goalDescription.getName() }));
			if (row == null)
				return null;
			if (row.getValue(3) == null)
				return null;
			Double value = (Double) row.getValue(3);
			// The weighted value multiplies the computed value by the weight from settings column
			// 2, or by the default weight when there is no settings row; for example, value 4 and
			// weight 2.5 give 10.0, formatted like the plain value.
			if (value != null) {
				IloTable vtable = _tableProvider.getTable(IloTableIds
						.GoalSettingsId().toString());
				if (vtable == null)
					return null;
				IloRow vrow = vtable
						.getRowAtKey(vtable
								.makeRowKey(new Serializable[] { goalDescription
										.getName() }));
				Double weight = (vrow == null) ? goalDescription.getDefaultWeight()
						: (Double) vrow.getValue(2);
				Double weightedValue = weight * value;

				if (goalDescription.getValueFormat() == null) {
					return weightedValue;
				}
				return MessageFormat.format(goalDescription.getValueFormat(),
						new Object[] { weightedValue });
			} else {
				return null;
			}
		}
		}
		return null;
	}

	/**
	 * Scans every row of the goal constraint table and lets the first row whose column 7 equals
	 * goalId decide. The goal counts as constrained unless that row's column 3 holds "ignored". No
	 * table, or no matching row, means not constrained.
	 */
	private Boolean isConstrained(final String goalId,
			final IloTableContainer tableProvider) {
		final IloTable table = tableProvider.getTable(IloTableIds
				.GoalConstraintId().toString());
		if (table == null) {
			return Boolean.FALSE;
		}
		for (IloRow row : table.getRows()) {
			if (goalId.equals(row.getStringValue(7))) {
				if ("ignored".equals(row.getValue(3))) {
					return Boolean.FALSE;
				} else {
					return Boolean.TRUE;
				}
			}
		}
		return Boolean.FALSE;
	}

	/**
	 * The weight and constrained columns are hidden from the middle of the layout, so view indexes
	 * from WEIGHT_COLUMN onward shift up by one when the importance factor is hidden, and those
	 * from CONSTRAINED_COLUMN onward when goal constraints are off; for example, view column 3 then
	 * maps to CONSTRAINED_COLUMN (4), or WEIGHTED_VALUE_COLUMN (5) with both hidden. Every accessor
	 * maps through this before switching on the column constants.
	 */
	int getViewColumnIndex(int columnIndex) {
		if (_viewDescription == null)
			return columnIndex;
		// A hidden weight column shifts every later view index up by one.
		if (!_viewDescription.isImportanceFactorVisible()
				&& (columnIndex >= WEIGHT_COLUMN)) {
			columnIndex++;
		}
		// A disabled constraint column shifts indexes at or past it up by one more; this check
		// runs after the first shift so both can add up.
		if (!_viewDescription.getGoalDetailSettings()
				.isGoalConstraintEnabled()
				&& (columnIndex >= CONSTRAINED_COLUMN)) {
			columnIndex++;
		}
		return columnIndex;
	}

	@Override
	public String getColumnName(int column) {
		column = getViewColumnIndex(column);
		switch (column) {
		case GOAL_NAME_COLUMN:
			return _provider.getFormattedString(
					"GoalSummary.GoalName.title", null);
		case VALUE_COLUMN:
			return _provider.getFormattedString("GoalSummary.Value.title", null);
		case WEIGHTED_VALUE_COLUMN:
			return _provider.getFormattedString(
					"GoalSummary.WeightedValue.title", null);
		case ACTIVE_COLUMN:
			return _provider.getFormattedString(
					"GoalSummary.Active.title", null);
		case WEIGHT_COLUMN:
			return _provider.getFormattedString(
					"GoalSummary.Weight.title", null);
		case CONSTRAINED_COLUMN:
			return _provider.getFormattedString(
					"GoalSummary.Constrained.title", null);
		default:
			// Indexes past the known columns fall back to the default spreadsheet-style names.
			return super.getColumnName(column);
		}
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		columnIndex = getViewColumnIndex(columnIndex);
		switch (columnIndex) {
		case GOAL_NAME_COLUMN:
			return String.class;
		case ACTIVE_COLUMN:
			return Boolean.class;
		// Value and weighted value are declared String even though getValueAt can return a raw
		// Double when no format is set.
		case VALUE_COLUMN:
			return String.class;
		case WEIGHTED_VALUE_COLUMN:
			return String.class;
		case WEIGHT_COLUMN:
			return Double.class;
		case CONSTRAINED_COLUMN:
			return Boolean.class;
		}
		return super.getColumnClass(columnIndex);
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Nothing is editable while the goal settings table is not editable through the edit
		// factory, because every edit writes to that table.
		if (!_editFactory.isEditable(IloTableIds.GoalSettingsId().toString()))
			return false;
		columnIndex = getViewColumnIndex(columnIndex);
		switch (columnIndex) {
		case ACTIVE_COLUMN: {
			IloGoalDesc goalDescription = getGoalDescription(rowIndex);
			if (goalDescription.isActivable()) {
				// tune the activable state: we have to have at least 2 active
				// goals
				// if the goal is active, we should have another active one too
				if (Boolean.TRUE.equals(getValueAt(rowIndex, columnIndex))) {
					int trueCount = 0;
					int i = getRowCount();
					while ((--i >= 0) && (trueCount < 2)) {
						if (Boolean.TRUE.equals(getValueAt(i, columnIndex))) {
							trueCount++;
						}
					}
					return trueCount >= 2;
				} else {
					return true;
				}
			} else {
				return false;
			}
		}
		case WEIGHT_COLUMN: {
			IloGoalDesc goalDescription = getGoalDescription(rowIndex);
			// Weights can be edited only for goals that can be activated.
			return goalDescription.isActivable();
		}
		}
		return false;
	}

	/**
	 * Builds a settings row with the goal name in column 0, the default active state in column 1
	 * and the default weight in column 2. A missing default weight becomes 1.0.
	 */
	private IloRow makeDefaultRow(IloGoalDesc goalDescription,
			IloTable goalTable) {
		IloRow newRow = goalTable.makeNewRow();
		newRow.setStringValue(0, goalDescription.getName());
		newRow.setBooleanValue(1, goalDescription.isActiveByDefault());
		Double defaultWeight = goalDescription.getDefaultWeight();
		double value = (defaultWeight != null) ? defaultWeight.doubleValue()
				: 1.0;
		newRow.setDoubleValue(2, value);
		return newRow;
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		columnIndex = getViewColumnIndex(columnIndex);
		IloGoalDesc goalDescription = getGoalDescription(rowIndex);
		IloTable table = _tableProvider.getTable(IloTableIds.GoalSettingsId()
				.toString());
		IloRow row = table.getRowAtKey(table.makeRowKey(new Serializable[] { goalDescription
				.getName() }));
		IloAddRowEvent addRowEvt = null;
		IloRow newRow = null;
		// With no settings row yet, the edit is recorded as an add-row event for a default row
		// placed at the end of the table, instead of as a value change.
		if (row == null) {
			newRow = makeDefaultRow(goalDescription, table);
			addRowEvt = IloDataEventHelper.newAddRowEvent(this, table, newRow,
					table.getRows().size() - 1);
		}
		// The same selection description is passed as both the before and after selection when the
		// edit is registered.
		IloSelectionDescription sel = new IloGoalItemSelection(_viewId,
				goalDescription.getName(), rowIndex, columnIndex, false);
		String label = _provider.getFormattedString(
				"GoalDetail.changeSetting.commandName",
				new Object[] { goalDescription.getDisplay() });
		switch (columnIndex) {
		case ACTIVE_COLUMN: {
			IloDataEvent evt;
			// With an existing row, the change is a value-change event on column 1 that carries
			// the new value and the old one.
			if (addRowEvt == null) {
				int indexInTable = IloTableEventUtil.getIndexInTable(row, table);
				evt = IloDataEventHelper.newValueChangeEvent(this, table,
						indexInTable, 1, (Serializable) aValue,
						row.getValue(1));
			} else {
				// A new row starts at the default state, so clicking the checkbox stores the
				// opposite of that default.
				newRow.setBooleanValue(1, !goalDescription.isActiveByDefault());
				evt = addRowEvt;
			}
			_editFactory.registerEditEvent(evt, sel, sel, label);
			break;
		}
		case WEIGHT_COLUMN: {
			Double dValue = (Double) aValue;
			// Weights are clamped before they are stored, with a beep for each correction. Null
			// and negatives become 0, positives below the smallest weight rise to it, and values
			// above the largest weight drop to it. For example, with bounds 0.1 and 10, an input
			// of 0.05 becomes 0.1, 12 becomes 10 and -1 becomes 0, while 0 itself is kept.
			if (dValue == null) {
				dValue = new Double(0.0);
			}

			if (dValue < 0.0) {
				IloSwingHelper.beep();
				dValue = new Double(0.0);
			}

			if ((dValue > 0.0) && (dValue < goalDescription.getSmallestWeight())) {
				IloSwingHelper.beep();
				dValue = new Double(goalDescription.getSmallestWeight());
			}

			if (dValue > goalDescription.getLargestWeight()) {
				IloSwingHelper.beep();
				dValue = new Double(goalDescription.getLargestWeight());
			}
			IloDataEvent evt;
			if (addRowEvt == null) {
				int indexInTable = IloTableEventUtil.getIndexInTable(row, table);
				evt = IloDataEventHelper.newValueChangeEvent(this, table,
						indexInTable, 2, dValue, row.getValue(2));
			} else {
				evt = addRowEvt;
				newRow.setDoubleValue(2, dValue.doubleValue());
			}
			_editFactory.registerEditEvent(evt, sel, sel, label);
			break;
		}
		}
	}

	/**
	 * Requires a view description, since the precision comes from it.
	 */
	private double getComparisonPrecision() {
		return _viewDescription.getComparisonPrecision();
	}

	@Override
	public Object getDifference(int row, int col,
			IloTableContainer referenceProvider) {
		IloGoalDesc goalDescription = getGoalDescription(row);
		col = getViewColumnIndex(col);

		switch (col) {
		case VALUE_COLUMN: {
			Double myValue = null;
			IloTable table = _tableProvider.getTable(IloTableIds
					.GoalValuesId().toString());
			if (table != null) {
				IloRow values = table.getRowAtKey(table
						.makeRowKey(new Serializable[] { goalDescription.getName() }));
				if (values != null) {
					myValue = (Double) values.getValue(3);
				}
			}
			IloTable refTable = referenceProvider.getTable(IloTableIds
					.GoalValuesId().toString());
			IloRow refRow = null;
			if (refTable != null) {
				refRow = refTable.getRowAtKey(refTable
						.makeRowKey(new Serializable[] { goalDescription
								.getName() }));
			}
			// The legend manager compares this scenario's value with column 3 of the reference
			// row, using the view's comparison precision.
			Object differenceObj = IloLegendManagerImpl.getDifference(myValue,
					refRow, 3, getComparisonPrecision());
			if (goalDescription.getValueFormat() == null) {
				return differenceObj;
			}
			// Null or VoidDifference are markers rather than numbers, so they are returned without
			// formatting.
			if (differenceObj == null
					|| differenceObj == IloLegendManagerImpl.VoidDifference) {
				return differenceObj;
			}
			return MessageFormat.format(goalDescription.getValueFormat(),
					new Object[] { differenceObj });
		}
		case ACTIVE_COLUMN: {
			IloTable table = _tableProvider.getTable(IloTableIds
					.GoalSettingsId().toString());
			if (table == null)
				return null;
			IloRow myRow = table.getRowAtKey(table
					.makeRowKey(new Serializable[] { goalDescription.getName() }));
			// Missing settings rows on either side fall back to the default active state, so a
			// goal left untouched in both containers compares as equal.
			Object myValue = myRow != null ? myRow.getValue(1) : Boolean
					.valueOf(goalDescription.isActiveByDefault());
			IloRow refRow = null;
			Object refValue = null;
			IloTable refTable = referenceProvider.getTable(IloTableIds
					.GoalSettingsId().toString());
			if (refTable != null) {
				refRow = refTable.getRowAtKey(refTable
						.makeRowKey(new Serializable[] { goalDescription
								.getName() }));
				refValue = refRow != null ? refRow.getValue(1) : Boolean
						.valueOf(goalDescription.isActiveByDefault());
			}
			return IloLegendManagerImpl.getDifference(myValue, refValue,
					getComparisonPrecision());
		}
		case WEIGHT_COLUMN: {
			IloTable table = _tableProvider.getTable(IloTableIds
					.GoalSettingsId().toString());
			if (table == null)
				return null;
			IloRow myRow = table.getRowAtKey(table
					.makeRowKey(new Serializable[] { goalDescription.getName() }));
			// The same default fallback applies to weights, using the description's default
			// weight.
			Object myValue = myRow != null ? myRow.getValue(2)
					: goalDescription.getDefaultWeight();
			IloRow refRow = null;
			Object refValue = null;
			IloTable refTable = referenceProvider.getTable(IloTableIds
					.GoalSettingsId().toString());
			if (refTable != null) {
				refRow = refTable
						.getRowAtKey(refTable
								.makeRowKey(new Serializable[] { goalDescription
										.getName() }));
				refValue = refRow != null ? refRow.getValue(2)
						: goalDescription.getDefaultWeight();
			}
			return IloLegendManagerImpl.getDifference(myValue, refValue,
					getComparisonPrecision());
		}
		case CONSTRAINED_COLUMN: {
			Boolean myValue = isConstrained(goalDescription.getName(),
					_tableProvider);
			Boolean refValue = isConstrained(goalDescription.getName(),
					referenceProvider);
			if (myValue == null) {
				return IloLegendManagerImpl.isSameAsNull(refValue) ? null
						: refValue;
			} else if (refValue == null) {
				return IloLegendManagerImpl.isSameAsNull(myValue) ? null
						: IloLegendManagerImpl.VoidDifference;
			} else {
				// Returns the reference value when the two constrained flags differ and null when
				// they match.
				return myValue.equals(refValue) ? null : refValue;
			}
		}
		// No difference is computed for the weighted value column.
		case WEIGHTED_VALUE_COLUMN:
			return null;
		}
		return null;
	}

	@Override
	public IloRowKey getRowKey(int row, int col) {
		return null;
	}

	@Override
	public int getSchemaColumn(int modelColumn) {
		return modelColumn;
	}

	@Override
	public boolean isFrozen(int row, int col) {
		return false;
	}

	@Override
	public boolean isKeyColumn(int col) {
		// Compares the raw view index, which is safe here because the name column is never shifted
		// by getViewColumnIndex.
		return (col == GOAL_NAME_COLUMN);
	}

	@Override
	public boolean isNewRow(int row, IloTableContainer referenceProvider) {
		return false;
	}

	/**
	 * Whether the goal in this row can be switched on or off, as used by isCellEditable for both
	 * the active and weight columns.
	 */
	public boolean isActivableRow(int rowIndex) {
		IloGoalDesc goalDescription = getGoalDescription(rowIndex);
		return goalDescription.isActivable();
	}
}
