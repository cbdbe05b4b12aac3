package ilog.odm.filtering.model;

import java.util.List;

/**
 * A filter combining the filters it holds.
 */
public interface IloFilterGroup extends IloFilter {

	void addFilter(IloFilter filter);

	List<IloFilter> getFilters();
}
