package ilog.odm.datasvc.persist.mssql;

import ilog.odm.datasvc.persist.sql.IloNamePolicy;

/**
 * Name policy of an MS SQL repository. SQL Server takes double-quoted identifiers (QUOTED_IDENTIFIER
 * is on for JDBC connections), so the names are those of the standard policy.
 */
public class IloMSSQLNamePolicy extends IloNamePolicy {
}
