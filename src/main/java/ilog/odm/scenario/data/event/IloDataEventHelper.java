package ilog.odm.scenario.data.event;

import ilog.odm.datasvc.IloRow;
import ilog.odm.datasvc.IloTable;

import java.io.Serializable;

/**
 * Makes the data events of table edits.
 */
public class IloDataEventHelper {

	public static IloAddRowEvent newAddRowEvent(Object source, IloTable table,
			IloRow row, int index) {
		return new IloAddRowEvent(source, table, row, index);
	}

	/**
	 * @return an event that sets the value of a column in the row at an index of the table
	 */
	public static IloDataEvent newValueChangeEvent(Object source,
			final IloTable table, final int rowIndex, final int column,
			final Serializable newValue, Serializable oldValue) {
		return new IloDataEvent(source, table) {
			private static final long serialVersionUID = 1L;

			@Override
			public void apply() {
				table.getRows().get(rowIndex).setValue(column, newValue);
			}
		};
	}
}
