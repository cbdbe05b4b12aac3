/*
 * Places a container's children as label and field pairs, taken two at a time in child order, with
 * separator children and a trailing unpaired child spanning the full width. Both sizing and layout
 * go through one pass: it measures the column widths, then walks the rows top to bottom, and only
 * the layout pass sets bounds and stretches to the parent's width. The set of separators is the
 * only state; it is filled from add constraints and emptied on removal.
 */
package ilog.odm.studio.swing.util.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashSet;
import java.util.Set;

/**
 * Lays out a form: rows of a label and its field, the labels in one column, the fields filling
 * the other; a component added with the constraint "separator" takes a whole row.
 */
public class IloDialogLayout implements LayoutManager2 {

	private static final int GAP = 4;

	/**
	 * Only children added with the "separator" constraint go here; every other child is paired by
	 * position, so the child order must alternate label, field.
	 */
	private final Set<Component> _separators = new HashSet<Component>();

	public void addLayoutComponent(Component component, Object constraints) {
		if ("separator".equals(constraints)) {
			_separators.add(component);
		}
	}

	public void addLayoutComponent(String name, Component component) {
		addLayoutComponent(component, name);
	}

	public void removeLayoutComponent(Component component) {
		_separators.remove(component);
	}

	/**
	 * Lays out the rows, or only measures them when <code>layout</code> is false.
	 */
	private Dimension doLayout(Container parent, boolean layout) {
		Insets insets = parent.getInsets();
		Component[] components = parent.getComponents();
		int labelWidth = 0;
		int fieldWidth = 0;
		int rowWidth = 0;
		for (int i = 0; i < components.length; i++) {
			// A child spans the row when it is a separator or the last child, so an odd child at
			// the end is never read as a label without a field; otherwise ++i steps past the
			// field.
			if (_separators.contains(components[i]) || i + 1 == components.length) {
				rowWidth = Math.max(rowWidth, components[i].getPreferredSize().width);
			} else {
				labelWidth = Math.max(labelWidth, components[i].getPreferredSize().width);
				fieldWidth = Math.max(fieldWidth, components[++i].getPreferredSize().width);
			}
		}
		// The field column is at least 200 pixels wide: labels of 80 and fields of 120 give 80 + 4
		// + 200 = 284, unless a full-width row is wider.
		int width = Math.max(labelWidth + GAP + Math.max(fieldWidth, 200), rowWidth);
		if (layout) {
			// When laying out, rows stretch to the parent's inner width but never shrink below the
			// measured width.
			width = Math.max(width, parent.getWidth() - insets.left - insets.right);
		}
		int y = insets.top;
		for (int i = 0; i < components.length; i++) {
			Component component = components[i];
			if (_separators.contains(component) || i + 1 == components.length) {
				int height = component.getPreferredSize().height;
				if (layout) {
					component.setBounds(insets.left, y, width, height);
				}
				// Full-width rows always take vertical space, even when hidden.
				y += height + GAP;
			} else {
				Component field = components[++i];
				int height = Math.max(component.getPreferredSize().height, field.getPreferredSize().height);
				if (layout) {
					component.setBounds(insets.left, y, labelWidth, height);
					field.setBounds(insets.left + labelWidth + GAP, y, width - labelWidth - GAP, height);
				}
				// A pair with both sides hidden keeps its bounds but takes no vertical space, so
				// the next row is placed over it.
				if (component.isVisible() || field.isVisible()) {
					y += height + GAP;
				}
			}
		}
		// The height includes the gap after the last row.
		return new Dimension(insets.left + width + insets.right, y + insets.bottom);
	}

	public void layoutContainer(Container parent) {
		doLayout(parent, true);
	}

	public Dimension preferredLayoutSize(Container parent) {
		return doLayout(parent, false);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public Dimension maximumLayoutSize(Container parent) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public float getLayoutAlignmentX(Container parent) {
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container parent) {
		return 0.5f;
	}

	public void invalidateLayout(Container parent) {
	}
}
