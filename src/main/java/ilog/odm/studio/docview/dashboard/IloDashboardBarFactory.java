package ilog.odm.studio.docview.dashboard;

import ilog.odm.studio.IloStudioApplication;

import javax.swing.JToolBar;

/**
 * Builds the studio's dashboard bar.
 */
public class IloDashboardBarFactory {

	/**
	 * @return the bar, with one entry per dashboard shown in the toolbar, or a link to the
	 *         Dashboards view when there is none
	 */
	public static JToolBar createDashboardBar(IloStudioApplication application) {
		IloToolbarDashboardView view = new IloToolbarDashboardView(application);
		view.setDashboardService(application.getViewStateService());
		JToolBar bar = new JToolBar(view.getBarName());
		bar.setFloatable(false);
		view.setBar(bar);
		return bar;
	}
}
