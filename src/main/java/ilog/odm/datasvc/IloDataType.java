package ilog.odm.datasvc;

/**
 * The data types of table columns, each with the Java class of its values.
 */
public enum IloDataType {
	BOOLEAN(Boolean.class),
	INTEGER(Integer.class),
	LONG(Long.class),
	DOUBLE(Double.class),
	STRING(String.class),
	DATE(java.sql.Date.class),
	TIME(java.sql.Time.class),
	TIMESTAMP(java.sql.Timestamp.class);

	private final Class<?> _javaClass;

	private IloDataType(Class<?> javaClass) {
		_javaClass = javaClass;
	}

	/**
	 * Returns the Java class of the values of this type.
	 */
	public Class<?> getJavaClass() {
		return _javaClass;
	}
}
