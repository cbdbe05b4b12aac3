/*
 * Records a selection in a goal view by goal name, cell position and whether the whole row is
 * selected, on top of the view id kept by the base class.
 */
package ilog.odm.studio.views.goals;

import ilog.odm.studio.views.IloSelectionDescription;

/**
 * A selected cell, or row, of a goal view.
 */
public class IloGoalItemSelection extends IloSelectionDescription {

	private final String _goalName;

	private final int _row;

	private final int _column;

	private final boolean _rowSelection;

	public IloGoalItemSelection(String viewId, String goalName, int row,
			int column, boolean rowSelection) {
		super(viewId);
		_goalName = goalName;
		_row = row;
		_column = column;
		_rowSelection = rowSelection;
	}
}
