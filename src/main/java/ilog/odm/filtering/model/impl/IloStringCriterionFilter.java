/*
 * Gives text criteria their operators: a value is turned into its text with toString, and each
 * basic operator is registered as a test of that text against the criterion's first parameter. The
 * ordering operators use String.compareTo, so texts are ordered by character codes and case
 * counts.
 */
package ilog.odm.filtering.model.impl;

import ilog.odm.filtering.model.IloFilterOperatorBasic;

import java.util.function.IntPredicate;

/**
 * Criterion filter of texts, compared in their natural order. Any value is taken as its text.
 */
public class IloStringCriterionFilter extends IloAbstractCriterionFilter<String> {

    public IloStringCriterionFilter(String criterion) {
        super(criterion);
    }

    public Class<String> getParameterClass() {
        return String.class;
    }

    protected String convertValue(Object object) {
        // Null stays null so that DEFINED and UNDEFINED can tell it apart; the number 42 becomes
        // "42", which sorts before "5" because it is compared as text.
        return object == null ? null : object.toString();
    }

    protected void registerAcceptors() {
        addOperator(IloFilterOperatorBasic.EQUALS, (cf, value) -> _equals(cf.getParameter(0), value));
        addOperator(IloFilterOperatorBasic.NOT_EQUALS, (cf, value) -> !_equals(cf.getParameter(0), value));
        // The value is the left side of compareTo: value "b" against parameter "a" gives a
        // positive result, so GREATER_THAN matches.
        addOperator(IloFilterOperatorBasic.GREATER_THAN, (cf, value) -> ordered(value, cf.getParameter(0), c -> c > 0));
        addOperator(IloFilterOperatorBasic.GREATER_THAN_OR_EQUALS, (cf, value) -> ordered(value, cf.getParameter(0), c -> c >= 0));
        addOperator(IloFilterOperatorBasic.LESS_THAN, (cf, value) -> ordered(value, cf.getParameter(0), c -> c < 0));
        addOperator(IloFilterOperatorBasic.LESS_THAN_OR_EQUALS, (cf, value) -> ordered(value, cf.getParameter(0), c -> c <= 0));
        addOperator(IloFilterOperatorBasic.DEFINED, (cf, value) -> value != null);
        addOperator(IloFilterOperatorBasic.UNDEFINED, (cf, value) -> value == null);
    }

    /**
     * The ordering operators never match an undefined value or parameter.
     */
    private static boolean ordered(String value, String parameter, IntPredicate test) {
        return value != null && parameter != null && test.test(value.compareTo(parameter));
    }
}
