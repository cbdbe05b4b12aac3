package ilog.odm.utils;

/**
 * Thrown when a class named in a configuration is not of the expected type.
 */
public class IloBadClassTypeException extends Exception {

	private static final long serialVersionUID = 1L;

	public IloBadClassTypeException(String message) {
		super(message);
	}
}
