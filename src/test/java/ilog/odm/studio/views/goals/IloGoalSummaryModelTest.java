/*
 * Exercises the goal summary table model on an in-memory scenario that holds goal values, goal
 * settings and goal constraint tables, with two visible goals and one hidden goal. Each test
 * builds a model from the shared goals description, the scenario container and a view description.
 * It then checks cells, columns and editability, edits written back to the settings table, and
 * differences against a reference scenario. Goals and tables are rebuilt before each test, so
 * edits made in one test do not carry into another.
 */
package ilog.odm.studio.views.goals;

import static ilog.odm.studio.views.goals.IloGoalSummaryModel.ACTIVE_COLUMN;
import static ilog.odm.studio.views.goals.IloGoalSummaryModel.CONSTRAINED_COLUMN;
import static ilog.odm.studio.views.goals.IloGoalSummaryModel.VALUE_COLUMN;
import static ilog.odm.studio.views.goals.IloGoalSummaryModel.WEIGHTED_VALUE_COLUMN;
import static ilog.odm.studio.views.goals.IloGoalSummaryModel.WEIGHT_COLUMN;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ilog.odm.datasvc.IloRow;
import ilog.odm.datasvc.IloTable;
import ilog.odm.datasvc.IloTableContainer;
import ilog.odm.resource.IloOdmResourceProvider;
import ilog.odm.scenario.IloDecisionService;
import ilog.odm.scenario.IloTableIds;
import ilog.odm.scenario.template.optim.IloGoalDesc;
import ilog.odm.scenario.template.optim.IloGoalsDesc;
import ilog.odm.studio.views.IloEditFactory;
import ilog.odm.studio.views.impl.IloLegendManagerImpl;
import ilog.odm.viewconfig.IloGoalViewDescription;
import ilog.odm.viewconfig.handler.IloRMAnnotation;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class IloGoalSummaryModelTest {

	/**
	 * Each goal description constructed with this object is counted among its goals, including the
	 * hidden one.
	 */
	private final IloGoalsDesc goals = new IloGoalsDesc(null);
	private IloGoalDesc cost;
	private IloGoalDesc delay;
	private IloTableContainer scenario;
	private IloTable settings;

	@BeforeEach
	void setUp() {
		// Cost gets a two-decimal number pattern and an upper weight bound of 100; delay has no
		// pattern.
		cost = new IloGoalDesc(null, goals, "cost", "Cost", "{0,number,#.##}");
		cost.setLargestWeight(100);
		delay = new IloGoalDesc(null, goals, "delay", "Delay", null);
		// The hidden goal is never displayed, so the model has 2 rows and the hidden goal's rank
		// is -1.
		new IloGoalDesc(null, goals, "hidden", "Hidden", null).setVisible(false);
		scenario = scenario(10.0, 3.5);
		// A settings row holds the goal name in column 0, the active flag in column 1 and the
		// weight in column 2. Only cost gets a row, so delay shows default values.
		settings = new IloTable(IloTableIds.GoalSettingsId(), 3, 0);
		scenario.addTable(settings);
		setting(settings, "cost", true, 2.0);
		IloTable constraints = new IloTable(IloTableIds.GoalConstraintId(), 8, 7);
		scenario.addTable(constraints);
		// Cost's constraint kind is "ignored" and delay's is "upper"; the model shows these as not
		// constrained and constrained.
		constraint(constraints, "cost", "ignored");
		constraint(constraints, "delay", "upper");
	}

	private static IloTableContainer scenario(double costValue, double delayValue) {
		IloTableContainer container = new IloTableContainer();
		// A values row holds the goal name in column 0 and the value in column 3. Rows are added
		// in order, so index 0 is cost and index 1 is delay.
		IloTable values = new IloTable(IloTableIds.GoalValuesId(), 4, 0);
		container.addTable(values);
		values.makeNewRow().setStringValue(0, "cost");
		values.getRows().get(0).setDoubleValue(3, costValue);
		values.makeNewRow().setStringValue(0, "delay");
		values.getRows().get(1).setDoubleValue(3, delayValue);
		return container;
	}

	private static void setting(IloTable table, String goal, boolean active, double weight) {
		IloRow row = table.makeNewRow();
		row.setStringValue(0, goal);
		row.setBooleanValue(1, active);
		row.setDoubleValue(2, weight);
	}

	private static void constraint(IloTable table, String goal, String kind) {
		IloRow row = table.makeNewRow();
		// The goal name goes in column 7 and the constraint kind in column 3.
		row.setStringValue(7, goal);
		row.setStringValue(3, kind);
	}

	/**
	 * The table ids passed here are the ones the edit factory allows to change; passing the
	 * settings id makes the settings cells editable.
	 */
	private IloGoalSummaryModel model(String... editableTables) {
		return new IloGoalSummaryModel(IloOdmResourceProvider.getResourceProvider(), scenario,
				new IloEditFactory(editableTables), new IloGoalViewDescription("goals",
						new IloRMAnnotation()), goals, "goals");
	}

	@Test
	void showsVisibleGoalsWithValuesSettingsAndDefaults() {
		IloGoalSummaryModel model = model();
		assertEquals(2, model.getRowCount());
		assertEquals(6, model.getColumnCount());
		assertEquals("Weighted Value", model.getColumnName(WEIGHTED_VALUE_COLUMN));
		assertEquals("Cost", model.getValueAt(0, 0));
		// The value 10.0 formatted with cost's pattern gives "10"; the weighted value 10 × 2 gives
		// "20".
		assertEquals("10", model.getValueAt(0, VALUE_COLUMN));
		assertEquals(Boolean.TRUE, model.getValueAt(0, ACTIVE_COLUMN));
		assertEquals(2.0, model.getValueAt(0, WEIGHT_COLUMN));
		assertEquals(Boolean.FALSE, model.getValueAt(0, CONSTRAINED_COLUMN));
		assertEquals("20", model.getValueAt(0, WEIGHTED_VALUE_COLUMN));
		// delay has no settings row: its defaults are shown
		assertEquals("3.5", model.getValueAt(1, VALUE_COLUMN));
		assertEquals(Boolean.TRUE, model.getValueAt(1, ACTIVE_COLUMN));
		assertEquals(1.0, model.getValueAt(1, WEIGHT_COLUMN));
		assertEquals(Boolean.TRUE, model.getValueAt(1, CONSTRAINED_COLUMN));
		assertEquals("3.5", model.getValueAt(1, WEIGHTED_VALUE_COLUMN));
		assertEquals(1, model.getGoalRank("delay"));
		assertEquals(-1, model.getGoalRank("hidden"));
	}

	@Test
	void hiddenColumnsShiftTheOthers() {
		IloGoalViewDescription view = new IloGoalViewDescription("goals", new IloRMAnnotation());
		view.setImportanceFactorVisible(false);
		IloGoalSummaryModel model = new IloGoalSummaryModel(
				IloOdmResourceProvider.getResourceProvider(), scenario, new IloEditFactory(),
				view, goals, "goals");
		assertEquals(5, model.getColumnCount());
		// Hiding the importance factor removes one column, and the index of the weight column now
		// holds a Boolean, which shows that the later columns moved left.
		assertEquals(Boolean.TRUE, model.getValueAt(1, WEIGHT_COLUMN));
		// Changing the view settings after the model is built changes the column count
		// immediately.
		view.getGoalDetailSettings().setGoalConstraintEnabled(false);
		assertEquals(4, model.getColumnCount());
		assertEquals("Weighted Value", model.getColumnName(3));
	}

	@Test
	void countsGoalsThroughTheDecisionServiceWithoutViewDescription() {
		IloGoalSummaryModel model = new IloGoalSummaryModel(
				IloOdmResourceProvider.getResourceProvider(), scenario, new IloEditFactory(), null,
				goals, "goals");
		// Without a view description, the model has no rows until initGoalData reads the goals
		// from a decision service.
		assertEquals(0, model.getRowCount());
		model.initGoalData(new IloDecisionService(goals));
		assertEquals(2, model.getRowCount());
	}

	@Test
	void editabilityKeepsAnotherActiveGoal() {
		IloGoalSummaryModel model = model(IloTableIds.GoalSettingsId());
		assertTrue(model.isCellEditable(0, ACTIVE_COLUMN));
		assertTrue(model.isCellEditable(0, WEIGHT_COLUMN));
		assertFalse(model.isCellEditable(0, VALUE_COLUMN));
		settings.getRows().get(0).setBooleanValue(1, false);
		// With cost inactive, delay is the last active goal, so its active cell locks while cost's
		// cell stays editable so it can be turned back on.
		assertFalse(model.isCellEditable(1, ACTIVE_COLUMN));
		assertTrue(model.isCellEditable(0, ACTIVE_COLUMN));
		delay.setActivable(false);
		// A goal that cannot be activated also loses its editable weight.
		assertFalse(model.isCellEditable(1, WEIGHT_COLUMN));
		// When the settings table is not among the editable tables, weights are read-only.
		assertFalse(model().isCellEditable(0, WEIGHT_COLUMN));
	}

	@Test
	void editsAreAppliedToTheSettingsTable() {
		IloGoalSummaryModel model = model(IloTableIds.GoalSettingsId());
		model.setValueAt(Boolean.FALSE, 0, ACTIVE_COLUMN);
		assertEquals(Boolean.FALSE, settings.getRows().get(0).getValue(1));
		// delay has no settings row: a default row is added with active toggled
		model.setValueAt(Boolean.FALSE, 1, ACTIVE_COLUMN);
		assertEquals(2, settings.getRows().size());
		assertEquals(Boolean.FALSE, model.getValueAt(1, ACTIVE_COLUMN));
		assertEquals(1.0, model.getValueAt(1, WEIGHT_COLUMN));
	}

	@Test
	void weightsAreClampedToTheGoalBounds() {
		IloGoalSummaryModel model = model(IloTableIds.GoalSettingsId());
		// 500 is clamped to cost's largest weight, 100, and -3 is clamped to 0.0.
		model.setValueAt(500.0, 0, WEIGHT_COLUMN);
		assertEquals(100.0, settings.getRows().get(0).getValue(2));
		model.setValueAt(-3.0, 0, WEIGHT_COLUMN);
		assertEquals(0.0, settings.getRows().get(0).getValue(2));
		delay.setSmallestWeight(0.5);
		// After delay's smallest weight is raised to 0.5, an edit of 0.1 is clamped to 0.5, and
		// the new settings row keeps active true.
		model.setValueAt(0.1, 1, WEIGHT_COLUMN);
		assertEquals(0.5, model.getValueAt(1, WEIGHT_COLUMN));
		assertEquals(Boolean.TRUE, model.getValueAt(1, ACTIVE_COLUMN));
	}

	@Test
	void differencesWithAReferenceScenario() {
		IloGoalSummaryModel model = model();
		IloTableContainer reference = scenario(10.0005, 4.0);
		IloTable refSettings = new IloTable(IloTableIds.GoalSettingsId(), 3, 0);
		reference.addTable(refSettings);
		setting(refSettings, "cost", false, 2.0);
		// A reference value of 10.0005 against 10 gives null, meaning no difference. For delay,
		// the reference value "4" is returned rather than the gap between the two values.
		assertNull(model.getDifference(0, VALUE_COLUMN, reference));
		assertEquals("4", model.getDifference(1, VALUE_COLUMN, reference));
		// The reference marks cost inactive, so the reference's flag, FALSE, is returned. Delay
		// has no settings row in the reference, both sides default to active, and the result is
		// null.
		assertEquals(Boolean.FALSE, model.getDifference(0, ACTIVE_COLUMN, reference));
		assertNull(model.getDifference(1, ACTIVE_COLUMN, reference));
		assertNull(model.getDifference(0, WEIGHT_COLUMN, reference));
		// The reference has no constraint table, which reads as not constrained: equal for cost,
		// and FALSE for delay.
		assertNull(model.getDifference(0, CONSTRAINED_COLUMN, reference));
		assertEquals(Boolean.FALSE, model.getDifference(1, CONSTRAINED_COLUMN, reference));
		// without settings in the reference, the reference value is missing
		assertSame(IloLegendManagerImpl.VoidDifference,
				model.getDifference(0, WEIGHT_COLUMN, scenario(10.0, 4.0)));
		// A reference with no settings table, or with no values table at all, yields
		// VoidDifference, whereas a missing row falls back to defaults.
		assertSame(IloLegendManagerImpl.VoidDifference,
				model.getDifference(0, VALUE_COLUMN, new IloTableContainer()));
	}
}
