package ilog.odm.filtering.model.impl;

import ilog.odm.filtering.model.IloFilter;
import ilog.odm.filtering.model.IloFilterGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the filter groups: the child filters, in the order they were added.
 */
public abstract class IloAbstractFilterGroup extends IloAbstractFilter implements IloFilterGroup {

    private final List<IloFilter> _filters = new ArrayList<IloFilter>();

    public void addFilter(IloFilter filter) {
        _filters.add(filter);
    }

    public List<IloFilter> getFilters() {
        return _filters;
    }

    public boolean equals(Object o) {
        return super.equals(o) && _filters.equals(((IloAbstractFilterGroup) o)._filters);
    }
}
