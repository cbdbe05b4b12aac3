package ilog.odm.studio.views.impl;

import ilog.odm.datasvc.IloRow;

/**
 * Compares the cells of a view with those of a reference scenario. A difference is null when
 * both are the same, the reference value when they differ, and VoidDifference when the
 * reference has no value.
 */
public class IloLegendManagerImpl {

	/**
	 * The difference with a reference that has no value.
	 */
	public static final Object VoidDifference = new Object() {
		@Override
		public String toString() {
			return "";
		}
	};

	/**
	 * @return whether the value shows as no value: null, false or an empty string
	 */
	public static boolean isSameAsNull(Object value) {
		return value == null || Boolean.FALSE.equals(value) || "".equals(value);
	}

	/**
	 * Compares a value with a column of a reference row, which may be null.
	 */
	public static Object getDifference(Object myValue, IloRow refRow,
			int column, double precision) {
		return getDifference(myValue,
				refRow != null ? refRow.getValue(column) : null, precision);
	}

	/**
	 * Compares two values; numbers are the same when they differ by no more than the precision.
	 */
	public static Object getDifference(Object myValue, Object refValue,
			double precision) {
		if (myValue == null) {
			return isSameAsNull(refValue) ? null : refValue;
		}
		if (refValue == null) {
			return isSameAsNull(myValue) ? null : VoidDifference;
		}
		if (myValue instanceof Number && refValue instanceof Number) {
			return Math.abs(((Number) myValue).doubleValue()
					- ((Number) refValue).doubleValue()) <= precision ? null
					: refValue;
		}
		return myValue.equals(refValue) ? null : refValue;
	}
}
