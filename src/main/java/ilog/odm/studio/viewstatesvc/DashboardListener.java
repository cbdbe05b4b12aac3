package ilog.odm.studio.viewstatesvc;

import java.util.EventListener;

/**
 * Told when the dashboard tree, its titles, its visibility or the current dashboard changes.
 */
public interface DashboardListener extends EventListener {

	void dashboardsChanged();
}
