package ilog.odm.studio.views;

import ilog.odm.service.IloApplicationContext;

/**
 * The application an ODM action runs in.
 */
public interface IloODMApplication {

	IloApplicationContext getApplicationContext();
}
