/*
 * Bundles what one repository database needs: the properties, a connection factory, a schema
 * manager and a name policy, all supplied by the caller, plus a query manager it builds from the
 * same properties. openSession asks the factory for a connection with those properties and wraps
 * it in a transactional session.
 */
package ilog.odm.datasvc.persist;

import ilog.odm.datasvc.IloDataException;
import ilog.odm.datasvc.persist.sql.IloConnectionFactory;
import ilog.odm.datasvc.persist.sql.IloNamePolicy;
import ilog.odm.datasvc.persist.sql.IloQueryManager;

import java.sql.SQLException;
import java.util.Properties;

/**
 * Gives access to one repository database: its sessions, schema manager, name policy and queries.
 * Made by an {@link IloRepositoryManagerFactory}.
 */
public class IloRepositoryManager {

	private final Properties _properties;
	private final IloConnectionFactory _connectionFactory;
	private final IloSchemaManager _schemaManager;
	private final IloNamePolicy _namePolicy;
	private final IloQueryManager _queryManager;

	public IloRepositoryManager(Properties properties, IloConnectionFactory connectionFactory,
			IloSchemaManager schemaManager, IloNamePolicy namePolicy) {
		_properties = properties;
		_connectionFactory = connectionFactory;
		_schemaManager = schemaManager;
		_namePolicy = namePolicy;
		// The query manager gets the same Properties object the connections use, so both read one
		// configuration.
		_queryManager = new IloQueryManager(properties);
	}

	/**
	 * Opens a session on a new connection to the repository.
	 */
	public IloTransactionalSession openSession() throws IloDataException {
		try {
			return new IloTransactionalSession(this, _connectionFactory.getConnection(_properties));
		} catch (SQLException e) {
			// An SQL failure becomes an IloDataException carrying the driver's localized message,
			// with the SQLException kept as its cause.
			throw new IloDataException(e.getLocalizedMessage(), e);
		}
	}

	public IloQueryManager getQueryManager() {
		return _queryManager;
	}

	public IloSchemaManager getSchemaManager() {
		return _schemaManager;
	}

	public IloNamePolicy getNamePolicy() {
		return _namePolicy;
	}
}
