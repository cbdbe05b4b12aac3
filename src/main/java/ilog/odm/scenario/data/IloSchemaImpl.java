package ilog.odm.scenario.data;

import ilog.odm.datasvc.IloColumn;
import ilog.odm.datasvc.IloSchema;
import ilog.odm.datasvc.persist.model.IloSystemSchema;

import java.util.List;

/**
 * In-memory table schema: its columns and the columns of its primary key.
 */
public class IloSchemaImpl implements IloSchema {

	private final String _id;
	private final List<IloColumn> _columns;
	private final List<IloColumn> _keyColumns;
	private IloSystemSchema _systemSchema;

	public IloSchemaImpl(String id, List<IloColumn> columns, List<IloColumn> keyColumns) {
		_id = id;
		_columns = columns;
		_keyColumns = keyColumns;
	}

	public String getId() {
		return _id;
	}

	public List<IloColumn> getColumnsList() {
		return _columns;
	}

	/**
	 * Returns the columns of the primary key, in their order.
	 */
	public List<IloColumn> getKeyColumns() {
		return _keyColumns;
	}

	/**
	 * Returns the schema as the repository stores it: these columns plus the system columns.
	 */
	public synchronized IloSchema getSystemSchema() {
		if (_systemSchema == null) {
			_systemSchema = new IloSystemSchema(this);
		}
		return _systemSchema;
	}
}
