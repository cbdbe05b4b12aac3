package ilog.odm.datasvc.persist.model;

import ilog.odm.datasvc.IloColumn;
import ilog.odm.datasvc.IloDataType;
import ilog.odm.datasvc.IloSchema;
import ilog.odm.scenario.data.IloColumnImpl;
import ilog.odm.scenario.data.IloSchemaImpl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The repository form of a table schema: the schema's columns followed by the system columns
 * OBJECT_ID (row identifier), __DELETED (0 for a live row) and __EOV (end of version, null for
 * the current version of a row).
 */
public class IloSystemSchema implements IloSchema {

	public static final String OBJECT_ID = "OBJECT_ID";
	public static final String DELETED = "__DELETED";
	public static final String EOV = "__EOV";

	private final IloSchemaImpl _schema;
	private final Map<String, IloColumn> _columns = new LinkedHashMap<String, IloColumn>();

	public IloSystemSchema(IloSchemaImpl schema) {
		_schema = schema;
		for (IloColumn column : schema.getColumnsList()) {
			_columns.put(column.getId(), column);
		}
		_columns.put(OBJECT_ID, new IloColumnImpl(OBJECT_ID, IloDataType.LONG, false));
		_columns.put(DELETED, new IloColumnImpl(DELETED, IloDataType.INTEGER, false));
		_columns.put(EOV, new IloColumnImpl(EOV, IloDataType.LONG, false));
	}

	public String getId() {
		return _schema.getId();
	}

	public List<IloColumn> getColumnsList() {
		return new ArrayList<IloColumn>(_columns.values());
	}

	/**
	 * Returns the column of the given id, or null.
	 */
	public IloColumn getColumn(String id) {
		return _columns.get(id);
	}

	/**
	 * Returns the columns of the primary key.
	 */
	public List<IloColumn> getPrimaryKeyColumns() {
		return _schema.getKeyColumns();
	}
}
