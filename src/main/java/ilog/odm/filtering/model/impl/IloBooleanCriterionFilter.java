package ilog.odm.filtering.model.impl;

import ilog.odm.filtering.model.IloFilterOperatorBasic;

/**
 * Criterion filter of boolean values. For the comparisons, an undefined value counts as false.
 */
public class IloBooleanCriterionFilter extends IloAbstractCriterionFilter<Boolean> {

    public IloBooleanCriterionFilter(String criterion) {
        super(criterion);
    }

    public Class<Boolean> getParameterClass() {
        return Boolean.class;
    }

    /**
     * Booleans stay, the texts "true" and "false" (any case) are read.
     * @throws IllegalArgumentException for any other value
     */
    protected Boolean convertValue(Object object) {
        if (object == null || object instanceof Boolean) {
            return (Boolean) object;
        }
        String text = object.toString().trim();
        if (text.equalsIgnoreCase("true") || text.equalsIgnoreCase("false")) {
            return Boolean.valueOf(text);
        }
        throw new IllegalArgumentException(text);
    }

    protected void registerAcceptors() {
        addOperator(IloFilterOperatorBasic.EQUALS, (cf, value) -> _bequals(cf.getParameter(0), value));
        addOperator(IloFilterOperatorBasic.NOT_EQUALS, (cf, value) -> !_bequals(cf.getParameter(0), value));
        addOperator(IloFilterOperatorBasic.DEFINED, (cf, value) -> value != null);
        addOperator(IloFilterOperatorBasic.UNDEFINED, (cf, value) -> value == null);
    }
}
