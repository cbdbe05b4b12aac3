package ilog.odm.filtering.model.impl;

import ilog.odm.filtering.IloFilterableModel;

/**
 * The filter refusing every model element, while it is enabled.
 */
public class IloRefuserFilter extends IloAbstractFilter {

    public static final IloRefuserFilter REFUSER = new IloRefuserFilter();

    private IloRefuserFilter() {
    }

    protected boolean _accept(IloFilterableModel model, Object object) {
        return false;
    }
}
