package ilog.odm.filtering;

import ilog.odm.filtering.impl.IloAbstractFilterableModel;

import java.util.HashMap;
import java.util.Map;

/**
 * A filterable model of rows held as maps from criterion to value.
 */
public class RowModel extends IloAbstractFilterableModel {

	public Object getValue(Object modelElement, String criterion) {
		return ((Map<?, ?>) modelElement).get(criterion);
	}

	public static Map<String, Object> row(Object... entries) {
		Map<String, Object> row = new HashMap<>();
		for (int i = 0; i < entries.length; i += 2) {
			row.put((String) entries[i], entries[i + 1]);
		}
		return row;
	}
}
