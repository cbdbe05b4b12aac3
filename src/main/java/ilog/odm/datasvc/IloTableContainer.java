package ilog.odm.datasvc;

import java.util.HashMap;
import java.util.Map;

/**
 * The tables of a scenario, by table id.
 */
public class IloTableContainer {

	private final Map<String, IloTable> _tables = new HashMap<String, IloTable>();

	public void addTable(IloTable table) {
		_tables.put(table.getId(), table);
	}

	/**
	 * @return the table with that id, or null when the container holds none
	 */
	public IloTable getTable(String tableId) {
		return _tables.get(tableId);
	}
}
