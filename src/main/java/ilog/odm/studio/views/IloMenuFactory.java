package ilog.odm.studio.views;

import javax.swing.Action;
import javax.swing.JPopupMenu;

/**
 * Makes the menus of the studio views.
 */
public interface IloMenuFactory {

	/**
	 * A popup menu with one item per action; a null action gives a separator.
	 */
	JPopupMenu createPopupMenu(Action... actions);
}
