package ilog.odm.datasvc.persist;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * A session on a repository: one JDBC connection opened by its repository manager.
 */
public class IloTransactionalSession implements AutoCloseable {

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

	public void close() throws SQLException {
		_connection.close();
	}
}
