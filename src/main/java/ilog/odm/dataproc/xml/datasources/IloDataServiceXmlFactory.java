package ilog.odm.dataproc.xml.datasources;

import ilog.odm.profile.IloXmlModelElement;
import ilog.odm.utils.IloCollectingIssueReporter;

import org.dom4j.DocumentFactory;
import org.dom4j.Element;
import org.dom4j.QName;

/**
 * Makes the elements of a data sources model: a connection element is an
 * IloDBConnectionProfileImpl, the dbconnections element an IloDBConnectionProfilesList, any other
 * element an IloXmlModelElement. Read a document with it through a dom4j SAXReader.
 */
public class IloDataServiceXmlFactory extends DocumentFactory {

	private static final long serialVersionUID = 1L;

	private final IloCollectingIssueReporter _issueReporter;

	public IloDataServiceXmlFactory(IloCollectingIssueReporter issueReporter) {
		_issueReporter = issueReporter;
	}

	public IloCollectingIssueReporter getIssueReporter() {
		return _issueReporter;
	}

	public Element createElement(QName qname) {
		if (IloDataSourcesTags.DBCONNECTION_TAG.equals(qname.getName()))
			return new IloDBConnectionProfileImpl(qname);
		if (IloDataSourcesTags.DB_CONNECTIONS_TAG.equals(qname.getName()))
			return new IloDBConnectionProfilesList(qname);
		return new IloXmlModelElement(qname);
	}
}
