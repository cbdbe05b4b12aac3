package ilog.odm.scenario.template.optim;

import ilog.odm.scenario.IloXMLLocatedObject;
import ilog.odm.utils.IloXMLLocation;

/**
 * The optimization description of a model. The explorer configuration hands it on to the view
 * description handlers.
 */
public class IloOptimDesc extends IloXMLLocatedObject {

	private static final long serialVersionUID = 1L;

	public IloOptimDesc(IloXMLLocation location) {
		super(location);
	}
}
