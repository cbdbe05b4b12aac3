package ilog.odm.filtering.model;

import java.util.List;

/**
 * A filter comparing the value of one criterion of the model elements, by an operator, with
 * parameters.
 * @param <T> the class of the parameters and of the compared values
 */
public interface IloCriterionFilter<T> extends IloFilter {

	String getCriterion();

	Class<T> getParameterClass();

	/**
	 * @return the operators the filter allows, the first one being the default
	 */
	List<IloFilterOperator> getOperators();

	IloFilterOperator getOperator();

	/**
	 * @throws IllegalArgumentException when the operator is not allowed
	 */
	void setOperator(IloFilterOperator operator);

	/**
	 * @return the parameter count of the current operator
	 */
	int getParameterCount();

	T getParameter(int index);

	String getParameterAsString(int index);

	void setParameter(int index, Object parameter);
}
