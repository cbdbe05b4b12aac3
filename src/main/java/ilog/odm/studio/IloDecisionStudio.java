package ilog.odm.studio;

import ilog.odm.service.IloApplicationContext;
import ilog.oplodm.service.IloOplDecisionService;

/**
 * The studio: its application context, its decision service and its main window.
 */
public class IloDecisionStudio {

	private final IloApplicationContext _applicationContext;
	private final IloOplDecisionService _decisionService;
	private final IloStudioApplication _studioApplication;

	public IloDecisionStudio(IloApplicationContext applicationContext, IloOplDecisionService decisionService) {
		_applicationContext = applicationContext;
		_decisionService = decisionService;
		decisionService.setApplicationContext(applicationContext);
		_studioApplication = new IloStudioApplication(this);
		_studioApplication.initialize();
	}

	public IloApplicationContext getApplicationContext() {
		return _applicationContext;
	}

	public IloOplDecisionService getDecisionService() {
		return _decisionService;
	}

	public IloStudioApplication getStudioApplication() {
		return _studioApplication;
	}

	/**
	 * Lays out the main window for the current workspace: the explorer shows it, the window
	 * shows the change.
	 */
	public void configureLayout() {
		_studioApplication.getCurrentExplorerView().refresh();
		_studioApplication.getFrame().validate();
	}
}
