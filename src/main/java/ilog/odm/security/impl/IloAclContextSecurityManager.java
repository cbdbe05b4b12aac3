package ilog.odm.security.impl;

import ilog.odm.security.IloContextSecurityManager;
import ilog.odm.security.IloPermission;
import ilog.odm.security.IloPrincipal;
import ilog.odm.security.acl.IloContextDefinition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * A security manager over an access control list. Each entry grants one permission to one
 * principal, in the contexts that match all of the entry's context definitions.
 */
public class IloAclContextSecurityManager implements IloContextSecurityManager {

	private static class Entry {
		final IloPrincipal _principal;
		final String _permissionName;
		final List<IloContextDefinition> _definitions;

		Entry(IloPrincipal principal, String permissionName, List<IloContextDefinition> definitions) {
			_principal = principal;
			_permissionName = permissionName;
			_definitions = definitions;
		}
	}

	private final List<Entry> _entries = new ArrayList<Entry>();

	/**
	 * Grants a permission to a principal in the contexts that match all the given definitions (in
	 * every context when none is given).
	 */
	public void addEntry(IloPrincipal principal, String permissionName,
			IloContextDefinition... definitions) {
		_entries.add(new Entry(principal, permissionName, Arrays.asList(definitions)));
	}

	public boolean hasPermission(Set<IloPrincipal> principals, IloPermission permission) {
		for (Entry entry : _entries) {
			if (principals.contains(entry._principal)
					&& entry._permissionName.equals(permission.getName())
					&& matches(entry, permission)) {
				return true;
			}
		}
		return false;
	}

	private static boolean matches(Entry entry, IloPermission permission) {
		for (IloContextDefinition definition : entry._definitions) {
			if (permission.getContext() == null || !definition.match(permission.getContext())) {
				return false;
			}
		}
		return true;
	}
}
