package ilog.odm.filtering.model.impl;

import ilog.odm.filtering.IloFilterableModel;
import ilog.odm.filtering.model.IloCriterionFilter;
import ilog.odm.filtering.model.IloFilterOperator;
import ilog.odm.studio.swing.util.table.IloTableFormat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This IloAbstractFilter fits most usecase for filter analyzing with association of one model criterion and of some operators.<BR>
 * It provides to child classes some convenience methods in order to :<BR>
 * <UL>
 * <LI>declare the equivalent between a filter operator and an acceptable comparison between
 *     the criterion value and one, two or zero operand (its parameters).
 * <LI>convert parameter values from String (for signatures) and from Object (generally for values)
 * <LI>automatically manage the evaluation of the criterion value using the corresponding acceptor
 * </UL>
 * @param <T> the class of input value both for user API (setParameter) and the comparisons (getParameter)
 */
public abstract class IloAbstractCriterionFilter<T> extends IloAbstractFilter implements IloCriterionFilter<T> {

    public static final String COPYRIGHT_NOTICE = "Copyright Sample Vendor 2005,2012";

    /**
     * Fallback acceptor that accepts every value. It is used before any operator is set, and for
     * operators with no registered acceptor.
     */
    private final Acceptor<T> _ACCEPTOR = new Acceptor<T>() {

        public boolean accept(IloCriterionFilter<T> cf, T value) {
            return true;
        }
    };
    private final String _criterion;
    private final List<IloFilterOperator> _operators;
    private final Map<IloFilterOperator, Acceptor<T>> _acceptors;
    private IloFilterOperator _operator;
    private Acceptor<T> _acceptor;
    private final List<T> _parameters;
    private final List<String> _texts;


    /**
     * Abstract constructor. Child class must specify the criterion that the filter is to work with.
     * @param criterion the criterion that the filter is to work with
     */
    public IloAbstractCriterionFilter(String criterion) {
        _criterion = criterion;
        _operators = new ArrayList<IloFilterOperator>();
        _acceptors = new LinkedHashMap<IloFilterOperator, Acceptor<T>>();
        _acceptor = _ACCEPTOR;
        _parameters = new ArrayList<T>(0);
        _texts = new ArrayList<String>(0);
        // Runs while the superclass constructor is still executing, so subclass fields are not yet
        // assigned. Registration must not depend on them.
        registerAcceptors();
    }

    /**
     * Method for child class to convert value received f.i. from the filter model before an evaluation with an acceptor.
     * @param object the value to convert
     * @return the converted value to compare with parameters
     * @throws IllegalArgumentException when the value can't be converted
     */
    protected abstract T convertValue(Object object);

    /**
     * Method for child class to convert parameter value before assigning one parameter.
     * @param index the parameter index (the parameter order)
     * @param object the parameter value to convert
     * @return the converted parameter
     * @throws IllegalArgumentException when the parameter can't be converted
     */
    protected T convertParameter(int index, Object object) {
        // By default parameters are converted like model values. Override to apply per-index
        // rules.
        return convertValue(object);
    }

    /**
     * Just for the API client, method to convert the specified parameter value to a String (for tooltips f.i.).
     * Note that when a parameter is a String, the filter stores the String parameter instead of a converted value
     * @param value the value to format
     * @return a String representing the value
     */
    protected String convertAsString(T value) {
        // A null parameter stays null instead of being formatted.
        return value == null ? null : IloTableFormat.formatValue(value);
    }

    /**
     * Method for child class API about its supported operators and associated acceptors.
     * Its service is to create the acceptors and to link each of them to their corresponding operators
     *
     * <pre>Example in the case of a criterion filter of class java.util.date :
     * <table>
     *   <tr>
     *     <th>assimilation</th>
     *     <th>filter operator</th>
     *     <th>same in java</th>
     *   </tr>
     *   <tr>
     *     <td>is</td>
     *     <td>IloFilterOperatorBasic.EQUALS</td>
     *     <td>x.equals(y)</td>
     *   </tr>
     *   <tr>
     *     <td>is not</td>
     *     <td>IloFilterOperatorBasic.NOT_EQUALS</td>
     *     <td>!x.equals(y)</td>
     *   </tr>
     *   <tr>
     *     <td>is defined</td>
     *     <td>IloFilterOperatorBasic.DEFINED</td>
     *     <td>x != null</td>
     *   </tr>
     *   <tr>
     *     <td>is undefined</td>
     *     <td>IloFilterOperatorBasic.UNDEFINED</td>
     *     <td>x == null</td>
     *   </tr>
     * </table>
     * </pre>
     * @see #addOperator(IloFilterOperator, Acceptor)
     */
    protected abstract void registerAcceptors();

    /**
     * Model values go through convertValue first, so they are compared at the same granularity as
     * the parameters. A null model yields a null value. Conversion exceptions are not caught here.
     */
    protected boolean _accept(IloFilterableModel model, Object object) {
        if (_acceptor == null) {
            return true;
        }
        Object modelValue = model == null ? null : model.getValue(object, getCriterion());
        T value = convertValue(modelValue);
        return _acceptor.accept(this, value);
    }

    /**
     * Method for child class to get the acceptor linked to the specified operator
     * @param operator a supported operator
     * @return the acceptor linked to the specified operator
     */
    protected Acceptor<T> getAcceptor(IloFilterOperator operator) {
        // Operators that are unknown or were registered with a null acceptor fall back to
        // accepting everything.
        Acceptor<T> acceptor = _acceptors.get(operator);
        return acceptor == null ? _ACCEPTOR : acceptor;
    }

    public String getCriterion() {
        return _criterion;
    }

    /**
     * Returns the internal list itself, so caller changes affect which operators setOperator
     * accepts.
     */
    public List<IloFilterOperator> getOperators() {
        return _operators;
    }

    /**
     * Method for child class to register its supported operator and its linked acceptor.
     * @param operator the operator to support
     * @param acceptor the acceptor linked to the operator
     */
    public void addOperator(IloFilterOperator operator, Acceptor<T> acceptor) {
        // Registering an operator twice adds it twice to the list, while the map keeps only the
        // last acceptor.
        _operators.add(operator);
        _acceptors.put(operator, acceptor);
    }

    public void removeOperator(IloFilterOperator operator) {
        _operators.remove(operator);
        _acceptors.remove(operator);
    }

    public IloFilterOperator getOperator() {
        return _operator;
    }

    /**
     * Only registered operators are allowed. The parameter and text lists are then resized to the
     * new operator's count, keeping the leading values. For example, switching from a
     * two-parameter operator to a one-parameter one keeps index 0 and drops index 1.
     */
    public void setOperator(IloFilterOperator operator) {
        if (!getOperators().contains(operator)) {
            throw new IllegalArgumentException("Unsupported operator " + operator);
        }
        _operator = operator;
        _acceptor = getAcceptor(operator);
        // (re)initialize parameters
        while (_parameters.size() < getParameterCount()) {
            _parameters.add(null);
            _texts.add(null);
        }
        // Trimming from the end keeps the remaining indices pointing at the same values.
        while (getParameterCount() < _parameters.size()) {
            int index = _parameters.size() - 1;
            _parameters.remove(index);
            _texts.remove(index);
        }
    }

    public int getParameterCount() {
        return _operator == null ? 0 : _operator.getParameterCount();
    }

    public T getParameter(int index) {
        return _parameters.get(index);
    }

    public String getParameterAsString(int index) {
        return _texts.get(index);
    }

    /**
     * If conversion fails, the parameter is stored as null. A String input still keeps its text,
     * so unparsable input stays visible. A non-String input that fails leaves the text null too.
     */
    public void setParameter(int index, Object parameter) {
        try {
            _parameters.set(index, parameter == null ? null : convertParameter(index, parameter));
        } catch (Exception e) {
            _parameters.set(index, null);
        }
        if (parameter instanceof String) {
            // we prefer to keep the given text
            _texts.set(index, parameter.toString());
        } else {
            // we just store the rendered value
            _texts.set(index, convertAsString(_parameters.get(index)));
        }
    }

    public boolean isValidParameter(int index) {
        return !(_parameters.get(index) == null && _texts.get(index) != null);
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getClass().getSimpleName());
        buffer.append('@').append(Integer.toHexString(hashCode()));
        buffer.append('[');
        buffer.append("enabled=").append(isEnabled());
        buffer.append(", criterion=").append(getCriterion());
        buffer.append(", operator=").append(getOperator()).append('(');
        for (int i = 0; i < getParameterCount(); i++) {
            if (i != 0) {
                buffer.append(", ");
            }
            buffer.append(getParameterAsString(i));
        }
        buffer.append(')');
        buffer.append(toExtString());
        buffer.append(']');
        return buffer.toString();
    }

    protected String toExtString() {
        return "";
    }

    /**
     * Fills the given instance, which must share the criterion. Operators and acceptors are copied
     * before setOperator, which rejects operators missing from the clone's list; a filter with no
     * operator yet leaves the clone's unset. Parameters are passed as converted values, so the
     * clone's texts are re-rendered by convertAsString rather than copied.
     */
    protected IloAbstractCriterionFilter<T> clone(IloAbstractCriterionFilter<T> clone) {
        if (!clone.getCriterion().equals(getCriterion())) {
            throw new IllegalArgumentException("Different criterion");
        }
        clone._operators.clear();
        clone._operators.addAll(_operators);
        clone._acceptors.clear();
        clone._acceptors.putAll(_acceptors);
        clone.setEnabled(isEnabled());
        if (getOperator() != null) {
            clone.setOperator(getOperator());
        }
        for (int i = 0; i < getParameterCount(); i++) {
            clone.setParameter(i, getParameter(i));
        }
        return clone;
    }

    /**
     * Parameters are compared by converted value, not by text. For example, two different strings
     * that parse to the same Date are equal.
     */
    public boolean equals(Object o) {
        if (super.equals(o) && o instanceof IloCriterionFilter) {
            IloCriterionFilter cf = (IloCriterionFilter) o;
            if (!_equals(getCriterion(), cf.getCriterion())) {
                return false;
            }
            if (!_equals(getOperator(), cf.getOperator())) {
                return false;
            }
            // Both counts are autoboxed to Integer for the null-safe comparison.
            if (!_equals(getParameterCount(), cf.getParameterCount())) {
                return false;
            }
            for (int i = 0; i < getParameterCount(); i++) {
                if (!_equals(getParameter(i), cf.getParameter(i))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Null-safe equality: two nulls are equal, and one null is never equal to a non-null.
     */
    protected static final boolean _equals(Object a, Object b) {
        return a == null && b == null || a != null && b != null && a.equals(b);
    }

    /**
     * A null Boolean counts as FALSE.
     */
    protected static final boolean _bequals(Boolean a, Boolean b) {
        if (a == null) {
            a = Boolean.FALSE;
        }
        if (b == null) {
            b = Boolean.FALSE;
        }
        return a.equals(b);
    }

    /**
     * Interface of an acceptor. This interface is used by child class
     * to implement the acceptors and link them to their corresponding operator.
     * @param <T> the resolution type for all the criterion filters
     */
    public interface Acceptor<T> {

        public boolean accept(IloCriterionFilter<T> cf, T value);

    }
}
