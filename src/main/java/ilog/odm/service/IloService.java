package ilog.odm.service;

/**
 * A service of the application: created with its application context, initialized once
 * registered, disposed when the application ends.
 */
public interface IloService {

	void initialize() throws Exception;

	void dispose();
}
