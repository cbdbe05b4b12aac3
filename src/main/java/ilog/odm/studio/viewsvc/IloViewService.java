package ilog.odm.studio.viewsvc;

import ilog.odm.studio.views.IloScenarioView;
import ilog.odm.viewconfig.IloExplorerFolder;

import java.util.List;

/**
 * The scenario views of the studio, by id.
 */
public interface IloViewService {

	List<String> getViewIds();

	/**
	 * The view of that id, or null when there is none.
	 */
	IloScenarioView getView(String viewId);

	/**
	 * The root folder of the explorer configuration: the folders and views the explorer shows.
	 */
	IloExplorerFolder getExplorerRoot();
}
