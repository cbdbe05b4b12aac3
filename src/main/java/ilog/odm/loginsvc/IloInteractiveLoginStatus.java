package ilog.odm.loginsvc;

/**
 * Where a login stands, with the message that tells why.
 */
public class IloInteractiveLoginStatus {

	public enum State {
		LOGIN_INIT, LOGIN_VALID, LOGIN_INVALID, LOGIN_ERROR, LOGIN_IN_USE, LOGIN_CANCELLED
	}

	private final State _state;
	private final String _message;

	public IloInteractiveLoginStatus(State state, String message) {
		_state = state;
		_message = message;
	}

	public State getState() {
		return _state;
	}

	public String getMessage() {
		return _message;
	}
}
