package ilog.odm.studio.viewsvc.impl;

import ilog.odm.dataproc.xml.explorerconfig.IloExplorerConfigReader;
import ilog.odm.datasvc.IloSchemaCatalog;
import ilog.odm.service.IloApplicationContext;
import ilog.odm.studio.views.IloScenarioView;
import ilog.odm.studio.viewsvc.IloViewService;
import ilog.odm.utils.IloClassUtils;
import ilog.odm.viewconfig.IloExplorerFolder;
import ilog.odm.viewconfig.IloExplorerItem;
import ilog.odm.viewconfig.IloViewDefaultsContainer;
import ilog.odm.viewconfig.IloViewDescription;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.InputSource;

/**
 * Holds the scenario views the studio registers, in their order, and the explorer folders that
 * show them.
 */
public class IloViewServiceImpl implements IloViewService {

	private final Map<String, IloScenarioView> _views = new LinkedHashMap<String, IloScenarioView>();
	private IloExplorerFolder _explorerRoot = new IloExplorerFolder(null);

	public void addView(IloScenarioView view) {
		_views.put(view.getId(), view);
	}

	public List<String> getViewIds() {
		return new ArrayList<String>(_views.keySet());
	}

	public IloScenarioView getView(String viewId) {
		return _views.get(viewId);
	}

	public IloExplorerFolder getExplorerRoot() {
		return _explorerRoot;
	}

	/**
	 * Reads an explorer configuration over the schema catalog; each view description read gives
	 * one view: an instance of the class its studio implementation class name names, made from
	 * the description and the application context.
	 */
	public void readExplorerConfiguration(InputSource source, IloSchemaCatalog schemaCatalog,
			IloApplicationContext context) throws Exception {
		_explorerRoot = new IloExplorerConfigReader(schemaCatalog, new IloViewDefaultsContainer(), null, null, null)
				.read(source, "explorer configuration");
		addViews(_explorerRoot, context);
	}

	private void addViews(IloExplorerFolder folder, IloApplicationContext context) throws Exception {
		for (IloExplorerItem item : folder.getChildren()) {
			if (item instanceof IloExplorerFolder) {
				addViews((IloExplorerFolder) item, context);
			} else {
				IloViewDescription description = (IloViewDescription) item;
				addView((IloScenarioView) IloClassUtils
						.forName(description.getStudioImplementationClassName(), IloScenarioView.class)
						.getConstructor(description.getClass(), IloApplicationContext.class)
						.newInstance(description, context));
			}
		}
	}
}
