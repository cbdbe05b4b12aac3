/*
 * Stand-in for the tab group of the framework's tab area (the framework is not served anywhere):
 * one strip of tabs over the selected tab component, or over the area's empty component when it
 * has no tab; a creation tab, close buttons, and a menu of close and split commands.
 */
package ilog.powerops.swing.tabgroup;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class TabGroup extends JPanel {

	/**
	 * How a tab shows its component: title, icon, tool tip and whether the title is bold.
	 */
	public static class ComponentStyles {
		private final String _title;
		private final Icon _icon;
		private final String _toolTip;
		private final boolean _bold;

		public ComponentStyles(String title, Icon icon, String toolTip, boolean bold) {
			_title = title;
			_icon = icon;
			_toolTip = toolTip;
			_bold = bold;
		}
	}

	/**
	 * A change of a group: "PaneAdded", "TabComponentClosed" or "TabDoubleClicked".
	 */
	public static class Event {
		private final String _id;
		private final TabGroup _group;
		private final int _index;
		private final Component _component;

		public Event(String id, TabGroup group, int index, Component component) {
			_id = id;
			_group = group;
			_index = index;
			_component = component;
		}

		public String getID() {
			return _id;
		}

		public TabGroup getTabGroup() {
			return _group;
		}

		public int getIndex() {
			return _index;
		}

		public Component getComponent() {
			return _component;
		}
	}

	public interface Listener {
		void tabGroupChanged(Event event);
	}

	private final TabGroupArea _area;
	private final List<Component> _components = new ArrayList<Component>();
	private final List<ComponentStyles> _styles = new ArrayList<ComponentStyles>();
	private final JPanel _strip = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
	private final JPanel _content = new JPanel(new BorderLayout());
	private Component _emptyComponent;
	private int _selected = -1;

	public TabGroup(TabGroupArea area) {
		super(new BorderLayout());
		_area = area;
		add(_strip, BorderLayout.NORTH);
		add(_content, BorderLayout.CENTER);
	}

	public int getTabCount() {
		return _components.size();
	}

	public Component getTabComponentAt(int index) {
		return _components.get(index);
	}

	public int getIndexOfTabComponent(Component component) {
		return _components.indexOf(component);
	}

	public String getTabTitle(int index) {
		return _styles.get(index)._title;
	}

	public int getSelectedIndex() {
		return _selected;
	}

	public void setSelectedIndex(int index) {
		_selected = index;
		updateGroup();
	}

	/**
	 * Adds and selects a tab.
	 */
	public void addTabComponentAt(int index, Component component, ComponentStyles styles) {
		boolean wasEmpty = _components.isEmpty();
		_components.add(index, component);
		_styles.add(index, styles);
		_selected = index;
		updateGroup();
		if (wasEmpty && _emptyComponent != null) {
			_area.emptyComponentDisplayed(this, _emptyComponent, false);
		}
		_area.fireTabGroupChanged(new Event("PaneAdded", this, index, component));
	}

	public void removeTabComponentAt(int index) {
		removeTabComponentAt(index, true);
	}

	/**
	 * Removes a tab; the listeners are told of a closed one, not of one that moves to a group.
	 */
	void removeTabComponentAt(int index, boolean closed) {
		Component component = _components.remove(index);
		_styles.remove(index);
		if (_selected >= _components.size()) {
			_selected = _components.size() - 1;
		}
		updateGroup();
		if (closed) {
			_area.fireTabGroupChanged(new Event("TabComponentClosed", this, index, component));
		}
		if (_components.isEmpty()) {
			_area.groupEmptied(this);
		}
	}

	/**
	 * Rebuilds the strip of tabs and shows the selected component, or the empty one.
	 */
	void updateGroup() {
		_strip.removeAll();
		for (int i = 0; i < _components.size(); i++) {
			_strip.add(createTab(i));
		}
		if (_area.isUserTabCreationEnabled()) {
			JButton creationTab = new JButton("+");
			creationTab.setName("creationTab");
			creationTab.addActionListener(e -> _area.createTabAt(this, getTabCount()));
			_strip.add(creationTab);
		}
		_content.removeAll();
		if (_selected >= 0) {
			_content.add(_components.get(_selected), BorderLayout.CENTER);
		} else {
			boolean created = _emptyComponent == null;
			if (created) {
				_emptyComponent = _area.createEmptyComponent();
			}
			_content.add(_emptyComponent, BorderLayout.CENTER);
			_area.emptyComponentDisplayed(this, _emptyComponent, true);
		}
		if (_area.isShowingChanges()) {
			revalidate();
			repaint();
		}
	}

	private Component createTab(final int index) {
		ComponentStyles styles = _styles.get(index);
		JPanel tab = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		tab.setBorder(BorderFactory.createEtchedBorder());
		JLabel title = new JLabel(styles._title, styles._icon, JLabel.LEADING);
		title.setToolTipText(styles._toolTip);
		title.setFont(title.getFont().deriveFont(styles._bold || index == _selected ? Font.BOLD : Font.PLAIN));
		tab.add(title);
		if (_area.isCloseButtonOnTab()) {
			JButton close = new JButton("x");
			close.setName("closeButton");
			close.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
			close.addActionListener(e -> _area.closeTab(this, index));
			tab.add(close);
		}
		MouseAdapter mouse = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (SwingUtilities.isRightMouseButton(e)) {
					createMenu(index).show(e.getComponent(), e.getX(), e.getY());
				} else if (e.getClickCount() == 2) {
					_area.fireTabGroupChanged(new Event("TabDoubleClicked", TabGroup.this, index, _components.get(index)));
				} else {
					setSelectedIndex(index);
				}
			}
		};
		tab.addMouseListener(mouse);
		title.addMouseListener(mouse);
		return tab;
	}

	private JPopupMenu createMenu(final int index) {
		setSelectedIndex(index);
		JPopupMenu menu = new JPopupMenu();
		addItem(menu, "Close", _area.canCloseTab(), () -> _area.closeTab(this, index));
		addItem(menu, "Close Others", _area.canCloseOtherTabs(), () -> _area.closeOtherTabs(this, index));
		addItem(menu, "Close All", _area.canCloseAllTabs(), () -> _area.closeAllTabs());
		addItem(menu, "New Horizontal Group", _area.canNewHorizontalGroup(this), () -> _area.newGroup(this, true));
		addItem(menu, "New Vertical Group", _area.canNewVerticalGroup(this), () -> _area.newGroup(this, false));
		return menu;
	}

	private static void addItem(JPopupMenu menu, String text, boolean enabled, Runnable command) {
		JMenuItem item = new JMenuItem(text);
		item.setEnabled(enabled);
		item.addActionListener(e -> command.run());
		menu.add(item);
	}
}
