package ilog.odms.utils.io;

import java.io.File;

/**
 * File helpers.
 */
public final class IloFileUtils {

	private IloFileUtils() {
	}

	/**
	 * @return the folder the program runs in.
	 */
	public static File getCurrentDirectory() {
		return new File(System.getProperty("user.dir")).getAbsoluteFile();
	}
}
