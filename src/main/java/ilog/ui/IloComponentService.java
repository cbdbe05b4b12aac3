package ilog.ui;

import ilog.odm.studio.views.IloMenuFactory;

import javax.swing.Action;
import javax.swing.JPopupMenu;

/**
 * The service making the Swing components shared by the views, menus first.
 */
public class IloComponentService implements IloMenuFactory {

	public JPopupMenu createPopupMenu(Action... actions) {
		final JPopupMenu menu = new JPopupMenu();
		for (Action action : actions) {
			if (action == null) {
				menu.addSeparator();
			} else {
				menu.add(action);
			}
		}
		return menu;
	}
}
