package ilog.odm.security;

/**
 * A security manager whose decisions depend on the context a permission is asked in.
 */
public interface IloContextSecurityManager extends IloSecurityManager {
}
