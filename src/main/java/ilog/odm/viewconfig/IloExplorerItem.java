package ilog.odm.viewconfig;

import java.io.Serializable;

/**
 * An item of the explorer tree: a folder or a view. It has an id, a display name and an icon name.
 */
public class IloExplorerItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String _id;
	private String _displayName;
	private String _iconName;

	public IloExplorerItem(String id) {
		_id = id;
	}

	public String getId() {
		return _id;
	}

	public String getDisplayName() {
		return _displayName;
	}

	public void setDisplayName(String displayName) {
		_displayName = displayName;
	}

	public String getIconName() {
		return _iconName;
	}

	public void setIconName(String iconName) {
		_iconName = iconName;
	}
}
