package ilog.odm.filtering.model;

/**
 * An operator of a criterion filter.
 */
public interface IloFilterOperator {

	/**
	 * @return the number of parameters the operator compares the value with
	 */
	int getParameterCount();
}
