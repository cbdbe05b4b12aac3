package ilog.odm.datasvc.persist.derby;

import ilog.odm.datasvc.impl.persist.IloCheckForeignKeysQuery;
import ilog.odm.datasvc.impl.persist.derby.IloDerbyCheckForeignKeysQuery;
import ilog.odm.datasvc.persist.IloRepositoryManager;
import ilog.odm.datasvc.persist.IloRepositoryManagerFactory;
import ilog.odm.datasvc.persist.IloRepositoryMetaData;
import ilog.odm.datasvc.persist.sql.IloNamePolicy;

/**
 * Derby specific implementation of IloRepositoryManagerFactory.
 * The DERBY_USE_CHECK_FK_HASH property turns the hash-join hint of the foreign-key check on or off.
 */
public class IloDerbyRepositoryManagerFactory extends IloRepositoryManagerFactory {

	private static final String DRIVER_CLASS_NAME = "org.apache.derby.iapi.jdbc.AutoloadedDriver";

	public final static String JDBC_PREFIX = "jdbc:derby:";

	private static final String DEFAULT_JDBC_URL = JDBC_PREFIX + "ODM;create=true";

	private final IloRepositoryMetaData repositoryMetaData = new IloRepositoryMetaData();

	private final IloNamePolicy namePolicy = new IloNamePolicy();

	public IloDerbyRepositoryManagerFactory() {
		super(DRIVER_CLASS_NAME);
		setJdbcUrl(DEFAULT_JDBC_URL);
	}

	public IloRepositoryMetaData getRepositoryMetaData() {
		return repositoryMetaData;
	}

	protected IloNamePolicy getNamePolicy() {
		return namePolicy;
	}

	/**
	 * Registers the Derby foreign-key check under the name of the generic one.
	 */
	protected void registerQueries(final IloRepositoryManager database) {
		super.registerQueries(database);
		database.getQueryManager().registerQuery(IloCheckForeignKeysQuery.class.getName(),
			IloDerbyCheckForeignKeysQuery.class);
	}
}
