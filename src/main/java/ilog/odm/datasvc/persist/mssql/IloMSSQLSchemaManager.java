package ilog.odm.datasvc.persist.mssql;

import ilog.odm.datasvc.persist.sql.IloSchemaManagerImpl;

/**
 * Schema manager of an MS SQL repository.
 */
public class IloMSSQLSchemaManager extends IloSchemaManagerImpl {
}
