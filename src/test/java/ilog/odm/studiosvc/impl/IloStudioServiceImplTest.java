/*
 * Tests the studio service on a decision studio whose layout step only counts calls. The setup
 * opens a data service session for a user holding the planner principal and registers the data and
 * workspace services in the application context. The tests cover action permission through a
 * security manager, how configureStudio picks or creates the workspace and current scenario before
 * laying out, and when ODM actions are enabled and run. Registering the ACL manager in the context
 * partway through a test changes the results of later calls.
 */
package ilog.odm.studiosvc.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ilog.odm.datasvc.IloScenarioLink;
import ilog.odm.datasvc.IloWorkspace;
import ilog.odm.datasvc.impl.IloDataServiceImpl;
import ilog.odm.datasvc.impl.IloDataServiceImpl.IloScenarioImpl;
import ilog.odm.datasvc.impl.IloDataServiceImpl.IloScenarioLinkImpl;
import ilog.odm.datasvc.impl.IloDataServiceImpl.IloUserImpl;
import ilog.odm.datasvc.impl.IloDataServiceImpl.IloWorkspaceImpl;
import ilog.odm.security.IloPrincipal;
import ilog.odm.security.IloSecurityManager;
import ilog.odm.security.acl.impl.IloRegExpContextDefinitionImpl;
import ilog.odm.security.impl.IloAclContextSecurityManager;
import ilog.odm.service.internal.IloApplicationContextImpl;
import ilog.odm.studio.IloDecisionStudio;
import ilog.odm.studio.actions.IloODMAction;
import ilog.odm.studio.workspacesvc.IloWorkspaceService;
import ilog.odm.studio.workspacesvc.impl.IloWorkspaceServiceImpl;
import ilog.odm.studiosvc.IloStudioConfiguration;
import ilog.odm.studiosvc.IloStudioService;
import ilog.oplodm.service.IloOplDecisionService;

import java.util.Collections;

import org.junit.jupiter.api.Test;

class IloStudioServiceImplTest {

	private final IloApplicationContextImpl _context = new IloApplicationContextImpl();
	private final IloDataServiceImpl _dataService = new IloDataServiceImpl(null);
	private final IloWorkspaceServiceImpl _workspaceService = new IloWorkspaceServiceImpl();
	private final IloStudioConfiguration _configuration = new IloStudioConfiguration();
	private final IloAclContextSecurityManager _acl = new IloAclContextSecurityManager();
	private final IloPrincipal _planner = new IloPrincipal("planner");
	private final IloWorkspace _workspace = new IloWorkspaceImpl("w");
	/**
	 * The link's item is the workspace itself, and its scenario s1 is the name that ACL patterns
	 * match against.
	 */
	private final IloScenarioLink _link = new IloScenarioLinkImpl(_workspace, new IloScenarioImpl("s1", new IloUserImpl("bob", null)));
	private final IloDecisionStudio _studio;
	private final IloStudioServiceImpl _service;
	private int _layouts;

	IloStudioServiceImplTest() {
		// The session user ann carries the planner principal that the ACL entries name.
		_dataService.openSession(new IloUserImpl("ann", Collections.singleton(_planner)));
		_context.registerService(ilog.odm.datasvc.IloDataService.class, _dataService);
		// The data service is registered under both its public and its internal interface.
		_context.registerService(ilog.odm.datasvc.internal.IloDataService.class, _dataService);
		_context.registerService(IloWorkspaceService.class, _workspaceService);
		_studio = new IloDecisionStudio(_context, new IloOplDecisionService("test")) {
			// Replaces the layout step with a counter so tests can check that configureStudio lays
			// out exactly once.
			public void configureLayout() {
				_layouts++;
			}
		};
		_service = new IloStudioServiceImpl(_studio, _studio.getStudioApplication(), _configuration,
				new IloStudioContextManagerImpl(_context));
		_context.registerService(IloStudioService.class, _service);
	}

	@Test
	void actionsArePermittedByTheAclManagerInTheStudioContextOnly() throws Exception {
		// With no security manager registered, the action is permitted.
		assertTrue(_service.isActionPermitted("Save"));
		_acl.addEntry(_planner, "Save", new IloRegExpContextDefinitionImpl("scenario", "name", "s.*"));
		_context.registerService(IloSecurityManager.class, _acl);
		// The entry requires a current scenario whose name matches s.*, and no scenario is current
		// yet.
		assertFalse(_service.isActionPermitted("Save"));
		_configuration.setInitialWorkspace(_workspace);
		_configuration.setInitialScenarioLink(_link);
		_service.configureStudio();
		// Once configureStudio selects s1 the pattern matches; Delete has no entry and stays
		// refused.
		assertTrue(_service.isActionPermitted("Save"));
		assertFalse(_service.isActionPermitted("Delete"));
	}

	@Test
	void configureStudioSelectsTheConfiguredScenarioThenLaysOut() {
		// An existing workspace does not replace the configured one.
		_dataService.createWorkspace();
		_configuration.setInitialWorkspace(_workspace);
		_configuration.setInitialScenarioLink(_link);
		_service.configureStudio();
		assertSame(_workspace, _workspaceService.getWorkspace());
		assertSame(_link, _workspaceService.getScenarioLink(IloWorkspaceService.CURRENT_KEY));
		assertSame(_link, _workspaceService.getCurrentItem());
		assertEquals(1, _layouts);
	}

	@Test
	void configureStudioTakesTheFirstWorkspaceOrCreatesOneWhenPermitted() {
		// With no configuration and no workspaces, one workspace is created and made current, with
		// no scenario link.
		_service.configureStudio();
		final IloWorkspace created = _workspaceService.getWorkspace();
		assertEquals(Collections.singletonList(created), _dataService.getWorkspaces());
		assertSame(created, _workspaceService.getCurrentItem());
		assertNull(_workspaceService.getScenarioLink(IloWorkspaceService.CURRENT_KEY));
		_dataService.createWorkspace();
		// With a second workspace now present, another call keeps the workspace created first.
		_service.configureStudio();
		assertSame(created, _workspaceService.getWorkspace());
	}

	@Test
	void configureStudioOpensNoWorkspaceWhenCreationIsRefused() {
		// An ACL with no entries refuses workspace creation, so no workspace opens, yet the layout
		// still runs once.
		_context.registerService(IloSecurityManager.class, _acl);
		_service.configureStudio();
		assertNull(_workspaceService.getWorkspace());
		assertTrue(_dataService.getWorkspaces().isEmpty());
		assertEquals(1, _layouts);
	}

	@Test
	void anOdmActionIsEnabledOnlyOnceAScenarioIsCurrentAndPermitted() {
		final int[] executed = new int[1];
		final IloODMAction odmAction = new IloODMAction() {
			public void execute() {
				executed[0]++;
			}
		};
		_studio.getStudioApplication().registerODMAction("Solve", odmAction);
		assertSame(_studio.getStudioApplication(), odmAction.getODMApplication());
		// Without a current scenario the action is disabled, and sendAction does not run it.
		assertFalse(_studio.getStudioApplication().getAction("Solve").isEnabled());
		_service.sendAction("Solve");
		assertEquals(0, executed[0]);

		_configuration.setInitialWorkspace(_workspace);
		_configuration.setInitialScenarioLink(_link);
		_service.configureStudio();
		// Once a scenario is current the action is enabled, and sendAction executes it once.
		assertTrue(_studio.getStudioApplication().getAction("Solve").isEnabled());
		_service.sendAction("Solve");
		assertEquals(1, executed[0]);

		// After an empty ACL is registered, updateActions recomputes enablement and disables the
		// action.
		_context.registerService(IloSecurityManager.class, _acl);
		_service.updateActions();
		assertFalse(_studio.getStudioApplication().getAction("Solve").isEnabled());
	}

	@Test
	void anOdmActionRegisteredWhileAScenarioIsCurrentIsEnabled() {
		_configuration.setInitialWorkspace(_workspace);
		_configuration.setInitialScenarioLink(_link);
		_service.configureStudio();
		final IloODMAction odmAction = new IloODMAction() {
			public void execute() {
			}
		};
		_studio.getStudioApplication().registerODMAction("Solve", odmAction);
		// Registering the action while a scenario is current hands it that scenario and enables it
		// immediately.
		assertSame(_link.getScenario(), odmAction.getCurrentScenario());
		assertTrue(_studio.getStudioApplication().getAction("Solve").isEnabled());
	}
}
