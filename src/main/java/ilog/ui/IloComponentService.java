package ilog.ui;

import ilog.odm.studio.views.IloMenuFactory;

/**
 * The service making the Swing components shared by the views, menus first.
 */
public class IloComponentService implements IloMenuFactory {
}
