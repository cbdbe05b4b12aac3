package ilog.odm.security.acl.impl;

import ilog.odm.security.IloContext;
import ilog.odm.security.acl.IloRegExpContextDefinition;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * A definition upon a context that uses regular expression to match the object
 * property.
 */
public class IloRegExpContextDefinitionImpl
    extends EObjectImpl
    implements IloRegExpContextDefinition {

    private final String _object;
    private final String _property;
    private final String _expression;

    private final Pattern _pattern;

    /**
     * Creates a regular expression context definition.
     * 
     * @param object
     *            the object identifier related to the property to match
     * @param property
     *            the object property used to match a context definition
     * @param expression
     *            the regular expression that will be compiled into pattern
     *            matcher
     */
    public IloRegExpContextDefinitionImpl(String object, String property,
      String expression) {
        _object = object;
        _property = property;
        _expression = expression;

        // Compiled once, so each match call reuses the pattern. An invalid expression throws
        // PatternSyntaxException here, and a null expression throws NullPointerException.
        _pattern = Pattern.compile(expression);
    }

    public String getObject() {
        return _object;
    }

    public String getProperty() {
        return _property;
    }

    public String getExpression() {
        return _expression;
    }

    public boolean match(IloContext ctx) {
        String ctxValue = ctx.getValue(_object, _property);

        // A missing property never matches, even for a pattern such as ".*".
        if (ctxValue == null)
            return false;

        Matcher m = _pattern.matcher(ctxValue);
        // matches() requires the whole value to match, so "b" does not match "abc".
        return m.matches();
    }

}
