package ilog.odm.studio.swing.util.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

/**
 * Lays out buttons in a row, right aligned, all as wide as the widest.
 */
public class IloButtonAreaLayout extends FlowLayout {

	public IloButtonAreaLayout(int gap) {
		super(FlowLayout.RIGHT, gap, 0);
	}

	private Dimension getButtonSize(Container parent) {
		Dimension size = new Dimension();
		for (Component component : parent.getComponents()) {
			Dimension preferred = component.getPreferredSize();
			size.width = Math.max(size.width, preferred.width);
			size.height = Math.max(size.height, preferred.height);
		}
		return size;
	}

	public Dimension preferredLayoutSize(Container parent) {
		Dimension button = getButtonSize(parent);
		int count = parent.getComponentCount();
		Insets insets = parent.getInsets();
		return new Dimension(insets.left + insets.right + count * button.width + Math.max(0, count - 1) * getHgap(),
				insets.top + insets.bottom + button.height);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent) {
		Dimension button = getButtonSize(parent);
		Insets insets = parent.getInsets();
		int x = parent.getWidth() - insets.right - preferredLayoutSize(parent).width + insets.left + insets.right;
		for (Component component : parent.getComponents()) {
			component.setBounds(x, insets.top, button.width, button.height);
			x += button.width + getHgap();
		}
	}
}
