/*
 * Stores property values per object in a map of maps and keeps the names of the locked objects.
 * Every read of names returns a fresh copy, so changing a returned set leaves the context as it
 * was.
 */
package ilog.odm.security.impl;

import ilog.odm.security.IloContext;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * A context held in memory: property values per object, and the set of locked objects.
 */
public class IloContextImpl implements IloContext {

	private final Map<String, Map<String, String>> _values = new HashMap<String, Map<String, String>>();
	private final Set<String> _lockedObjects = new LinkedHashSet<String>();

	public String getValue(String object, String property) {
		// A null object or property reads as no value.
		if (object == null || property == null) {
			return null;
		}
		final Map<String, String> properties = _values.get(object);
		return properties == null ? null : properties.get(property);
	}

	public void putValue(String object, String property, String value) {
		Map<String, String> properties = _values.get(object);
		// The inner map is made on the first value put for an object.
		if (properties == null) {
			properties = new HashMap<String, String>();
			_values.put(object, properties);
		}
		properties.put(property, value);
	}

	public void putValues(IloContext other) {
		for (String object : other.getObjects()) {
			for (String property : other.getProperties(object)) {
				// Values from the other context overwrite the same object and property here; all
				// others stay.
				putValue(object, property, other.getValue(object, property));
			}
		}
	}

	public void clearValues(String object) {
		_values.remove(object);
	}

	public Set<String> getObjects() {
		return new HashSet<String>(_values.keySet());
	}

	public Set<String> getProperties(String object) {
		if (object == null) {
			return null;
		}
		final Map<String, String> properties = _values.get(object);
		// An unknown object gives an empty set, while a null object gives null.
		return properties == null ? new HashSet<String>() : new HashSet<String>(properties.keySet());
	}

	public void lockObject(String object) {
		_lockedObjects.add(object);
	}

	public Set<String> getLockedObjects() {
		// The copy is a HashSet, so the lock order that the linked set keeps is not passed on.
		return new HashSet<String>(_lockedObjects);
	}
}
