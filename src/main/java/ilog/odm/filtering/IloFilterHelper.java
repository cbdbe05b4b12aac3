package ilog.odm.filtering;

import ilog.odm.filtering.model.IloCriterionFilter;
import ilog.odm.filtering.model.IloCriterionFilterFactory;
import ilog.odm.filtering.model.IloFilterOperator;

/**
 * Helper class for creating criterion-based filters.
 */
public class IloFilterHelper {

	public static final String COPYRIGHT_NOTICE = "Copyright Acme Software 2005,2012";

	/**
	 * Holds static helpers only and cannot be instantiated.
	 */
	private IloFilterHelper() {
	}
	
	/**
	 * Creates and initializes a filter using the given factory object.
	 * 
	 * @param factory the criterion filter factory
	 * @param criterion the criterion
	 * @param operator the operator
	 * @param parameters the parameters
	 * 
	 * @return the criterion filter
	 */
	public static IloCriterionFilter<?> createCriterionFilter(
		final IloCriterionFilterFactory factory, 
		final String criterion,
		final IloFilterOperator operator, 
		final Object... parameters)
	{
		// The factory may return null. Because set ignores a null filter, null is then returned.
		final IloCriterionFilter<?> criterionFilter = 
			factory.createCriterionFilter(criterion);

		set(criterionFilter, operator, parameters);
		
		return criterionFilter;
	}
	
	/**
	 * Initializes an existing filter.
	 * 
	 * @param filter the filter
	 * @param operator the operator
	 * @param parameters the parameters
	 */
	public static void set(final IloCriterionFilter<?> filter, 
		final IloFilterOperator operator, 
		final Object... parameters)
	{
		// A null filter is ignored. Parameters go to indexes 0 to length-1 with no check against
		// getParameterCount, unlike recycle.
		if (filter != null) {
			filter.setOperator(operator);
	
			if (parameters != null) {
				for (int i = 0; i < parameters.length; i++) {
					filter.setParameter(i, parameters[i]);
				}
			}
		}
	}
	
	/**
	 * Reinitializes an existing filter.
	 * 
	 * <p>If the given operator is not one of the allowed operators for the 
	 * filter criterion, or if the given operator is <code>null</code>, the 
	 * filter is set to first operator allowed for the filter criterion, as
	 * returned by the {@link IloCriterionFilter#getOperators()} method.<p>
	 * 
	 * @param filter the filter
	 * @param operator the operator
	 * @param parameters the parameters
	 */
	public static void recycle(final IloCriterionFilter<?> filter, 
		final IloFilterOperator operator, 
		final Object... parameters)
	{
		if (filter != null) {
			if ((operator != null) && 
				filter.getOperators().contains(operator)) {
				filter.setOperator(operator);
			} else {
				// Throws if getOperators() is empty.
				filter.setOperator(filter.getOperators().get(0));
			}
			
			if (parameters != null) {
				// Extra parameters are dropped, so three parameters for a two-parameter filter set
				// only indexes 0 and 1. Indexes past the given parameters keep their old values.
				final int max = Math.min(parameters.length, 
					filter.getParameterCount());
				
				for (int i = 0; i < max; i++) {
					filter.setParameter(i, parameters[i]);
				}
			}			
		}
	}
	
}
