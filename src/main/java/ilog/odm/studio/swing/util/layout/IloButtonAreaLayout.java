package ilog.odm.studio.swing.util.layout;

import java.awt.FlowLayout;

/**
 * Lays out buttons in a row, right aligned.
 */
public class IloButtonAreaLayout extends FlowLayout {

	public IloButtonAreaLayout(int gap) {
		super(FlowLayout.RIGHT, gap, 0);
	}
}
