package ilog.odm.datasvc;

import ilog.odm.security.IloPrincipal;

import java.util.Set;

/**
 * A user of the repository, with the principals the permissions are granted to.
 */
public interface IloUser {

	String getName();

	Set<IloPrincipal> getPrincipals();
}
