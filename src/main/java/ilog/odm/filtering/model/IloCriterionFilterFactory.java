package ilog.odm.filtering.model;

import java.util.Set;

/**
 * Creates the filters of criteria.
 */
public interface IloCriterionFilterFactory {

	Set<String> getCriteria();

	Class<?> getCriterionClass(String criterion);

	/**
	 * @return a new filter, or <code>null</code> when none can be created
	 */
	IloCriterionFilter<?> createCriterionFilter(String criterion);
}
