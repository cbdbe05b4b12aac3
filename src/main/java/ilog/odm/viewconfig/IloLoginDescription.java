package ilog.odm.viewconfig;

/**
 * How the login dialog is configured.
 */
public class IloLoginDescription {

	private final boolean _rememberPassword;

	public IloLoginDescription(boolean rememberPassword) {
		_rememberPassword = rememberPassword;
	}

	/**
	 * @return <code>true</code> when the dialog offers to remember the login and password
	 */
	public boolean isRememberPassword() {
		return _rememberPassword;
	}
}
