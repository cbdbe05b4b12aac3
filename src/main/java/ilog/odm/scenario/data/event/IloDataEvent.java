package ilog.odm.scenario.data.event;

import ilog.odm.datasvc.IloTable;

import java.util.EventObject;

/**
 * A change of the data of one table, applied to the table by apply().
 */
public abstract class IloDataEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final transient IloTable _table;

	protected IloDataEvent(Object source, IloTable table) {
		super(source);
		_table = table;
	}

	public IloTable getTable() {
		return _table;
	}

	/**
	 * Makes the change in the table.
	 */
	public abstract void apply();
}
