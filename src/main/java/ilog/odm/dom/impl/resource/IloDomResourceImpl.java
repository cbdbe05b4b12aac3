package ilog.odm.dom.impl.resource;

import ilog.odm.dom.impl.IloDomAbstractObjectKey;
import ilog.odm.dom.impl.IloDomObjectImpl;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EFactory;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/**
 * The DOM objects of one EMF package, loaded from and saved into records: the loaded objects and
 * the proxies of the objects not loaded, both by key, and the class mappers by table name.
 */
public class IloDomResourceImpl {

	private final Map<IloDomAbstractObjectKey, IloDomObjectImpl> _objectsByKey =
			new HashMap<IloDomAbstractObjectKey, IloDomObjectImpl>();
	private final Map<IloDomAbstractObjectKey, IloDomObjectImpl> _proxiesByKey =
			new HashMap<IloDomAbstractObjectKey, IloDomObjectImpl>();
	private final Map<String, IloDomClassMapper> _mappersByTable = new HashMap<String, IloDomClassMapper>();
	private final EFactory _eFactory;

	/**
	 * Makes the factory of the package create IloDomObjectImpl objects.
	 */
	public IloDomResourceImpl(EPackage ePackage) {
		_eFactory = new EFactoryImpl() {
			protected EObject basicCreate(EClass eClass) {
				return new IloDomObjectImpl(eClass);
			}
		};
		_eFactory.setEPackage(ePackage);
	}

	public EFactory getEFactory() {
		return _eFactory;
	}

	public Map<String, IloDomClassMapper> getMappersByTable() {
		return _mappersByTable;
	}

	public EObject getObjectByKey(IloDomAbstractObjectKey key) {
		return _objectsByKey.get(key);
	}

	public EObject getProxyById(IloDomAbstractObjectKey key) {
		return _proxiesByKey.get(key);
	}

	public void setProxyById(IloDomObjectImpl proxy) {
		_proxiesByKey.put(proxy.getObjectKey(), proxy);
	}

	/**
	 * Makes the object of a record of the table: its key from the key fields, its features from
	 * the role mappers of the table's class mapper.
	 */
	public IloDomObjectImpl load(String tableName, IloDomRecord r) {
		IloDomClassMapper mapper = _mappersByTable.get(tableName);
		int[] keyFields = mapper.getKeyFieldIndexes();
		Object[] keyValues = new Object[keyFields.length];
		for (int i = 0; i < keyFields.length; i++)
			keyValues[i] = r.getValues().get(keyFields[i]);
		IloDomObjectImpl obj = (IloDomObjectImpl) _eFactory.create(mapper.getEClass());
		obj.setObjectKey(new IloDomAbstractObjectKey(tableName, keyValues));
		_objectsByKey.put(obj.getObjectKey(), obj);
		for (IloDomBaseRoleMapper roleMapper : mapper.getRoleMappers())
			roleMapper.toObjectModel(this, obj, r);
		return obj;
	}

	/**
	 * Writes an object into a record of its table: its key values into the key fields, its
	 * features through the role mappers.
	 */
	public void save(IloDomObjectImpl obj, IloDomRecord r) {
		IloDomAbstractObjectKey key = obj.getObjectKey();
		IloDomClassMapper mapper = _mappersByTable.get(key.get(0));
		int[] keyFields = mapper.getKeyFieldIndexes();
		for (int i = 0; i < keyFields.length; i++)
			r.getValues().set(keyFields[i], key.get(i + 1));
		for (IloDomBaseRoleMapper roleMapper : mapper.getRoleMappers())
			roleMapper.fromObjectModel(this, obj, r);
	}
}
