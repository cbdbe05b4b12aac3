package ilog.odm.studio.swing.util.table;

import com.ibm.icu.text.DecimalFormat;
import com.ibm.icu.text.NumberFormat;
import com.ibm.icu.text.SimpleDateFormat;

import java.text.ParsePosition;
import java.util.Date;

/**
 * The formats of the values shown in tables. A timestamp is written with the full timestamp
 * format followed by its fraction of a second, which the nanos format reads and writes.
 */
public class IloTableFormat {

	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
	private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss");
	private static final SimpleDateFormat TIMESTAMP_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	private static final SimpleDateFormat TIMESTAMP_FULL_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Sets the error index also when no fraction is left to read, so that a timestamp without a
	 * fraction reads as a whole second.
	 */
	private static final NumberFormat TIMESTAMP_NANOS_FORMAT = new DecimalFormat(".#########") {
		private static final long serialVersionUID = 1L;

		public Number parse(String text, ParsePosition position) {
			Number number = super.parse(text, position);
			if (number == null && position.getErrorIndex() == -1) {
				position.setErrorIndex(position.getIndex());
			}
			return number;
		}
	};

	private IloTableFormat() {
	}

	public static SimpleDateFormat getDateFormat() {
		return DATE_FORMAT;
	}

	public static SimpleDateFormat getTimeFormat() {
		return TIME_FORMAT;
	}

	/**
	 * @return the format of a timestamp to the millisecond
	 */
	public static SimpleDateFormat getTimestampFormat() {
		return TIMESTAMP_FORMAT;
	}

	/**
	 * @return the format of a timestamp to the second, before its fraction
	 */
	public static SimpleDateFormat getTimestampFullFormat() {
		return TIMESTAMP_FULL_FORMAT;
	}

	/**
	 * @return the format of the fraction of a second, such as <code>.000000500</code>
	 */
	public static NumberFormat getTimestampNanosFormat() {
		return TIMESTAMP_NANOS_FORMAT;
	}

	/**
	 * Dates are written with the format of their kind (a java.sql.Timestamp to the nanosecond),
	 * other values as their text.
	 * @param value the value, not <code>null</code>
	 * @return the text of the value
	 */
	public static String formatValue(Object value) {
		if (value instanceof java.sql.Date) {
			return DATE_FORMAT.format(value);
		}
		if (value instanceof java.sql.Time) {
			return TIME_FORMAT.format(value);
		}
		if (value instanceof java.sql.Timestamp) {
			java.sql.Timestamp timestamp = (java.sql.Timestamp) value;
			return TIMESTAMP_FULL_FORMAT.format(timestamp) + TIMESTAMP_NANOS_FORMAT.format(timestamp.getNanos() / 1e9);
		}
		if (value instanceof Date) {
			return TIMESTAMP_FORMAT.format(value);
		}
		return String.valueOf(value);
	}
}
