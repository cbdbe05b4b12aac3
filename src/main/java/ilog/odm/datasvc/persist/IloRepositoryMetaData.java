package ilog.odm.datasvc.persist;

/**
 * Describes the database behind a repository; a factory binds one to each repository manager
 * it creates.
 */
public class IloRepositoryMetaData {
}
