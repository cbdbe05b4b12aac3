package ilog.odm.studio.viewstatesvc;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of dashboard nodes.
 */
public class IloDashboardGroup extends IloDashboardTreeNode {

	private final List<IloDashboardTreeNode> _children = new ArrayList<IloDashboardTreeNode>();

	public IloDashboardGroup(String title) {
		super(title);
	}

	/**
	 * The child nodes, in order; the list itself, changed by the view state service.
	 */
	public List<IloDashboardTreeNode> getChildren() {
		return _children;
	}
}
