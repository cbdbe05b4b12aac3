package ilog.odm.studio.views;

import javax.swing.JComponent;

/**
 * A view of the studio.
 */
public interface IloView {

	String getId();

	String getTitle();

	JComponent getComponent();
}
