/*
 * Holds a column's id, data type and whether it is derived, all fixed at construction; nothing is
 * checked, so a null id or type is stored and returned as given.
 */
package ilog.odm.scenario.data;

import ilog.odm.datasvc.IloDataType;
import ilog.odm.datasvc.internal.IloColumn;

/**
 * In-memory column of a table schema.
 */
public class IloColumnImpl implements IloColumn {

	private final String _id;
	private final IloDataType _dataType;
	private final boolean _derived;

	public IloColumnImpl(String id, IloDataType dataType, boolean derived) {
		_id = id;
		_dataType = dataType;
		_derived = derived;
	}

	public String getId() {
		return _id;
	}

	public IloDataType getDataType() {
		return _dataType;
	}

	public boolean isDerived() {
		return _derived;
	}
}
