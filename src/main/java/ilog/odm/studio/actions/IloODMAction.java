/*
 * Base for studio actions that act on the current scenario. update enables the Swing action only
 * while a current scenario exists, always returns true, and leaves execute to subclasses.
 */
package ilog.odm.studio.actions;

import ilog.odm.studio.IloAbstractStudioListener;
import ilog.odm.studio.views.IloODMApplication;

import javax.swing.Action;

/**
 * Class for an application action
 */
public abstract class IloODMAction extends IloAbstractStudioListener {

    private IloODMApplication _odmApplication;

    public boolean canExecute() {
        return getCurrentScenario() != null;
    }

    public abstract void execute();

    public boolean update(Action action) {
        action.setEnabled(canExecute());
        return true;
    }

    public IloODMApplication getODMApplication() {
        return _odmApplication;
    }

    public void setODMApplication(IloODMApplication odmApplication) {
        _odmApplication = odmApplication;
    }
}
