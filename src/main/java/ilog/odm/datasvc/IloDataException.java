package ilog.odm.datasvc;

/**
 * Failure of a data service operation.
 */
public class IloDataException extends Exception {

	private static final long serialVersionUID = 1L;

	public IloDataException(String message) {
		super(message);
	}

	public IloDataException(String message, Throwable cause) {
		super(message, cause);
	}
}
