package ilog.odm.utils;

/**
 * Looks up, validates and revokes credentials per designee URI, and holds an optional prompter for
 * new ones.
 */
public interface IloCredentialManager {
	public final static String COPYRIGHT_NOTICE = "Copyright Sample Vendor 2005,2012";

	/**
	 * Constant credential which indicates that no password is required.
	 */
	public final static IloCredential NoPasswordRequired = new IloCredential(null,null) {

		// This is always true even though the null password leaves the inherited flag false. It is
		// a single instance shared by every caller.
		@Override
		public boolean isAuthenticated() {
			return true;
		}

	};
	
	/**
	 * Get the credential to use for the specified user for the designee URI.
	 * 
	 * @param designeeURI the URI of the designee
	 * @param login the login to locate the credential.
	 * @return the credential.
	 */
	IloCredential getCredential(String designeeURI,String login);
	
	/**
	 * @param designeeURI the URI of the designee
	 * @param cred the credential
	 */
	void validateCredential(String designeeURI, IloCredential cred);
	
	/**
	 * Revokes any credential which can have been stored for the given designee.
	 * @param designeeURI the URI of the designee
	 */
	void revokeCredential(String designeeURI);
	
	/**
	 * Sets the prompter for new credentials.
	 * 
	 * @param prompter the prompter
	 */
	void setPrompter(IloCredentialPrompter prompter);
	
	/**
	 * Gets the currently used prompter for new credentials, which may be <code>null</code>.
	 * 
	 * @return the prompter
	 */
	IloCredentialPrompter getPrompter();
}
