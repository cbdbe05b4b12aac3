/*
 * Stand-in for the application framework's application (the framework is not served anywhere):
 * a name, actions by command, application listeners, property changes, class loaders, and the
 * user settings, kept in one XML file per application name under the user's home.
 */
package ilog.views.appframe;

import ilog.views.appframe.event.ApplicationEvent;
import ilog.views.appframe.event.ApplicationListener;
import ilog.views.appframe.settings.IlvSettingsElement;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Action;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class IlvApplication {

	private final String _name;
	private final Map<String, Action> _actions = new LinkedHashMap<String, Action>();
	private final List<ApplicationListener> _listeners = new CopyOnWriteArrayList<ApplicationListener>();
	private final PropertyChangeSupport _changes = new PropertyChangeSupport(this);
	private final List<ClassLoader> _classLoaders = new ArrayList<ClassLoader>();
	private Document _settings;

	public IlvApplication(String name) {
		_name = name;
	}

	/**
	 * Reads the user settings of this application, or starts empty ones.
	 */
	public void initialize() {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			File file = getSettingsFile();
			if (file.isFile()) {
				_settings = factory.newDocumentBuilder().parse(file);
			} else {
				_settings = factory.newDocumentBuilder().newDocument();
				_settings.appendChild(_settings.createElement("settings"));
			}
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read the settings of " + _name, e);
		}
	}

	public File getSettingsFile() {
		return new File(new File(System.getProperty("user.home"), ".appframe"), _name + ".xml");
	}

	/**
	 * @return the first settings element of the type whose attribute has the value, or
	 *         <code>null</code>
	 */
	public IlvSettingsElement selectElement(String type, String attribute, String value) {
		NodeList elements = _settings.getElementsByTagName(type);
		for (int i = 0; i < elements.getLength(); i++) {
			Element element = (Element) elements.item(i);
			if (value.equals(element.getAttribute(attribute))) {
				return new IlvSettingsElement(element);
			}
		}
		return null;
	}

	/**
	 * @return a new settings element of the type, its attribute set to the value
	 */
	public IlvSettingsElement createElement(String type, String attribute, String value) {
		Element element = _settings.createElement(type);
		element.setAttribute(attribute, value);
		_settings.getDocumentElement().appendChild(element);
		return new IlvSettingsElement(element);
	}

	/**
	 * Writes the user settings to their file.
	 */
	public void commitSettingsChanges() {
		try {
			File file = getSettingsFile();
			file.getParentFile().mkdirs();
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(_settings), new StreamResult(file));
		} catch (Exception e) {
			throw new IllegalStateException("Cannot write the settings of " + _name, e);
		}
	}

	/**
	 * Commits the settings and quits.
	 * @param force ignored: nothing here can refuse to close
	 */
	public boolean close(boolean force) {
		commitSettingsChanges();
		quit();
		return true;
	}

	/**
	 * Ends the program.
	 */
	protected void quit() {
		System.exit(0);
	}

	public void addClassLoader(ClassLoader classLoader) {
		_classLoaders.add(classLoader);
	}

	/**
	 * @return the last class loader added, else the one of this class
	 */
	public ClassLoader getClassLoader() {
		return _classLoaders.isEmpty() ? IlvApplication.class.getClassLoader()
				: _classLoaders.get(_classLoaders.size() - 1);
	}

	/**
	 * Registers an action under its {@link Action#ACTION_COMMAND_KEY}.
	 */
	public void addAction(Action action) {
		_actions.put((String) action.getValue(Action.ACTION_COMMAND_KEY), action);
	}

	public Action getAction(String command) {
		return _actions.get(command);
	}

	public List<Action> getActions() {
		return new ArrayList<Action>(_actions.values());
	}

	/**
	 * Performs the action of the command when it exists and is enabled.
	 */
	public void sendActionEvent(String command) {
		Action action = getAction(command);
		if (action != null && action.isEnabled()) {
			action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command));
		}
	}

	/**
	 * Updates the state of the actions; subclasses say how.
	 */
	public void updateActions() {
	}

	public void addApplicationListener(ApplicationListener listener) {
		_listeners.add(listener);
	}

	public void removeApplicationListener(ApplicationListener listener) {
		_listeners.remove(listener);
	}

	public void fireApplicationEvent(ApplicationEvent event) {
		for (ApplicationListener listener : _listeners) {
			listener.applicationEventReceived(event);
		}
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		_changes.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		_changes.removePropertyChangeListener(listener);
	}

	public void firePropertyChange(String name, Object oldValue, Object newValue) {
		_changes.firePropertyChange(name, oldValue, newValue);
	}
}
