package ilog.odm.filtering;

import java.util.EventObject;

/**
 * A change of a filterable model: of its content (the values, for one criterion or all) or of its
 * structure (the criteria).
 */
public class IloFilterableModelEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public enum Type {
		CONTENT,
		STRUCTURE
	}

	private final Type _type;
	private final String _criterion;

	/**
	 * @param criterion the changed criterion, or <code>null</code> for all
	 */
	public IloFilterableModelEvent(IloFilterableModel source, Type type, String criterion) {
		super(source);
		_type = type;
		_criterion = criterion;
	}

	public Type getType() {
		return _type;
	}

	public String getCriterion() {
		return _criterion;
	}
}
