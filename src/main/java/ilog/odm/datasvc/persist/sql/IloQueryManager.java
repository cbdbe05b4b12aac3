package ilog.odm.datasvc.persist.sql;

import ilog.odm.datasvc.IloDataException;
import ilog.odm.resource.IloOdmResourceProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Maps query names to query classes, and creates the queries by name.
 */
public class IloQueryManager {

	private final Properties _properties;
	private final Map<String, Class<? extends IloQuery>> _queries = new HashMap<String, Class<? extends IloQuery>>();

	public IloQueryManager(Properties properties) {
		_properties = properties;
	}

	public void registerQuery(String name, Class<? extends IloQuery> queryClass) {
		_queries.put(name, queryClass);
	}

	/**
	 * Creates a new query of the class registered under the name, prepared with the repository's
	 * properties.
	 */
	public IloQuery createQuery(String name) throws IloDataException {
		Class<? extends IloQuery> queryClass = _queries.get(name);
		if (queryClass == null) {
			throw new IloDataException(IloOdmResourceProvider.getResourceProvider().getFormattedString(
					"ilog.odm.datasvc.UnknownQuery", new Object[] { name }));
		}
		IloQuery query;
		try {
			query = queryClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IloDataException(e.toString(), e);
		}
		query.prepare(_properties);
		return query;
	}
}
