package ilog.odm.studio.viewstatesvc;

/**
 * Decides which dashboard nodes show in the toolbar and the menu.
 */
public interface IloDashboardFilter {

	boolean accept(IloDashboardTreeNode node);
}
