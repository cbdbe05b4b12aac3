package ilog.odm.studio.views;

/**
 * A view that does not depend on the current scenario (explorer, dashboards...).
 */
public interface IloStaticView extends IloView {
}
