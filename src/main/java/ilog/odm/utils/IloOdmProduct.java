package ilog.odm.utils;

import static ilog.odm.utils.IloUtilsMessageCodes.CIVDM0000F;
import static ilog.odm.utils.IloUtilsMessageCodes.CIVDM0001I_ODM_Enterprise_version;
import static ilog.odm.utils.IloUtilsMessageCodes.CIVDM0023I_System_property;
import static ilog.odm.utils.IloUtilsMessageCodes.CIVDM0024I_OS;
import static ilog.odm.utils.IloUtilsMessageCodes.CIVDM0025I_Java_version;
import static ilog.odm.utils.IloUtilsMessageCodes.CIVDM0026I_User;
import static ilog.odm.utils.IloUtilsMessageCodes.CIVDM0027I_RootFolder;
import static ilog.odm.utils.IloUtilsMessageCodes.CIVDM0028I_LoggingProps;
import static ilog.odm.utils.IloUtilsMessageCodes.CIVDM0029I_Loggers;

import ilog.odms.IloProduct;
import ilog.odms.utils.io.IloFileUtils;

import java.io.File;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * Class that provides the product version and release information.
 */
public class IloOdmProduct extends IloProduct {

	public final static String COPYRIGHT_NOTICE = "Copyright Sample Vendor 2005,2012";

	/**
	 * Set on the first call to getLogger.
	 */
	private static Logger _log = null;
	
	private static Logger getLogger() {
		if (_log == null) {
			_log = IloLogger.getUtilsLogger();
		}
		return _log;
	}

	private IloOdmProduct() {
	}
	
	/**
	 * The ordinals index productLevels, so this order must match the array's order.
	 */
	private static enum ProductLevels {
		major, minor, modification, patch
	}

	/**
	 * Version levels, indexed by the ordinal of {@link ProductLevels}.
	 */
	private static final int[] productLevels = new int[] {  
		3,			// major
		9,			// minor
		0,			// modification
		1,			// patch
	};

	/**
	 * Encoded as YYYYMMDD. getReleaseYear divides it by 10000 to keep only YYYY.
	 */
	private static final int RELEASE_DATE = 20160729;

	private static final String PATCH_LEVEL_ALPHA = "Alpha ";

	private static final String PATCH_LEVEL_BETA = "Beta ";

	private static final String PATCH_LEVEL = "Patch Level ";

	private static final char SEP_DOT_CHAR = '.';

	/**
	 * Property used to override the values of the version and level.
	 */
	public final static String DEBUG_VERSION_OVERRIDE_PROP = ".version.override.";
	
	/**
	 * Base of the Alpha patch levels.
	 */
	public final static int AlphaPatchLevelBase = -200;  

	/**
	 * Base of the Beta patch levels.
	 */
	public final static int BetaPatchLevelBase = -100;  

	/**
	 * The override key is the class's canonical name plus ".version.override." plus the level
	 * name, for example "...IloOdmProduct.version.override.patch". It is read on every call, and a
	 * non-integer value throws NumberFormatException.
	 */
	private static int getVersion(ProductLevels productLevel) {
		int level = productLevels[productLevel.ordinal()];
		String levelOverride = System.getProperty(IloOdmProduct.class.getCanonicalName()
				+ DEBUG_VERSION_OVERRIDE_PROP
				+ productLevel.name());
		if (levelOverride != null) {
			CIVDM0000F.fine("Overriding version level {0}={1} with value {2}", productLevel.name(), level, levelOverride);
			level = Integer.parseInt(levelOverride);
		}
		return level;
	}
	
	/**
	 * Returns major version number. 
	 * 
	 * @return major version number
	 */
	public static int getVersion() {
		return getMajorVersion();
	}

	
	/**
	 * Returns major version number. 
	 * 
	 * @return major version number
	 */
	public static int getMajorVersion() {
		return getVersion(ProductLevels.major);
	}

	/**
	 * Returns minor version number. 
	 * 
	 * @return minor version number
	 */
	public static int getMinorVersion() {
		return getVersion(ProductLevels.minor);
	}

	/**
	 * Returns minor modification level number. 
	 * 
	 * @return minor minor modification level number
	 */
	public static int getModificationLevel() {
		return getVersion(ProductLevels.modification);
	}

	/**
	 * Returns the patch number: if the patch level is between -200 and -101, it corresponds to 
	 * an Alpha release, and if the patch level is between -100 and -1, it corresponds
	 * to a Beta release.
	 * 
	 * @return the patch number
	 */
	public final static int getPatchLevel() {
		return getVersion(ProductLevels.patch);
	}

	/**
	 * Returns the release date encoded as a YYYYMMDD number.
	 * 
	 * @return the release date.
	 */
	public final static int getReleaseDate() {
		return RELEASE_DATE;
	}

	/**
	 * Returns the release year.
	 * 
	 * @return the release year.
	 */
	public final static int getReleaseYear() {
		return getReleaseDate() / 10000;
	}

	/**
	 * Returns the version information as a string.
	 * 
	 * @return the version information
	 */
	public final static String getVersionAsString() {
		StringBuffer version = new StringBuffer();
		version.append(getVersion()).append(SEP_DOT_CHAR).append(getMinorVersion());
		int mod = getModificationLevel();
		// A zero modification level is left out, giving "3.9" rather than "3.9.0".
		if (mod != 0) {
			version.append(SEP_DOT_CHAR).append(mod);
		}
		version.append(" ");
		int patchLevel = getPatchLevel();
		// Alpha covers -200 to -101 and Beta covers -100 to -1, both shown as an offset from their
		// base. For example -195 gives "Alpha 5", -97 gives "Beta 3", and 1 gives "Patch Level 1".
		// Values below -200 fall through to "Patch Level" with the raw negative number.
		if (patchLevel>= AlphaPatchLevelBase && patchLevel< BetaPatchLevelBase ) {
			version.append(PATCH_LEVEL_ALPHA).append(patchLevel - AlphaPatchLevelBase);
		} else if (patchLevel>= BetaPatchLevelBase && patchLevel<0) {
			version.append(PATCH_LEVEL_BETA).append(patchLevel - BetaPatchLevelBase);
		} else {
			version.append(PATCH_LEVEL).append(patchLevel);
		}
		return version.toString();
	}


	/**
	 * The full version information as a string.
	 * This is the dotted format.
	 * E.g for 3.5.5.2: 3.5.5.2
	 * @return the full version as a string.
	 */
	public static String getFullVersionAsString() {
		StringBuffer buff = new StringBuffer();
		buff.append(getVersion())
		.append(SEP_DOT_CHAR)
		.append(getMinorVersion())
		.append(SEP_DOT_CHAR)
		.append(getModificationLevel())
		.append(SEP_DOT_CHAR)
		.append(getPatchLevel());
		return buff.toString();
	}


	/**
	 * Log product information.
	 */
	public static void logProductInformation() {
		CIVDM0001I_ODM_Enterprise_version.log(getVersionAsString());
		CIVDM0024I_OS.log(
				System.getProperty("os.name")
				, System.getProperty("os.arch")		
		);
		CIVDM0025I_Java_version.log(
				System.getProperty("java.version")
				, System.getProperty("com.ibm.vm.bitmode")
				, System.getProperty("java.vm.name")
				, System.getProperty("java.runtime.version")
		);
		CIVDM0026I_User.log(
				System.getProperty("user.name")
				, System.getProperty("user.country")
				, System.getProperty("user.language")
				, System.getProperty("user.timezone")
		);
		String[] sysprops={
				"java.home"
				, "java.class.path"
				, "java.endorsed.dirs"
				, "java.ext.dirs"
				, "java.library.path"
				, "java.io.tmpdir"
				, "user.dir"
		};
		for (String sysprop:sysprops) {
			CIVDM0023I_System_property.log(sysprop, System.getProperty(sysprop));
		}
		// The full system property list is written line by line with a "SysProp " prefix. The
		// writer is closed once the listing ends.
		PrintWriter logPrintWriter = CIVDM0000F.makePrintWriter("SysProp ");
		System.getProperties().list(logPrintWriter);
		logPrintWriter.close();
		CIVDM0027I_RootFolder.log(getODMRootFolder());
		CIVDM0028I_LoggingProps.log(IloLogger.getLoggingProperties());
		// Get all the loggers.
		Enumeration<String> loggersEnum = LogManager.getLogManager().getLoggerNames();
		while (loggersEnum.hasMoreElements()) {
			String loggerName = loggersEnum.nextElement();
			Logger logger = LogManager.getLogManager().getLogger(loggerName);
			// A listed name can have no live logger, which is shown as NULL. getLevel returns null
			// for a logger that inherits its level.
			CIVDM0029I_Loggers.log(loggerName, (logger == null)? "NULL":logger.getLevel());
		}
	}

	/**
	 *  Find the root directory of the ODM installation, two levels above the location of this class
	 *  in the class path.
	 *  
	 * @return  the ODM installation root directory
	 */
	public static String getODMRootFolder() {
		// A jar means the grandparent of the archive is the root. A folder means unpacked classes,
		// and the "integration" folder under the grandparent is used instead.
		File thisClassFileOrFolder = IloClassUtils.findInClassPath(IloOdmProduct.class);
		File odmRootFolder;
		if (thisClassFileOrFolder != null) {
			odmRootFolder = thisClassFileOrFolder.getParentFile().getParentFile();
			// Both fallbacks return the current directory and log a warning instead of failing.
			if (!thisClassFileOrFolder.isFile())
			{ // ODM classes are in a folder, i.e run in DEV environment, use the "integration" folder
				odmRootFolder = new File(odmRootFolder, "integration");
				if (! odmRootFolder.exists())
				{
					getLogger().log(Level.WARNING, "Can't find ODM root folder from ODM classes (development environment), returning current dir");
					odmRootFolder = IloFileUtils.getCurrentDirectory();
				}
			}
		}
		else
		{
			getLogger().log(Level.WARNING, "Can't find ODM root folder from ODM classes, returning current dir");
			odmRootFolder = IloFileUtils.getCurrentDirectory();
		}

		return odmRootFolder.toString();
	}

	public static int compareTo(String version) {
		// Only the first version.length() characters of getVersionAsString are compared, so "3.9"
		// matches "3.9 Patch Level 1" and gives 0. A null argument gives Integer.MAX_VALUE, and an
		// argument longer than the version string is compared with the whole version string.
		return (version == null)? Integer.MAX_VALUE : getVersionAsString().substring(0, Math.min(version.length(), getVersionAsString().length())).compareTo(version); 
	}
	
	/**
	 * Logs the product, platform and logger information.
	 */
	public static void main(String[] args) {
	        logProductInformation();
	    }
}
