package ilog.odm.datasvc.persist.sql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Opens the JDBC connections of a repository, to its DATABASE_URL.
 */
public class IloConnectionFactory {

	public Connection getConnection(Properties properties) throws SQLException {
		return DriverManager.getConnection(properties.getProperty("DATABASE_URL"));
	}
}
