package ilog.odm.service;

/**
 * The registry of the application's services, by type.
 */
public interface IloApplicationContext {

	/**
	 * @return the service registered for the type, or null when none is.
	 */
	<T> T getService(Class<T> type);
}
