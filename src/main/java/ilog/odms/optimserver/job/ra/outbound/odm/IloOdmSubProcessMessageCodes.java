/*
 * Declares the message codes of the receiving side of a command exchange with a child process, all
 * sharing one logger of their own. The texts follow how a message is read: a size header of
 * hexadecimal digits between '[' and ']', the check of the data length against it, the parse of
 * the command, and the start and end of the receive loop and its thread.
 */
package ilog.odms.optimserver.job.ra.outbound.odm;

import ilog.odm.utils.IloLogger;
import ilog.oplodm.util.IloOdmMessageCode;

import java.util.logging.Logger;

/**
 * Message codes of the communication with a child process.
 */
public interface IloOdmSubProcessMessageCodes {

	/**
	 * Its name lies outside the ilog.odm branch of the logger hierarchy, so levels set on that
	 * branch do not reach it; every code below logs through it.
	 */
	Logger LOGGER = IloLogger.getLogger("ilog.odms.optimserver.subprocess");

	IloOdmMessageCode CIVOO2400F = new IloOdmMessageCode("CIVOO2400F",
			"Sub-process communication trace", LOGGER);
	IloOdmMessageCode CIVOO2410E_GeneralException = new IloOdmMessageCode("CIVOO2410E",
			"Exception in {0}", LOGGER);
	IloOdmMessageCode CIVOO2441E_AlreadyInAReceive = new IloOdmMessageCode("CIVOO2441E",
			"A command receive is already in progress", LOGGER);
	/**
	 * In MessageFormat syntax, which the placeholders follow, each doubled single quote stands for
	 * one quote, so the bracket is shown quoted.
	 */
	IloOdmMessageCode CIVOO2442E_SizeHeaderFormatError = new IloOdmMessageCode("CIVOO2442E",
			"Size header format error: the header starts with byte {0} instead of ''[''", LOGGER);
	IloOdmMessageCode CIVOO2443E_CannotReadHeaderSize = new IloOdmMessageCode("CIVOO2443E",
			"Cannot read the {0} hexadecimal digits of the size header", LOGGER);
	/**
	 * Differs from CIVOO2448E by the count of bytes read, the third of its five arguments.
	 */
	IloOdmMessageCode CIVOO2444E_InconsistentDataReceivedTooLong = new IloOdmMessageCode("CIVOO2444E",
			"Inconsistent data received: size in header {0}, {1} bytes available, {2} bytes read, {3} characters: {4}",
			LOGGER);
	IloOdmMessageCode CIVOO2445W_JVMInDebugMode = new IloOdmMessageCode("CIVOO2445W",
			"The child Java virtual machine runs in debug mode; its debugger banner is skipped", LOGGER);
	IloOdmMessageCode CIVOO2446I_TestHeaderReceived = new IloOdmMessageCode("CIVOO2446I",
			"Test header received, followed by {0} characters: {1}", LOGGER);
	IloOdmMessageCode CIVOO2447E_FutureResultNotificationError = new IloOdmMessageCode("CIVOO2447E",
			"Error while notifying a future command result", LOGGER);
	IloOdmMessageCode CIVOO2448E_InconsistentDataReceived = new IloOdmMessageCode("CIVOO2448E",
			"Inconsistent data received: size in header {0}, {1} bytes available, {2} characters: {3}", LOGGER);
	IloOdmMessageCode CIVOO2449E_CannotParseHexDigits = new IloOdmMessageCode("CIVOO2449E",
			"Cannot parse the hexadecimal digits of the size header: {0}", LOGGER);
	IloOdmMessageCode CIVOO2450E_HeaderFormatErrorEndBracketNotFound = new IloOdmMessageCode("CIVOO2450E",
			"Size header format error: byte {0} after the digits {1} instead of '']''", LOGGER);
	IloOdmMessageCode CIVOO2451E_ExceptionParsingMessage = new IloOdmMessageCode("CIVOO2451E",
			"Exception while parsing the command message: {0}", LOGGER);
	IloOdmMessageCode CIVOO2452E_CmdProcessorException = new IloOdmMessageCode("CIVOO2452E",
			"The command processor failed", LOGGER);
	/**
	 * Three arguments: whether the loop failed, whether it was closed, and the last command.
	 */
	IloOdmMessageCode CIVOO2453I_ExitingReceiveLoop = new IloOdmMessageCode("CIVOO2453I",
			"Exiting the receive loop: failed={0}, closed={1}, last command={2}", LOGGER);
	IloOdmMessageCode CIVOO2454I_StartingCommandReceiver = new IloOdmMessageCode("CIVOO2454I",
			"Starting the command receiver in thread {0} ({1})", LOGGER);
	IloOdmMessageCode CIVOO2455W_CommunicationEnded = new IloOdmMessageCode("CIVOO2455W",
			"The communication with the child process ended", LOGGER);
	IloOdmMessageCode CIVOO2456I_StoppedReceiverThread = new IloOdmMessageCode("CIVOO2456I",
			"The command receiver thread stopped", LOGGER);
	IloOdmMessageCode CIVOO2457I_StartingReceiveLoopThread = new IloOdmMessageCode("CIVOO2457I",
			"Starting the receive loop thread", LOGGER);
	/**
	 * Its argument tells whether the thread was alive right after the start.
	 */
	IloOdmMessageCode CIVOO2458I_StartedReceiveLoopThread = new IloOdmMessageCode("CIVOO2458I",
			"Started the receive loop thread, alive={0}", LOGGER);
}
