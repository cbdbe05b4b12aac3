package ilog.odm.studio.views;

import ilog.odm.scenario.data.event.IloDataEvent;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Knows which tables may be edited, and applies the registered edits to their tables.
 */
public class IloEditFactory {

	private final Set<String> _editableTableIds;

	public IloEditFactory(String... editableTableIds) {
		_editableTableIds = new HashSet<String>(Arrays.asList(editableTableIds));
	}

	public boolean isEditable(String tableId) {
		return _editableTableIds.contains(tableId);
	}

	/**
	 * Applies an edit to its table.
	 * 
	 * @param before
	 *            the selection before the edit
	 * @param after
	 *            the selection after the edit
	 * @param commandName
	 *            the name of the edit
	 */
	public void registerEditEvent(IloDataEvent event,
			IloSelectionDescription before, IloSelectionDescription after,
			String commandName) {
		event.apply();
	}
}
