package ilog.odm.datasvc;

import java.io.Serializable;
import java.util.Arrays;

/**
 * The values of the key columns of one row: two keys with equal values find the same row.
 */
public final class IloRowKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Serializable[] _values;

	public IloRowKey(Serializable[] values) {
		_values = values.clone();
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof IloRowKey && Arrays.equals(_values, ((IloRowKey) other)._values);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(_values);
	}
}
