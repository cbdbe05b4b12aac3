package ilog.odm.studio.security.impl;

import ilog.odm.security.IloContext;
import ilog.odm.security.IloPermission;

/**
 * The permission to run a studio action: its name is the action command, in the studio context
 * of the moment.
 */
public class IloActionPermissionImpl implements IloPermission {

	private final String _actionCommand;
	private final IloContext _context;

	public IloActionPermissionImpl(String actionCommand, IloContext context) {
		_actionCommand = actionCommand;
		_context = context;
	}

	public String getName() {
		return _actionCommand;
	}

	public IloContext getContext() {
		return _context;
	}
}
