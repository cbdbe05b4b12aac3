package ilog.odm.studio.swing.inputdata;

import ilog.odm.datasvc.IloRowKey;
import ilog.odm.datasvc.IloTableContainer;

/**
 * A table model whose cells come from keyed table rows, and that compares them with a
 * reference scenario's tables.
 */
public interface IloRowKeyModel {

	/**
	 * @return null when the cell equals the reference one, else the difference to show
	 */
	Object getDifference(int row, int col, IloTableContainer referenceProvider);

	IloRowKey getRowKey(int row, int col);

	int getSchemaColumn(int modelColumn);

	boolean isFrozen(int row, int col);

	boolean isKeyColumn(int col);

	boolean isNewRow(int row, IloTableContainer referenceProvider);
}
