/*
 * A bar view that lists only the dashboard nodes the dashboard service marks for the toolbar, and
 * shows a hyperlink button to the dashboard view when it has none. The constructor waits for the
 * main window to be initialized, then records the bar's docking visibility and follows the
 * show/hide action's customize-visible value. Hiding stores the bar's current visibility and
 * showing restores it. setBar must run before setEmpty, because it creates the empty-state button
 * and sets the insertion point at that button's index.
 */
package ilog.odm.studio.docview.dashboard;

import com.jidesoft.swing.JideButton;

import ilog.odm.studio.IloStudioApplication;
import ilog.odm.studio.viewstatesvc.IloDashboardTreeNode;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;

/**
 * An 'extension' dashboard view that only displays toolbars.
 */
class IloToolbarDashboardView extends IloAbstractMenuDashboardView {

  private JComponent _emptyButton; // displayed when no toolbar exist.
  private IloStudioApplication _application;
  /**
   * Docking visibility saved when the bar is hidden, so that a later show restores that state
   * rather than always showing the bar.
   */
  private boolean _wasBarVisible;

  /**
   * Toolbar bar name in the docking area
   */
  private static final String DASHBOARD_BAR_NAME = "dashboard";

  IloToolbarDashboardView(IloStudioApplication application) {
    super(DASHBOARD_BAR_NAME);
    // listen to the main window intialization
    _application = application;
    // The docking area and actions are read only once the main window is initialized; the listener
    // removes itself on that event, so this setup runs once.
    _application.addPropertyChangeListener(new PropertyChangeListener() {
      @Override
      public void propertyChange(PropertyChangeEvent evt) {
        if ("MainWindowInitialized".equals(evt.getPropertyName())) {
          _application.removePropertyChangeListener(this);

          _wasBarVisible =
            _application.getDockingArea().isDockableBarVisible(DASHBOARD_BAR_NAME);

          //listen to the 'show' action to update the hide state
          Action showHideAction = _application.getAction("ui.window.ShowHideDashboardBar");
          if (showHideAction != null) {
            showHideAction.addPropertyChangeListener(new PropertyChangeListener() {
              @Override
              public void propertyChange(PropertyChangeEvent evt) {
                if ("_CustomizeActionVisible".equals(evt.getPropertyName())) {
                  Object value = evt.getNewValue();
                  if (value instanceof Boolean) {
                    updateBarVisibility(((Boolean)value).booleanValue());
                  }
                }
              }
            });

            // The action may already hold a value that differs from the recorded visibility, so it
            // is applied now. For example, a false value while the bar is visible records true and
            // hides the bar.
            Boolean visible = (Boolean) showHideAction.getValue("_CustomizeActionVisible");
            if (visible != null && visible.booleanValue() != _wasBarVisible) {
              updateBarVisibility(visible.booleanValue());
            }
          }
        }
      }

    });
  }

  /**
   * Update the visibility state of this bar depending on the visible argument 
   */
  private void updateBarVisibility(boolean visible) {
    // Hiding a visible bar records true, so a later show makes it visible again; hiding an already
    // hidden bar records false, so a later show leaves it hidden.
    if (!visible) {
      _wasBarVisible = _application.getDockingArea().isDockableBarVisible(DASHBOARD_BAR_NAME);
      //hide the dashboard bar
      _application.getDockingArea().setDockableBarVisible(DASHBOARD_BAR_NAME, false);
    } else {
      //show the dashboard bar depending on the previous state
      _application.getDockingArea().setDockableBarVisible(DASHBOARD_BAR_NAME, _wasBarVisible);
    }
  }

  @Override
  protected void setBar(Container bar) {
    super.setBar(bar);
    // Clicking the empty-state button makes the dashboard view active.
    AbstractAction action = new AbstractAction() {

      @Override
      public void actionPerformed(ActionEvent e) {
        _application.getViewStateService().setActiveView("odm.view.Dashboard");
      }
    };
    action.putValue(Action.NAME, getString("Dashboards.bar.noDashboards"));
    _emptyButton = new JideButton(action);
    ((JideButton) _emptyButton).setButtonStyle(JideButton.HYPERLINK_STYLE);
    bar.add(_emptyButton);
    ((JComponent) bar).revalidate();
    // Finds the button's index among its parent's children and passes it to setInsertionPoint. For
    // example, if the bar already holds two components, the button sits at index 2.
    int i = 0;
    for (Component c: _emptyButton.getParent().getComponents()) {
      if (c == _emptyButton) {
        setInsertionPoint(bar, i);
        break;
      }
      i++;
    }
  }

  @Override
  protected void setEmpty(boolean empty) {
    super.setEmpty(empty);
    // _emptyButton is created in setBar, so this must not run before it.
    _emptyButton.setVisible(empty);
  }

  @Override
  protected boolean canDisplay(IloDashboardTreeNode node) {
    return getDashboardService().isVisibleInToolbar(node);
  }

}
