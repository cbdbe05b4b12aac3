package ilog.odm.utils;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.CodeSource;

/**
 * Class loading helpers.
 */
public final class IloClassUtils {

	private IloClassUtils() {
	}

	/**
	 * @return the class loader that extensions are loaded with: the thread's context class
	 *         loader, else the one of this class.
	 */
	public static ClassLoader getExtensionClassLoader() {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		return (loader != null) ? loader : IloClassUtils.class.getClassLoader();
	}

	/**
	 * Loads a class by name through the extension class loader, then through the class
	 * loader of this class.
	 */
	public static Class<?> forName(String className) throws ClassNotFoundException {
		try {
			return Class.forName(className, true, getExtensionClassLoader());
		} catch (ClassNotFoundException e) {
			return Class.forName(className);
		}
	}

	/**
	 * Loads a class by name and checks that it is of the expected type.
	 */
	public static Class<?> forName(String className, Class<?> expectedType)
			throws ClassNotFoundException, IloBadClassTypeException {
		Class<?> clazz = forName(className);
		if (!expectedType.isAssignableFrom(clazz)) {
			throw new IloBadClassTypeException("The class " + className + " is not a "
					+ expectedType.getName());
		}
		return clazz;
	}

	/**
	 * @return the jar file or the classes folder that the class is loaded from, or null when it
	 *         is not known.
	 */
	public static File findInClassPath(Class<?> clazz) {
		CodeSource source = clazz.getProtectionDomain().getCodeSource();
		URL location = (source != null) ? source.getLocation() : null;
		if (location == null || !"file".equals(location.getProtocol())) {
			return null;
		}
		try {
			return new File(location.toURI());
		} catch (URISyntaxException e) {
			return new File(location.getPath());
		}
	}
}
