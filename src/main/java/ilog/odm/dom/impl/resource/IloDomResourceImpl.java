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
	 * Makes a factory of its own create IloDomObjectImpl objects of the package's classes,
	 * leaving the package and its factory as they are, so that resources can share a package.
	 */
	public IloDomResourceImpl(final EPackage sharedPackage) {
		_eFactory = new EFactoryImpl() {
			public EPackage getEPackage() {
				return sharedPackage;
			}

			protected EObject basicCreate(EClass eClass) {
				return new IloDomObjectImpl(eClass);
			}
		};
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
	 * the role mappers of the table's class mapper. A proxy already read for that key becomes the
	 * object, so that the references read before it reach it.
	 */
	public IloDomObjectImpl load(String tableName, IloDomRecord r) {
		IloDomClassMapper mapper = _mappersByTable.get(tableName);
		int[] keyFields = mapper.getKeyFieldIndexes();
		Object[] keyValues = new Object[keyFields.length];
		for (int i = 0; i < keyFields.length; i++)
			keyValues[i] = r.getValues().get(keyFields[i]);
		IloDomAbstractObjectKey key = new IloDomAbstractObjectKey(tableName, keyValues);
		IloDomObjectImpl obj = _proxiesByKey.remove(key);
		if (obj != null)
			obj.eSetProxyURI(null);
		else
			obj = (IloDomObjectImpl) _eFactory.create(mapper.getEClass());
		obj.setObjectKey(key);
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
