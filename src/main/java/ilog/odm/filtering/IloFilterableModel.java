package ilog.odm.filtering;

import ilog.odm.filtering.model.IloCriterionFilter;

import java.util.Set;

/**
 * A model whose elements can be filtered: each element has a value per criterion.
 */
public interface IloFilterableModel {

	/**
	 * @return the criteria of the model
	 */
	Set<String> getCriteria();

	/**
	 * @return the value of the given criterion for a model element
	 */
	Object getValue(Object modelElement, String criterion);

	/**
	 * @return a new filter for the criterion, or <code>null</code>
	 */
	IloCriterionFilter<?> createCriterionFilter(String criterion);

	void addFilterableModelListener(IloFilterableModelListener listener);

	boolean removeFilterableModelListener(IloFilterableModelListener listener);
}
