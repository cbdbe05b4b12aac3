package ilog.odm.datasvc.persist.mssql;

import ilog.odm.datasvc.persist.IloRepositoryMetaData;

/**
 * Meta data of an MS SQL repository.
 */
public class IloMSSQLRepositoryMetaData extends IloRepositoryMetaData {
}
