/*
 * Keeps one service per type in a concurrent map: registering a type again replaces the earlier
 * service, and getService casts what is stored back to the asked type.
 */
package ilog.odm.service.internal;

import ilog.odm.service.IloApplicationContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The application context: a registry of services by type.
 */
public class IloApplicationContextImpl implements IloApplicationContext {

	private final Map<Class<?>, Object> _services = new ConcurrentHashMap<>();

	public <T> T getService(Class<T> type) {
		return type.cast(_services.get(type));
	}

	public <T> void registerService(Class<T> type, T service) {
		_services.put(type, service);
	}
}
