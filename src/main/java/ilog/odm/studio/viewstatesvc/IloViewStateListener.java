package ilog.odm.studio.viewstatesvc;

import ilog.odm.studio.views.IloView;

import java.util.EventListener;

/**
 * Told when a view is opened, closed or made active.
 */
public interface IloViewStateListener extends EventListener {

	void viewOpened(IloView view);

	void viewClosed(IloView view);

	/**
	 * The view is null when none is active any more.
	 */
	void activeViewChanged(IloView view);
}
