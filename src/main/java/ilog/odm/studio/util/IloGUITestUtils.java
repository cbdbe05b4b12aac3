package ilog.odm.studio.util;

import java.awt.Component;

/**
 * Names components so that UI tests find them.
 */
public class IloGUITestUtils {

	public static void setNameForTest(Component component, String name) {
		component.setName(name);
	}
}
