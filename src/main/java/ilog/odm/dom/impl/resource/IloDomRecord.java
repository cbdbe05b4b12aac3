package ilog.odm.dom.impl.resource;

import java.util.Arrays;
import java.util.List;

/**
 * One row of a table: a fixed number of field values.
 */
public class IloDomRecord {

	private final List<Object> _values;

	public IloDomRecord(Object... values) {
		_values = Arrays.asList(values);
	}

	/**
	 * @return the field values; a value can be replaced, the size is fixed.
	 */
	public List<Object> getValues() {
		return _values;
	}
}
