package ilog.odm.studio.views;

/**
 * Makes the menus of the studio views.
 */
public interface IloMenuFactory {
}
