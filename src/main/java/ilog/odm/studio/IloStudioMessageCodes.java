/*
 * Declares studio message codes as interface constants, which are implicitly public, static and
 * final. Each pairs a code string with a message pattern holding placeholders {0} and {1}, and
 * with the desktop studio logger.
 */
package ilog.odm.studio;

import ilog.odm.utils.IloLogger;
import ilog.oplodm.util.IloOdmMessageCode;

/**
 * Message codes of the studio.
 */
public interface IloStudioMessageCodes {

	/**
	 * Each code string repeats the start of its constant's name, so the two should change
	 * together.
	 */
	IloOdmMessageCode CIVOC0070W_extended_view_description_not_found = new IloOdmMessageCode("CIVOC0070W",
			"The view {0} extends the view description {1}, which is not found", IloLogger.getDesktopStudioLogger());
	IloOdmMessageCode CIVOC0073W_EXTENSION_INITIALIZATION_ERROR = new IloOdmMessageCode("CIVOC0073W",
			"Cannot initialize the extension {0}: {1}", IloLogger.getDesktopStudioLogger());
	IloOdmMessageCode CIVOC0074W_EXTENSION_POINT_NOT_RECOGNIZED_ERROR = new IloOdmMessageCode("CIVOC0074W",
			"The extension point {0} is not recognized: {1}", IloLogger.getDesktopStudioLogger());
	IloOdmMessageCode CIVOC0075W_EXTENSION_POINT_CLASS_ERROR = new IloOdmMessageCode("CIVOC0075W",
			"Cannot load the extension point class {0}: {1}", IloLogger.getDesktopStudioLogger());
	IloOdmMessageCode CIVOC0076W_EXTENSION_POINT_INITIALIZATION_ERROR = new IloOdmMessageCode("CIVOC0076W",
			"Cannot read the extension points {0}: {1}", IloLogger.getDesktopStudioLogger());
}
