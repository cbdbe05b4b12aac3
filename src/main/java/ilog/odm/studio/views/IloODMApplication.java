package ilog.odm.studio.views;

/**
 * The application an ODM action runs in.
 */
public interface IloODMApplication {
}
