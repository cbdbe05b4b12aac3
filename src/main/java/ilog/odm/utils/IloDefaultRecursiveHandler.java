package ilog.odm.utils;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that can hand the events of an XML source to a child handler and take them back.
 * A handler made with a previous handler takes control at once: the SAX events go to it until it
 * calls backToPreviousHandler.
 */
public class IloDefaultRecursiveHandler extends DefaultHandler {

	private final IloDefaultRecursiveHandler _previous;
	private final Dispatcher _dispatcher;

	/**
	 * Makes the first handler of a parse.
	 */
	public IloDefaultRecursiveHandler() {
		this(null);
	}

	public IloDefaultRecursiveHandler(IloDefaultRecursiveHandler previous) {
		_previous = previous;
		_dispatcher = previous == null ? new Dispatcher() : previous._dispatcher;
		_dispatcher._current = this;
	}

	/**
	 * Gives the SAX events back to the handler that started this one.
	 */
	public void backToPreviousHandler() {
		if (_previous != null)
			_dispatcher._current = _previous;
	}

	/**
	 * @return where the parser stands, or null outside a parse.
	 */
	public IloXMLLocation getCurrentLocation() {
		Locator locator = _dispatcher._locator;
		if (locator == null)
			return null;
		String source = locator.getSystemId() != null ? locator.getSystemId() : _dispatcher._sourceURL;
		return new IloXMLLocation(source, _dispatcher._description, locator.getLineNumber(),
				locator.getColumnNumber());
	}

	/**
	 * Parses an XML source with this handler in control.
	 *
	 * @param description a text naming the source in locations, may be null.
	 */
	public void parse(InputSource source, String description) throws IOException, SAXException {
		_dispatcher._current = this;
		_dispatcher._sourceURL = source.getSystemId();
		_dispatcher._description = description;
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(source, _dispatcher);
		} catch (ParserConfigurationException e) {
			throw new SAXException(e);
		} finally {
			_dispatcher._locator = null;
		}
	}

	/**
	 * The handler that the parser sees: it hands each event to the handler in control.
	 */
	private static final class Dispatcher extends DefaultHandler {
		private IloDefaultRecursiveHandler _current;
		private Locator _locator;
		private String _sourceURL;
		private String _description;

		public void setDocumentLocator(Locator locator) {
			_locator = locator;
		}

		public void startElement(String uri, String localName, String qName, Attributes attributes)
				throws SAXException {
			_current.startElement(uri, localName, qName, attributes);
		}

		public void endElement(String uri, String localName, String qName) throws SAXException {
			_current.endElement(uri, localName, qName);
		}

		public void characters(char[] ch, int start, int length) throws SAXException {
			_current.characters(ch, start, length);
		}
	}
}
