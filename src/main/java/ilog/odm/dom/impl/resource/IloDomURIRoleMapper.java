/*
 * Maps one reference feature of a DOM object to a single record field holding the referenced
 * object's key as a string. fromObjectModel writes that string, and toObjectModel decodes it back
 * to a key. The key is resolved first against loaded objects, then registered proxies, and only
 * then by building a new proxy. Both directions and isMappingForField use the same field index.
 */
package ilog.odm.dom.impl.resource;

import ilog.odm.dom.impl.IloDomAbstractObjectKey;
import ilog.odm.dom.impl.IloDomObjectImpl;
import ilog.odm.utils.IloLogger;

import java.util.logging.Logger;

import org.eclipse.emf.common.util.URI;

public class IloDomURIRoleMapper extends IloDomBaseRoleMapper{

	public static final String COPYRIGHT_NOTICE = "Copyright Acme Software 2005,2012";

	
	protected final static Logger LOG = IloLogger.getDomLogger();

	private int _recordFieldIndex = 0;
	/**
	 * Starts at Integer.MIN_VALUE; the methods here only store and return it.
	 */
	private int _recordFieldKeyPartIndex = Integer.MIN_VALUE;
	

	public int getRecordFieldIndex() {
		return _recordFieldIndex;
	}

	public void setRecordFieldIndex(final int value) {
		_recordFieldIndex = value;
	}

	public int getRecordFieldKeyPartIndex() {
		return _recordFieldKeyPartIndex;
	}


	public void setRecordFieldKeyPartIndex(final int value) {
		_recordFieldKeyPartIndex = value;
	}

	public void fromObjectModel(final IloDomResourceImpl res, final IloDomObjectImpl obj, final IloDomRecord r) {

		if (obj == null) return;
		// A null object or null reference leaves the record field untouched instead of writing
		// null.
		final IloDomObjectImpl value = (IloDomObjectImpl)obj.eGet(getEFeature());
		if (value == null) return;

		if (value.eIsProxy()) {
			// Unresolved reference: store its proxy URI
			r.getValues().set(_recordFieldIndex, value.eProxyURI().toString());	
		} else {

			final IloDomAbstractObjectKey key = value.getObjectKey();
			// A loaded object without a key writes nothing, so the field keeps whatever it held
			// before.
			if (key != null) {
				r.getValues().set(_recordFieldIndex, key.toString());
			}
		}
	}

	private IloDomAbstractObjectKey buildFk(final IloDomResourceImpl res, final String uriString) {

		return IloDomURIUtils.INSTANCE.decodeFragment(res, uriString);
	}

	public void toObjectModel(final IloDomResourceImpl res, final IloDomObjectImpl o, final IloDomRecord r) {
		
		final Object v = r.getValues().get(_recordFieldIndex);
		// A null field value unsets the feature rather than setting it to null.
		if (v == null) {
			o.eUnset(getEFeature());
		} else {
			final String uri = v.toString();
			IloDomObjectImpl refobj=null;

			final IloDomAbstractObjectKey fk = buildFk(res, uri);
			refobj = (IloDomObjectImpl)res.getObjectByKey(fk);

			if (refobj == null) refobj = (IloDomObjectImpl)res.getProxyById(fk);
			if (refobj != null) {
				o.eSet(getEFeature(), refobj);
			} else if (fk != null) {
				// Referenced object not loaded: create and register a proxy for it
				final IloDomClassMapper mapper = res.getMappersByTable().get(fk.get(0));
				// The mapper is looked up by the key's first part; if none matches, the feature is
				// left as it was.
				if (mapper != null) {
					refobj = (IloDomObjectImpl)res.getEFactory().create(mapper.getEClass());
					refobj.eSetProxyURI(URI.createGenericURI("odme", "dom", fk.toString()));
					refobj.setObjectKey(fk);
					// Registering the proxy lets later loads of the same key find it through
					// getProxyById, so no second proxy is created.
					res.setProxyById(refobj);
					o.eSet(getEFeature(), refobj);
				}
			}
		}
	}

	public boolean isMappingForField(final int index) {
		return _recordFieldIndex == index;
	}

}
