package ilog.odm.datasvc.persist;

/**
 * Manages the physical storage of the table schemas of a repository. The SQL implementation is
 * {@link ilog.odm.datasvc.persist.sql.IloSchemaManagerImpl}.
 */
public interface IloSchemaManager {
}
