package ilog.odm.studio.settings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A node of user settings: a name, entries kept as text and read back typed, and named children.
 * Every typed setter goes through {@link #setString(String, String)}, so a subclass that stores
 * the settings elsewhere overrides that method alone.
 */
public class IloSettings {

	private final String _name;
	private final Map<String, String> _entries = new LinkedHashMap<String, String>();
	private final List<IloSettings> _children = new ArrayList<IloSettings>();

	public IloSettings(String name) {
		_name = name;
	}

	public String getName() {
		return _name;
	}

	/**
	 * @return the entry, or <code>null</code> when it is not set
	 */
	public String getString(String key) {
		return _entries.get(key);
	}

	/**
	 * @param value the value; <code>null</code> removes the entry
	 */
	public void setString(String key, String value) {
		if (value == null) {
			_entries.remove(key);
		} else {
			_entries.put(key, value);
		}
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		String value = getString(key);
		return value == null ? defaultValue : Boolean.parseBoolean(value);
	}

	public void setBoolean(String key, boolean value) {
		setString(key, String.valueOf(value));
	}

	/**
	 * @throws NumberFormatException when the entry is missing or is not a number
	 */
	public int getInt(String key) {
		return Integer.parseInt(getString(key));
	}

	public void setInt(String key, int value) {
		setString(key, String.valueOf(value));
	}

	/**
	 * @throws NullPointerException when the entry is missing
	 * @throws NumberFormatException when the entry is not a number
	 */
	public double getDouble(String key) {
		return Double.parseDouble(getString(key));
	}

	public void setDouble(String key, double value) {
		setString(key, String.valueOf(value));
	}

	/**
	 * Adds a new child, after the existing ones.
	 * @param name the name of the child
	 * @return the child
	 */
	public IloSettings addChild(String name) {
		IloSettings child = new IloSettings(name);
		_children.add(child);
		return child;
	}

	/**
	 * @return the children of the given name, in the order they were added
	 */
	public List<IloSettings> getChildren(String name) {
		List<IloSettings> children = new ArrayList<IloSettings>();
		for (IloSettings child : _children) {
			if (child.getName().equals(name)) {
				children.add(child);
			}
		}
		return children;
	}
}
