/*
 * Checks the version text of the product, and how a system property that overrides the patch
 * number turns it into alpha, beta or patch-level names. Also checks the version comparison on a
 * prefix and null, and the product report that main writes to the utils logger as coded messages.
 * The override property is shared JVM state, so it is removed after every test.
 */
package ilog.odm.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.logging.Handler;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class IloOdmProductTest {

	/**
	 * Key of the system property that replaces the patch number; clearing it after each test
	 * brings back the default "Patch Level 1" that the first assertions expect.
	 */
	private static final String PATCH = IloOdmProduct.class.getCanonicalName()
			+ IloOdmProduct.DEBUG_VERSION_OVERRIDE_PROP + "patch";

	@AfterEach
	void clearOverride() {
		System.clearProperty(PATCH);
	}

	@Test
	void versionNamesThePatchLevelAlphaAndBetaReleases() {
		assertEquals("3.9 Patch Level 1", IloOdmProduct.getVersionAsString());
		assertEquals("3.9.0.1", IloOdmProduct.getFullVersionAsString());
		// The test expects negative overrides to name pre-releases: -97 reads as Beta 3 and -195
		// as Alpha 5, while -201 falls back to a plain patch level that shows the raw number.
		System.setProperty(PATCH, "-97");
		assertEquals("3.9 Beta 3", IloOdmProduct.getVersionAsString());
		System.setProperty(PATCH, "-195");
		assertEquals("3.9 Alpha 5", IloOdmProduct.getVersionAsString());
		System.setProperty(PATCH, "-201");
		assertEquals("3.9 Patch Level -201", IloOdmProduct.getVersionAsString());
	}

	@Test
	void compareToLooksAtTheStartOfTheVersion() {
		// A version that matches the start of the product version compares as equal, older ones
		// give a positive result and newer ones a negative result; null gives Integer.MAX_VALUE.
		assertEquals(0, IloOdmProduct.compareTo("3.9"));
		assertTrue(IloOdmProduct.compareTo("3.8") > 0);
		assertTrue(IloOdmProduct.compareTo("4.0") < 0);
		assertEquals(Integer.MAX_VALUE, IloOdmProduct.compareTo(null));
	}

	@Test
	void productInformationIsLoggedThroughTheMessageCodes() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// StreamHandler buffers its output, so the flush in the finally block is needed before the
		// bytes are read. Removing the handler keeps later tests from writing into this stream.
		Handler handler = new StreamHandler(out, new SimpleFormatter());
		Logger logger = IloLogger.getUtilsLogger();
		logger.addHandler(handler);
		try {
			IloOdmProduct.main(new String[0]);
		} finally {
			handler.flush();
			logger.removeHandler(handler);
		}
		String log = out.toString(StandardCharsets.UTF_8);
		// Each line begins with its message code; several values are checked against the same
		// system properties that main reads.
		assertTrue(log.contains("CIVDM0001I Version 3.9 Patch Level 1"), log);
		assertTrue(log.contains("CIVDM0024I OS: " + System.getProperty("os.name")), log);
		assertTrue(log.contains("CIVDM0023I System property java.home=" + System.getProperty("java.home")), log);
		assertTrue(log.contains("CIVDM0000F SysProp user.dir="), log);
		assertTrue(log.contains("CIVDM0027I Root folder: "), log);
		assertTrue(log.contains("CIVDM0029I Logger \"ilog.odm.utils\""), log);
	}
}
