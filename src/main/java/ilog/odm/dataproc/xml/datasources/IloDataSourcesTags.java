/*
 * Holds the element and attribute names used to read and write the deployment settings XML,
 * grouped by section: identification, repository, deployment servers, scenario sources, database
 * connections, data sources, location types, exporters, migrator, checkers, authentication,
 * resource estimation and security. Several names share one string value, such as
 * "authentication", "properties", "property", "name", "value", "id", "type" and "javaClass". Code
 * that matches on the element name alone, as the connection handler does, cannot tell these apart
 * and must rely on nesting or state flags. Changing a value here changes the XML format that both
 * the readers and the writers expect.
 */
package ilog.odm.dataproc.xml.datasources;

/**
 * This class contains any tag and attribute used for IloDataSourcesProfile
 * de/serialization from / to XML.
 */
public class IloDataSourcesTags {
   public static final String COPYRIGHT_NOTICE = "Copyright IBM Corporation 2005,2012";
   /*  Tags */
   
   /**
    * Root of the DatasourcesProfile xml
    */
   public final static String DEPLOYMENT_SETTINGS_TAG = "deploymentSettings";

   /**
    * @deprecated use DEPLOYMENT_SETTINGS_TAG
    */
   @Deprecated
   public final static String DATASOURCES_TAG = "dataSources";
 
   // identification
   public final static String IDENTIFICATION_TAG = "identification";
   /**
    * Attribute names on the identification element, which holds the application id, version and
    * title.
    */
   public final static String IDENTIFICATION_APPID_ATTR = "appId";
   public final static String IDENTIFICATION_APPVERSION_ATTR = "appVersion";
   public final static String IDENTIFICATION_APPTITLE_ATTR = "appTitle";

   // repository
   public final static String REPOSITORY_TAG = "repository";
   public final static String REPOSITORY_MULTI_USER_ATTR = "multiUser";
   /**
    * The concurrency mode attribute takes one of the two value constants below.
    */
   public final static String REPOSITORY_CONCURRENCY_MODE_ATTR = "concurrencyMode";
   public final static String REPOSITORY_CONCURRENCY_MODE_CONCURRENT_VALUE = "concurrent"; 
   public final static String REPOSITORY_CONCURRENCY_MODE_EXCLUSIVE_VALUE = "exclusive";
   /**
    * Child elements of the repository element, holding the manager class and the application
    * schema.
    */
   public final static String REPOSITORY_MANAGER_TAG = "managerClass";
   public final static String REPOSITORY_APP_SCHEMA_TAG = "appSchema";
   /**
    * The same string as DBCONNECTION_AUTH_TAG and AUTHENTICATION_TAG, so a name-only match cannot
    * tell which of them is open.
    */
   public final static String REPOSITORY_AUTHENTICATION_TAG = "authentication";
   /**
    * The connection handler and IloDBConnectionProfileImpl also use these four names for a
    * connection's properties: each property element holds a name and a value attribute.
    */
   public final static String REPOSITORY_PROPERTIES_TAG = "properties";
   public final static String REPOSITORY_PROPERTY_TAG = "property";
   public final static String REPOSITORY_PROPERTY_NAME_ATTR = "name";
   public final static String REPOSITORY_PROPERTY_VALUE_ATTR = "value";

   // deployment
   public final static String DEPLOYMENT_PLATFORM_TAG = "platform";
   /**
    * Names for the deployment system credential, which IloDeploymentProfile returns as
    * getODMESystemCredential.
    */
   public final static String DEPLOYMENT_SYSTEM_USERNAME = "systemUsername";
   public final static String DEPLOYMENT_SYSTEM_PASSWORD = "systemPassword";
   /**
    * Per the trailing comments, location is used on the development side and serverSideLocation on
    * the production side, matching getServerLocation and getServerSideLocation.
    */
   public final static String DEPLOYMENT_SERVER_LOCATION_ATTR = "location";  // Server location on development environment.
   public final static String DEPLOYMENT_SERVER_SIDE_LOCATION_ATTR = "serverSideLocation"; // Server location on production environment.
   public final static String DEPLOYMENT_ARCHIVE_CHECKSUM_ATTR = "archiveChecksum";
   /**
    * These three values are the server names that IloDeploymentProfile documents for its
    * serverName parameters.
    */
   public final static String DEPLOYMENT_APPLICATION_SERVER_TAG = "applicationserver";
   public final static String DEPLOYMENT_DATA_SERVER_TAG = "dataserver";
   public final static String DEPLOYMENT_OPTIM_SERVER_TAG = "optimserver";
   public final static String DEPLOYMENT_USE_OPTIMIZATION_SERVICES_ATTR = "useOptimizationServices";
   public final static String DEPLOYMENT_TAG= "deployment";
   public final static String DEPLOYMENT_TODIR_ATTR = "todir";
   public final static String DEPLOYMENT_FILENAME_ATTR = "filename";
   public final static String DEPLOYMENT_CLASSPATH_TAG = "classpath";
   /**
    * Each classpath entry element stores one path in its path attribute, which feeds
    * getClasspathEntries.
    */
   public final static String DEPLOYMENT_CLASSPATH_ENTRY_TAG = "classpathentry";
   public final static String DEPLOYMENT_CLASSPATH_ENTRY_PATH_ATTR = "path";
   /**
    * Server parameters reuse the same property names as the repository, with name and value
    * attributes.
    */
   public final static String DEPLOYMENT_SERVER_PARAMETERS = "properties";
   public final static String DEPLOYMENT_SERVER_PARAMETER = "property";
   public final static String DEPLOYMENT_SERVER_PARAMETER_NAME_ATTR = "name";
   public final static String DEPLOYMENT_SERVER_PARAMETER_VALUE_ATTR = "value";

   // ScenarioSources
   public final static String SCENARIOSOURCES_TAG= "scenarioSources";
   /**
    * A scenario source is identified by its id and type attributes; internal and default are flag
    * attributes, and uuid is a child element.
    */
   public final static String SCENARIOSOURCE_TAG= "scenarioSource";
   public final static String SCENARIOSOURCE_UUID_TAG = "uuid";
   public final static String SCENARIOSOURCE_INTERNAL_ATTR = "internal";
   public final static String DEFAULT_SCENARIO_SOURCE_ATTR = "default";
   public final static String SCENARIOSOURCE_ID_ATTR= "id";
   public final static String SCENARIOSOURCE_TYPE_ATTR= "type";
 
   public final static String TEMPLATE_TAG = "template";
   /**
    * A template holds a message element and arg elements; each argument declares its type, id,
    * default value, nullability and display.
    */
   public final static String MESSAGE_FORMAT_TAG = "message";
   public final static String ARGUMENT_TAG= "arg";
   public final static String ARGUMENT_TYPE_ATTR= "type";
   public final static String ARGUMENT_ID_ATTR= "id";
   public final static String ARGUMENT_DEFAULT_ATTR= "defaultValue";
   public final static String ARGUMENT_NULLABLE_ATTR= "nullable";
   public final static String ARGUMENT_DISPLAY_ATTR= "display";
   public final static String POSSIBLE_VALUES_TAG = "possibleValues";
   /**
    * A possible-values list refers to a table and one of its columns through these two attributes.
    */
   public final static String POSSIBLE_VALUE_TABLE_ATTR= "tableId";
   public final static String POSSIBLE_VALUE_COL_ATTR = "tableColId";

   public final static String OPL_SCENARIO_SOURCE = "oplScenarioSource";

   // db connections
   public final static String DB_CONNECTIONS_TAG = "dbconnections";
   /**
    * The connection handler reads these: the connection element ends a connection, JDBCDriverClass
    * carries the driver in NAME_ATTR, and JDBCURL holds the URL as text.
    */
   public final static String DBCONNECTION_TAG = "connection";
   public final static String DBCONNECTION_ID_ATTR = "id";
   public final static String DBCONNECTION_AUTO_COMMIT = "autoCommit";
   public final static String DBCONNECTION_DRIVER_TAG = "JDBCDriverClass";
   public final static String DBCONNECTION_URL_TAG = "JDBCURL";
   /**
    * Inside authentication exactly one of none, user (with login and message) or profile (with
    * login and password) is written by IloDBConnectionProfileImpl.
    */
   public final static String DBCONNECTION_AUTH_TAG = "authentication";
   public final static String DBCONNECTION_AUTH_NONE_TAG = "none";
   public final static String DBCONNECTION_AUTH_USER_TAG = "user";
   public final static String DBCONNECTION_AUTH_USER_MSG_ATTR = "message";
   public final static String DBCONNECTION_AUTH_PROFILE_TAG = "profile";
   public final static String DBCONNECTION_LOGIN_ATTR = "login";
   public final static String DBCONNECTION_PASSWD_ATTR = "password";

   /**
    * Generic name attribute; the driver element stores its class name under it.
    */
   public final static String NAME_ATTR= "name";

   public final static String DB_SOURCE_TAG= "dbSource";
   public final static String TARGET_TABLE_ID_ATTR = "targetTableId";
   /**
    * A database source points to a connection by this id and holds its query in an sql child
    * element.
    */
   public final static String DB_CONNECTION_ID_ATTR = "connectionId";
   public final static String DB_SOURCE_SQL_TAG= "sql";

   public final static String FILE_SOURCE_TAG= "fileSource";
   /**
    * A file source gives its separator and charset as attributes and the file path as a child
    * element.
    */
   public final static String FILE_SOURCE_SEPARATOR_ATTR= "separator";
   public final static String FILE_SOURCE_CHARTSET_ATTR= "charset"; 
   public final static String FILE_SOURCE_FILE_TAG= "file";

   public final static String CUSTOM_SOURCE_TAG= "customSource";
   /**
    * Custom sources, exporters, the migrator, checkers, service hooks and the security manager all
    * name their implementation in a javaClass attribute.
    */
   public final static String CUSTOM_SOURCE_JAVA_CLASS_ATTR= "javaClass";

   public final static String ARGUMENT_NAME_ATTR= "name";
   public final static String ARGUMENT_VALUE_ATTR= "value";

   public final static String TEMPLATE_IN_ADD_ATTR= "inAdd";
   public final static String TEMPLATE_IN_REPLACE_ATTR= "inReplace";

   // location types
   public final static String LOCATION_TYPE_SET_TAG= "locationTypes";
   /**
    * Each location type element has a type and a root attribute, nested in a locationTypes set.
    */
   public final static String LOCATION_TYPE_TAG= "locationType";
   public final static String LOCATION_TYPE_ATTR= "type";
   public final static String LOCATION_ROOT_ATTR= "root";


   // exporters
   public final static String SCENARIOEXPORTER_TAG = "scenarioExporter";
   /**
    * Exporters are listed inside scenarioExporters and identified by their id attribute.
    */
   public final static String SCENARIOEXPORTERS_TAG = "scenarioExporters";
   public final static String SCENARIOEXPORTER_ID_ATTR = "id";
   public final static String CUSTOM_EXPORTER_TAG = "customExporter";
   public final static String CUSTOM_EXPORTER_JAVA_CLASS_ATTR = "javaClass";

   // migrator
   public final static String MIGRATOR_TAG = "scenarioMigrator";
   public final static String MIGRATOR_JAVA_CLASS_ATTR = "javaClass";

   //checkers
   public final static String SCENARIO_CHECKER_TAG = "scenarioChecker";
   public final static String SCENARIO_CHECKER_JAVA_CLASS_ATTR = "javaClass";
   
   //authentication
   public final static String AUTHENTICATION_TAG = "authentication";
   public final static String SERVICE_INIT_HOOK_TAG = "serviceInitHook";
   public final static String AUTHENTICATION_JAVA_CLASS_ATTR = "javaClass";
   
   //SCENARIOSOURCE_ATTRIBUTES
   public final static String SCENARIOSOURCE_COMMIT_BETWEEN_TABLES = "commitBetweenTables";
   
   //RESOURCE ESTIMATION
   public final static String RESOURCESESTIMATION_TAG = "resourcesEstimation";
   /**
    * A table resource estimate records an estimated size and an estimated row count.
    */
   public final static String TABLERESOURCE_MEMORY_ATTR = "estimatedSize";
   public final static String TABLERESOURCE_NBROWS_ATTR = "estimatedNbRows";
   public final static String TABLERESOURCE_TAG = "tableResourceEstimation";
   
   //Property
   public final static String PROPERTY_TAG = "property";
   
   // Security
   public final static String SECURITY_TAG = "security";
   /**
    * The security manager names its class and configuration file, with properties stored like the
    * repository's, plus an isInUse flag.
    */
   public final static String SECURITY_MANAGER_TAG = "securityManager";
   public final static String SECURITY_MANAGER_JAVA_CLASS_ATTR = "javaClass";
   public final static String SECURITY_MANAGER_CONFIG_FILE_ATTR = "configFile";
   public final static String SECURITY_MANAGER_PROPERTIES_TAG = "properties";
   public final static String SECURITY_MANAGER_PROPERTY_TAG = "property";
   public final static String SECURITY_MANAGER_PROPERTY_NAME_ATTR = "name";
   public final static String SECURITY_MANAGER_PROPERTY_VALUE_ATTR = "value";
   public final static String SECURITY_MANAGER_IS_IN_USE = "isInUse";
}
