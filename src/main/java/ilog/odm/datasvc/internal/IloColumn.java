package ilog.odm.datasvc.internal;

/**
 * Internal view of a column.
 */
public interface IloColumn extends ilog.odm.datasvc.IloColumn {

	/**
	 * Tells whether the column values are derived from other data rather than stored as given.
	 */
	boolean isDerived();
}
