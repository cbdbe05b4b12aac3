package ilog.odm.studiosvc;

import ilog.odm.security.IloContext;
import ilog.odm.security.IloContextSecurityManager;
import ilog.odm.security.IloPrincipal;

import java.util.Set;

/**
 * Holds the studio context (workspace, current scenario...) and tells its listeners of changes.
 */
public interface IloStudioContextManager {

	/**
	 * The registered security manager when it is context-aware, else null.
	 */
	IloContextSecurityManager getContextSecurityManager();

	/**
	 * The principals of the user of the current session.
	 */
	Set<IloPrincipal> getPrincipals();

	IloContext getContext();

	IloContext createIloContext();

	void sendContext(IloContext context);

	void addContextListener(IloStudioContextListener listener);
}
