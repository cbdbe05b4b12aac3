package ilog.odm.scenario.data.event;

import ilog.odm.datasvc.IloRow;
import ilog.odm.datasvc.IloTable;

/**
 * Row positions for table events.
 */
public class IloTableEventUtil {

	/**
	 * @return the index of the row in the table, or -1 when the table does not hold it
	 */
	public static int getIndexInTable(IloRow row, IloTable table) {
		return table.getRows().indexOf(row);
	}
}
