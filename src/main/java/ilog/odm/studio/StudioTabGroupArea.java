/*
 * Ties a studio tab area's tab creation, closing, splitting and drag-and-drop to the enabled and
 * visible state of named application actions, and uses one home panel both as the empty-area
 * component and as a temporary creation tab. When the user asks for a new tab, createTabAt inserts
 * the home panel and sets _selectingView. The explorer tree listener installed by setExplorerView
 * then removes that tab once a view has opened. Tabs are keyed by scenario view id, or by a fixed
 * key for the home panel, and each added pane is registered with the zoom manager.
 */
package ilog.odm.studio;

import ilog.odm.studio.docview.IloHomePanel;
import ilog.odm.studio.docview.IloScenarioExplorerView;
import ilog.odm.studio.docview.IloScenarioViewDocument;
import ilog.odm.studio.swing.IloScenarioExplorerTree;
import ilog.odm.studio.swing.zoom.IloZoomManager;
import ilog.odm.studio.views.IloScenarioView;
import ilog.powerops.swing.tabgroup.TabGroup;
import ilog.powerops.swing.tabgroup.TabGroupArea;
import ilog.views.appframe.docview.IlvDocument;
import ilog.views.appframe.event.ApplicationEvent;
import ilog.views.appframe.event.ApplicationListener;
import ilog.views.powerops.appframe.TabGroupContainerTemplate;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;

import org.w3c.dom.Element;

abstract class StudioTabGroupArea extends TabGroupArea {

    /**
     * Built by createEmptyComponent; it holds the home panel in its center while a group has no
     * tabs.
     */
    private JPanel _emptyComponent;

    /**
     * Created lazily by ensureHomePanel and shared. It moves between the empty component and a
     * creation tab, because a Swing component has only one parent at a time.
     */
    private IloHomePanel _homePanel;

    /**
     * True from createTabAt until the home panel's tab is closed; explorer tree events remove the
     * creation tab only while it is set.
     */
    private boolean _selectingView = false;

    private IloStudioApplication _application;
    
    private static final String HOME_PANEL_VIEW_ID = "HomePanel";
    
    /**
     * If the explorer view does not exist yet, home page setup waits for the first
     * SCENARIO_EXPLORER_VIEW_INITIALIZED event; otherwise it runs at once.
     */
    public StudioTabGroupArea(final IloStudioApplication studioApplication) {
        _application = studioApplication;
        if (studioApplication.getCurrentExplorerView() != null) {
            setExplorerView(studioApplication.getCurrentExplorerView());
        } else {
            studioApplication
                    .addApplicationListener(new ApplicationListener() {

                        public void applicationEventReceived(
                                ApplicationEvent event) {
                            if (event.getID() == IloStudioApplication.SCENARIO_EXPLORER_VIEW_INITIALIZED) {
                                // The listener is removed before setup so the home page is built
                                // and wired only once.
                                studioApplication.removeApplicationListener(this);
                                setExplorerView((IloScenarioExplorerView) event
                                        .getView());
                            }
                        }
                    });
        }
        // Both calls set the initial creation and close-button state before the tab listener below
        // is attached.
        initCreationTab(studioApplication);

        initClosableTab(studioApplication);

        // Keys come only from getScenarioViewKey. Reading yields null and writing reports false,
        // so keys are not stored in or restored from the XML element.
        setComponentKeyMapper(new ComponentKeyMapper() {

            public Object getComponentKey(Component component) {
                return getScenarioViewKey(component);
            }

            public Object readComponentKey(Element element) {
                return null;
            }

            public boolean writeComponentKey(Element element,
                                             Object componentKey) {
                return false;
            }
        });

        addListener(new TabGroup.Listener() {

            public void tabGroupChanged(TabGroup.Event event) {

                if ("PaneAdded".equals(event.getID())) {
                    IloZoomManager zm = StudioTabGroupArea.this
                            .getApplication().getZoomManager();
                    zm.addComponent(event.getTabGroup().getTabComponentAt(
                            event.getIndex()));
                } else if ("TabDoubleClicked"
                        .equals(event.getID())) {
                    StudioTabGroupArea.this.getApplication().getDockingArea()
                            .toggleFullScreen();
                } else if ("TabComponentClosed"
                        .equals(event.getID())) {
                    // Closing the creation tab without opening a view leaves selecting mode and
                    // restores user tab creation from the NewView action, or enables it when that
                    // action is absent.
                    if (event.getComponent() == _homePanel) {
                        _selectingView = false;
                        setUserTabCreationEnabled(canPerformAction("ui.window.NewView"));
                    }
                }
            }
        });
    }

    /**
     * User tab creation follows the NewView action and is recomputed whenever its enabled or
     * _CustomizeActionVisible property changes; with no such action it stays enabled.
     */
    private void initCreationTab(final IloStudioApplication studioApplication) {
        final Action action = studioApplication
                .getAction("ui.window.NewView");
        if (action != null) {
            action.addPropertyChangeListener(new PropertyChangeListener() {

                public void propertyChange(PropertyChangeEvent evt) {
                    if ("_CustomizeActionVisible".equals(evt.getPropertyName())) {
                        updateCreationTabStatus(action);
                    } else if ("enabled".equals(evt.getPropertyName())) {
                        updateCreationTabStatus(action);
                    }
                }
            });
            updateCreationTabStatus(action);
        } else {
            this.setUserTabCreationEnabled(true);
        }
    }

    /**
     * The close button on tabs follows the CloseWindow action in the same way; with no such action
     * it stays on.
     */
    private void initClosableTab(IloStudioApplication studioApplication) {
        final Action action = studioApplication.getAction("CloseWindow");
        if (action != null) {
            action.addPropertyChangeListener(new PropertyChangeListener() {

                public void propertyChange(PropertyChangeEvent evt) {
                    if ("_CustomizeActionVisible".equals(evt.getPropertyName())) {
                        updateCloseableTabStatus(action);
                    } else if ("enabled".equals(evt.getPropertyName())) {
                        updateCloseableTabStatus(action);
                    }
                }
            });
            updateCloseableTabStatus(action);
        } else {
            this.setCloseButtonOnTab(true);
        }
    }

    private void updateCreationTabStatus(final Action action) {
        this.setUserTabCreationEnabled(canPerformAction(action));
    }

    private void updateCloseableTabStatus(final Action action) {
        this.setCloseButtonOnTab(canPerformAction(action));
    }

    /**
     * An action counts as performable only when it is both enabled and visible.
     */
    private boolean canPerformAction(Action action) {
        return action.isEnabled() && isActionVisible(action);
    }

    /**
     * A missing _CustomizeActionVisible value means visible. Any other value must be Boolean.TRUE,
     * so Boolean.FALSE gives false and the String "true" also gives false.
     */
    private boolean isActionVisible(Action action) {
        final Object visible = action
                .getValue("_CustomizeActionVisible");
        return visible == null || visible instanceof Boolean
                && (Boolean) visible;
    }

    /**
     * An id with no registered action counts as visible, so unknown commands never hide a feature.
     */
    private boolean isActionVisible(String actionCmd) {
        final Action action = _application.getAction(actionCmd);
        return action == null || isActionVisible(action);
    }

    /**
     * An id with no registered action counts as performable.
     */
    private boolean canPerformAction(String id) {
        final Action action = _application.getAction(id);
        return action == null || canPerformAction(action);
    }

    /**
     * Each of these overrides keeps the base rule and adds the matching application action as a
     * further gate.
     */
    public boolean canCloseTab() {
        return super.canCloseTab() && canPerformAction("CloseWindow");
    }

    public boolean canCloseOtherTabs() {
        return super.canCloseOtherTabs() && canPerformAction("CloseWindow");
    }

    public boolean canCloseAllTabs() {
        return super.canCloseAllTabs() && canPerformAction("CloseAllWindows");
    }

    public boolean canNewHorizontalGroup(TabGroup group) {
        return super.canNewHorizontalGroup(group)
                && canPerformAction("ui.window.SplitHorizontally");
    }

    public boolean canNewVerticalGroup(TabGroup group) {
        return super.canNewVerticalGroup(group)
                && canPerformAction("ui.window.SplitVertically");
    }

    /**
     * Only visibility matters here: drag-and-drop stays possible while at least one split action
     * is visible, even if both are disabled.
     */
    public boolean canDragAndDrop() {
        return super.canDragAndDrop()
                && (isActionVisible("ui.window.SplitVertically") || isActionVisible("ui.window.SplitHorizontally"));
    }

    /**
     * Builds the explorer's home-panel page and finds the first explorer tree in its content.
     * While a creation tab is open, opening a view is wrapped in startApplyingChanges and
     * stopApplyingChanges, so the creation tab is removed inside the same batch.
     */
    private void setExplorerView(IloScenarioExplorerView explorerView) {
        IloHomePanel.Page page = explorerView.createHomePanelPage();
        IloScenarioExplorerTree tree = findComponent(page.getContentPane(),
                IloScenarioExplorerTree.class);
        if (tree != null) {
            tree.addExplorerTreeListener(new IloScenarioExplorerTree.ExplorerTreeListener() {

                public void explorerTreeEvent(IloScenarioExplorerTree.ExplorerTreeEvent event) {
                    if (event.getId() == "OpeningView") {
                        if (_selectingView) {
                            startApplyingChanges();
                        }
                    } else if (event.getId() == "ViewOpened") {
                        if (_selectingView) {
                            removeTabCreationTab();
                            stopApplyingChanges();
                        }
                    }
                }
            });
        }
        // Runs even when no tree was found, so the page is always shown in the home panel.
        ensureHomePanel().selectPage(page);
    }

    /**
     * Depth-first search that returns the first component of the given class, or null. A match on
     * c itself wins. Scroll panes are searched only through their viewport view. Menu elements
     * check their own component and then their sub-elements. Other containers check their children
     * in order.
     */
    private static <T extends Component> T findComponent(Component c,
                                                         Class<T> componentClass) {
        if (componentClass.isAssignableFrom(c.getClass())) {
            return (T) c;
        }
        if (c instanceof JScrollPane) {
            return findComponent(((JScrollPane) c).getViewport().getView(),
                    componentClass);
        } else if (c instanceof MenuElement) {
            MenuElement menuElement = (MenuElement) c;
            if (componentClass
                    .isAssignableFrom(menuElement.getComponent().getClass())) {
                return (T) menuElement.getComponent();
            }
            for (MenuElement e : menuElement.getSubElements()) {
                T result = findComponent(e.getComponent(), componentClass);
                if (result != null) {
                    return result;
                }
            }
        } else if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T result = findComponent(child, componentClass);
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }

    protected String getString(String key) {
        return getApplication().getResourceProvider().getString(key);
    }

    protected Icon getIcon(String key) {
        return getApplication().getResourceProvider().getImageIcon(key);
    }

    /**
     * Ctrl+Enter anywhere inside the group toggles full screen, the same effect as double-clicking
     * a tab.
     */
    protected TabGroup createTabGroup() {
        TabGroup group = super.createTabGroup();
        KeyStroke ks = KeyStroke.getKeyStroke("ctrl ENTER");
        group.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(ks, "toggleFullScreen");

        group.getActionMap().put("toggleFullScreen", new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                StudioTabGroupArea.this.getApplication().getDockingArea()
                        .toggleFullScreen();
            }
        });

        return group;
    }

    /**
     * The home panel is placed here initially, and emptyComponentDisplayed puts it back after it
     * has been used in a creation tab.
     */
    protected Component createEmptyComponent() {
        _emptyComponent = new JPanel(new BorderLayout());
        _emptyComponent.add(ensureHomePanel(), BorderLayout.CENTER);
        return _emptyComponent;
    }

    @Override
    protected void emptyComponentDisplayed(TabGroup tabGroup,
                                           Component emptyComponent,
                                           boolean emptyDisplayed) {
        if (emptyDisplayed) {
            // Adding the panel to the empty component detaches it from a creation tab, because
            // Container.add first removes a component from its previous parent.
            if (_homePanel != null && _homePanel.getParent() != emptyComponent) {
                ((JPanel) emptyComponent).add(_homePanel, BorderLayout.CENTER);
            }
        }
        // The banner is turned back on whenever the empty state changes, whether the empty
        // component is shown or hidden; createTabAt turns it off.
        if (_homePanel != null) {
            _homePanel.showBanner(true);
        }
    }

    /**
     * Inserts the shared home panel as a tab at tabIndex, titled from resources. Tab creation is
     * disabled, so only one creation tab exists at a time.
     */
    @Override
    public void createTabAt(TabGroup tabGroup, int tabIndex) {
        TabGroup.ComponentStyles styles = new TabGroup.ComponentStyles(
                getString("HomePanel.ExplorerViewPage.title"), null, null, false);
        _selectingView = true;
        setUserTabCreationEnabled(false);

        IloHomePanel panel = ensureHomePanel();
        panel.showBanner(false);
        tabGroup.addTabComponentAt(tabIndex, panel, styles);
    }

    /**
     * Returns false when the home panel is in no group or is not a tab of that group, and true
     * after removing it.
     */
    private boolean removeTabCreationTab() {
        TabGroup tabGroup = getTabGroup(_homePanel);
        if (tabGroup == null) {
            return false;
        }
        int tabIndex = tabGroup.getIndexOfTabComponent(_homePanel);
        if (tabIndex == -1) {
            return false;
        }
        tabGroup.removeTabComponentAt(tabIndex);
        return true;
    }

    protected abstract IloStudioApplication getApplication();

    /**
     * The created panel reports its nearest TabGroup ancestor as its focus container, falling back
     * to the default when it is not inside a tab group. It is registered with the application
     * once, on creation.
     */
    private IloHomePanel ensureHomePanel() {
        if (_homePanel == null) {
            _homePanel = new IloHomePanel() {

                protected java.awt.Container getFocusContainer() {
                    Container parent = getParent();
                    while (parent != null) {
                        if (parent instanceof TabGroup) {
                            return parent;
                        }
                        parent = parent.getParent();
                    }
                    return super.getFocusContainer();
                };
            };
            getApplication().setHomePanel(_homePanel);
        }
        return _homePanel;
    }

    /**
     * Returns the scenario view id for a tab view container whose document is a scenario view
     * document, HOME_PANEL_VIEW_ID for the home panel, and null for anything else.
     */
    public String getScenarioViewKey(Component component) {
        if (component instanceof TabGroupContainerTemplate.TabViewContainer) {
            IlvDocument document = ((TabGroupContainerTemplate.TabViewContainer) component)
                    .getDocument();
            if (document instanceof IloScenarioViewDocument) {
                IloScenarioView view = ((IloScenarioViewDocument) document)
                        .getScenarioView();
                return view.getId();
            }
        } else if (component instanceof IloHomePanel) {
            return HOME_PANEL_VIEW_ID;
        }
        return null;

    }
}
