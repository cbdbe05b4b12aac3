package ilog.odm.dom.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

/**
 * An EMF object of the DOM, known by its object key.
 */
public class IloDomObjectImpl extends DynamicEObjectImpl {

	private IloDomAbstractObjectKey _objectKey;

	public IloDomObjectImpl(EClass eClass) {
		super(eClass);
	}

	public IloDomAbstractObjectKey getObjectKey() {
		return _objectKey;
	}

	public void setObjectKey(IloDomAbstractObjectKey objectKey) {
		_objectKey = objectKey;
	}
}
