package ilog.odm.datasvc.internal;

import ilog.odm.datasvc.IloSession;

/**
 * The data service as the studio sees it: with the current session.
 */
public interface IloDataService extends ilog.odm.datasvc.IloDataService {

	/**
	 * The session of the logged-in user, or null before the login.
	 */
	IloSession getCurrentSession();
}
