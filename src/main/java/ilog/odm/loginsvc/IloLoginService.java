/*
 * Runs an interactive login: each credential the prompter returns is tried on the sign-in service
 * until one is accepted or the user cancels, and the prompter is hidden on every exit, exceptions
 * included. A credential reported as in use is tried again with force only when the user agrees.
 * signIn turns the service's answer, or a runtime exception, into the status that the prompter
 * shows.
 */
package ilog.odm.loginsvc;

import ilog.odm.loginsvc.IloInteractiveLoginStatus.State;
import ilog.odm.resource.IloOdmResourceProvider;
import ilog.odm.signin.IloSignInService;
import ilog.odm.utils.IloCredential;

/**
 * The login loop: asks the prompter for credentials until the sign-in service accepts one or the
 * user cancels.
 */
public class IloLoginService {

	private final IloSignInService _signInService;

	public IloLoginService(IloSignInService signInService) {
		_signInService = signInService;
	}

	/**
	 * @return the authenticated credential, or <code>null</code> when the user cancelled
	 */
	public IloCredential login(IloInteractiveLoginPrompter prompter) {
		prompter.setStatus(new IloInteractiveLoginStatus(State.LOGIN_INIT, null));
		prompter.start();
		try {
			while (true) {
				IloCredential credential = prompter.askForCredential();
				if (credential == null) {
					prompter.setStatus(new IloInteractiveLoginStatus(State.LOGIN_CANCELLED, null));
					return null;
				}
				IloInteractiveLoginStatus status = signIn(credential, false);
				if (status.getState() == State.LOGIN_IN_USE) {
					prompter.setStatus(status);
					if (!prompter.askForForceCredential(credential, status)) {
						// Declining goes back to asking for a credential without a second sign-in,
						// and the in-use status stays shown.
						continue;
					}
					// The forced result replaces the in-use status; when it is not valid, the loop
					// asks for a credential again.
					status = signIn(credential, true);
				}
				prompter.setStatus(status);
				if (status.getState() == State.LOGIN_VALID) {
					credential.setAuthenticated(true);
					return credential;
				}
			}
		} finally {
			prompter.end();
		}
	}

	private IloInteractiveLoginStatus signIn(IloCredential credential, boolean force) {
		try {
			switch (_signInService.signIn(credential.getLogin(), credential.getPasswd(), force)) {
			case ACCEPTED:
				return new IloInteractiveLoginStatus(State.LOGIN_VALID, null);
			case IN_USE:
				return new IloInteractiveLoginStatus(State.LOGIN_IN_USE, credential.getLogin());
			default:
				return new IloInteractiveLoginStatus(State.LOGIN_INVALID,
						IloOdmResourceProvider.getResourceProvider().getString("Login.invalidCredential"));
			}
		} catch (RuntimeException e) {
			// The exception becomes an error status rather than ending the loop, so the user can
			// try again.
			return new IloInteractiveLoginStatus(State.LOGIN_ERROR, e.getLocalizedMessage());
		}
	}
}
