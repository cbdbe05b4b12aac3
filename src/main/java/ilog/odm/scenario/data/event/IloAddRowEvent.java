package ilog.odm.scenario.data.event;

import ilog.odm.datasvc.IloRow;
import ilog.odm.datasvc.IloTable;

/**
 * A row added to a table at an index.
 */
public class IloAddRowEvent extends IloDataEvent {

	private static final long serialVersionUID = 1L;

	private final transient IloRow _row;

	private final int _index;

	public IloAddRowEvent(Object source, IloTable table, IloRow row, int index) {
		super(source, table);
		_row = row;
		_index = index;
	}

	/**
	 * Puts the row at its index, unless the table already holds it.
	 */
	@Override
	public void apply() {
		if (!getTable().getRows().contains(_row)) {
			getTable().getRows().add(_index, _row);
		}
	}
}
