/*
 * Stand-in for the application framework's application event (the framework is not served
 * anywhere): an id and the view it concerns.
 */
package ilog.views.appframe.event;

import java.util.EventObject;

public class ApplicationEvent extends EventObject {

	private final int _id;
	private final Object _view;

	public ApplicationEvent(Object source, int id, Object view) {
		super(source);
		_id = id;
		_view = view;
	}

	public int getID() {
		return _id;
	}

	public Object getView() {
		return _view;
	}
}
