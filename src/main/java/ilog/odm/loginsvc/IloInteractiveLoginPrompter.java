package ilog.odm.loginsvc;

import ilog.odm.utils.IloCredential;

/**
 * What a login service drives to ask the user for a credential until one is valid.
 */
public interface IloInteractiveLoginPrompter {

	/**
	 * Shows the prompter.
	 */
	void start();

	/**
	 * Shows where the login stands.
	 */
	void setStatus(IloInteractiveLoginStatus loginStatus);

	/**
	 * Waits for the user's credential.
	 * @return the credential, or <code>null</code> when the user cancels
	 */
	IloCredential askForCredential();

	/**
	 * Asks whether to take over the session that the credential already has.
	 */
	boolean askForForceCredential(IloCredential credential, IloInteractiveLoginStatus loginStatus);

	/**
	 * Hides the prompter.
	 */
	void end();
}
