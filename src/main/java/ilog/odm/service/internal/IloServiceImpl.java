/*
 * Gives each service the application context it was built with, fixed for its whole life;
 * initialize and dispose are left to each subclass.
 */
package ilog.odm.service.internal;

import ilog.odm.service.IloApplicationContext;

/**
 * Base of the services: holds the application context.
 */
public abstract class IloServiceImpl implements IloService {

	private final IloApplicationContext _applicationContext;

	public IloServiceImpl(IloApplicationContext applicationContext) {
		_applicationContext = applicationContext;
	}

	public IloApplicationContext getApplicationContext() {
		return _applicationContext;
	}
}
