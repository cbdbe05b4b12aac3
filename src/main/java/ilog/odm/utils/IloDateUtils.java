package ilog.odm.utils;

import java.util.Calendar;

/**
 * Helpers on dates.
 */
public class IloDateUtils {

	private IloDateUtils() {
	}

	/**
	 * @param time a time in milliseconds
	 * @return the day of that time, at midnight (local time)
	 */
	public static java.sql.Date createNormalizedDate(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return new java.sql.Date(calendar.getTimeInMillis());
	}

	/**
	 * @param time a time in milliseconds
	 * @return the time of day of that time, on January 1, 1970 (local time)
	 */
	public static java.sql.Time createNormalizedTime(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		calendar.set(1970, Calendar.JANUARY, 1);
		return new java.sql.Time(calendar.getTimeInMillis());
	}
}
