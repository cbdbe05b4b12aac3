/*
 * Checks the reading of explorer configuration XML into a tree of folders and view descriptions,
 * and the editing-mode and time-zone rules of goal view descriptions. The read helper runs a
 * reader built on an empty IloViewDefaultsContainer over a string. The studio type set through
 * IloOplOdmLauncher is static and changes the editing mode of what is read, so it is put back to
 * ODM_PLANNER after each test. The last two tests build descriptions directly, without the reader.
 */
package ilog.odm.dataproc.xml.explorerconfig;

import static org.junit.jupiter.api.Assertions.*;

import ilog.odm.utils.IloXmlParsingException;
import ilog.odm.viewconfig.IloExplorerFolder;
import ilog.odm.viewconfig.IloGoalViewDescription;
import ilog.odm.viewconfig.IloViewDefaultsContainer;
import ilog.odm.viewconfig.IloViewDescription.EditingMode;
import ilog.oplodm.service.IloOplOdmLauncher;
import ilog.oplodm.service.IloOplOdmLauncher.ODMStudioType;

import java.beans.PropertyChangeEvent;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;

import com.ibm.icu.util.TimeZone;

class IloExplorerConfigReaderTest {

	/**
	 * Every flag and disableEditing are false, so each assertion shows that the attribute was
	 * read; disableEditing false becomes ALWAYS_EDITABLE.
	 */
	private static final String GOAL_VIEW = "<view id='goals' display='My goals' icon='Icons.target'"
			+ " comparisonPrecision='0.5' disableEditing='false'>"
			+ "<goalView importanceFactorVisible='false' weightedValueVisible='false'"
			+ " findGoalBoundEnabled='false' goalConstraintEnabled='false'"
			+ " implementationClassName='my.GoalView'><detail/></goalView></view>";

	/**
	 * Only the defaults container is given; the other constructor arguments are null and the
	 * source is named explorer.xml.
	 */
	private static IloExplorerFolder read(String xml) throws Exception {
		return new IloExplorerConfigReader(null, new IloViewDefaultsContainer(), null, null, null)
				.read(new InputSource(new StringReader(xml)), "explorer.xml");
	}

	@AfterEach
	void resetStudioType() {
		IloOplOdmLauncher.setODMStudioType(ODMStudioType.ODM_PLANNER);
	}

	@Test
	void readsFoldersAndGoalView() throws Exception {
		IloExplorerFolder root = read("<explorer id='root'><folder id='inputs' display='Inputs'/>"
				+ "<folder id='outputs'>" + GOAL_VIEW + "</folder></explorer>");
		assertEquals("root", root.getId());
		assertEquals(2, root.getChildren().size());
		assertEquals("Inputs", root.getChildren().get(0).getDisplayName());
		IloExplorerFolder outputs = (IloExplorerFolder) root.getChildren().get(1);
		assertEquals("outputs", outputs.getId());

		IloGoalViewDescription view = (IloGoalViewDescription) outputs.getChildren().get(0);
		assertEquals("goals", view.getId());
		assertEquals("goalView", view.getType());
		assertEquals("My goals", view.getDisplayName());
		assertEquals("Icons.target", view.getIconName());
		assertEquals(0.5, view.getComparisonPrecision());
		assertEquals(EditingMode.ALWAYS_EDITABLE, view.getEditingMode());
		assertFalse(view.isImportanceFactorVisible());
		assertFalse(view.isWeightedValueVisible());
		assertFalse(view.getGoalDetailSettings().isGoalConstraintEnabled());
		assertEquals("my.GoalView", view.getStudioImplementationClassName());
		// GoalSettings is a dependency even though the XML names no table.
		assertTrue(Arrays.asList(view.getTableIdDependencies()).contains("GoalSettings"));
	}

	@Test
	void duplicateIdIsRefusedWithTheLineOfTheFirst() {
		IloXmlParsingException e = assertThrows(IloXmlParsingException.class, () -> read(
				"<explorer>\n<view id='g'><goalView/></view>\n<view id='g'><goalView/></view></explorer>"));
		assertTrue(e.getMessage().contains("already been declared at line 2"), e.getMessage());
	}

	@Test
	void unknownStartTagIsRefused() {
		// chartView is not a tag this reader accepts, and the error names it.
		IloXmlParsingException e = assertThrows(IloXmlParsingException.class,
				() -> read("<explorer><view id='c'><chartView/></view></explorer>"));
		assertTrue(e.getMessage().contains("chartView"));
	}

	@Test
	void reviewerMakesEveryViewReadOnly() throws Exception {
		// The reviewer type holds until resetStudioType runs.
		IloOplOdmLauncher.setODMStudioType(ODMStudioType.ODM_REVIEWER);
		IloGoalViewDescription view = (IloGoalViewDescription) read("<explorer>" + GOAL_VIEW
				+ "</explorer>").getChildren().get(0);
		assertEquals(EditingMode.NEVER_EDITABLE, view.getEditingMode());
		// In the reviewer, neither an explicit mode nor forcing edits lifts the read-only mode.
		view.setEditingMode(EditingMode.ALWAYS_EDITABLE);
		assertEquals(EditingMode.NEVER_EDITABLE, view.getEditingMode());
		view.setForcingEdits(true);
		assertEquals(EditingMode.NEVER_EDITABLE, view.getEditingMode());
	}

	@Test
	void editingModeIsCappedByTheDefault() {
		IloGoalViewDescription view = new IloGoalViewDescription("g", null);
		// A new description has DEFAULT as its default mode, which caps a request for
		// ALWAYS_EDITABLE.
		view.setEditingMode(EditingMode.ALWAYS_EDITABLE);
		assertEquals(EditingMode.DEFAULT, view.getEditingMode());
		view.setDefaultMode(EditingMode.ALWAYS_EDITABLE);
		// Once the default is ALWAYS_EDITABLE, the lower NEVER_EDITABLE is kept as asked.
		view.setEditingMode(EditingMode.NEVER_EDITABLE);
		assertEquals(EditingMode.NEVER_EDITABLE, view.getEditingMode());
		// No longer forbidding edits returns to DEFAULT, not to the ALWAYS_EDITABLE default.
		view.setForbiddingEdits(false);
		assertEquals(EditingMode.DEFAULT, view.getEditingMode());
		view.setForcingEdits(true);
		// Forcing and then not forcing also ends on DEFAULT.
		view.setForcingEdits(false);
		assertEquals(EditingMode.DEFAULT, view.getEditingMode());
	}

	@Test
	void timeZoneChangesAreNotifiedOnce() {
		IloGoalViewDescription view = new IloGoalViewDescription("g", null);
		List<PropertyChangeEvent> events = new ArrayList<PropertyChangeEvent>();
		view.addPropertyChangeListener(events::add);
		// Setting an equal zone again, or null twice, fires nothing, so only the change to Paris
		// and the change to null are heard.
		view.setTimeZone(TimeZone.getTimeZone("Europe/Paris"));
		view.setTimeZone(TimeZone.getTimeZone("Europe/Paris"));
		view.setTimeZone(null);
		view.setTimeZone(null);
		assertEquals(2, events.size());
		assertNull(events.get(1).getNewValue());
	}
}
