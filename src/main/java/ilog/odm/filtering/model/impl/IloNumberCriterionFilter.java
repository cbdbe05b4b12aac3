package ilog.odm.filtering.model.impl;

import ilog.odm.filtering.model.IloFilterOperatorBasic;

import java.util.function.IntPredicate;

/**
 * Criterion filter of numbers, compared as doubles: two numbers closer than the precision are
 * equal.
 */
public class IloNumberCriterionFilter extends IloAbstractCriterionFilter<Double> {

    private final double _precision;

    /**
     * @param precision the distance under which two numbers are equal
     */
    public IloNumberCriterionFilter(String criterion, double precision) {
        super(criterion);
        _precision = precision;
    }

    public double getPrecision() {
        return _precision;
    }

    public Class<Double> getParameterClass() {
        return Double.class;
    }

    /**
     * Numbers are taken as doubles, texts are read as doubles.
     * @throws IllegalArgumentException for a text that is no number, or any other value
     */
    protected Double convertValue(Object object) {
        if (object == null) {
            return null;
        }
        if (object instanceof Number) {
            return ((Number) object).doubleValue();
        }
        if (object instanceof String) {
            return Double.valueOf(object.toString().trim());
        }
        throw new IllegalArgumentException();
    }

    protected void registerAcceptors() {
        // Equality is null-safe, like the other criterion filters: an unset parameter matches an
        // undefined value.
        addOperator(IloFilterOperatorBasic.EQUALS, (cf, value) -> equal(value, cf.getParameter(0)));
        addOperator(IloFilterOperatorBasic.NOT_EQUALS, (cf, value) -> !equal(value, cf.getParameter(0)));
        addOperator(IloFilterOperatorBasic.GREATER_THAN, (cf, value) -> ordered(value, cf.getParameter(0), c -> c > 0));
        addOperator(IloFilterOperatorBasic.GREATER_THAN_OR_EQUALS, (cf, value) -> ordered(value, cf.getParameter(0), c -> c >= 0));
        addOperator(IloFilterOperatorBasic.LESS_THAN, (cf, value) -> ordered(value, cf.getParameter(0), c -> c < 0));
        addOperator(IloFilterOperatorBasic.LESS_THAN_OR_EQUALS, (cf, value) -> ordered(value, cf.getParameter(0), c -> c <= 0));
        addOperator(IloFilterOperatorBasic.DEFINED, (cf, value) -> value != null);
        addOperator(IloFilterOperatorBasic.UNDEFINED, (cf, value) -> value == null);
    }

    private boolean equal(Double value, Double parameter) {
        return value == null || parameter == null ? value == parameter : compare(value, parameter) == 0;
    }

    /**
     * The ordering operators never match an undefined value or parameter.
     */
    private boolean ordered(Double value, Double parameter, IntPredicate test) {
        return value != null && parameter != null && test.test(compare(value, parameter));
    }

    /**
     * @return 0 when the numbers are closer than the precision, else their order
     */
    private int compare(double value, double parameter) {
        return Math.abs(value - parameter) < _precision ? 0 : Double.compare(value, parameter);
    }
}
