/*
 * Builds a Swing tree whose root shows the current workspace name and whose nodes mirror the view
 * service's explorer folders, with a leaf for each item the view service can supply a view for.
 * refresh rebuilds the whole tree: once at construction and again on each workspace change the
 * workspace service reports. A double click or the Enter key on a view leaf calls openView.
 * openView asks the view state service to activate that view and notifies the explorer listeners
 * before and after.
 */
package ilog.odm.studio.swing;

import ilog.odm.datasvc.IloWorkspace;
import ilog.odm.resource.IloOdmResourceProvider;
import ilog.odm.service.IloApplicationContext;
import ilog.odm.studio.views.IloScenarioView;
import ilog.odm.studio.viewstatesvc.IloViewStateService;
import ilog.odm.studio.viewsvc.IloViewService;
import ilog.odm.studio.workspacesvc.IloWorkspaceService;
import ilog.odm.studio.workspacesvc.IloWorkspaceServiceAdapter;
import ilog.odm.studio.workspacesvc.IloWorkspaceServiceEvent;
import ilog.odm.viewconfig.IloExplorerFolder;
import ilog.odm.viewconfig.IloExplorerItem;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventListener;
import java.util.EventObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractAction;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The tree of the open workspace and of the views it can be seen in; opening a view node opens
 * that view.
 */
public class IloScenarioExplorerTree extends JTree {

	/**
	 * Sent before a view opens.
	 */
	public static final String OPENING_VIEW = "OpeningView";

	/**
	 * Sent once a view is open.
	 */
	public static final String VIEW_OPENED = "ViewOpened";

	/**
	 * Listeners get both OPENING_VIEW and VIEW_OPENED through this one method and tell them apart
	 * by the event id.
	 */
	public interface ExplorerTreeListener extends EventListener {
		void explorerTreeEvent(ExplorerTreeEvent event);
	}

	public static class ExplorerTreeEvent extends EventObject {
		private final String _id;

		public ExplorerTreeEvent(Object source, String id) {
			super(source);
			_id = id;
		}

		/**
		 * @return {@link IloScenarioExplorerTree#OPENING_VIEW} or
		 *         {@link IloScenarioExplorerTree#VIEW_OPENED}
		 */
		public String getId() {
			return _id;
		}
	}

	/**
	 * A leaf of the tree: one view, shown by its title.
	 */
	private static class ViewNode {
		private final IloScenarioView _view;

		ViewNode(IloScenarioView view) {
			_view = view;
		}

		/**
		 * The default tree renderer shows a node's user object through toString, so a view leaf
		 * displays its view title.
		 */
		public String toString() {
			return _view.getTitle();
		}
	}

	private final IloApplicationContext _applicationContext;
	/**
	 * Copy-on-write lets a listener register further listeners during an event without disturbing
	 * the loop in fireExplorerTreeEvent.
	 */
	private final List<ExplorerTreeListener> _listeners = new CopyOnWriteArrayList<ExplorerTreeListener>();

	public IloScenarioExplorerTree(IloApplicationContext applicationContext) {
		// The empty root is a placeholder that refresh replaces right away.
		super(new DefaultTreeModel(new DefaultMutableTreeNode()));
		_applicationContext = applicationContext;
		// The first refresh comes before the workspace listener is added, so the first content
		// does not depend on any event.
		refresh();
		IloWorkspaceService workspaceService = applicationContext.getService(IloWorkspaceService.class);
		if (workspaceService != null) {
			workspaceService.addWorkspaceListener(new IloWorkspaceServiceAdapter() {
				public void workspaceChanged(IloWorkspaceServiceEvent event) {
					refresh();
				}
			});
		}
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Only a double click opens a view; a single click just selects, as in any JTree.
				if (e.getClickCount() == 2) {
					openSelectedView();
				}
			}
		});
		// Binds Enter in the tree's focused input map to the same open action as the double click.
		getInputMap().put(KeyStroke.getKeyStroke("ENTER"), "openView");
		getActionMap().put("openView", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				openSelectedView();
			}
		});
	}

	/**
	 * Shows the current workspace, with the explorer folders and views under it.
	 */
	public void refresh() {
		IloWorkspaceService workspaceService = _applicationContext.getService(IloWorkspaceService.class);
		// With no workspace service or no workspace, the root shows the localized no-workspace
		// text instead of a name.
		IloWorkspace workspace = workspaceService == null ? null : workspaceService.getWorkspace();
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(workspace == null
				? IloOdmResourceProvider.getResourceProvider().getString("Explorer.noWorkspace") : workspace.getName());
		IloViewService viewService = _applicationContext.getService(IloViewService.class);
		if (viewService != null) {
			addItems(root, viewService.getExplorerRoot(), viewService);
		}
		((DefaultTreeModel) getModel()).setRoot(root);
		// The row count grows as rows expand, so later iterations reach rows revealed by earlier
		// expansions. For example, expanding a folder at row 1 adds its children as rows 2 onward,
		// and those get expanded too, so the whole tree ends up open.
		for (int row = 0; row < getRowCount(); row++) {
			expandRow(row);
		}
	}

	private static void addItems(DefaultMutableTreeNode node, IloExplorerFolder folder, IloViewService viewService) {
		for (IloExplorerItem item : folder.getChildren()) {
			if (item instanceof IloExplorerFolder) {
				DefaultMutableTreeNode folderNode = new DefaultMutableTreeNode(item.getDisplayName());
				addItems(folderNode, (IloExplorerFolder) item, viewService);
				node.add(folderNode);
			} else if (viewService.getView(item.getId()) != null) {
				node.add(new DefaultMutableTreeNode(new ViewNode(viewService.getView(item.getId())), false));
			}
		}
	}

	private void openSelectedView() {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) getLastSelectedPathComponent();
		// Nothing happens with no selection, or when the root or a folder is selected, since only
		// view leaves hold a ViewNode.
		if (node != null && node.getUserObject() instanceof ViewNode) {
			openView(((ViewNode) node.getUserObject())._view.getId());
		}
	}

	/**
	 * Opens and activates the view, telling the listeners before and after.
	 */
	public void openView(String viewId) {
		// OPENING_VIEW is sent before activation and VIEW_OPENED after it; if setActiveView
		// throws, the second event is not sent.
		fireExplorerTreeEvent(OPENING_VIEW);
		_applicationContext.getService(IloViewStateService.class).setActiveView(viewId);
		fireExplorerTreeEvent(VIEW_OPENED);
	}

	private void fireExplorerTreeEvent(String id) {
		ExplorerTreeEvent event = new ExplorerTreeEvent(this, id);
		for (ExplorerTreeListener listener : _listeners) {
			listener.explorerTreeEvent(event);
		}
	}

	public void addExplorerTreeListener(ExplorerTreeListener listener) {
		_listeners.add(listener);
	}
}
