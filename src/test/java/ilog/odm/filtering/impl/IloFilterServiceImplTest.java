/*
 * Tests the filter service against a data service whose one schema has a double, a date and a
 * string column. The filter service gets that data service through the application context and is
 * initialized. It then offers criterion factories keyed both by Java type name and by column name.
 * The tests cover factory order and the precision each factory gives its filters. They also write
 * a filter tree to settings, read it back equal and equally selective, and check how reading copes
 * with unknown ids, bad operators or precisions, and null input.
 */
package ilog.odm.filtering.impl;

import static org.junit.jupiter.api.Assertions.*;

import ilog.odm.datasvc.IloColumn;
import ilog.odm.datasvc.IloDataService;
import ilog.odm.datasvc.IloDataType;
import ilog.odm.datasvc.IloSchema;
import ilog.odm.datasvc.impl.IloDataServiceImpl;
import ilog.odm.filtering.IloFilterHelper;
import ilog.odm.filtering.RowModel;
import ilog.odm.filtering.model.IloFilter;
import ilog.odm.filtering.model.IloFilterGroup;
import ilog.odm.filtering.model.IloFilterOperatorBasic;
import ilog.odm.filtering.model.impl.IloAccepterFilter;
import ilog.odm.filtering.model.impl.IloAndFilterGroup;
import ilog.odm.filtering.model.impl.IloDateCriterionFilter;
import ilog.odm.filtering.model.impl.IloNumberCriterionFilter;
import ilog.odm.filtering.model.impl.IloOrFilterGroup;
import ilog.odm.filtering.model.impl.IloRefuserFilter;
import ilog.odm.filtering.model.impl.IloStringCriterionFilter;
import ilog.odm.scenario.data.IloColumnImpl;
import ilog.odm.scenario.data.IloSchemaImpl;
import ilog.odm.service.internal.IloApplicationContextImpl;
import ilog.odm.studio.settings.IloSettings;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class IloFilterServiceImplTest {

	/**
	 * Rebuilt before each test by setUp, so no filter state carries over.
	 */
	private IloFilterServiceImpl _service;

	@BeforeEach
	void setUp() throws Exception {
		List<IloColumn> columns = List.of(new IloColumnImpl("price", IloDataType.DOUBLE, false),
				new IloColumnImpl("day", IloDataType.DATE, false), new IloColumnImpl("name", IloDataType.STRING, false));
		IloSchema schema = new IloSchemaImpl("products", columns, columns.subList(0, 1));
		IloApplicationContextImpl context = new IloApplicationContextImpl();
		// The data service is registered before the filter service is created and initialized; its
		// supplier hands back the single schema.
		context.registerService(IloDataService.class, new IloDataServiceImpl(() -> List.of(schema)));
		_service = new IloFilterServiceImpl(context);
		_service.initialize();
	}

	@Test
	void factoriesForDataTypesThenColumns() {
		// Built-in type names come first, then the schema columns in their declared order: price,
		// day, name.
		assertEquals(List.of("java.lang.Boolean", "java.lang.Integer", "java.lang.Long", "java.lang.Double",
				"java.lang.String", "java.sql.Date", "java.sql.Time", "java.util.Date", "java.sql.Timestamp",
				"price", "day", "name"), List.copyOf(_service.getCriteria()));
		// A DATE column maps to java.sql.Date and gets DATE precision, while the java.util.Date
		// type factory gives TIMESTAMP precision.
		assertEquals(java.sql.Date.class, _service.getCriterionClass("day"));
		IloDateCriterionFilter day = (IloDateCriterionFilter) _service.createCriterionFilter("day");
		assertEquals(IloDateCriterionFilter.Precision.DATE, day.getPrecision());
		assertEquals(IloDateCriterionFilter.Precision.TIMESTAMP,
				((IloDateCriterionFilter) _service.createCriterionFilter("java.util.Date")).getPrecision());
		// Integer filters get a tolerance of 1.0 and the double column gets 1e-6; the criterion
		// tests show how that tolerance decides equality.
		assertEquals(1.0, ((IloNumberCriterionFilter) _service.createCriterionFilter("java.lang.Integer")).getPrecision());
		assertEquals(1e-6, ((IloNumberCriterionFilter) _service.createCriterionFilter("price")).getPrecision());
		// An unknown criterion yields null instead of an exception.
		assertNull(_service.createCriterionFilter("unknown"));
	}

	@Test
	void groupRoundTripsThroughSettingsAndEvaluatesTheSame() {
		// Builds OR( AND(day >= 2012-03-01, price < 10), name == "bolt" disabled, name UNDEFINED
		// ).
		IloOrFilterGroup or = new IloOrFilterGroup();
		IloAndFilterGroup and = new IloAndFilterGroup();
		and.addFilter(IloFilterHelper.createCriterionFilter(_service.getCriterionFilterFactory("day"), "day",
				IloFilterOperatorBasic.GREATER_THAN_OR_EQUALS, "2012-03-01"));
		and.addFilter(IloFilterHelper.createCriterionFilter(_service.getCriterionFilterFactory("price"), "price",
				IloFilterOperatorBasic.LESS_THAN, 10));
		or.addFilter(and);
		IloStringCriterionFilter name = (IloStringCriterionFilter) _service.createCriterionFilter("name");
		IloFilterHelper.set(name, IloFilterOperatorBasic.EQUALS, "bolt");
		// The name filter is written while disabled, so the round trip must carry the enabled
		// flag. It is re-enabled in both trees before evaluation.
		name.setEnabled(false);
		or.addFilter(name);
		IloFilter undefined = IloFilterHelper.createCriterionFilter(_service.getCriterionFilterFactory("name"), "name",
				IloFilterOperatorBasic.UNDEFINED);
		or.addFilter(undefined);

		IloSettings root = new IloSettings("filters");
		// writeFilter adds a "filter" child under the given root and returns that child.
		IloSettings written = _service.writeFilter(root, or);
		assertEquals(List.of(written), root.getChildren("filter"));
		IloFilter read = _service.readFilter(written);
		// Besides equality, the read children are checked for the date and number precisions their
		// criteria give.
		assertEquals(or, read);
		IloFilterGroup readAnd = (IloFilterGroup) ((IloFilterGroup) read).getFilters().get(0);
		assertEquals(IloDateCriterionFilter.Precision.DATE, ((IloDateCriterionFilter) readAnd.getFilters().get(0)).getPrecision());
		assertEquals(1e-6, ((IloNumberCriterionFilter) readAnd.getFilters().get(1)).getPrecision());

		name.setEnabled(true);
		((IloFilterGroup) read).getFilters().get(1).setEnabled(true);
		RowModel model = new RowModel();
		// Row 1 falls on 2012-03-01, which equals the bound at DATE precision, and 9.5 < 10, so
		// the AND accepts. Row 2 is before the bound, its name is not "bolt" and it has a name, so
		// all fail. Row 3 fails price < 10 but its name is "bolt". Row 4 has no name, so UNDEFINED
		// accepts.
		List<Map<String, Object>> rows = List.of(
				RowModel.row("day", Timestamp.valueOf("2012-03-01 08:00:00"), "price", 9.5, "name", "nut"),
				RowModel.row("day", Timestamp.valueOf("2012-02-29 23:00:00"), "price", 9.5, "name", "nut"),
				RowModel.row("day", Timestamp.valueOf("2012-03-05 00:00:00"), "price", 10.0, "name", "bolt"),
				RowModel.row("day", Timestamp.valueOf("2012-03-05 00:00:00"), "price", 10.0));
		assertEquals(List.of(true, false, true, true), rows.stream().map(r -> or.accept(model, r)).toList());
		// The read tree must select exactly the same rows as the original.
		assertEquals(List.of(true, false, true, true), rows.stream().map(r -> read.accept(model, r)).toList());
	}

	@Test
	void accepterAndUnreadableSettings() {
		for (IloFilter constant : List.of(IloAccepterFilter.ACCEPTER, IloRefuserFilter.REFUSER)) {
			// The shared ACCEPTER and REFUSER constants come back as the very same instances.
			assertSame(constant, _service.readFilter(_service.writeFilter(new IloSettings("root"), constant)));
		}

		IloSettings unknown = new IloSettings("filter");
		unknown.setString("id", "no.such.Filter");
		// An id naming no known class yields null, and so does null settings.
		assertNull(_service.readFilter(unknown));
		assertNull(_service.readFilter(null));

		IloSettings badOperator = criterionSettings(IloNumberCriterionFilter.class, "price");
		badOperator.setDouble("precision", 1);
		// "LIKE" is not an operator name, so the whole criterion filter reads as null.
		badOperator.setString("operator", "LIKE");
		assertNull(_service.readFilter(badOperator));

		IloSettings badPrecision = criterionSettings(IloDateCriterionFilter.class, "day");
		// A precision string of "HOUR" makes the date filter read as null.
		badPrecision.setString("precision", "HOUR");
		assertNull(_service.readFilter(badPrecision));

		// a group keeps the children it can read
		IloSettings group = new IloSettings("filter");
		group.setString("id", IloAndFilterGroup.class.getName());
		// This unreadable first child is skipped instead of failing the group, leaving only the
		// DEFINED filter.
		group.addChild("filter").setString("id", "no.such.Filter");
		IloSettings child = group.addChild("filter");
		child.setString("id", IloStringCriterionFilter.class.getName());
		child.setString("criterion", "name");
		child.setString("operator", "DEFINED");
		IloFilter read = _service.readFilter(group);
		// This is the expected sole survivor, built by hand for comparison.
		IloStringCriterionFilter defined = new IloStringCriterionFilter("name");
		defined.setOperator(IloFilterOperatorBasic.DEFINED);
		assertEquals(Collections.singletonList(defined), ((IloFilterGroup) read).getFilters());
	}

	/**
	 * Holds the id and criterion that every criterion filter's settings carry; callers add the
	 * operator and precision.
	 */
	private static IloSettings criterionSettings(Class<?> type, String criterion) {
		IloSettings settings = new IloSettings("filter");
		settings.setString("id", type.getName());
		settings.setString("criterion", criterion);
		return settings;
	}
}
