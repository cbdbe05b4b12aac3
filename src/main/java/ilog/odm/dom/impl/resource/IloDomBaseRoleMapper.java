package ilog.odm.dom.impl.resource;

import ilog.odm.dom.impl.IloDomObjectImpl;

import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Maps one feature of a DOM object to the fields of a record.
 */
public abstract class IloDomBaseRoleMapper {

	private EStructuralFeature _eFeature;

	public EStructuralFeature getEFeature() {
		return _eFeature;
	}

	public void setEFeature(EStructuralFeature eFeature) {
		_eFeature = eFeature;
	}

	/**
	 * Writes the feature of the object into the record.
	 */
	public abstract void fromObjectModel(IloDomResourceImpl res, IloDomObjectImpl obj, IloDomRecord r);

	/**
	 * Sets the feature of the object from the record.
	 */
	public abstract void toObjectModel(IloDomResourceImpl res, IloDomObjectImpl o, IloDomRecord r);
}
