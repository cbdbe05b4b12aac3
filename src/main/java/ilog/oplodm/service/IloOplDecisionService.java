package ilog.oplodm.service;

import ilog.odm.datasvc.IloDataService;
import ilog.odm.service.IloApplicationContext;

/**
 * The decision service of the studio: its name, and the back-end of the application context it
 * is bound to.
 */
public class IloOplDecisionService {

	private final String _name;
	private IloApplicationContext _applicationContext;

	public IloOplDecisionService(String name) {
		_name = name;
	}

	public String getName() {
		return _name;
	}

	public void setApplicationContext(IloApplicationContext applicationContext) {
		_applicationContext = applicationContext;
	}

	/**
	 * @return the data service of the application context, or <code>null</code> before it is bound
	 */
	public IloDataService getDataService() {
		return _applicationContext == null ? null : _applicationContext.getService(IloDataService.class);
	}
}
