package ilog.odm.datasvc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An in-memory table: rows in order, each found by the values of the key columns.
 */
public class IloTable {

	private final String _id;

	private final int _columnCount;

	private final int[] _keyColumns;

	private final List<IloRow> _rows = new ArrayList<IloRow>();

	public IloTable(String id, int columnCount, int... keyColumns) {
		_id = id;
		_columnCount = columnCount;
		_keyColumns = keyColumns;
	}

	public String getId() {
		return _id;
	}

	/**
	 * @return the rows of the table, in order; changes to the list change the table
	 */
	public List<IloRow> getRows() {
		return _rows;
	}

	/**
	 * Appends a new row with no values to the table.
	 */
	public IloRow makeNewRow() {
		IloRow row = new IloRow(_columnCount);
		_rows.add(row);
		return row;
	}

	public IloRowKey makeRowKey(Serializable[] keyValues) {
		return new IloRowKey(keyValues);
	}

	public IloRow getRowAtKey(IloRowKey key) {
		for (IloRow row : _rows) {
			Serializable[] keyValues = new Serializable[_keyColumns.length];
			for (int i = 0; i < keyValues.length; i++) {
				keyValues[i] = row.getValue(_keyColumns[i]);
			}
			if (key.equals(makeRowKey(keyValues))) {
				return row;
			}
		}
		return null;
	}
}
