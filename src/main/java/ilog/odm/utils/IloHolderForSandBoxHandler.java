/*
 * Forwards the element and text events of a sandbox handler to a wrapped SAX content handler. Any
 * unchecked exception the wrapped handler throws becomes a parsing exception built with the owning
 * sandbox handler. Checked SAX exceptions pass through unchanged.
 */
package ilog.odm.utils;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * Holds a plain SAX handler for a sandbox handler. An unchecked exception of the held handler is
 * reported as a parsing error at the current line, naming the source.
 */
public class IloHolderForSandBoxHandler {

	private final IloDefaultRecursiveSandBoxHandler _owner;
	private final ContentHandler _handler;
	private final String _sourceURL;
	private final String _description;

	public IloHolderForSandBoxHandler(IloDefaultRecursiveSandBoxHandler owner,
			ContentHandler handler, String sourceURL, String description) {
		_owner = owner;
		_handler = handler;
		_sourceURL = sourceURL;
		_description = description;
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		try {
			// Only RuntimeException is caught here, so a SAXException from the handler keeps its
			// own type.
			_handler.startElement(uri, localName, qName, attributes);
		} catch (RuntimeException e) {
			throw failure(e);
		}
	}

	public void endElement(String uri, String localName, String qName) throws SAXException {
		try {
			_handler.endElement(uri, localName, qName);
		} catch (RuntimeException e) {
			throw failure(e);
		}
	}

	public void characters(char[] ch, int start, int length) throws SAXException {
		try {
			_handler.characters(ch, start, length);
		} catch (RuntimeException e) {
			throw failure(e);
		}
	}

	/**
	 * The message names the handler class, then the description, or the source URL when the
	 * description is null, then the exception, e.g. "<handler class> failed on <source URL>:
	 * <exception>".
	 */
	private IloXmlParsingException failure(RuntimeException e) {
		return new IloXmlParsingException(_owner, _handler.getClass().getName() + " failed on "
				+ (_description != null ? _description : _sourceURL) + ": " + e, true, e);
	}
}
