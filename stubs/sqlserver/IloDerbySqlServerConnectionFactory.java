/*
 * Stand-in for a SQL Server database server, which does not run here: opens the embedded Derby
 * database of DATABASE_URL, and runs SQL Server's DATALENGTH function of the statements it
 * prepares as Derby's LENGTH, which likewise counts trailing blanks (characters rather than
 * bytes: the same for single-byte text). Derby takes no function of its own in a GROUP BY, so
 * DATALENGTH cannot be declared as one.
 */
package sqlserver;

import ilog.odm.datasvc.persist.sql.IloConnectionFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

public class IloDerbySqlServerConnectionFactory extends IloConnectionFactory {

	@Override
	public Connection getConnection(Properties properties) throws SQLException {
		final Connection derby = super.getConnection(properties);
		return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(),
				new Class<?>[] { Connection.class }, (proxy, method, args) -> {
					if (method.getName().equals("prepareStatement")) {
						args[0] = ((String) args[0]).replace("DATALENGTH(", "LENGTH(");
					}
					try {
						return method.invoke(derby, args);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				});
	}
}
