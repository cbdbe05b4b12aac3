package ilog.odm.resource;

import ilog.odm.utils.IloResourceProvider;

/**
 * The one resource provider of the program, over the bundle ilog/odm/resource/odm.properties.
 */
public final class IloOdmResourceProvider {

	private static IloResourceProvider _provider;

	private IloOdmResourceProvider() {
	}

	public static synchronized IloResourceProvider getResourceProvider() {
		if (_provider == null) {
			_provider = new IloResourceProvider("ilog.odm.resource.odm");
		}
		return _provider;
	}
}
