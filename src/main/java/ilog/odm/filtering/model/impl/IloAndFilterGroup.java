/*
 * Passes an element only when every child filter accepts it, asking the children in the order they
 * were added.
 */
package ilog.odm.filtering.model.impl;

import ilog.odm.filtering.IloFilterableModel;
import ilog.odm.filtering.model.IloFilter;

/**
 * Accepts a model element that all its filters accept.
 */
public class IloAndFilterGroup extends IloAbstractFilterGroup {

    protected boolean _accept(IloFilterableModel model, Object object) {
        // Stops at the first refusal; an empty group accepts every element.
        for (IloFilter filter : getFilters()) {
            if (!filter.accept(model, object)) {
                return false;
            }
        }
        return true;
    }
}
