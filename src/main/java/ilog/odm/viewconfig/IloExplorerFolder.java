package ilog.odm.viewconfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A folder of the explorer tree. It holds views and other folders, in the order they are added.
 */
public class IloExplorerFolder extends IloExplorerItem {

	private static final long serialVersionUID = 1L;

	private final List<IloExplorerItem> _children = new ArrayList<IloExplorerItem>();

	public IloExplorerFolder(String id) {
		super(id);
	}

	public void addChild(IloExplorerItem child) {
		_children.add(child);
	}

	public List<IloExplorerItem> getChildren() {
		return Collections.unmodifiableList(_children);
	}
}
