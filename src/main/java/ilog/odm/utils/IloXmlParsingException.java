package ilog.odm.utils;

import org.xml.sax.SAXException;

/**
 * An error found while a recursive handler reads an XML source.
 */
public class IloXmlParsingException extends SAXException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param withLocation when true, the message starts with the line where the handler stands.
	 */
	public IloXmlParsingException(IloDefaultRecursiveHandler handler, String message,
			boolean withLocation) {
		this(handler, message, withLocation, null);
	}

	public IloXmlParsingException(IloDefaultRecursiveHandler handler, String message,
			boolean withLocation, Exception cause) {
		super(withLocation && handler.getCurrentLocation() != null
				? "Line " + handler.getCurrentLocation() + ": " + message : message, cause);
	}
}
