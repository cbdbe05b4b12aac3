package ilog.odm.studio.views;

/**
 * A view showing data of the current scenario.
 */
public interface IloScenarioView extends IloView {
}
