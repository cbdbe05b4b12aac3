package ilog.odm.studio.docview;

import ilog.odm.studio.IloStudioApplication;
import ilog.odm.studio.swing.IloScenarioExplorerTree;

import javax.swing.JScrollPane;

/**
 * The scenario explorer: the tree of the open workspace, shown as a page of the home panel.
 */
public class IloScenarioExplorerView {

	private final IloScenarioExplorerTree _tree;

	public IloScenarioExplorerView(IloStudioApplication application) {
		_tree = new IloScenarioExplorerTree(application.getDecisionStudio().getApplicationContext());
	}

	public IloHomePanel.Page createHomePanelPage() {
		return new IloHomePanel.Page(new JScrollPane(_tree));
	}

	/**
	 * Shows the current workspace.
	 */
	public void refresh() {
		_tree.refresh();
	}
}
