package ilog.odm.studio.views;

/**
 * The status bar of the studio window.
 */
public interface IloStatusBar {
}
