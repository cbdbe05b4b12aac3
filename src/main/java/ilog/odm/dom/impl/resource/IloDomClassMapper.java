package ilog.odm.dom.impl.resource;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EClass;

/**
 * Maps the records of one table to the objects of one EMF class: the key fields give the object
 * key, and each role mapper maps one feature.
 */
public class IloDomClassMapper {

	private final EClass _eClass;
	private final int[] _keyFieldIndexes;
	private final List<IloDomBaseRoleMapper> _roleMappers = new ArrayList<IloDomBaseRoleMapper>();

	public IloDomClassMapper(EClass eClass, int... keyFieldIndexes) {
		_eClass = eClass;
		_keyFieldIndexes = keyFieldIndexes;
	}

	public EClass getEClass() {
		return _eClass;
	}

	public int[] getKeyFieldIndexes() {
		return _keyFieldIndexes;
	}

	public List<IloDomBaseRoleMapper> getRoleMappers() {
		return _roleMappers;
	}
}
