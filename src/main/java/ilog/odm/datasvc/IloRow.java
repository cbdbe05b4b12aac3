/*
 * Keeps one value per column in a fixed-size array; the typed setters box their argument and store
 * it through setValue, and getStringValue turns a null back into null.
 */
package ilog.odm.datasvc;

import java.io.Serializable;

/**
 * One row of an in-memory table: a value per column.
 */
public class IloRow {

	private final Serializable[] _values;

	/**
	 * Only code in this package can build a row, and IloTable.makeNewRow sizes it by the table's
	 * column count; any index outside that range throws ArrayIndexOutOfBoundsException.
	 */
	IloRow(int columnCount) {
		_values = new Serializable[columnCount];
	}

	public Serializable getValue(int column) {
		return _values[column];
	}

	public String getStringValue(int column) {
		return _values[column] == null ? null : _values[column].toString();
	}

	public void setValue(int column, Serializable value) {
		_values[column] = value;
	}

	public void setStringValue(int column, String value) {
		setValue(column, value);
	}

	public void setBooleanValue(int column, boolean value) {
		setValue(column, Boolean.valueOf(value));
	}

	public void setDoubleValue(int column, double value) {
		setValue(column, Double.valueOf(value));
	}
}
