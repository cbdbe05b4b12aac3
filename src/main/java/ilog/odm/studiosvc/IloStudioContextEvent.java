package ilog.odm.studiosvc;

import ilog.odm.security.IloContext;

import java.util.EventObject;

/**
 * A context sent by a studio context manager.
 */
public class IloStudioContextEvent extends EventObject {

	private final IloContext _context;

	public IloStudioContextEvent(IloStudioContextManager source, IloContext context) {
		super(source);
		_context = context;
	}

	public IloContext getContext() {
		return _context;
	}
}
