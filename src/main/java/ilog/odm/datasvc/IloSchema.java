package ilog.odm.datasvc;

import java.util.List;

/**
 * The schema of a table: its identifier and its columns.
 */
public interface IloSchema {

	/**
	 * Returns the schema identifier.
	 */
	String getId();

	/**
	 * Returns the columns, in their order.
	 */
	List<IloColumn> getColumnsList();
}
