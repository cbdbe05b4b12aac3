/*
 * Gives java.util.logging loggers by name, with getters for the program's four fixed names, and
 * reads the logging configuration in force into a Properties object. Nothing is cached here; each
 * getter asks Logger.getLogger.
 */
package ilog.odm.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * The named java.util.logging loggers of the program.
 */
public final class IloLogger {

	public static final String DATA_SERVICE_LOGGER = "ilog.odm.datasvc";
	public static final String DESKTOP_STUDIO_LOGGER = "ilog.odm.studio";
	public static final String DOM_LOGGER = "ilog.odm.dom";
	public static final String UTILS_LOGGER = "ilog.odm.utils";

	private IloLogger() {
	}

	public static Logger getLogger(String name) {
		return Logger.getLogger(name);
	}

	public static Logger getDataServiceLogger() {
		return getLogger(DATA_SERVICE_LOGGER);
	}

	public static Logger getDesktopStudioLogger() {
		return getLogger(DESKTOP_STUDIO_LOGGER);
	}

	public static Logger getDomLogger() {
		return getLogger(DOM_LOGGER);
	}

	public static Logger getUtilsLogger() {
		return getLogger(UTILS_LOGGER);
	}

	/**
	 * @return the logging configuration in force: the file named by
	 *         java.util.logging.config.file, else the one of the Java runtime; empty when
	 *         neither can be read.
	 */
	public static Properties getLoggingProperties() {
		Properties properties = new Properties();
		// A set config file property wins even when that file is missing; then the runtime's
		// conf/logging.properties is not tried and the result stays empty.
		String fileName = System.getProperty("java.util.logging.config.file");
		File file = (fileName != null) ? new File(fileName)
				: new File(new File(System.getProperty("java.home"), "conf"), "logging.properties");
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				properties.load(in);
			} catch (IOException e) {
				// A read failure is only logged at FINE; entries loaded before it stay in the
				// result.
				getUtilsLogger().fine("Cannot read " + file + ": " + e);
			}
		}
		return properties;
	}
}
