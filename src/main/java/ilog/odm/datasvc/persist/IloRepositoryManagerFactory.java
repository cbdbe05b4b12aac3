package ilog.odm.datasvc.persist;

import ilog.odm.datasvc.IloDataException;
import ilog.odm.datasvc.impl.persist.IloCheckDuplicateKeysQuery;
import ilog.odm.datasvc.impl.persist.IloCheckForeignKeysQuery;
import ilog.odm.datasvc.impl.persist.IloLoadScenarioTableQuery;
import ilog.odm.datasvc.impl.persist.IloMigrationMappingScenarioQuery;
import ilog.odm.datasvc.persist.sql.IloConnectionFactory;
import ilog.odm.datasvc.persist.sql.IloNamePolicy;
import ilog.odm.datasvc.persist.sql.IloSchemaManagerImpl;
import ilog.odm.utils.IloClassUtils;

import java.util.Properties;

/**
 * Creates the repository managers of one kind of database from a set of properties:
 * DATABASE_URL, and the class names CONNECTION_FACTORY_IMPL and SCHEMA_MANAGER_IMPL.
 */
public abstract class IloRepositoryManagerFactory {

	private final String _driverClassName;
	private final Properties _properties = new Properties();

	protected IloRepositoryManagerFactory(String driverClassName) {
		_driverClassName = driverClassName;
		setProperty("CONNECTION_FACTORY_IMPL", IloConnectionFactory.class.getName());
		setProperty("SCHEMA_MANAGER_IMPL", IloSchemaManagerImpl.class.getName());
	}

	public void setProperty(String key, String value) {
		_properties.setProperty(key, value);
	}

	/**
	 * Returns a copy of the properties given to the repository managers.
	 */
	public Properties getProperties() {
		Properties props = new Properties();
		props.putAll(_properties);
		return props;
	}

	public void setJdbcUrl(String url) {
		setProperty("DATABASE_URL", url);
	}

	public String getJdbcUrl() {
		return _properties.getProperty("DATABASE_URL");
	}

	public String getJdbcDriverClassName() {
		return _driverClassName;
	}

	/**
	 * Return the repository meta data handled by the created repository manager.
	 */
	public abstract IloRepositoryMetaData getRepositoryMetaData();

	/**
	 * Return the name policy bound to the repository manager.
	 */
	protected abstract IloNamePolicy getNamePolicy();

	/**
	 * Creates a repository manager from the properties, with its queries registered.
	 */
	public IloRepositoryManager createRepositoryManager() throws IloDataException {
		Properties props = getProperties();
		IloRepositoryManager database = new IloRepositoryManager(props,
				(IloConnectionFactory) newInstance(props.getProperty("CONNECTION_FACTORY_IMPL")),
				(IloSchemaManager) newInstance(props.getProperty("SCHEMA_MANAGER_IMPL")),
				getNamePolicy());
		registerQueries(database);
		return database;
	}

	private static Object newInstance(String className) throws IloDataException {
		try {
			return IloClassUtils.forName(className).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IloDataException(e.toString(), e);
		}
	}

	/**
	 * Registers the generic queries under their own class names.
	 */
	protected void registerQueries(IloRepositoryManager database) {
		database.getQueryManager().registerQuery(IloCheckDuplicateKeysQuery.class.getName(),
				IloCheckDuplicateKeysQuery.class);
		database.getQueryManager().registerQuery(IloCheckForeignKeysQuery.class.getName(),
				IloCheckForeignKeysQuery.class);
		database.getQueryManager().registerQuery(IloMigrationMappingScenarioQuery.class.getName(),
				IloMigrationMappingScenarioQuery.class);
		database.getQueryManager().registerQuery(IloLoadScenarioTableQuery.class.getName(),
				IloLoadScenarioTableQuery.class);
	}
}
