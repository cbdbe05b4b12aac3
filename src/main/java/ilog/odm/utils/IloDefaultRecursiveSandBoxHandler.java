package ilog.odm.utils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A recursive handler that can hold a plain SAX handler: while a holder is set, the element and
 * text events it receives are passed on to the held handler too.
 */
public class IloDefaultRecursiveSandBoxHandler extends IloDefaultRecursiveHandler {

	private IloHolderForSandBoxHandler _holder;

	public IloDefaultRecursiveSandBoxHandler(IloDefaultRecursiveHandler previous) {
		super(previous);
	}

	/**
	 * @param holder
	 *            the holder of the handler to pass the events on to, or null to stop
	 */
	public void setHolder(IloHolderForSandBoxHandler holder) {
		_holder = holder;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		if (_holder != null) {
			_holder.startElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (_holder != null) {
			_holder.endElement(uri, localName, qName);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (_holder != null) {
			_holder.characters(ch, start, length);
		}
	}
}
