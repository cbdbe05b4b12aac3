package ilog.odm.datasvc.impl.persist;

import ilog.odm.datasvc.persist.sql.IloQuery;

/**
 * Query loading the rows of a scenario table; registered by the repository manager factories.
 */
public abstract class IloLoadScenarioTableQuery extends IloQuery {
}
