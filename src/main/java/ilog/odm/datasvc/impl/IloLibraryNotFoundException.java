package ilog.odm.datasvc.impl;

import ilog.odm.datasvc.IloDataException;
import ilog.odm.resource.IloOdmResourceProvider;

/**
 * Thrown when a library the repository needs, such as a JDBC driver, cannot be loaded.
 * The message is the bundle text of the given key.
 */
public class IloLibraryNotFoundException extends IloDataException {

	private static final long serialVersionUID = 1L;

	public IloLibraryNotFoundException(String key) {
		super(IloOdmResourceProvider.getResourceProvider().getString(key));
	}

	public IloLibraryNotFoundException(String key, Throwable cause) {
		super(IloOdmResourceProvider.getResourceProvider().getString(key), cause);
	}
}
