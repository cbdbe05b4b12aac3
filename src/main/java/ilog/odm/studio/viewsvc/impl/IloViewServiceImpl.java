package ilog.odm.studio.viewsvc.impl;

import ilog.odm.studio.views.IloScenarioView;
import ilog.odm.studio.viewsvc.IloViewService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the scenario views the studio registers, in their order.
 */
public class IloViewServiceImpl implements IloViewService {

	private final Map<String, IloScenarioView> _views = new LinkedHashMap<String, IloScenarioView>();

	public void addView(IloScenarioView view) {
		_views.put(view.getId(), view);
	}

	public List<String> getViewIds() {
		return new ArrayList<String>(_views.keySet());
	}

	public IloScenarioView getView(String viewId) {
		return _views.get(viewId);
	}
}
