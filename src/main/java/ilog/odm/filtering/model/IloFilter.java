package ilog.odm.filtering.model;

import ilog.odm.filtering.IloFilterableModel;

/**
 * A filter of the elements of a filterable model.
 */
public interface IloFilter {

	/**
	 * @return <code>true</code> when the model element passes the filter; a disabled filter
	 *         accepts every element
	 */
	boolean accept(IloFilterableModel model, Object modelElement);

	boolean isEnabled();

	void setEnabled(boolean enabled);
}
