package ilog.odm.utils;

/**
 * Asks the user for a credential.
 */
public interface IloCredentialPrompter {

	/**
	 * @param login the login to propose
	 * @param message the message telling why the credential is asked for
	 * @return the credential, or <code>null</code> when the user cancels
	 */
	IloCredential askForCredential(String login, String message);
}
