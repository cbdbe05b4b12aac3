/*
 * Stand-in for the application framework's settings element (the framework is not served
 * anywhere): one element of the user settings, its values kept as XML attributes.
 */
package ilog.views.appframe.settings;

import org.w3c.dom.Element;

public class IlvSettingsElement {

	private final Element _element;

	public IlvSettingsElement(Element element) {
		_element = element;
	}

	/**
	 * @return the value, or <code>null</code> when it is not set
	 */
	public String getString(String name) {
		return _element.hasAttribute(name) ? _element.getAttribute(name) : null;
	}

	public boolean getBoolean(String name) {
		return Boolean.parseBoolean(getString(name));
	}

	/**
	 * @param value the value; <code>null</code> removes it
	 */
	public void setString(String name, String value) {
		if (value == null) {
			_element.removeAttribute(name);
		} else {
			_element.setAttribute(name, value);
		}
	}
}
