/*
 * Provides one shared filter accepting every element; disabling it changes nothing, since disabled
 * filters accept too.
 */
package ilog.odm.filtering.model.impl;

import ilog.odm.filtering.IloFilterableModel;

/**
 * The filter accepting every model element.
 */
public class IloAccepterFilter extends IloAbstractFilter {

    public static final IloAccepterFilter ACCEPTER = new IloAccepterFilter();

    /**
     * Private, so ACCEPTER is the sole instance.
     */
    private IloAccepterFilter() {
    }

    protected boolean _accept(IloFilterableModel model, Object object) {
        return true;
    }
}
