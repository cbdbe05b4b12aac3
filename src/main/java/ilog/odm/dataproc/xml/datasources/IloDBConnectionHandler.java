/*
 * Parses one database connection entry from a SAX stream and turns it into an
 * IloDBConnectionProfileImpl. startElement and characters gather the driver name, the URL text,
 * the authentication choice and any properties into fields, using the _inUrl, _inAuth and _inProps
 * flags to know which nested element is open. When the connection element closes, endElement
 * builds the profile through the data service factory, loads the driver class, and stores the
 * profile in the caller's map under the id given to the constructor. It then clears its state and
 * returns control to the previous handler.
 */
package ilog.odm.dataproc.xml.datasources;

import ilog.odm.resource.IloOdmResourceProvider;
import ilog.odm.utils.IloCollectingIssueReporter;
import ilog.odm.utils.IloCredential;
import ilog.odm.utils.IloCredentialManager;
import ilog.odm.utils.IloDefaultRecursiveHandler;
import ilog.odm.utils.IloXmlParsingException;

import java.io.CharArrayWriter;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class IloDBConnectionHandler extends IloDefaultRecursiveHandler {
   public static final String COPYRIGHT_NOTICE = "Copyright IBM Corporation 2005,2012";
   /**
    * Map owned by the caller and shared with it; each finished profile is put under its id, so a
    * repeated id replaces the earlier profile.
    */
   private final Map _dbConnectionResult;
   private String _currentId;
   /**
    * Raw attribute text. When it is null the profile keeps its default of false; otherwise
    * Boolean.parseBoolean turns "true" in any letter case into true and anything else into false.
    */
   private final String _autoCommit;
   private String _currentDriver;
   private CharArrayWriter _currentUrl;
   private boolean _inUrl;
   private boolean _inAuth;
   private String _currentAuthMessage;
   private IloCredential _credential;
   /**
    * Gates property elements so that only those nested inside a properties element are collected
    * into _properties.
    */
   private boolean _inProps;
   private Properties _properties = new Properties();
   private final IloDataServiceXmlFactory _xmlFactory =
      new IloDataServiceXmlFactory(new IloCollectingIssueReporter());

   public IloDBConnectionHandler(
      IloDefaultRecursiveHandler pPreviousHandler,
      String id,
      String auto_commit,
      Map pDBConnectionResult) {
      super(pPreviousHandler);
      _dbConnectionResult = pDBConnectionResult;
      _currentId = id;
      _autoCommit = auto_commit;
      _currentUrl = new CharArrayWriter();
   }

   public void startElement(String pUri, String pLocalName,
			    String pQName, Attributes pAttributes)
      throws SAXException {
      // Elements are matched on their qualified name alone, so the tag constants decide each
      // branch whatever the nesting, except for the property and authentication-child branches,
      // which also check a flag.
      if (pQName.equals(IloDataSourcesTags.DBCONNECTION_DRIVER_TAG)) {
	 _currentDriver =
	    pAttributes.getValue(IloDataSourcesTags.NAME_ATTR);
      } else if (pQName.equals(IloDataSourcesTags.DBCONNECTION_URL_TAG)) {
	 _inUrl = true;
      } else if (pQName.equals(IloDataSourcesTags.DBCONNECTION_AUTH_TAG)) {
	 _inAuth = true;
      } else if (pQName.equals(IloDataSourcesTags.REPOSITORY_PROPERTIES_TAG)) {
         _inProps = true;
      } else if (_inProps && pQName.equals(IloDataSourcesTags.REPOSITORY_PROPERTY_TAG)) {
         _properties.setProperty(
            pAttributes.getValue(IloDataSourcesTags.REPOSITORY_PROPERTY_NAME_ATTR),
            pAttributes.getValue(IloDataSourcesTags.REPOSITORY_PROPERTY_VALUE_ATTR));
      } else if (_inAuth) {
	 if (pQName.equals(IloDataSourcesTags.DBCONNECTION_AUTH_NONE_TAG)) {
	    _credential = IloCredentialManager.NoPasswordRequired;
	 } else if (pQName.equals(IloDataSourcesTags.DBCONNECTION_AUTH_USER_TAG)) {
	    // A user element gives a prompt message and, when it has a login, a credential holding
	    // that login with a null password; with no login the credential is cleared.
	    _currentAuthMessage = pAttributes.getValue(IloDataSourcesTags.DBCONNECTION_AUTH_USER_MSG_ATTR);
	    String login = pAttributes.getValue(IloDataSourcesTags.DBCONNECTION_LOGIN_ATTR);
	    _credential = login == null ? null : new IloCredential(login, null);
	 } else if (pQName.equals(IloDataSourcesTags.DBCONNECTION_AUTH_PROFILE_TAG)) {
	    String login =
	       pAttributes.getValue(IloDataSourcesTags.DBCONNECTION_LOGIN_ATTR);
	    String password =
	       pAttributes.getValue(IloDataSourcesTags.DBCONNECTION_PASSWD_ATTR);
	    _credential = new IloCredential(login, password);
	 }
      }
   }

   public void characters(char[] ch, int start, int length)
      throws SAXException {
      // SAX may deliver an element's text in several chunks, so each chunk is appended rather than
      // replacing the last; text outside the URL element is ignored.
      if (_inUrl)
	 _currentUrl.write(ch, start, length);
   }

   public void endElement(String pUri, String pLocalName, String pQName)
      throws SAXException {
      if (pQName.equals(IloDataSourcesTags.DBCONNECTION_TAG)) {
	 String jdbcDriverClassName = _currentDriver.trim();
	 try {
	    // The factory's "connection" element is cast to the concrete profile type so the setters
	    // below can be called on it.
	    IloDBConnectionProfileImpl conn = (IloDBConnectionProfileImpl) _xmlFactory.createElement("connection");
	    conn.setId(_currentId);
	    conn.setJDBCDriverClassName(jdbcDriverClassName);
	    // This must come after setJDBCDriverClassName, because validation reads the class name
	    // back from the element; a driver that cannot be loaded stops here, before anything is
	    // added to the result map.
	    conn.validateJDBCDriver();
	    conn.setJDBCConnectionString(_currentUrl.toString());
	    if (_autoCommit != null)
	       conn.setAutoCommit(Boolean.parseBoolean(_autoCommit));
	    if (_credential != null) {
	       conn.setAuthenticationFixed(_credential.getLogin(), _credential.getPasswd());
	    }
	    // When both are set, the prompt call replaces the element written by the fixed call. For
	    // example, <user login="u1" message="m"> first writes a profile with login u1, then ends
	    // as a user element with login u1 and message m.
	    if (_currentAuthMessage != null) {
	       conn.setAuthenticationWithPrompt(_credential != null ? _credential.getLogin() : null, _currentAuthMessage);
	    }
	    conn.setProperties(_properties);
	    _dbConnectionResult.put(_currentId, conn);
	    // State is cleared before control goes back, so any later use of this handler does not see
	    // the finished connection's values.
	    resetCurrentValues();
	    backToPreviousHandler();
	 } catch (ClassNotFoundException e) {
	    String message =
	       IloOdmResourceProvider.getResourceProvider().getFormattedString("ilog.odm.dataproc.xml.datasources.cantLoadDBDriver", new Object[] { jdbcDriverClassName });
	    // A driver load failure becomes a parsing exception carrying a localized message that
	    // names the class.
	    throw new IloXmlParsingException(this, message, true);
	 }
      } else if (pQName.equals(IloDataSourcesTags.DBCONNECTION_URL_TAG)) {
	 _inUrl = false;
      } else if (pQName.equals(IloDataSourcesTags.DBCONNECTION_AUTH_TAG)) {
	 _inAuth = false;
      } else if (pQName.equals(IloDataSourcesTags.REPOSITORY_PROPERTIES_TAG)) {
         _inProps = false;
      }
   }
   
   private void resetCurrentValues() {
      _currentId = null;
      _currentDriver = null;
      _inUrl = false;
      _currentUrl = null;
      _credential = null;
      _inAuth = false;
      _currentAuthMessage = null;
      _inProps = false;
      _properties = new Properties();
   }

}
