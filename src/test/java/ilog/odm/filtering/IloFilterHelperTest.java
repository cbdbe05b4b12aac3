/*
 * Checks IloFilterHelper making a criterion filter from a factory and recycling an existing filter
 * with a new operator and parameters.
 */
package ilog.odm.filtering;

import static ilog.odm.filtering.model.IloFilterOperatorBasic.*;
import static org.junit.jupiter.api.Assertions.*;

import ilog.odm.filtering.impl.IloFilterServiceImpl;
import ilog.odm.filtering.model.IloCriterionFilter;
import ilog.odm.filtering.model.IloFilterOperator;
import ilog.odm.filtering.model.impl.IloBooleanCriterionFilter;

import org.junit.jupiter.api.Test;

class IloFilterHelperTest {

	@Test
	void createSetsOperatorAndParameters() throws Exception {
		// The service is initialized before its factories are asked for.
		IloFilterServiceImpl service = new IloFilterServiceImpl(null);
		service.initialize();
		IloCriterionFilter<?> filter = IloFilterHelper.createCriterionFilter(
				service.getCriterionFilterFactory(Integer.class.getName()), "qty", GREATER_THAN, "4");
		assertEquals(GREATER_THAN, filter.getOperator());
		assertEquals(4.0, filter.getParameter(0));
		assertEquals("4", filter.getParameterAsString(0));
	}

	@Test
	void recycleFallsBackToFirstOperatorAndDropsExtraParameters() {
		IloCriterionFilter<?> filter = new IloBooleanCriterionFilter("done");
		// A boolean filter has no GREATER_THAN, so recycle takes its first operator, EQUALS, and
		// the second parameter is dropped.
		IloFilterHelper.recycle(filter, GREATER_THAN, true, false);
		assertEquals(EQUALS, filter.getOperator());
		assertEquals(Boolean.TRUE, filter.getParameter(0));
		// The text false is converted to Boolean.FALSE, and extra is dropped.
		IloFilterHelper.recycle(filter, NOT_EQUALS, "false", "extra");
		assertEquals(NOT_EQUALS, filter.getOperator());
		assertEquals(Boolean.FALSE, filter.getParameter(0));
		// A null operator also falls back to EQUALS.
		IloFilterHelper.recycle(filter, (IloFilterOperator) null);
		assertEquals(EQUALS, filter.getOperator());
		// set refuses an operator the filter lacks instead of falling back.
		assertThrows(IllegalArgumentException.class, () -> IloFilterHelper.set(filter, GREATER_THAN));
	}
}
