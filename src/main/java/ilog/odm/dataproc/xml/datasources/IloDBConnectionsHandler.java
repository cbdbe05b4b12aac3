package ilog.odm.dataproc.xml.datasources;

import ilog.odm.utils.IloDefaultRecursiveHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads the dbconnections element: starts one IloDBConnectionHandler for each connection and takes
 * control back when it is done, then hands control back at the end of dbconnections.
 */
public class IloDBConnectionsHandler extends IloDefaultRecursiveHandler {

	private final Map<String, IloDBConnectionProfileImpl> _dbConnectionResult;

	public IloDBConnectionsHandler(IloDefaultRecursiveHandler previous,
			Map<String, IloDBConnectionProfileImpl> dbConnectionResult) {
		super(previous);
		_dbConnectionResult = dbConnectionResult;
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		if (qName.equals(IloDataSourcesTags.DBCONNECTION_TAG))
			new IloDBConnectionHandler(this,
					attributes.getValue(IloDataSourcesTags.DBCONNECTION_ID_ATTR),
					attributes.getValue(IloDataSourcesTags.DBCONNECTION_AUTO_COMMIT),
					_dbConnectionResult);
	}

	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (qName.equals(IloDataSourcesTags.DB_CONNECTIONS_TAG))
			backToPreviousHandler();
	}

	/**
	 * Reads the connections of the dbconnections section of a deployment settings XML.
	 *
	 * @return the connection profiles by id, in the order of the source.
	 */
	public static Map<String, IloDBConnectionProfileImpl> readDBConnections(InputStream input)
			throws IOException, SAXException {
		final Map<String, IloDBConnectionProfileImpl> result =
				new LinkedHashMap<String, IloDBConnectionProfileImpl>();
		IloDefaultRecursiveHandler settings = new IloDefaultRecursiveHandler() {
			public void startElement(String uri, String localName, String qName,
					Attributes attributes) {
				if (qName.equals(IloDataSourcesTags.DB_CONNECTIONS_TAG))
					new IloDBConnectionsHandler(this, result);
			}
		};
		settings.parse(new InputSource(input), IloDataSourcesTags.DB_CONNECTIONS_TAG);
		return result;
	}
}
