/*
 * Keeps an element's id in its "id" attribute; setting it replaces any earlier value and marks
 * every element of its tree to be checked again for conformity.
 */
package ilog.odm.profile;

import org.dom4j.QName;

/**
 * A profile model element named by its id attribute.
 */
public class IloXmlModelElementWithId extends IloXmlModelElement {

	private static final long serialVersionUID = 1L;

	private static final String ID_ATTR = "id";

	public IloXmlModelElementWithId(QName qname) {
		super(qname);
	}

	public String getId() {
		return attributeValue(ID_ATTR);
	}

	public void setId(String id) {
		addAttribute(ID_ATTR, id);
		fireChangedEvent();
	}

	public boolean isIdSet() {
		return attribute(ID_ATTR) != null;
	}
}
