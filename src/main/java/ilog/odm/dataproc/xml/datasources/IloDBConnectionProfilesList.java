package ilog.odm.dataproc.xml.datasources;

import ilog.odm.profile.IloXmlModelElement;
import ilog.odm.profile.IloXmlModelElementWithId;

import java.util.Iterator;
import java.util.Objects;

import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.QName;

/**
 * The dbconnections element: the list of the connection profiles.
 */
public class IloDBConnectionProfilesList extends IloXmlModelElement {

	private static final long serialVersionUID = 1L;

	/**
	 * Non-instantiable out of package.
	 */
	IloDBConnectionProfilesList(QName qname) {
		super(qname);
	}

	/**
	 * @return true when another child of this list holds the id of the given element.
	 */
	public boolean isDuplicateId(IloXmlModelElementWithId element) {
		for (Iterator<Element> i = elementIterator(); i.hasNext();) {
			Element other = i.next();
			if (other != element && other instanceof IloXmlModelElementWithId
					&& Objects.equals(element.getId(), ((IloXmlModelElementWithId) other).getId()))
				return true;
		}
		return false;
	}

	/**
	 * Adding or removing a connection checks the ids of the others again.
	 */
	protected void childAdded(Node node) {
		super.childAdded(node);
		fireChangedEvent();
	}

	protected void childRemoved(Node node) {
		super.childRemoved(node);
		fireChangedEvent();
	}
}
