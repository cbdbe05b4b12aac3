package ilog.odm.datasvc.persist.mssql;

/**
 * Object manager of an MS SQL repository, named by the factory's OBJECT_MANAGER_IMPL property.
 */
public class IloMSSQLObjectManager {
}
