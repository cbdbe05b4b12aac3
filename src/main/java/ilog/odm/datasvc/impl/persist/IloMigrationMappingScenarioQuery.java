package ilog.odm.datasvc.impl.persist;

import ilog.odm.datasvc.persist.sql.IloQuery;

/**
 * Query mapping the tables of a scenario for its migration; registered by the repository
 * manager factories.
 */
public abstract class IloMigrationMappingScenarioQuery extends IloQuery {
}
