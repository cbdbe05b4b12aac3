package ilog.odm.datasvc.persist.mssql;

import ilog.odm.datasvc.IloDataException;
import ilog.odm.datasvc.impl.IloLibraryNotFoundException;
import ilog.odm.datasvc.impl.persist.IloCheckDuplicateKeysQuery;
import ilog.odm.datasvc.impl.persist.IloCheckForeignKeysQuery;
import ilog.odm.datasvc.impl.persist.IloLoadScenarioTableQuery;
import ilog.odm.datasvc.impl.persist.IloMigrationMappingScenarioQuery;
import ilog.odm.datasvc.impl.persist.mssql.IloMSSQLCheckDuplicateKeysQuery;
import ilog.odm.datasvc.impl.persist.mssql.IloMSSQLCheckForeignKeysQuery;
import ilog.odm.datasvc.impl.persist.mssql.IloMSSQLLoadScenarioTableQuery;
import ilog.odm.datasvc.impl.persist.mssql.IloMSSQLMigrationMappingScenarioQuery;
import ilog.odm.datasvc.persist.IloRepositoryManager;
import ilog.odm.datasvc.persist.IloRepositoryManagerFactory;
import ilog.odm.datasvc.persist.IloRepositoryMetaData;
import ilog.odm.datasvc.persist.sql.IloNamePolicy;

import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * MS SQL specific implementation of IloRepositoryManagerFactory.
 */
public class IloMSSQLRepositoryManagerFactory extends
		IloRepositoryManagerFactory {

	public static final String COPYRIGHT_NOTICE = "Copyright Acme Software 2005,2012";

	/**
	 * Default MSSQL driver class name
	 */
	private static final String	DRIVER_CLASS_NAME = "com.microsoft.sqlserver.jdbc.SQLServerDriver";  
	
	/**
	 * JDBC prefix used to build a database URL
	 */
	public final static String	JDBC_PREFIX = "jdbc:sqlserver://";

	/**
	 * Default database URL based on JDBC prefix
	 */
	private static final String DEFAULT_JDBC_URL = JDBC_PREFIX + "localhost:1433;databaseName=ODM";
	
	/**
	 * Property key for MS SQL database name
	 */
	static final String	MSSQL_DATABASE_NAME = "MSSQL_DATABASE_NAME";


	/**
	 * The repository meta data bound to the repository manager when created
	 */
	private final IloRepositoryMetaData	repositoryMetaData = new IloMSSQLRepositoryMetaData();

	/**
	 * The name policy bound to the repository manager when created
	 */
	private final IloMSSQLNamePolicy	namePolicy = new IloMSSQLNamePolicy();
	

	/**
	 * Constructor of the IloMSSQLRepositoryManagerFactory class.
	 * The database URL is set at first to its default value {@link #DEFAULT_JDBC_URL}.
	 */
	public IloMSSQLRepositoryManagerFactory() {
		this(DRIVER_CLASS_NAME, DEFAULT_JDBC_URL);
	}


	/**
	 * Initialize the factory with specified parameters
	 */
	protected IloMSSQLRepositoryManagerFactory(final String driver_class_name,
				final String default_jdbc_url) {
		super(driver_class_name);
		setProperty("CONNECTION_FACTORY_IMPL", IloMSSQLConnectionFactory.class.getName());
		setProperty("SCHEMA_MANAGER_IMPL", IloMSSQLSchemaManager.class.getName());
		setProperty("OBJECT_MANAGER_IMPL", IloMSSQLObjectManager.class.getName());
		// This class's field initializers have already run by this point, so getRepositoryMetaData
		// returns the IloMSSQLRepositoryMetaData instance.
		setProperty("META_DATA_IMPL", getRepositoryMetaData().getClass().getName());
		setProperty("PHYSICAL_INDEX", "");
		// Uses the base setter, so the jdbc:sqlserver: prefix check in this class's setJdbcUrl is
		// not applied to the URL passed in here.
		super.setJdbcUrl(default_jdbc_url);
	}


	/**
	 * The Microsoft JDBC Driver for SQL Server is required.
	 * @throws IloDataException an exception if the driver class is not found
	 */
	public IloRepositoryManager createRepositoryManager()
	throws IloDataException {
		// Loading the driver class first means a missing or unloadable driver becomes an
		// IloLibraryNotFoundException before any repository manager is built.
		try {
			Class.forName(getJdbcDriverClassName());	// Test JDBC driver
		}
		catch (ClassNotFoundException e) {
			throw new IloLibraryNotFoundException("ilog.odm.datasvc.MSSQLInstallJdbcDriver");
		}
		catch (UnsupportedClassVersionError e) {
			// Thrown when the driver jar targets a newer Java version than the running JVM.
			throw new IloLibraryNotFoundException(
					"ilog.odm.datasvc.MSSQLInvalidJdbcDriver", e);
		}
		return super.createRepositoryManager();
	}


	/**
	 * Sets the JDBC URL of MS SQL database
	 * @param url the JDBC URL to the database
	 */
	public void setJdbcUrl(final String url) {
		// Only the scheme is checked, and case is ignored; a null url throws NullPointerException.
		// Host, port and databaseName are parsed later by the getters.
		if (! url.toLowerCase().startsWith("jdbc:sqlserver:")) { //$NON-NLS-1$
			throw new IllegalArgumentException("Invalid mssql url");
		}
		setProperty("DATABASE_URL", url);
	}


	/**
	 * Return the repository meta data handled by the created repository manager.
	 * @return the repository meta data
	 */
	public IloRepositoryMetaData getRepositoryMetaData() {
		return repositoryMetaData;
	}

	
	/**
	 * Return the name policy bound to the repository manager.
	 * @return the name policy
	 */
	protected IloNamePolicy getNamePolicy() {
		return namePolicy;
	}

	
	public Properties getProperties() {
		final Properties props = super.getProperties();
		final Pattern p = Pattern.compile(
			JDBC_PREFIX + ".+" +";databaseName=([^;]+).*");
		final Matcher m = p.matcher(getJdbcUrl());
		if (m.matches()) {
			props.put(MSSQL_DATABASE_NAME, m.group(1));
		}
		return props;
	}

	
	/**
	 * Register specific SQL queries.
	 * @param database the database to register queries with
	 */
	protected void registerQueries(final IloRepositoryManager database) {
		// Base queries are registered first. Each MSSQL query class is then registered under the
		// name of the generic query class it specializes.
		super.registerQueries(database);
		database.getQueryManager().registerQuery(IloCheckDuplicateKeysQuery.class.getName(),
			IloMSSQLCheckDuplicateKeysQuery.class);
		database.getQueryManager().registerQuery(IloCheckForeignKeysQuery.class.getName(),
			IloMSSQLCheckForeignKeysQuery.class);
		database.getQueryManager().registerQuery(IloMigrationMappingScenarioQuery.class.getName(),
			IloMSSQLMigrationMappingScenarioQuery.class);
		database.getQueryManager().registerQuery(IloLoadScenarioTableQuery.class.getName(),
			IloMSSQLLoadScenarioTableQuery.class);
	}
	
	/**
	 * Return the MSSQL Server host name
	 * @return the host name
	 */
	public String getHostName() {
		// Requires host:port and a databaseName parameter, otherwise IllegalArgumentException. The
		// default URL gives host localhost, port 1433 and database ODM. A URL without an explicit
		// port does not match.
		final Pattern p = Pattern.compile(
			JDBC_PREFIX + "([^:]+):([0-9]+).*" +";databaseName=([^;]+).*");
		final Matcher m = p.matcher(getJdbcUrl());
		if (! m.matches()) {
			throw new IllegalArgumentException("Invalid mssql url : " + getJdbcUrl());
		}
		return m.group(1);
	}
	
	
	/**
	 * Return the MSSQL server port
	 * @return the port number
	 */
	public int getPort() {
		final Pattern p = Pattern.compile(
			JDBC_PREFIX + "([^:]+):([0-9]+).*" +";databaseName=([^;]+).*");
		final Matcher m = p.matcher(getJdbcUrl());
		if (! m.matches()) {
			throw new IllegalArgumentException("Invalid mssql url : " + getJdbcUrl()); //$NON-NLS-1$
		}
		// Group 2 holds the digits alone, up to the ";" of the next property.
		return Integer.valueOf(m.group(2)).intValue();
	}
	
	
	/**
	 * Return the MSSQL instance name
	 * @return the instance name
	 */
	public String getInstanceName() {
		final Pattern p = Pattern.compile(
			JDBC_PREFIX + "([^:]+):([0-9]+).*" +";databaseName=([^;]+).*");
		final Matcher m = p.matcher(getJdbcUrl());
		if (! m.matches()) {
			throw new IllegalArgumentException("Invalid mssql url : " + getJdbcUrl());
		}
		// Group 3 is the databaseName value, so the default URL yields ODM.
		return m.group(3);
	}

}
