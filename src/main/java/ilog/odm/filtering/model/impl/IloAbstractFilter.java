package ilog.odm.filtering.model.impl;

import ilog.odm.filtering.IloFilterableModel;
import ilog.odm.filtering.model.IloFilter;

/**
 * Base of the filters: the enabled flag, and {@link #accept(IloFilterableModel, Object)} asking
 * {@link #_accept(IloFilterableModel, Object)} while the filter is enabled.
 */
public abstract class IloAbstractFilter implements IloFilter {

    private boolean _enabled = true;

    public boolean accept(IloFilterableModel model, Object object) {
        return !isEnabled() || _accept(model, object);
    }

    /**
     * @return <code>true</code> when the enabled filter accepts the model element
     */
    protected abstract boolean _accept(IloFilterableModel model, Object object);

    public boolean isEnabled() {
        return _enabled;
    }

    public void setEnabled(boolean enabled) {
        _enabled = enabled;
    }

    /**
     * Filters of the same class and the same enabled flag are equal here; subclasses compare
     * their own state too.
     */
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((IloAbstractFilter) o).isEnabled() == isEnabled();
    }

    public int hashCode() {
        return getClass().hashCode();
    }
}
