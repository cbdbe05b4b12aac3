package ilog.odm.service.internal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Gives the hook to use for a hookable type: the one registered for it, else a new instance of
 * the type itself.
 */
public class IloHookService {

	private final Map<Class<?>, Object> _hooks = new ConcurrentHashMap<>();

	public <T> void registerHook(Class<T> type, T hook) {
		_hooks.put(type, hook);
	}

	public <T> T getHook(Class<T> type) {
		Object hook = _hooks.get(type);
		if (hook != null) {
			return type.cast(hook);
		}
		try {
			return type.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create the hook " + type.getName(), e);
		}
	}
}
