package ilog.odm.datasvc.persist.sql;

import ilog.odm.datasvc.IloDataException;
import ilog.odm.datasvc.persist.IloTransactionalSession;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Properties;

/**
 * A query run on a repository session. The query manager creates it and prepares it with the
 * repository's properties.
 */
public abstract class IloQuery {

	/**
	 * Reads the settings of the query from the repository's properties; none by default.
	 */
	public void prepare(Properties properties) throws IloDataException {
	}

	public abstract Object execute(IloTransactionalSession session) throws IloDataException;

	protected PreparedStatement createPreparedStatement(IloTransactionalSession session, String sql)
			throws SQLException {
		return session.getConnection().prepareStatement(sql);
	}

	protected IloDataException getDataException(IloTransactionalSession session, SQLException e) {
		return new IloDataException(e.getLocalizedMessage(), e);
	}
}
