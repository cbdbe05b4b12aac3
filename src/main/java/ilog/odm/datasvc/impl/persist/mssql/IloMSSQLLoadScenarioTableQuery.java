package ilog.odm.datasvc.impl.persist.mssql;

import ilog.odm.datasvc.impl.persist.IloLoadScenarioTableQuery;

/**
 * MS SQL variant of the query loading the rows of a scenario table.
 */
public abstract class IloMSSQLLoadScenarioTableQuery extends IloLoadScenarioTableQuery {
}
