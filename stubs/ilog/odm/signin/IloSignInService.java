/*
 * Stand-in for the sign-in service of the studio's server (the server is not part of this project): it
 * accepts the login/password pairs of users.properties beside it and refuses the rest; a login
 * already signed in is in use until it is forced.
 */
package ilog.odm.signin;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

public class IloSignInService {

	public enum Result {
		ACCEPTED, REFUSED, IN_USE
	}

	private final Properties _users = new Properties();
	private final Set<String> _sessions = new HashSet<String>();

	public IloSignInService() {
		try (InputStream in = IloSignInService.class.getResourceAsStream("users.properties")) {
			_users.load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public synchronized Result signIn(String login, String password, boolean force) {
		if (login == null || password == null || !password.equals(_users.getProperty(login))) {
			return Result.REFUSED;
		}
		if (!_sessions.add(login) && !force) {
			return Result.IN_USE;
		}
		return Result.ACCEPTED;
	}
}
