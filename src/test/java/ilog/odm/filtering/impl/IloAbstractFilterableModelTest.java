/*
 * Exercises the abstract filterable model through the map-backed RowModel. One test checks that
 * criteria registered with factories keep their first insertion order while a repeated name takes
 * the newer factory. The other checks which change events reach a listener, and that removing the
 * listener stops them.
 */
package ilog.odm.filtering.impl;

import static org.junit.jupiter.api.Assertions.*;

import ilog.odm.filtering.IloFilterableModelListener;
import ilog.odm.filtering.RowModel;
import ilog.odm.filtering.model.impl.IloBooleanCriterionFilter;
import ilog.odm.filtering.model.impl.IloStringCriterionFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class IloAbstractFilterableModelTest {

	@Test
	void criteriaKeepTheirOrderAndLatestFactory() throws Exception {
		// The service gets a null application context; only its built-in type factories are used
		// here, looked up by Java class name.
		IloFilterServiceImpl service = new IloFilterServiceImpl(null);
		service.initialize();
		RowModel model = new RowModel();
		model.addCriterion("name", service.getCriterionFilterFactory(String.class.getName()));
		model.addCriterion("done", service.getCriterionFilterFactory(String.class.getName()));
		// Re-adding "name" leaves it first in getCriteria, but its filters now come from the
		// Boolean factory, as the asserts below show.
		model.addCriterion("name", service.getCriterionFilterFactory(Boolean.class.getName()));
		assertEquals(List.of("name", "done"), new ArrayList<>(model.getCriteria()));
		assertTrue(model.createCriterionFilter("name") instanceof IloBooleanCriterionFilter);
		assertTrue(model.createCriterionFilter("done") instanceof IloStringCriterionFilter);
		assertNull(model.createCriterionFilter("other"));
		// getValues follows criterion order: "name" gives "nut" and "done", absent from the row,
		// gives null. Arrays.asList is used because List.of rejects null elements.
		assertEquals(Arrays.asList("nut", null), model.getValues(RowModel.row("name", "nut")));
		assertThrows(IllegalArgumentException.class, () -> model.addCriterion("size", null));
	}

	@Test
	void listenersAreToldOfContentAndStructureChanges() {
		List<String> events = new ArrayList<>();
		IloFilterableModelListener listener = e -> events.add(e.getType() + ":" + e.getCriterion());
		// The fire methods are called from an instance initializer of an anonymous subclass, so
		// they run while the model is being constructed, before it is assigned.
		RowModel model = new RowModel() {
			{
				addFilterableModelListener(listener);
				fireFilterableModelChange("name");
				fireFilterableModelChange();
				fireFilterableModelStructureChange();
				assertTrue(removeFilterableModelListener(listener));
				fireFilterableModelChange();
			}
		};
		// Fires without a criterion report null as their criterion, and the fourth fire, made
		// after removal, adds no event.
		assertEquals(List.of("CONTENT:name", "CONTENT:null", "STRUCTURE:null"), events);
		// A listener that is no longer registered makes removal return false.
		assertFalse(model.removeFilterableModelListener(listener));
	}
}
