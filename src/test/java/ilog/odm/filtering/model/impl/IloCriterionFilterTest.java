/*
 * Tests the typed criterion filters one at a time against one-column rows. The column "v" holds
 * the value under test and the filter's parameter is the bound. Before each evaluation the accepts
 * helper recycles the filter with a new operator and parameter, so one filter instance serves
 * several checks. The checks cover date parsing from strings, comparison at DATE, TIME or
 * TIMESTAMP precision, number tolerance, string and boolean conversion, and empty groups.
 */
package ilog.odm.filtering.model.impl;

import static ilog.odm.filtering.model.IloFilterOperatorBasic.*;
import static org.junit.jupiter.api.Assertions.*;

import ilog.odm.filtering.IloFilterHelper;
import ilog.odm.filtering.RowModel;
import ilog.odm.filtering.model.IloCriterionFilter;
import ilog.odm.filtering.model.IloFilterOperator;
import ilog.odm.filtering.model.impl.IloDateCriterionFilter.Precision;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class IloCriterionFilterTest {

	/**
	 * One model serves every test; filters only read values out of the row maps through it.
	 */
	private static final RowModel MODEL = new RowModel();

	/**
	 * Returns whether the filter, recycled with this operator and parameter, accepts a row whose
	 * "v" is value.
	 */
	private static boolean accepts(IloCriterionFilter<?> filter, IloFilterOperator operator, Object parameter, Object value) {
		IloFilterHelper.recycle(filter, operator, parameter);
		return filter.accept(MODEL, RowModel.row("v", value));
	}

	@Test
	void timestampParsesWithOrWithoutFractionThenDateThenTime() {
		// A date-time without a fraction gives the same instant as Timestamp.valueOf.
		assertEquals(Timestamp.valueOf("2012-03-01 10:20:30").getTime(),
				IloDateCriterionFilter.getStringAsDate("2012-03-01 10:20:30").getTime());
		Date millis = IloDateCriterionFilter.getStringAsDate("2012-03-01 10:20:30.25");
		// With only milliseconds in the fraction, the result is a plain Date holding the same
		// instant.
		assertFalse(millis instanceof Timestamp);
		assertEquals(Timestamp.valueOf("2012-03-01 10:20:30.25").getTime(), millis.getTime());
		// With digits below the millisecond, the result equals a Timestamp, so the nanoseconds are
		// kept.
		assertEquals(Timestamp.valueOf("2012-03-01 10:20:30.0000005"),
				IloDateCriterionFilter.getStringAsDate("2012-03-01 10:20:30.0000005"));
		// Date-only and time-only strings give the SQL date and time instants, and an unparsable
		// string gives null.
		assertEquals(java.sql.Date.valueOf("2012-03-01").getTime(), IloDateCriterionFilter.getStringAsDate("2012-03-01").getTime());
		assertEquals(java.sql.Time.valueOf("10:20:30").getTime(), IloDateCriterionFilter.getStringAsDate("10:20:30").getTime());
		assertNull(IloDateCriterionFilter.getStringAsDate("soon"));
	}

	@Test
	void datesCompareAtTheirPrecision() {
		Timestamp morning = Timestamp.valueOf("2012-03-01 08:00:00");
		Timestamp sameTimeNextDay = Timestamp.valueOf("2012-03-02 08:00:00");
		String evening = "2012-03-01 20:00:00";
		// At DATE precision 08:00 and 20:00 on March 1 are equal, and March 2 counts as later than
		// the evening bound.
		assertTrue(accepts(new IloDateCriterionFilter("v", Precision.DATE), EQUALS, evening, morning));
		assertTrue(accepts(new IloDateCriterionFilter("v", Precision.DATE), GREATER_THAN, evening, sameTimeNextDay));
		// At TIME precision only the time of day counts: 08:00 on two days is equal, and 08:00 is
		// before 20:00 whatever the day.
		assertTrue(accepts(new IloDateCriterionFilter("v", Precision.TIME), EQUALS, morning, sameTimeNextDay));
		assertTrue(accepts(new IloDateCriterionFilter("v", Precision.TIME), LESS_THAN, evening, sameTimeNextDay));
		// At TIMESTAMP precision the full instant counts, so 08:00 is before 20:00 on the same
		// day.
		assertTrue(accepts(new IloDateCriterionFilter("v", Precision.TIMESTAMP), LESS_THAN, evening, morning));
		IloDateCriterionFilter unparsable = new IloDateCriterionFilter("v", Precision.DATE);
		// An unparsable parameter makes the filter refuse, yet the raw string is still its
		// parameter text.
		assertFalse(accepts(unparsable, LESS_THAN, "soon", morning));
		assertEquals("soon", unparsable.getParameterAsString(0));
	}

	@Test
	void parametersThatConvertAreValidAndFreshFiltersClone() {
		IloDateCriterionFilter filter = new IloDateCriterionFilter("v", Precision.DATE);
		// A fresh filter has no operator, and its clone has none either.
		assertNull(filter.clone().getOperator());
		IloFilterHelper.recycle(filter, EQUALS, "2012-03-01");
		assertTrue(filter.isValidParameter(0));
		// setParameter stores any value; isValidParameter then reports whether it converts.
		filter.setParameter(0, "soon");
		assertFalse(filter.isValidParameter(0));
	}

	@Test
	void numbersCompareWithinTheirPrecision() {
		// With tolerance 1.0, the string "3" equals 3L, while 3 and 4, exactly 1.0 apart, are not
		// equal and 4 is greater.
		IloNumberCriterionFilter integers = new IloNumberCriterionFilter("v", 1.0);
		assertTrue(accepts(integers, EQUALS, "3", 3L));
		assertFalse(accepts(integers, EQUALS, 3, 4));
		assertTrue(accepts(integers, GREATER_THAN, 3, 4));
		IloNumberCriterionFilter doubles = new IloNumberCriterionFilter("v", 1e-6);
		// 0.1 + 0.2 is 0.30000000000000004, within 1e-6 of 0.3, so it counts as equal: not
		// greater, but greater-or-equal.
		assertTrue(accepts(doubles, EQUALS, 0.3, 0.1 + 0.2));
		assertFalse(accepts(doubles, GREATER_THAN, 0.3, 0.1 + 0.2));
		assertTrue(accepts(doubles, GREATER_THAN_OR_EQUALS, 0.3, 0.1 + 0.2));
		// A null value fails an ordering test but passes NOT_EQUALS and UNDEFINED.
		assertFalse(accepts(doubles, LESS_THAN, 0.3, null));
		assertTrue(accepts(doubles, NOT_EQUALS, 0.3, null));
		assertTrue(accepts(doubles, UNDEFINED, null, null));
		// A non-numeric value raises IllegalArgumentException instead of simply being refused.
		assertThrows(IllegalArgumentException.class, () -> accepts(doubles, EQUALS, 1, "many"));
	}

	@Test
	void stringsAndBooleans() {
		IloStringCriterionFilter strings = new IloStringCriterionFilter("v");
		// "c" sorts after "b", a null value is never greater, and the number 12 equals the string
		// "12".
		assertTrue(accepts(strings, GREATER_THAN, "b", "c"));
		assertFalse(accepts(strings, GREATER_THAN, "b", null));
		assertTrue(accepts(strings, EQUALS, "12", 12));
		IloBooleanCriterionFilter booleans = new IloBooleanCriterionFilter("v");
		// Booleans offer only equality and definedness operators, in this order.
		assertEquals(List.of(EQUALS, NOT_EQUALS, DEFINED, UNDEFINED), booleans.getOperators());
		// A null value counts as equal to the parameter "FALSE".
		assertTrue(accepts(booleans, EQUALS, "FALSE", null));
		assertTrue(accepts(booleans, NOT_EQUALS, true, false));
	}

	@Test
	void emptyGroupsAcceptOrRefuseAll() {
		Map<String, Object> row = RowModel.row("v", 20);
		// An empty OR has no child to accept, so it refuses; an empty AND has none to refuse, so
		// it accepts.
		assertFalse(new IloOrFilterGroup().accept(MODEL, row));
		assertTrue(new IloAndFilterGroup().accept(MODEL, row));
	}
}
