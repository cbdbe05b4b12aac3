/*
 * Declares the message codes of the utilities, each pairing a code, a pattern with numbered
 * placeholders and the utilities logger; as interface fields they are public static final
 * constants, built when the interface is first initialized.
 */
package ilog.odm.utils;

import ilog.oplodm.util.IloOdmMessageCode;

/**
 * Message codes of the utilities.
 */
public interface IloUtilsMessageCodes {

	/**
	 * The pattern is only {0}, so the whole text comes from its single argument.
	 */
	IloOdmMessageCode CIVDM0000F = new IloOdmMessageCode("CIVDM0000F", "{0}", IloLogger.getUtilsLogger());
	IloOdmMessageCode CIVDM0001I_ODM_Enterprise_version = new IloOdmMessageCode("CIVDM0001I",
			"Version {0}", IloLogger.getUtilsLogger());
	IloOdmMessageCode CIVDM0023I_System_property = new IloOdmMessageCode("CIVDM0023I",
			"System property {0}={1}", IloLogger.getUtilsLogger());
	IloOdmMessageCode CIVDM0024I_OS = new IloOdmMessageCode("CIVDM0024I", "OS: {0} ({1})",
			IloLogger.getUtilsLogger());
	/**
	 * Takes four arguments in this order: Java version, bit mode, VM, runtime.
	 */
	IloOdmMessageCode CIVDM0025I_Java_version = new IloOdmMessageCode("CIVDM0025I",
			"Java version {0}, bit mode {1}, VM {2}, runtime {3}", IloLogger.getUtilsLogger());
	IloOdmMessageCode CIVDM0026I_User = new IloOdmMessageCode("CIVDM0026I",
			"User {0}, country {1}, language {2}, time zone {3}", IloLogger.getUtilsLogger());
	IloOdmMessageCode CIVDM0027I_RootFolder = new IloOdmMessageCode("CIVDM0027I", "Root folder: {0}",
			IloLogger.getUtilsLogger());
	IloOdmMessageCode CIVDM0028I_LoggingProps = new IloOdmMessageCode("CIVDM0028I",
			"Logging properties: {0}", IloLogger.getUtilsLogger());
	IloOdmMessageCode CIVDM0029I_Loggers = new IloOdmMessageCode("CIVDM0029I", "Logger \"{0}\" level {1}",
			IloLogger.getUtilsLogger());
}
