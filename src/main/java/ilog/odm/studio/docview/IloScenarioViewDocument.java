package ilog.odm.studio.docview;

import ilog.odm.studio.views.IloScenarioView;
import ilog.views.appframe.docview.IlvDocument;

/**
 * The document of a scenario view shown in a tab.
 */
public class IloScenarioViewDocument extends IlvDocument {

	private final IloScenarioView _scenarioView;

	public IloScenarioViewDocument(IloScenarioView scenarioView) {
		_scenarioView = scenarioView;
	}

	public IloScenarioView getScenarioView() {
		return _scenarioView;
	}
}
