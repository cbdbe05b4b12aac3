package ilog.odm.security;

import java.util.Set;

/**
 * The context of a client request.
 */
public interface IloContext {
	
	/**
	 * Copyright notice.
	 */
	public static final String COPYRIGHT_NOTICE = "Copyright IBM Corporation 2005,2012";

	/**
	 * Workspace object identifier.
	 */
	public static final String WORKSPACE_OBJECT = "workspace";

	/**
	 * Application object identifier.
	 */
	public static final String APPLICATION_OBJECT = "application";

	/**
	 * Scenario object identifier.
	 */
	public static final String SCENARIO_OBJECT = "scenario";

	/**
	 * View object identifier.
	 */
	public static final String VIEW_OBJECT = "view";

	/**
	 * Workspace id property.
	 */
	public static final String ID_PROPERTY = "id";

	/**
	 * Workspace, application, or scenario name property.
	 */
	public static final String NAME_PROPERTY = "name";

	/**
	 * Application or scenario last modifier property.
	 */
	public static final String LAST_MODIFIER_NAME_PROPERTY = "last-modifier-name";

	/**
	 * Workspace, application, or scenario path property.
	 */
	public static final String PATH_PROPERTY = "path";

	/**
	 * Application or scenario type property.
	 */
	public static final String TYPE_PROPERTY = "type";

	/**
	 * Workspace, application, or scenario version property.
	 */
	public static final String VERSION_PROPERTY = "version";

	/**
	 * Workspace, application, or scenario owner property.
	 */
	public static final String OWNER_PROPERTY = "owner";

	/**
	 * Gets the value upon an object for a given property.
	 * 
	 * @param object
	 *            an object identifier
	 * @param property
	 *            property name
	 * 
	 * @return null if object or property is null or if property is undefined
	 *         upon object; value otherwise
	 */
	public String getValue(String object, String property);

	/**
	 * Sets the value upon an object for a given property.
	 * 
	 * @param object
	 *            an object identifier
	 * @param property
	 *            the property name
	 * @param value
	 *            the property value
	 */
	public void putValue(String object, String property, String value);

	/**
	 * Sets several properties values.
	 * 
	 * @param other
	 *            another context
	 */
	public void putValues(IloContext other);

	/**
	 * Clears all values associated with an object.
	 * 
	 * @param object
	 *            an object identifier
	 */
	public void clearValues(String object);

	/**
	 * Gets all object identifiers registered on this context.
	 * 
	 * @return a set of object identifiers
	 */
	public Set<String> getObjects();

	/**
	 * Gets all property names upon an object.
	 * 
	 * @param object
	 *            an object identifier
	 * 
	 * @return null if object null; a set of property names otherwise
	 */
	public Set<String> getProperties(String object);

	/**
	 * Locks an object within this context.
	 * 
	 * @param object
	 *            an object identifier
	 */
	public void lockObject(String object);

	/**
	 * Gets all objects locked on this context.
	 * 
	 * @return a set of object identifiers
	 */
	public Set<String> getLockedObjects();

}
