/*
 * Starts the decision studio as a program: it reads the studio type from the command line, builds
 * an application context with the data, view, workspace, view state, context manager and studio
 * services, logs the user in through a Swing prompt and opens a session for that user. It then
 * opens the main window and configures the studio. The studio type lives in one static field read
 * through getODMStudioType; createStudio can be called without main, and the type then stays
 * planner unless set first.
 */
package ilog.oplodm.service;

import ilog.odm.datasvc.IloDataService;
import ilog.odm.datasvc.IloScenarioLink;
import ilog.odm.datasvc.IloSchema;
import ilog.odm.datasvc.impl.IloDataServiceImpl;
import ilog.odm.loginsvc.IloLoginService;
import ilog.odm.resource.IloOdmResourceProvider;
import ilog.odm.security.IloPrincipal;
import ilog.odm.service.internal.IloApplicationContextImpl;
import ilog.odm.service.internal.IloHookService;
import ilog.odm.signin.IloSignInService;
import ilog.odm.studio.IloDecisionStudio;
import ilog.odm.studio.IloStudioApplication;
import ilog.odm.studio.docview.dashboard.IloDashboardsView;
import ilog.odm.studio.settings.IloSettingsManager;
import ilog.odm.studio.swing.IloSwingInteractiveLoginPrompter;
import ilog.odm.studio.swing.util.IloUserLanguageManager;
import ilog.odm.studio.viewstatesvc.IloViewStateService;
import ilog.odm.studio.viewstatesvc.impl.IloViewStateServiceImpl;
import ilog.odm.studio.viewsvc.IloViewService;
import ilog.odm.studio.viewsvc.impl.IloViewServiceImpl;
import ilog.odm.studio.workspacesvc.IloWorkspaceService;
import ilog.odm.studio.workspacesvc.impl.IloWorkspaceServiceImpl;
import ilog.odm.studiosvc.IloStudioConfiguration;
import ilog.odm.studiosvc.IloStudioContextManager;
import ilog.odm.studiosvc.IloStudioService;
import ilog.odm.studiosvc.impl.IloStudioContextManagerImpl;
import ilog.odm.studiosvc.impl.IloStudioServiceImpl;
import ilog.odm.utils.IloCredential;
import ilog.odm.viewconfig.IloLoginDescription;
import ilog.ui.IloComponentService;

import java.util.Arrays;
import java.util.Collections;

import javax.swing.SwingUtilities;

import org.xml.sax.InputSource;

/**
 * Starts the studio. It holds the studio type chosen at start, which decides whether the studio
 * may edit (planner) or only review (reviewer).
 */
public class IloOplOdmLauncher {

	/**
	 * The kinds of studio. The reviewer studio shows every view read-only.
	 */
	public enum ODMStudioType {
		ODM_PLANNER,
		ODM_REVIEWER
	}

	/**
	 * Planner unless main sees -reviewer or a caller sets another type.
	 */
	private static ODMStudioType _studioType = ODMStudioType.ODM_PLANNER;

	public static ODMStudioType getODMStudioType() {
		return _studioType;
	}

	public static void setODMStudioType(ODMStudioType studioType) {
		_studioType = studioType;
	}

	/**
	 * Starts the studio (<code>-reviewer</code>: the reviewer studio): builds the services, logs
	 * the user in, opens the main window and configures the studio. Cancelling the login ends the
	 * program.
	 */
	public static void main(String[] args) throws Exception {
		// The flag counts wherever it appears among the arguments; any other argument is ignored.
		if (Arrays.asList(args).contains("-reviewer")) {
			setODMStudioType(ODMStudioType.ODM_REVIEWER);
		}
		IloUserLanguageManager.applyODMLanguagePreference();
		// The services are built and the configuration files read before anyone logs in.
		final IloDecisionStudio studio = createStudio();
		IloStudioApplication application = studio.getStudioApplication();
		IloSwingInteractiveLoginPrompter prompter = new IloSwingInteractiveLoginPrompter(null,
				studio.getDecisionService(), IloOdmResourceProvider.getResourceProvider(), new IloLoginDescription(true));
		IloCredential credential = new IloLoginService(new IloSignInService()).login(prompter);
		// The prompt's settings are saved and the session opened only after a login that returned
		// a credential; System.exit does not return, so the lines below never see null.
		if (credential == null) {
			System.exit(0);
		}
		prompter.saveSettings(new IloSettingsManager(application));
		((IloDataServiceImpl) studio.getDecisionService().getDataService()).openSession(new IloDataServiceImpl.IloUserImpl(
				credential.getLogin(), Collections.singleton(new IloPrincipal(credential.getLogin()))));
		// invokeAndWait runs the block on the Swing event thread, where Swing components must be
		// handled, and blocks main until it ends; the window opens before the studio service
		// configures the studio.
		SwingUtilities.invokeAndWait(() -> {
			application.openMainWindow();
			studio.getApplicationContext().getService(IloStudioService.class).configureStudio();
		});
	}

	/**
	 * @return the studio, its application context holding the services of the studio: the views
	 *         of the explorer configuration, and the scenario of the data file as the initial one
	 */
	public static IloDecisionStudio createStudio() throws Exception {
		IloApplicationContextImpl context = new IloApplicationContextImpl();
		// The data service starts with a supplier that always gives an empty schema list.
		IloDataServiceImpl dataService = new IloDataServiceImpl(() -> Collections.<IloSchema>emptyList());
		IloViewServiceImpl viewService = new IloViewServiceImpl();
		context.registerService(IloHookService.class, new IloHookService());
		context.registerService(IloDataService.class, dataService);
		// The same data service object is registered under both the public and the internal
		// interface, so either lookup returns it; the studio service is registered the same way
		// below.
		context.registerService(ilog.odm.datasvc.internal.IloDataService.class, dataService);
		context.registerService(IloWorkspaceService.class, new IloWorkspaceServiceImpl());
		context.registerService(IloViewService.class, viewService);
		context.registerService(IloComponentService.class, new IloComponentService());
		// Both resources are looked up next to this class; the scenario link read here later sets
		// the initial workspace and scenario.
		IloScenarioLink scenarioLink = dataService.readScenario(IloOplOdmLauncher.class.getResourceAsStream("scenario.properties"));
		// The explorer configuration is read with the data service's schema catalog and the
		// context, so the services registered above are in place when it is read.
		viewService.readExplorerConfiguration(new InputSource(IloOplOdmLauncher.class.getResource("explorer.xml").toString()),
				dataService.getSchemaCatalog(), context);
		IloStudioConfiguration configuration = new IloStudioConfiguration();
		configuration.setInitialWorkspace(scenarioLink.getWorkspace());
		configuration.setInitialScenarioLink(scenarioLink);
		IloDecisionStudio studio = new IloDecisionStudio(context, new IloOplDecisionService("DecisionStudio"));
		IloStudioApplication application = studio.getStudioApplication();
		// The view state service needs the studio's frame, so it is built and registered only
		// after the studio exists.
		IloViewStateServiceImpl viewStateService = new IloViewStateServiceImpl(viewService, application.getFrame());
		viewStateService.addStaticView(new IloDashboardsView(viewStateService));
		context.registerService(IloViewStateService.class, viewStateService);
		IloStudioContextManager contextManager = new IloStudioContextManagerImpl(context);
		context.registerService(IloStudioContextManager.class, contextManager);
		// The studio service comes last, since it takes the studio, its application, the
		// configuration and the context manager built before; main looks it up to configure the
		// studio.
		IloStudioServiceImpl studioService = new IloStudioServiceImpl(studio, application, configuration,
				contextManager);
		context.registerService(IloStudioService.class, studioService);
		context.registerService(ilog.odm.studiosvc.internal.IloStudioService.class, studioService);
		return studio;
	}
}
