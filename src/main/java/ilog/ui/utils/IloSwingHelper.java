package ilog.ui.utils;

import java.awt.Toolkit;

/**
 * Small Swing helpers.
 */
public class IloSwingHelper {

	/**
	 * Warns the user that an entry was corrected.
	 */
	public static void beep() {
		Toolkit.getDefaultToolkit().beep();
	}
}
