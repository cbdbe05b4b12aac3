package ilog.odm.datasvc.persist.mssql;

import ilog.odm.datasvc.persist.sql.IloConnectionFactory;

/**
 * Opens the JDBC connections of an MS SQL repository.
 */
public class IloMSSQLConnectionFactory extends IloConnectionFactory {
}
