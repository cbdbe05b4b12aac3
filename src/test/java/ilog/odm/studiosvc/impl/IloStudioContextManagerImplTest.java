/*
 * Verifies that the studio context manager reflects the workspace service's workspace and current
 * scenario in a single shared context, and notifies listeners when that context changes. The
 * manager is built on an application context holding a data service and the workspace service. A
 * listener stores every context it is sent, in order.
 */
package ilog.odm.studiosvc.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import ilog.odm.datasvc.IloScenarioLink;
import ilog.odm.datasvc.IloWorkspace;
import ilog.odm.datasvc.impl.IloDataServiceImpl;
import ilog.odm.datasvc.impl.IloDataServiceImpl.IloScenarioImpl;
import ilog.odm.datasvc.impl.IloDataServiceImpl.IloScenarioLinkImpl;
import ilog.odm.datasvc.impl.IloDataServiceImpl.IloUserImpl;
import ilog.odm.datasvc.impl.IloDataServiceImpl.IloWorkspaceItemImpl;
import ilog.odm.datasvc.internal.IloDataService;
import ilog.odm.security.IloContext;
import ilog.odm.security.impl.IloContextImpl;
import ilog.odm.service.internal.IloApplicationContextImpl;
import ilog.odm.studio.workspacesvc.IloWorkspaceService;
import ilog.odm.studio.workspacesvc.impl.IloWorkspaceServiceHelper;
import ilog.odm.studio.workspacesvc.impl.IloWorkspaceServiceImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class IloStudioContextManagerImplTest {

	private final IloWorkspaceServiceImpl _workspaceService = new IloWorkspaceServiceImpl();
	private final List<IloContext> _sent = new ArrayList<IloContext>();
	private final IloStudioContextManagerImpl _manager;

	IloStudioContextManagerImplTest() {
		final IloApplicationContextImpl applicationContext = new IloApplicationContextImpl();
		applicationContext.registerService(IloDataService.class, new IloDataServiceImpl(null));
		applicationContext.registerService(IloWorkspaceService.class, _workspaceService);
		_manager = new IloStudioContextManagerImpl(applicationContext);
		// Keeping the sent contexts in order lets the tests count sends and compare object
		// identities.
		_manager.addContextListener(event -> _sent.add(event.getContext()));
	}

	@Test
	void workspaceAndCurrentScenarioReachTheContextAndItsListeners() throws Exception {
		final IloWorkspace workspace = new IloDataServiceImpl.IloWorkspaceImpl("w");
		final IloScenarioLink link = new IloScenarioLinkImpl(new IloWorkspaceItemImpl("f", workspace),
				new IloScenarioImpl("s1", new IloUserImpl("ann", Collections.emptySet())));
		_workspaceService.setWorkspace(workspace);
		IloWorkspaceServiceHelper.selectCurrentScenarioLink(_workspaceService, link);
		final IloContext context = _manager.getContext();
		// Setting the workspace and selecting the scenario each cause one send; the second send is
		// the manager's own context object.
		assertEquals(2, _sent.size());
		assertSame(context, _sent.get(1));
		assertEquals(workspace.getPersistentID(), context.getValue("workspace", "id"));
		assertEquals("w", context.getValue("workspace", "name"));
		assertEquals(link.getScenario().getPersistentID(), context.getValue("scenario", "id"));
		// The path joins the workspace, item and scenario names.
		assertEquals("/w/f/s1", context.getValue("scenario", "path"));
		assertEquals("ann", context.getValue("scenario", "last-modifier-name"));

		// Storing a link under a key other than the current one sends nothing.
		_workspaceService.setScenarioLink("OTHER", link);
		assertEquals(2, _sent.size());
		// Making the workspace itself the current item sends again and clears the scenario entries
		// in the same context object.
		IloWorkspaceServiceHelper.selectCurrentWorkspaceItem(_workspaceService, workspace);
		assertEquals(3, _sent.size());
		assertNull(context.getValue("scenario", "name"));
		// Clearing the workspace removes the workspace entries from that context.
		_workspaceService.setWorkspace(null);
		assertNull(context.getValue("workspace", "id"));
	}

	@Test
	void sendContextMergesAGivenContextAndSendsANewOneForNull() {
		final IloContext given = new IloContextImpl();
		given.putValue("view", "id", "goals");
		// The given context is sent unchanged, and its values are merged into the manager's
		// context.
		_manager.sendContext(given);
		assertSame(given, _sent.get(0));
		assertEquals("goals", _manager.getContext().getValue("view", "id"));

		// A null argument sends a fresh context, not the manager's, and that context lacks the
		// merged view id.
		_manager.sendContext(null);
		assertNotSame(_manager.getContext(), _sent.get(1));
		assertNull(_sent.get(1).getValue("view", "id"));
	}
}
