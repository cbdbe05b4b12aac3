package ilog.odm.studio.security;

import ilog.odm.datasvc.internal.IloDataService;
import ilog.odm.security.IloSecurityManager;
import ilog.odm.security.impl.IloContextImpl;
import ilog.odm.service.IloApplicationContext;
import ilog.odm.studio.security.impl.IloActionPermissionImpl;

/**
 * Checks of the studio permissions against the registered security manager.
 */
public class IloAclHelper {

	/** The action command of the creation of a workspace. */
	public static final String CREATE_WORKSPACE_ACTION = "CreateWorkspace";

	/**
	 * @return true when no security manager is registered, or when it grants the current user the
	 *         creation of a workspace
	 */
	public static boolean hasCreateWorkspacePermission(IloApplicationContext applicationContext) {
		final IloSecurityManager securityManager = applicationContext.getService(IloSecurityManager.class);
		if (securityManager == null) {
			return true;
		}
		final IloDataService dataService = applicationContext.getService(IloDataService.class);
		return securityManager.hasPermission(dataService.getCurrentSession().getUser().getPrincipals(),
				new IloActionPermissionImpl(CREATE_WORKSPACE_ACTION, new IloContextImpl()));
	}
}
