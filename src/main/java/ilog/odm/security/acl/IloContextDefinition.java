package ilog.odm.security.acl;

import ilog.odm.security.IloContext;

/**
 * A definition upon a context: it tells whether a client request context matches it.
 */
public interface IloContextDefinition {

	/**
	 * @param ctx
	 *            the context of a request
	 * @return true when the context matches this definition
	 */
	public boolean match(IloContext ctx);
}
