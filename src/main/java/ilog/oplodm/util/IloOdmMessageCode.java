package ilog.oplodm.util;

import java.io.PrintWriter;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * One message code: its id (for example CIVDM0024I), the level given by its last letter
 * (F fine, I info, W warning, E error), its message pattern and the logger it writes to.
 */
public class IloOdmMessageCode {

	private final String _id;
	private final Level _level;
	private final String _pattern;
	private final Logger _logger;

	public IloOdmMessageCode(String id, String pattern, Logger logger) {
		_id = id;
		_pattern = pattern;
		_logger = logger;
		switch (id.charAt(id.length() - 1)) {
		case 'E':
			_level = Level.SEVERE;
			break;
		case 'W':
			_level = Level.WARNING;
			break;
		case 'I':
			_level = Level.INFO;
			break;
		default:
			_level = Level.FINE;
		}
	}

	/**
	 * @return the id followed by the message, its arguments put in the pattern.
	 */
	public String format(Object... args) {
		return _id + " " + MessageFormat.format(_pattern, args);
	}

	public void log(Object... args) {
		if (_logger.isLoggable(_level)) {
			_logger.log(_level, format(args));
		}
	}

	public void log(Throwable t, Object... args) {
		if (_logger.isLoggable(_level)) {
			_logger.log(_level, format(args), t);
		}
	}

	public boolean isLoggable(Level level) {
		return _logger.isLoggable(level);
	}

	public void fine(String pattern, Object... args) {
		if (_logger.isLoggable(Level.FINE)) {
			_logger.fine(_id + " " + MessageFormat.format(pattern, args));
		}
	}

	public void finest(String pattern, Object... args) {
		if (_logger.isLoggable(Level.FINEST)) {
			_logger.finest(_id + " " + MessageFormat.format(pattern, args));
		}
	}

	/**
	 * Logs where it is called from, at the fine level.
	 */
	public void logStack() {
		if (_logger.isLoggable(Level.FINE)) {
			_logger.log(Level.FINE, _id + " stack", new Throwable(_id));
		}
	}

	/**
	 * @return a writer that logs each line written to it, after the prefix, at the info level:
	 *         the caller asked for a listing.
	 */
	public PrintWriter makePrintWriter(final String prefix) {
		return new PrintWriter(new Writer() {
			private final StringBuilder _line = new StringBuilder();

			@Override
			public void write(char[] cbuf, int off, int len) {
				for (int i = off; i < off + len; i++) {
					char c = cbuf[i];
					if (c == '\n') {
						flushLine();
					} else if (c != '\r') {
						_line.append(c);
					}
				}
			}

			private void flushLine() {
				_logger.log(Level.INFO, _id + " " + prefix + _line);
				_line.setLength(0);
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
				if (_line.length() > 0) {
					flushLine();
				}
			}
		});
	}
}
