package ilog.odm.scenario;

import ilog.odm.utils.IloXMLLocation;

import java.io.Serializable;

/**
 * An object read from XML, made with the location where it was declared.
 */
public class IloXMLLocatedObject implements Serializable {

	private static final long serialVersionUID = 1L;

	public IloXMLLocatedObject(IloXMLLocation location) {
	}
}
