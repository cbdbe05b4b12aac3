package ilog.odm.filtering.model;

/**
 * The basic operators: comparisons with one parameter, and definition tests with none.
 */
public enum IloFilterOperatorBasic implements IloFilterOperator {

	EQUALS(1),
	NOT_EQUALS(1),
	GREATER_THAN(1),
	GREATER_THAN_OR_EQUALS(1),
	LESS_THAN(1),
	LESS_THAN_OR_EQUALS(1),
	DEFINED(0),
	UNDEFINED(0);

	private final int _parameterCount;

	private IloFilterOperatorBasic(int parameterCount) {
		_parameterCount = parameterCount;
	}

	public int getParameterCount() {
		return _parameterCount;
	}
}
