package ilog.odm.datasvc.profile;

import ilog.odm.utils.IloCredential;

import java.util.Properties;

/**
 * Interface used to describe the information used to access a database via JDBC.
 */
public interface IloDBConnectionProfile {
	
	/**
	 * Interface fields are implicitly public, static and final, so every implementation shares
	 * this one constant.
	 */
	public String COPYRIGHT_NOTICE = "Copyright Acme Software 2005,2012";//$NON-NLS-N$

	/**
	 * Return the driver class that should be used to access the database.
	 */
	public Class getJDBCDriverClass();
	
	/**
	 * Return the JDBC connection string.
	 */
	public String getJDBCConnectionString();
	
	
	/**
	 * Returns the credential used to access the database.
	 */
	public IloCredential getDBAccessCredential();


	public String getAuthenticationPrompt();
	
	/**
	 * Return the auto-commit value.
	 *  (See Connection.setAutoCommit javadoc).
	 */
	public boolean getAutoCommit();
	
	/**
	 * Return the properties of the connection profile.The set of properties depends on the connection profile implementation.
	 */
	public Properties getProperties();
}
