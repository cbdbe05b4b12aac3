package ilog.odm.security;

import java.util.Set;

/**
 * Decides whether a permission is granted to a set of principals.
 */
public interface IloSecurityManager {

	/**
	 * @param principals
	 *            the principals of the current user
	 * @param permission
	 *            the permission asked for
	 * @return true when one of the principals holds the permission
	 */
	public boolean hasPermission(Set<IloPrincipal> principals, IloPermission permission);
}
