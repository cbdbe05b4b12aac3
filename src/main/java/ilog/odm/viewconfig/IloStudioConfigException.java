package ilog.odm.viewconfig;

/**
 * An error in the studio configuration, such as a view description that cannot be built.
 */
public class IloStudioConfigException extends Exception {

	private static final long serialVersionUID = 1L;

	public IloStudioConfigException(String message) {
		super(message);
	}
}
