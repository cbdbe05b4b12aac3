package ilog.odm.datasvc;

/**
 * A column of a table schema.
 */
public interface IloColumn {

	/**
	 * Returns the column identifier.
	 */
	String getId();

	/**
	 * Returns the data type of the column values.
	 */
	IloDataType getDataType();
}
