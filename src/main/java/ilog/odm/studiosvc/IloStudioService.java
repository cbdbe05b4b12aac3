package ilog.odm.studiosvc;

import ilog.odm.service.IloApplicationContext;
import ilog.odm.service.IloService;
import ilog.odm.studio.views.IloMenuFactory;
import ilog.odm.studio.views.IloScenarioView;
import ilog.odm.studio.views.IloStatusBar;
import ilog.odm.studio.viewstatesvc.IloViewStateService;
import ilog.odm.studio.viewsvc.IloViewService;

import java.util.List;

/**
 * Interface of the set of Decision Studio APIs.
 */
public interface IloStudioService extends 
IloService, 
IloViewService,
IloViewStateService {
	
	/**
	 * Every class in this package carries the same constant.
	 */
	public static final String COPYRIGHT_NOTICE = "Copyright Sample Vendor 2005,2012";

	/**
	 * Returns the application context.
	 */
	IloApplicationContext getApplicationContext();

	/**
	 * In IloStudioServiceImpl, any change reported by this manager triggers updateActions, because
	 * action permissions depend on its context.
	 */
	IloStudioContextManager getStudioContextManager();
	
	//--------------------------------------------------------------------------
	//
	// Actions :
	//
	//--------------------------------------------------------------------------

	/**
	 * Send an action command.
	 * 
	 * @param actionCommand
	 *            the action command
	 */
	void sendAction(String actionCommand);

	/**
	 * Returns <code>true</code> if an action with the given {@code actionCommand}
	 *  is permitted.
	 */
	boolean isActionPermitted(String actionCommand);
	
	/**
	 * Updates the actions.
	 */
	void updateActions();

	//--------------------------------------------------------------------------
	//
	// Menu factory :
	//
	//--------------------------------------------------------------------------	
	/**
	 * Returns the menu factory
	 */
	IloMenuFactory getMenuFactory();
	
	//--------------------------------------------------------------------------
	//
	// Status bar.
	//
	//--------------------------------------------------------------------------
	
	/**
	 * Returns the status bar.
	 */
	IloStatusBar getStatusBar();

	//--------------------------------------------------------------------------
	//
	// Studio Configuration :
	//
	//--------------------------------------------------------------------------	
	IloStudioConfiguration getStudioConfiguration();

	/**
	 * In IloStudioServiceImpl this only replaces the stored configuration. It takes effect on the
	 * next configureStudio call.
	 */
	void setStudioConfiguration(IloStudioConfiguration studioConfiguration);
	
	/**
	 * Sets the initial workspace and current scenario first, then lays out the studio.
	 */
	void configureStudio();
	
	//--------------------------------------------------------------------------
	//
	// Views handling service.
	//
	//--------------------------------------------------------------------------
	List<String> getViewIds();
	
	/**
	 * Looks the view up in the view service by one of the ids returned by getViewIds.
	 */
	IloScenarioView getView(String viewId);

}
