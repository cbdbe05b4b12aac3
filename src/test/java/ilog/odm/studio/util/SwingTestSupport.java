package ilog.odm.studio.util;

import java.awt.Component;
import java.awt.Container;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

/**
 * Helpers of the UI tests, which run on a display (Xvfb).
 */
public class SwingTestSupport {

	public static void onEdt(Runnable runnable) throws Exception {
		SwingUtilities.invokeAndWait(runnable);
	}

	/**
	 * @return the first component of the class under the root that the test accepts, or null
	 */
	public static <T extends Component> T find(Component root, Class<T> type, Predicate<T> test) {
		if (type.isInstance(root) && test.test(type.cast(root))) {
			return type.cast(root);
		}
		if (root instanceof Container) {
			for (Component child : ((Container) root).getComponents()) {
				T found = find(child, type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * @return the first non-null value of the supplier, asked on the event thread within 10 s
	 */
	public static <T> T waitFor(Supplier<T> supplier) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			Object[] value = new Object[1];
			onEdt(() -> value[0] = supplier.get());
			if (value[0] != null) {
				@SuppressWarnings("unchecked")
				T result = (T) value[0];
				return result;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("Timed out");
	}
}
