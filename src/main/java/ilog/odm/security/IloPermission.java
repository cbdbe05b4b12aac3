package ilog.odm.security;

/**
 * A permission asked for by a request: a name and the context the request is made in.
 */
public interface IloPermission {

	/**
	 * @return the name of the permission
	 */
	public String getName();

	/**
	 * @return the context of the request, or null when it has none
	 */
	public IloContext getContext();
}
