package ilog.odm.datasvc.impl.persist.mssql;

import ilog.odm.datasvc.impl.persist.IloMigrationMappingScenarioQuery;

/**
 * MS SQL variant of the query mapping the tables of a scenario for its migration.
 */
public abstract class IloMSSQLMigrationMappingScenarioQuery extends IloMigrationMappingScenarioQuery {
}
