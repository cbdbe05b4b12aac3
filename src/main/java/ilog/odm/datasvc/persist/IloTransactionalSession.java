package ilog.odm.datasvc.persist;

import java.sql.Connection;

/**
 * A session on a repository: one JDBC connection opened by its repository manager.
 */
public class IloTransactionalSession {

	private final IloRepositoryManager _repositoryManager;
	private final Connection _connection;

	public IloTransactionalSession(IloRepositoryManager repositoryManager, Connection connection) {
		_repositoryManager = repositoryManager;
		_connection = connection;
	}

	public IloRepositoryManager getRepositoryManager() {
		return _repositoryManager;
	}

	public Connection getConnection() {
		return _connection;
	}
}
