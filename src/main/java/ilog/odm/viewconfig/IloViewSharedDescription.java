package ilog.odm.viewconfig;

/**
 * A shared view definition: the start tag of a kind of view and the class of the handler that
 * parses it.
 */
public class IloViewSharedDescription {

	private final String _startTag;
	private final String _handlerClassName;

	public IloViewSharedDescription(String startTag, String handlerClassName) {
		_startTag = startTag;
		_handlerClassName = handlerClassName;
	}

	public String getStartTag() {
		return _startTag;
	}

	public String getHandlerClassName() {
		return _handlerClassName;
	}
}
