/*
 * Stores one database connection as a dom4j element tree, where each setter creates or replaces a
 * child element or attribute and calls fireChangedEvent, and each getter reads it back by path.
 * The driver class name, URL, authentication and properties live in the XML. The auto-commit flag
 * and the loaded driver class are held only in fields. Passwords are written through
 * IloTransformer and reversed on read. checkConformity adds a duplicate-id check when the parent
 * is a connection list.
 */
package ilog.odm.dataproc.xml.datasources;

import ilog.odm.datasvc.profile.IloDBConnectionProfile;
import ilog.odm.profile.IloXmlModelElement;
import ilog.odm.profile.IloXmlModelElementWithId;
import ilog.odm.resource.IloOdmResourceProvider;
import ilog.odm.utils.IloClassUtils;
import ilog.odm.utils.IloCredential;
import ilog.odm.utils.IloCredentialManager;
import ilog.odm.utils.IloTransformer;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.dom4j.Element;
import org.dom4j.QName;

/**
 * This class is a pure Java representation of an DBConnection.
 */
public class IloDBConnectionProfileImpl extends IloXmlModelElementWithId implements IloDBConnectionProfile{
   public static final String COPYRIGHT_NOTICE = "Copyright IBM Corporation 2005,2012";
   /**
    * Stays null until validateJDBCDriver succeeds; it is never written to the XML.
    */
   private Class _jdbcDriverClass;
   /**
    * Held only in this field, so it is not part of the element tree that the XML getters read.
    */
   private boolean _autoCommit = false;

   /**
    * Non-instantiable out of package.
    */
   IloDBConnectionProfileImpl(QName qname){
      super(qname);
   }

   public void setJDBCDriverClassName(String classname){
      Element element = createOrGetElement(
	IloDataSourcesTags.DBCONNECTION_DRIVER_TAG, new String[]{
	   IloDataSourcesTags.DBCONNECTION_URL_TAG, 
	   IloDataSourcesTags.DBCONNECTION_AUTH_TAG});
      // dom4j's addAttribute overwrites an attribute of the same name, so repeated calls leave a
      // single name attribute.
      element.addAttribute(IloDataSourcesTags.NAME_ATTR, classname);
      fireChangedEvent();
   }

   public String getJDBCDriverClassName() {
      Element element = (Element) selectSingleNode(IloDataSourcesTags.DBCONNECTION_DRIVER_TAG);
      return element == null? null : element.attributeValue(IloDataSourcesTags.NAME_ATTR, null);
   }
   
   public void setJDBCConnectionString(String url){
      Element element =
	     createOrGetElement(
	        IloDataSourcesTags.DBCONNECTION_URL_TAG,
	        new String[]{IloDataSourcesTags.DBCONNECTION_AUTH_TAG});
      element.setText(url);
      fireChangedEvent();

   }
   
   public String getJDBCConnectionString() {
      Element element = (Element) selectSingleNode(IloDataSourcesTags.DBCONNECTION_URL_TAG);
      // Surrounding whitespace in the URL text, which the parser keeps, is trimmed here.
      return element == null ? null : element.getTextTrim();
   }
   
   public void setAuthenticationFixed(String login, String password) {
      IloXmlModelElement authentication = (IloXmlModelElement) selectSingleNode(IloDataSourcesTags.DBCONNECTION_AUTH_TAG);
      // Any previous authentication element is removed first, so a connection never holds more
      // than one authentication mode.
      if (authentication != null)
	 this.remove(authentication);
      authentication = createOrGetElement(IloDataSourcesTags.DBCONNECTION_AUTH_TAG);
      // Both null means no credentials, written as an empty none element; a login with a null
      // password instead gets an empty password string.
      if (login == null && password == null) {
	 authentication.createOrGetElement(IloDataSourcesTags.DBCONNECTION_AUTH_NONE_TAG);
      } else {
	 Element profile = authentication.createOrGetElement(IloDataSourcesTags.DBCONNECTION_AUTH_PROFILE_TAG);
	 profile.addAttribute(IloDataSourcesTags.DBCONNECTION_LOGIN_ATTR, login);
	 if (password == null)
	    password = "";
	 // Already transformed values are stored as they are, so a password read from a saved file is
	 // not transformed twice.
	 if (!IloTransformer.getInstance().isTransformed(password))
	    password = IloTransformer.getInstance().doTransform(password);
	 profile.addAttribute(IloDataSourcesTags.DBCONNECTION_PASSWD_ATTR, password);
      }
      fireChangedEvent();
   }

   public void setAuthenticationWithPrompt(String login, String loginPromptMessage) {
      IloXmlModelElement authentication = (IloXmlModelElement) selectSingleNode(IloDataSourcesTags.DBCONNECTION_AUTH_TAG);
      // Like setAuthenticationFixed, this drops the old mode. A prompt therefore discards a fixed
      // profile and its password.
      if (authentication != null)
	 this.remove(authentication);
      authentication = createOrGetElement(IloDataSourcesTags.DBCONNECTION_AUTH_TAG);
      Element user = authentication.createOrGetElement(IloDataSourcesTags.DBCONNECTION_AUTH_USER_TAG);
      if (login != null)
	 user.addAttribute(IloDataSourcesTags.DBCONNECTION_LOGIN_ATTR, login);
      user.addAttribute(IloDataSourcesTags.DBCONNECTION_AUTH_USER_MSG_ATTR, loginPromptMessage);
      fireChangedEvent();
   }

   public String getAuthenticationLogin() {
      Element profile = (Element) selectSingleNode(IloDataSourcesTags.DBCONNECTION_AUTH_TAG + "/" + IloDataSourcesTags.DBCONNECTION_AUTH_PROFILE_TAG);
      // A profile element takes precedence; the user element's login is read only when no profile
      // exists.
      if (profile != null)
	 return profile.attributeValue(IloDataSourcesTags.DBCONNECTION_LOGIN_ATTR);
      Element user = (Element) selectSingleNode(IloDataSourcesTags.DBCONNECTION_AUTH_TAG + "/" + IloDataSourcesTags.DBCONNECTION_AUTH_USER_TAG);
      if (user != null)
	 return user.attributeValue(IloDataSourcesTags.DBCONNECTION_LOGIN_ATTR);
      return null;
   }
   
   public String getAuthenticationPassword() {
      Element profile = (Element) selectSingleNode(IloDataSourcesTags.DBCONNECTION_AUTH_TAG + "/" + IloDataSourcesTags.DBCONNECTION_AUTH_PROFILE_TAG);
      // Only the profile mode stores a password, so none and user modes give null.
      if (profile == null)
	 return null;
      String password = profile.attributeValue(IloDataSourcesTags.DBCONNECTION_PASSWD_ATTR);
      if (IloTransformer.getInstance().isTransformed(password))
	 password = IloTransformer.getInstance().undoTransform(password);
      return password;
   }

   /**
    * Encrypt the authentication password, if available.
    */
   public void encryptAuthenticationPassword() {
      Element profile = (Element) selectSingleNode(
         IloDataSourcesTags.DBCONNECTION_AUTH_TAG + "/" + IloDataSourcesTags.DBCONNECTION_AUTH_PROFILE_TAG);
      if (profile != null) {
         String password = profile.attributeValue(IloDataSourcesTags.DBCONNECTION_PASSWD_ATTR);
         if (!IloTransformer.getInstance().isTransformed(password)) {
            password = IloTransformer.getInstance().doTransform(password);
            profile.addAttribute(IloDataSourcesTags.DBCONNECTION_PASSWD_ATTR, password);
            // A connection with a non-empty id gets a warning naming it; otherwise the
            // repository-level warning is used.
            if (isIdSet() && getId() != null && getId().length() != 0)
               warning("ilog.odm.dataproc.xml.datasources.PasswordEncrypted", new Object[] { getId()});
            else
               warning("ilog.odm.dataproc.xml.datasources.RepositoryPasswordEncrypted");
         }
      }
   }

   public String getAuthenticationPrompt() {
      Element user = (Element) selectSingleNode(IloDataSourcesTags.DBCONNECTION_AUTH_TAG + "/" + IloDataSourcesTags.DBCONNECTION_AUTH_USER_TAG);
      return user == null ? null: user.attributeValue(IloDataSourcesTags.DBCONNECTION_AUTH_USER_MSG_ATTR);
   }

    public IloCredential getDBAccessCredential() {
      Element none = (Element) selectSingleNode(IloDataSourcesTags.DBCONNECTION_AUTH_TAG + "/" + IloDataSourcesTags.DBCONNECTION_AUTH_NONE_TAG);
      if (none != null)
	 return IloCredentialManager.NoPasswordRequired;
      // For example, a user element with login u1 gives a credential (u1, null), a profile gives
      // login and decoded password, and a user element without a login gives null.
      return getAuthenticationLogin() == null ? null :  new IloCredential(getAuthenticationLogin(), getAuthenticationPassword());
   }

   public void validateJDBCDriver() throws ClassNotFoundException {
      // The name is read back from the XML, so setJDBCDriverClassName must be called first; if
      // loading fails, the previous class stays in place.
      _jdbcDriverClass = IloClassUtils.forName(getJDBCDriverClassName());
   }

   public Class getJDBCDriverClass(){
     return _jdbcDriverClass;
   }

    protected void checkConformity(){
        super.checkConformity();
        // only a conform element is checked for a duplicate id
        if ( _isConform != 1) return;

	// The duplicate check needs the sibling connections, so it runs only when the parent is a
	// connection list; a duplicate sets state 3 and an error message naming the id.
	if (getParent() instanceof IloDBConnectionProfilesList) {
            IloDBConnectionProfilesList parent = (IloDBConnectionProfilesList) getParent();
            if (parent.isDuplicateId(this)) {
                _isConform = 3;
                _errorMessage = IloOdmResourceProvider.getResourceProvider().getFormattedString(
						      "ilog.odm.dataproc.xml.datasources.DBConnectionDuplicateId",
						      new Object[] {getId()});
	    }
	}
    }

   public boolean getAutoCommit() {
      return _autoCommit;
   }

   public void setAutoCommit(boolean auto_commit) {
      _autoCommit = auto_commit;
   }
   
   public Properties getProperties() {
      // A fresh Properties is built on each call from the stored elements, so changing the result
      // does not change the profile.
      Properties result = new Properties();
      List properties = selectNodes(IloDataSourcesTags.REPOSITORY_PROPERTIES_TAG + "/" + IloDataSourcesTags.REPOSITORY_PROPERTY_TAG);
      Iterator i = properties.iterator();
      while (i.hasNext()) {
         Element property = (Element)i.next();
         result.put(property.attributeValue(IloDataSourcesTags.REPOSITORY_PROPERTY_NAME_ATTR),
                    property.attributeValue(IloDataSourcesTags.REPOSITORY_PROPERTY_VALUE_ATTR));
      }
      return result;
   }
   
    public void setProperties(Properties props) {
      // The old properties element is dropped and a new one built, so the set given here replaces,
      // rather than merges with, the stored one; an empty set still leaves an empty properties
      // element.
      Element properties = element(IloDataSourcesTags.REPOSITORY_PROPERTIES_TAG);
      if(properties != null) {
        remove(properties);
      }
      properties =
         createOrGetElement(IloDataSourcesTags.REPOSITORY_PROPERTIES_TAG, new String[0]);
      
      for (Map.Entry<Object, Object> entry : props.entrySet()) {
         Element property = properties.addElement(IloDataSourcesTags.REPOSITORY_PROPERTY_TAG);
         // Keys and values must be Strings, or these casts throw ClassCastException.
         property.addAttribute(IloDataSourcesTags.REPOSITORY_PROPERTY_NAME_ATTR, (String)entry.getKey());
         property.addAttribute(IloDataSourcesTags.REPOSITORY_PROPERTY_VALUE_ATTR, (String)entry.getValue());
      }
      fireChangedEvent();
    }
}
