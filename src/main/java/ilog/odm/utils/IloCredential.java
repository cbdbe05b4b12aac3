package ilog.odm.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * This class represents a credential object for a given (remote) repository instance.
 */
public class IloCredential {

	public static final String COPYRIGHT_NOTICE = "Copyright Sample Vendor 2005,2012";

	/** Property key for the 'login' attribute */
	public final static String LOGIN = "LOGIN";
	/** Property key for the 'passwd' attribute */
	public final static String PASSWD = "PASSWD";

	/**
	 * Values are stored transformed by IloTransformer and restored on read, so equals and hashCode
	 * work on the stored transformed strings.
	 */
	private final Map<String, String> _properties = new HashMap<String, String>();

	/**
	 * setProperty keeps this in step with the password, and setAuthenticated can override it at
	 * any time.
	 */
	private boolean _authenticated;

	/**
	 * Constructor of a credential.
	 * 
	 * @param login
	 *            the login
	 * @param passwd
	 *            the password
	 */
	public IloCredential(String login, String passwd) {
		// The password is set through setProperty so the authenticated flag follows it: a null
		// password leaves the credential unauthenticated.
		setProperty(LOGIN, login);
		setProperty(PASSWD, passwd);
	}

	/**
	 * The login
	 * 
	 * @return Returns the login.
	 */
	public String getLogin() {
		return getProperty(LOGIN);
	}

	/**
	 * The password
	 * 
	 * @return Returns the password.
	 */
	public String getPasswd() {
		return getProperty(PASSWD);
	}

	/**
	 * Whether the credential has been authenticated, that corresponds here to the fact that a non null
	 * password has been entered.
	 * 
	 * @return Returns <code>true</code> if the credential is authenticated, <code>false</code> otherwise.
	 */
	public boolean isAuthenticated() {
		return _authenticated;
	}

	/**
	 * Sets whether of not the credential is authenticated.
	 * 
	 * @param flag
	 *            the authentication flag.
	 */
	public void setAuthenticated(boolean flag) {
		_authenticated = flag;
	}

	/**
	 * Gets the keys of the credential properties.
	 * 
	 * @return the set of keys.
	 */
	public Set<String> getPropertiesKeySet() {
		// This is the map's own key-set view, so removing a key through it also removes that
		// property.
		return _properties.keySet();
	}

	/**
	 * Gets the seting for the given credential property.
	 * 
	 * @param key
	 *            the name of the property.
	 * @return the setting, or <code>null</code> if there is no such property.
	 */
	public String getProperty(String key) {
		String property = _properties.get(key);
		// An absent key returns null directly without calling the transformer.
		return (property == null) ? null : IloTransformer.getInstance().undoTransform(property);
	}

	/**
	 * Set the setting for the given credential property.
	 * 
	 * @param key
	 *            the name of the property.
	 * @param value
	 *            the setting for the property.
	 */
	public void setProperty(String key, String value) {
		// Only the password key touches the flag. A null password clears it and any non-null one,
		// even empty, sets it.
		if (PASSWD.equals(key)) {
			_authenticated = value != null;
		}
		_properties.put(key, IloTransformer.getInstance().doTransform(value));
	}

	/**
	 * Tells whether this credential is the same as the given object.
	 * 
	 * @param o
	 *            The object to compare to this credential
	 * @return <code>true</code> if the object is equal to this credential.
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof IloCredential)) {
			return false;
		}
		IloCredential c = (IloCredential) o;
		// The authenticated flag is not compared, so two credentials with the same properties are
		// equal whatever their flags.
		return _properties.equals(c._properties);
	}

	/**
	 * Returns the hash code of this credential.
	 * 
	 * @return the hash code.
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		return _properties.hashCode();
	}

	/**
	 * String representation of this object.
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// The password is left out of the text on purpose.
		String content = "login=" + getLogin() + ", authenticated=" + isAuthenticated();
		return "IloCredential" + '@' + Integer.toString(System.identityHashCode(this), 16) + '[' + content + ']';
	}

}
