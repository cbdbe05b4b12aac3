package ilog.odm.profile;

import ilog.odm.dataproc.xml.datasources.IloDataServiceXmlFactory;
import ilog.odm.resource.IloOdmResourceProvider;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.QName;
import org.dom4j.tree.DefaultElement;

/**
 * A dom4j element of a profile model. It creates its children through its document factory,
 * reports warnings to the factory's issue reporter and checks its conformity.
 */
public class IloXmlModelElement extends DefaultElement {

	private static final long serialVersionUID = 1L;

	/**
	 * 0 while the element is to be checked, 1 when it is conform, any other value when it is not.
	 */
	protected int _isConform = 0;

	/**
	 * Tells why the element is not conform.
	 */
	protected String _errorMessage;

	public IloXmlModelElement(QName qname) {
		super(qname);
	}

	/**
	 * @return the first child with this name, made and added last when there is none.
	 */
	public IloXmlModelElement createOrGetElement(String name) {
		return createOrGetElement(name, new String[0]);
	}

	/**
	 * @param before the names of the children that a new child goes before.
	 * @return the first child with this name, made and added before the first child named in
	 *         before when there is none.
	 */
	public IloXmlModelElement createOrGetElement(String name, String[] before) {
		Element element = element(name);
		if (element == null) {
			element = getDocumentFactory().createElement(name);
			List<Node> content = content();
			int index = 0;
			while (index < content.size() && !(content.get(index) instanceof Element
					&& Arrays.asList(before).contains(content.get(index).getName())))
				index++;
			content.add(index, element);
		}
		return (IloXmlModelElement) element;
	}

	/**
	 * Tells the model that this element changed: the conformity of every element of its tree is
	 * checked again when it is next asked for.
	 */
	protected void fireChangedEvent() {
		Element root = this;
		while (root.getParent() != null)
			root = root.getParent();
		resetConformity(root);
	}

	private static void resetConformity(Element element) {
		if (element instanceof IloXmlModelElement)
			((IloXmlModelElement) element)._isConform = 0;
		for (Iterator<Element> i = element.elementIterator(); i.hasNext();)
			resetConformity(i.next());
	}

	/**
	 * Reports the bundle text of the key to the issue reporter of the factory.
	 */
	protected void warning(String key) {
		warning(key, new Object[0]);
	}

	protected void warning(String key, Object[] args) {
		((IloDataServiceXmlFactory) getDocumentFactory()).getIssueReporter().warning(
				IloOdmResourceProvider.getResourceProvider().getFormattedString(key, args));
	}

	/**
	 * Sets _isConform and _errorMessage. An element without its own rules is conform.
	 */
	protected void checkConformity() {
		_isConform = 1;
		_errorMessage = null;
	}

	public boolean isConform() {
		if (_isConform == 0)
			checkConformity();
		return _isConform == 1;
	}

	/**
	 * @return why the element is not conform, or null.
	 */
	public String getErrorMessage() {
		isConform();
		return _errorMessage;
	}
}
