package ilog.odm.datasvc;

import java.util.List;

/**
 * A foreign key: source columns of one table schema that refer to target columns of another,
 * paired by position.
 */
public class IloForeignKey {

	private final IloSchema _sourceTableSchema;
	private final List<IloColumn> _sourceColumns;
	private final IloSchema _targetTableSchema;
	private final List<IloColumn> _targetColumns;

	public IloForeignKey(IloSchema sourceTableSchema, List<IloColumn> sourceColumns,
			IloSchema targetTableSchema, List<IloColumn> targetColumns) {
		_sourceTableSchema = sourceTableSchema;
		_sourceColumns = sourceColumns;
		_targetTableSchema = targetTableSchema;
		_targetColumns = targetColumns;
	}

	public IloSchema getSourceTableSchema() {
		return _sourceTableSchema;
	}

	public List<IloColumn> getSourceColumns() {
		return _sourceColumns;
	}

	public IloSchema getTargetTableSchema() {
		return _targetTableSchema;
	}

	public List<IloColumn> getTargetColumns() {
		return _targetColumns;
	}
}
