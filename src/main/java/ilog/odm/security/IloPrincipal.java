package ilog.odm.security;

import java.io.Serializable;
import java.security.Principal;

/**
 * A user or role name that permissions are granted to. Two principals with the same name are
 * equal.
 */
public class IloPrincipal implements Principal, Serializable {

	private static final long serialVersionUID = 1L;

	private final String _name;

	public IloPrincipal(String name) {
		_name = name;
	}

	public String getName() {
		return _name;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof IloPrincipal && _name.equals(((IloPrincipal) other)._name);
	}

	@Override
	public int hashCode() {
		return _name.hashCode();
	}

	@Override
	public String toString() {
		return _name;
	}
}
