package ilog.odm.viewconfig;

import ilog.odm.viewconfig.handler.IloGoalViewDescriptionHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * The shared view definitions, found by the start tag of the view.
 */
public class IloViewDefaultsContainer {

	private final Map<String, IloViewSharedDescription> _definitions = new HashMap<String, IloViewSharedDescription>();

	public IloViewDefaultsContainer() {
		_definitions.put(IloViewDescription.VIEW_TYPE_GOAL, new IloViewSharedDescription(
				IloViewDescription.VIEW_TYPE_GOAL, IloGoalViewDescriptionHandler.class.getName()));
	}

	/**
	 * @return the definition of the views that start with this tag, or null when there is none
	 */
	public IloViewSharedDescription getSharedDefinitionByStartTag(String startTag) {
		return _definitions.get(startTag);
	}
}
