package ilog.odm.security.acl;

/**
 * A definition upon a context that uses regular expression to match the object
 * property.
 */
public interface IloRegExpContextDefinition extends IloContextDefinition {

	/**
	 * Gets the object identifier related to the property used as a context
	 * definition.
	 * 
	 * @return an object identifier
	 */
	public String getObject();

	/**
	 * Gets the property related to the object used as a context definition.
	 * 
	 * @return a property name
	 */
	public String getProperty();

	/**
	 * Gets the regular expression used to match a context definition.
	 * 
	 * @return a regular expression
	 */
	public String getExpression();

}
