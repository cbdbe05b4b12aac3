package ilog.odms.optimserver.job.ra.outbound.odm.command;

import static ilog.odms.optimserver.job.ra.outbound.odm.IloOdmSubProcessMessageCodes.*;

import ilog.odms.utils.concurrent.IloFutureResult;

import java.beans.ExceptionListener;
import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.logging.Level;

/**
 * <p>
 * Class used to read commands sent from child process
 */
public class IloCommandReceiver {

	public static final String COPYRIGHT_NOTICE = "Copyright IBM Corporation 2005,2012";

	/**
	 * Max size of the command. Accepts only 8 digits in the size header, but no
	 * command greater than this limit is expected
	 */
	private static final int MAX_COMMAND_SIZE = 100000;

	private final String _name;

	/** Input stream to read */
	private final DataInputStream _input;

	/**
	 * Flag indicating whether receiver has been closed. This flag is used to
	 * determine if the receiving stream has unexpectedly failed, or if it has
	 * been closed normally.
	 */
	private volatile boolean _manuallyClosed;

	/** Flag indicating whether receiver has failed */
	private boolean _hasFailed;

	/** Thread used by asyncReceiveLoop() to run the receive loop */
	private Thread _receiveLoopThread;

	/** Flag indicating whether the receiver is currently in a receive */
	private boolean _inReceive = false;

	/** Map holding future commands */
	private final Map<IloFutureResult<IloCommand>, Class<? extends IloCommand>> mapFutureCmd = new Hashtable<IloFutureResult<IloCommand>, Class<? extends IloCommand>>();

	/**
	 * Command loop
	 */
	public interface CommandProcessor {

		/**
		 * 
		 * @param cmd
		 *            The command received from server
		 * @return <code>true</code> Stops the command loop, which is the only
		 *         way to exit the loop.
		 */
		boolean process(IloCommand cmd);
	}

	/**
	 * Command processor that is also notified when the receive loop ends
	 * because of an exception
	 */
	public static interface AsyncCommandProcessor extends CommandProcessor {
		/**
		 * Called when communication with the server ends because of an
		 * exception, e.g. process death
		 * 
		 * @param e
		 *            the exception that occurred
		 */
		void exceptionOccurred(IOException e);
	}

	/**
	 * Creates a new IloCommandReceiver from given input stream.
	 * 
	 * @param input
	 *            input stream holding the command to read
	 */
	public IloCommandReceiver(final InputStream input, final String name) {
		_input = new DataInputStream(input);
		_name = name;
	}

	/**
	 * Handshakes with the child, by reading the first command.
	 */
	public void handshake() throws IOException {
		receive();
	}

	/**
	 * Blocking receive of command
	 * 
	 * @return command object received
	 * @exception IOException
	 *                if receiving an invalid command or if process dies.
	 */
	public IloCommand receive() throws IOException {
		// One thread may invoke this method while another one (most of the time
		// the constructor) calls asynchronously on one of the futures,
		// which will call this object back to receive several commands.
		// This can be acceptable if there is at least one synchronous
		// receive() call. But if all threads call this async on the futures,
		// this will mean unintended recursive calls to receive().
		if (_inReceive) {
			CIVOO2441E_AlreadyInAReceive.log();
			CIVOO2441E_AlreadyInAReceive.logStack();
			throw new IllegalStateException("Already in a receive");
		}

		IloCommand cmd = null;
		// Command object are received sequentially
		synchronized (this) {
			try {
				_inReceive = true;
				cmd = receiveSynchronized();
			} finally {
				_inReceive = false;
			}
		}

		// Notifies all pending futures; registering one waits until the map has been gone through
		try {
			synchronized (mapFutureCmd) {
				final Set<Entry<IloFutureResult<IloCommand>, Class<? extends IloCommand>>> mapEntries = mapFutureCmd
						.entrySet();
				final Iterator<Entry<IloFutureResult<IloCommand>, Class<? extends IloCommand>>> iterator = mapEntries
						.iterator();
				while (iterator.hasNext()) {
					final Entry<IloFutureResult<IloCommand>, Class<? extends IloCommand>> element = iterator.next();
					final Class<? extends IloCommand> futureClass = element.getValue();
					// If the given cmd instance in one of the futures, then
					// notifies this future.
					// This work both with the receive loop and async receive
					if (futureClass.isInstance(cmd)) {
						element.getKey().set(cmd);
						iterator.remove();
					}
				}
			}
		} catch (final Throwable t) {
			CIVOO2447E_FutureResultNotificationError.log(t);
		}

		return cmd;
	}

	private static final int HEADER_SIZE = 10;

	/**
	 * Receives the header and object. Must only be called when current object
	 * is in a {@link #receive()} method. To ensure that only a single thread
	 * can use it at a time.
	 * 
	 * @return the IloCommand decoded or <code>null</code> if a test header
	 *         was received.
	 * @throws IOException
	 *             if receiving an invalid command or if process dies.
	 */
	private synchronized IloCommand receiveSynchronized() throws IOException {

		int sizeInHeader = readSizeHeader();

		if (sizeInHeader > MAX_COMMAND_SIZE || sizeInHeader <= 0) {

			boolean recoverable = false;
			int available = _input.available();
			byte[] buffer;
			String bufferAsString;

			if (available < MAX_COMMAND_SIZE) {
				buffer = new byte[available];
				_input.readFully(buffer, 0, buffer.length);
				bufferAsString = new String(buffer, Charset.forName("UTF-8"));

				// Could be a test header of exactly 10 bytes.
				if (bufferAsString.contains("for transport dt_socket at address")) {
					// It was because jvm was started in debug mode but did not
					// wait for connection.
					CIVOO2445W_JVMInDebugMode.log();
					sizeInHeader = readSizeHeader();
					recoverable = sizeInHeader > 0 && sizeInHeader <= MAX_COMMAND_SIZE;
				} else if (sizeInHeader == 0) {
					CIVOO2446I_TestHeaderReceived.log(bufferAsString.length(), bufferAsString);
					return null; // no need to throw exception;
				} else {
					// Not recoverable
					CIVOO2448E_InconsistentDataReceived.log(sizeInHeader, available, bufferAsString.length(),
							bufferAsString);
				}
			} else {
				buffer = new byte[MAX_COMMAND_SIZE];
				_input.readFully(buffer, 0, buffer.length);
				bufferAsString = new String(buffer, Charset.forName("UTF-8"));

				CIVOO2444E_InconsistentDataReceivedTooLong.log(sizeInHeader, available, buffer.length,
						bufferAsString.length(), bufferAsString);
			}

			if (!recoverable) { // Not recoverable error
				throw new IOException("Received inconsistent data from subprocess, stopping. "
						+ "Message size in header=" + sizeInHeader + (buffer == null ? "" : ", content='" + bufferAsString + "'"));
			}
		}
		final byte[] buffer = new byte[sizeInHeader];
		_input.readFully(buffer, 0, buffer.length);

		if (CIVOO2400F.isLoggable(Level.FINEST)) {
			CIVOO2400F.finest("Received XML: {0}", new String(buffer, Charset.forName("UTF-8")));
		}
		final IloCommand command = decode(buffer);
		CIVOO2400F.fine("[{0}] Received {1}", _name, command);

		return command;
	}

	/**
	 * Read the size of the following message
	 * 
	 * @return the extracted size or -1 if the header format was not recognized.
	 * @throws IOException
	 *             if an I/O exception occurred
	 */
	private int readSizeHeader() throws IOException {

		final byte beginByte = _input.readByte();
		int sizeInHeader = -1;

		if (beginByte != '[') {
			CIVOO2442E_SizeHeaderFormatError.log(beginByte);
		} else {
			final byte[] hexSizeHeader = new byte[HEADER_SIZE - 2];
			try {
				_input.readFully(hexSizeHeader, 0, hexSizeHeader.length);
			} catch (final IOException ioExc) {
				CIVOO2443E_CannotReadHeaderSize.log(ioExc, hexSizeHeader.length);
				throw ioExc;
			}

			final String sizeHeaderStr = new String(hexSizeHeader, "ASCII");
			try {
				sizeInHeader = Integer.parseInt(sizeHeaderStr, 16);
			} catch (final NumberFormatException nbFmtExc) {
				CIVOO2449E_CannotParseHexDigits.log(nbFmtExc, sizeHeaderStr);
			}

			final byte endByte = _input.readByte();
			if (endByte != ']') {
				CIVOO2450E_HeaderFormatErrorEndBracketNotFound.log(endByte, sizeHeaderStr);
				sizeInHeader = -1;
			} else {
				CIVOO2400F.fine("[{0}] Receiving command with size of {1} bytes", _name, sizeInHeader);
			}
		}

		return sizeInHeader;
	}

	/**
	 * XMLDecoder used to decode XML read by {@link #decode(byte[])} static
	 * method.<br>
	 * Records parsing exceptions reported by the decoder so they can be
	 * rethrown after reading.
	 *
	 */
	private static final class XMLCommandDecoder extends XMLDecoder implements ExceptionListener {

		/** @see #exceptionThrown(Exception) */
		private final byte[] buffer;
		private Exception parseExc = null;

		public XMLCommandDecoder(final byte[] buffer) {
			// Command classes are resolved with this class's classloader
			super(new ByteArrayInputStream(buffer), null, null, XMLCommandDecoder.class.getClassLoader());
			this.buffer = buffer;
			setExceptionListener(this);
		}

		/** @see ExceptionListener#exceptionThrown(Exception) */
		@Override
		public void exceptionThrown(final Exception exc) {
			CIVOO2451E_ExceptionParsingMessage.log(exc, new String(buffer, Charset.forName("UTF-8")));
			parseExc = exc;
		}

		/**
		 * Reads the command from the input buffer.
		 * 
		 * @return the command read.
		 * @throws RuntimeException
		 *             if an exception occurred during parsing, wrapped in
		 *             runtime exception.
		 */
		IloCommand readCommand() throws RuntimeException {
			final IloCommand command = (IloCommand) readObject();
			if (parseExc != null) {
				throw new RuntimeException(parseExc);
			}
			return command;
		}
	}

	/**
	 * Decodes XML and returns an {@link IloCommand}
	 * 
	 * @param buffer
	 *            buffer holding the XML command
	 * @return decoded command object
	 */
	public static IloCommand decode(final byte[] buffer) throws RuntimeException {
		return new XMLCommandDecoder(buffer).readCommand();
	}

	/**
	 * Loops reading and processing all received commands using given processor
	 * 
	 * @param processor
	 *            CommandProcessor used to process the command.
	 * @return last received command, or null if exit was requested or no
	 *         command has been received.
	 */
	public IloCommand receiveLoop(final CommandProcessor processor) throws IOException {
		boolean endLoop = false;
		IloCommand lastCommand = null;
		while (!_manuallyClosed && !endLoop) {
			try {
				lastCommand = receive();
				try {
					endLoop = processor.process(lastCommand);
				} catch (final Throwable th) {
					CIVOO2452E_CmdProcessorException.log(th);
				}
			} catch (final IOException e) {
				lastCommand = null;
				if (!_manuallyClosed) {
					// Error
					_hasFailed = true;
					throw (e);
				}
			} finally {
				CIVOO2400F.fine("ReceiveLoop body: endLoop={0} hasFailed={1} manuallyClosed={2} lastCommand={3}",
						endLoop, _hasFailed, _manuallyClosed, lastCommand);
			}
		}
		CIVOO2453I_ExitingReceiveLoop.log(_hasFailed, _manuallyClosed, lastCommand);

		return lastCommand;
	}

	/**
	 * Thread to run the receive loop asynchronously.
	 * 
	 * This thread starts in
	 * {@link IloCommandReceiver#asyncReceiveLoop(AsyncCommandProcessor)} and
	 * ends when {@link IloCommandReceiver#receiveLoop(CommandProcessor)} ends.
	 *
	 */
	private class ReceiveLoopThread extends Thread {

		private final AsyncCommandProcessor _processor;

		public ReceiveLoopThread(final AsyncCommandProcessor processor) {
			super("CmdRcvLoop");
			_processor = processor;
			setDaemon(true);
		}

		@Override
		public void run() {
			CIVOO2454I_StartingCommandReceiver.log(Thread.currentThread().getId(), Thread.currentThread().getName());

			try {
				receiveLoop(_processor);
			} catch (final EOFException e) {
				CIVOO2455W_CommunicationEnded.log(e);
				if (!_manuallyClosed) {
					// Error
					_processor.exceptionOccurred(e);
				}
			} catch (final IOException e) {
				CIVOO2410E_GeneralException.log(e, "CmdRcv");
				if (!_manuallyClosed) {
					// Error
					_processor.exceptionOccurred(e);
				}
			} catch (final Throwable e) {
				CIVOO2410E_GeneralException.log(e, "AsyncReceiver");
			} finally {
				CIVOO2456I_StoppedReceiverThread.log();
			}
		}
	}

	/**
	 * Asynchronously runs the receive loop in its own thread. This method does
	 * not block, but receiveLoop is blocking if no command is currently in the
	 * stream.
	 * 
	 * @param processor
	 *            command processor to use
	 */
	public void asyncReceiveLoop(final AsyncCommandProcessor processor) {
		CIVOO2457I_StartingReceiveLoopThread.log();

		_receiveLoopThread = new ReceiveLoopThread(processor);
		_receiveLoopThread.start();

		CIVOO2458I_StartedReceiveLoopThread.log(_receiveLoopThread.isAlive());
	}

	/**
	 * Closes the command receiver
	 */
	public void close() {
		CIVOO2400F.fine("Closing Command receiver, _manuallyClosed={0}", _manuallyClosed);
		CIVOO2400F.logStack();
		_manuallyClosed = true;
	}

	/**
	 * Queries flag indicating if receiver has failed unexpectedly
	 * 
	 * @return true if an error has occurred, false otherwise.
	 */
	public boolean hasFailed() {
		return _hasFailed;
	}

	/**
	 * Method to register for receiving asynchronously a given command. The
	 * future result is notified when a command of the requested class is
	 * received.
	 * 
	 * @param cmdClass
	 *            parent class of the command expected, may be null to specify
	 *            that command must be of type IloCommand
	 * @return future result, which can be waited for using
	 *         <code>IloFutureResult.waitFor()</code> and retrieved using
	 *         <code>IloFutureResult.get()</code>
	 */
	public IloFutureResult<IloCommand> registerFutureCommand(final Class<? extends IloCommand> cmdClass) {
		final IloFutureResult<IloCommand> futureCmd = new IloFutureResult<IloCommand>();
		mapFutureCmd.put(futureCmd, cmdClass == null ? IloCommand.class : cmdClass);
		return futureCmd;
	}

}
