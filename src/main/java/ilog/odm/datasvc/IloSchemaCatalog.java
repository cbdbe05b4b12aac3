package ilog.odm.datasvc;

import java.util.Collection;

/**
 * Provides the table schemas of the data model.
 */
public interface IloSchemaCatalog {

	/**
	 * Returns the schemas of the tables.
	 */
	Collection<IloSchema> getTableSchemas();
}
