package ilog.odm.scenario;

import ilog.odm.utils.IloXMLLocation;

import java.io.Serializable;

/**
 * An object read from XML that keeps where it was declared.
 */
public class IloXMLLocatedObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private final IloXMLLocation _location;

	public IloXMLLocatedObject(IloXMLLocation location) {
		_location = location;
	}

	public IloXMLLocation getLocation() {
		return _location;
	}
}
