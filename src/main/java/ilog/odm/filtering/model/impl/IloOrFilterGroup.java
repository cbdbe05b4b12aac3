package ilog.odm.filtering.model.impl;

import ilog.odm.filtering.IloFilterableModel;
import ilog.odm.filtering.model.IloFilter;

/**
 * Accepts a model element that one of its filters accepts.
 */
public class IloOrFilterGroup extends IloAbstractFilterGroup {

    protected boolean _accept(IloFilterableModel model, Object object) {
        for (IloFilter filter : getFilters()) {
            if (filter.accept(model, object)) {
                return true;
            }
        }
        return false;
    }
}
