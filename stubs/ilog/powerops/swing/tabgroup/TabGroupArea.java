/*
 * Stand-in for the framework's tab area (the framework is not served anywhere): tab groups, split
 * side by side or one above the other, with the rules that subclasses refine (tab creation, close
 * buttons, close and split commands), an empty component for groups without tabs and listeners.
 */
package ilog.powerops.swing.tabgroup;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

import org.w3c.dom.Element;

public class TabGroupArea extends JPanel {

	/**
	 * Gives the key that names a tab component, and reads and writes it in a layout.
	 */
	public interface ComponentKeyMapper {
		Object getComponentKey(Component component);

		Object readComponentKey(Element element);

		boolean writeComponentKey(Element element, Object componentKey);
	}

	private final List<TabGroup> _groups = new ArrayList<TabGroup>();
	private final List<TabGroup.Listener> _listeners = new CopyOnWriteArrayList<TabGroup.Listener>();
	private TabGroup _selectedGroup;
	private boolean _userTabCreationEnabled = true;
	private boolean _closeButtonOnTab = true;
	private int _changesDepth;

	public TabGroupArea() {
		super(new BorderLayout());
	}

	/**
	 * The first group is made on first use, once the subclass is constructed.
	 */
	public TabGroup getSelectedTabGroup() {
		if (_selectedGroup == null) {
			_selectedGroup = createTabGroup();
			_groups.add(_selectedGroup);
			add(_selectedGroup, BorderLayout.CENTER);
			_selectedGroup.updateGroup();
		}
		return _selectedGroup;
	}

	public List<TabGroup> getTabGroups() {
		getSelectedTabGroup();
		return new ArrayList<TabGroup>(_groups);
	}

	public void addNotify() {
		getSelectedTabGroup();
		super.addNotify();
	}

	protected TabGroup createTabGroup() {
		return new TabGroup(this);
	}

	protected Component createEmptyComponent() {
		return new JPanel();
	}

	protected void emptyComponentDisplayed(TabGroup tabGroup, Component emptyComponent, boolean emptyDisplayed) {
	}

	/**
	 * Called by the creation tab; this area creates nothing.
	 */
	public void createTabAt(TabGroup tabGroup, int tabIndex) {
	}

	/**
	 * Adds a tab at the end of the selected group.
	 */
	public void addTabComponent(Component component, TabGroup.ComponentStyles styles) {
		TabGroup group = getSelectedTabGroup();
		group.addTabComponentAt(group.getTabCount(), component, styles);
	}

	/**
	 * @return the group that holds the component as a tab, or <code>null</code>
	 */
	public TabGroup getTabGroup(Component component) {
		for (TabGroup group : _groups) {
			if (group.getIndexOfTabComponent(component) != -1) {
				return group;
			}
		}
		return null;
	}

	/**
	 * The keys name the tabs in saved layouts, which this stand-in does not save.
	 */
	public void setComponentKeyMapper(ComponentKeyMapper mapper) {
	}

	public void addListener(TabGroup.Listener listener) {
		_listeners.add(listener);
	}

	void fireTabGroupChanged(TabGroup.Event event) {
		_selectedGroup = event.getTabGroup();
		for (TabGroup.Listener listener : _listeners) {
			listener.tabGroupChanged(event);
		}
	}

	public boolean isUserTabCreationEnabled() {
		return _userTabCreationEnabled;
	}

	public void setUserTabCreationEnabled(boolean enabled) {
		_userTabCreationEnabled = enabled;
		updateGroups();
	}

	public boolean isCloseButtonOnTab() {
		return _closeButtonOnTab;
	}

	public void setCloseButtonOnTab(boolean closeButtonOnTab) {
		_closeButtonOnTab = closeButtonOnTab;
		updateGroups();
	}

	private void updateGroups() {
		for (TabGroup group : _groups) {
			group.updateGroup();
		}
	}

	public boolean canCloseTab() {
		return _selectedGroup != null && _selectedGroup.getTabCount() > 0;
	}

	public boolean canCloseOtherTabs() {
		return _selectedGroup != null && _selectedGroup.getTabCount() > 1;
	}

	public boolean canCloseAllTabs() {
		for (TabGroup group : _groups) {
			if (group.getTabCount() > 0) {
				return true;
			}
		}
		return false;
	}

	public boolean canNewHorizontalGroup(TabGroup group) {
		return group.getTabCount() > 1;
	}

	public boolean canNewVerticalGroup(TabGroup group) {
		return group.getTabCount() > 1;
	}

	/**
	 * Tabs are not moved by dragging here; subclasses may still forbid it.
	 */
	public boolean canDragAndDrop() {
		return true;
	}

	public void closeTab(TabGroup group, int index) {
		_selectedGroup = group;
		if (canCloseTab()) {
			group.removeTabComponentAt(index);
		}
	}

	void closeOtherTabs(TabGroup group, int index) {
		Component kept = group.getTabComponentAt(index);
		for (int i = group.getTabCount() - 1; i >= 0; i--) {
			if (group.getTabComponentAt(i) != kept) {
				group.removeTabComponentAt(i);
			}
		}
	}

	public void closeAllTabs() {
		for (TabGroup group : getTabGroups()) {
			while (group.getTabCount() > 0) {
				group.removeTabComponentAt(group.getTabCount() - 1);
			}
		}
	}

	/**
	 * Moves the selected tab of the group to a new group beside it (horizontal) or under it.
	 */
	public void newGroup(TabGroup group, boolean horizontal) {
		int index = group.getSelectedIndex();
		Component component = group.getTabComponentAt(index);
		TabGroup.ComponentStyles styles = new TabGroup.ComponentStyles(group.getTabTitle(index), null, null, false);
		Container parent = group.getParent();
		TabGroup newGroup = createTabGroup();
		_groups.add(newGroup);
		JSplitPane split = new JSplitPane(horizontal ? JSplitPane.HORIZONTAL_SPLIT : JSplitPane.VERTICAL_SPLIT, true);
		replace(parent, group, split);
		split.setLeftComponent(group);
		split.setRightComponent(newGroup);
		split.setResizeWeight(0.5);
		group.removeTabComponentAt(index, false);
		newGroup.addTabComponentAt(0, component, styles);
	}

	/**
	 * A group left without tabs goes when others remain.
	 */
	void groupEmptied(TabGroup group) {
		if (_groups.size() > 1) {
			JSplitPane split = (JSplitPane) group.getParent();
			Component other = split.getLeftComponent() == group ? split.getRightComponent() : split.getLeftComponent();
			_groups.remove(group);
			replace(split.getParent(), split, other);
			_selectedGroup = _groups.get(0);
		}
	}

	private void replace(Container parent, Component old, Component replacement) {
		if (parent instanceof JSplitPane) {
			JSplitPane split = (JSplitPane) parent;
			if (split.getLeftComponent() == old) {
				split.setLeftComponent(replacement);
			} else {
				split.setRightComponent(replacement);
			}
		} else {
			parent.remove(old);
			parent.add(replacement, BorderLayout.CENTER);
		}
		revalidate();
		repaint();
	}

	/**
	 * Changes between this call and {@link #stopApplyingChanges()} are shown at once, at its end.
	 */
	public void startApplyingChanges() {
		_changesDepth++;
	}

	public void stopApplyingChanges() {
		if (--_changesDepth == 0) {
			revalidate();
			repaint();
		}
	}

	boolean isShowingChanges() {
		return _changesDepth == 0;
	}
}
