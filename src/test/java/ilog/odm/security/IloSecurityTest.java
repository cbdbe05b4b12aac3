package ilog.odm.security;

import static org.junit.jupiter.api.Assertions.*;

import ilog.odm.datasvc.impl.IloDataServiceImpl;
import ilog.odm.datasvc.internal.IloDataService;
import ilog.odm.security.acl.impl.IloRegExpContextDefinitionImpl;
import ilog.odm.security.impl.IloAclContextSecurityManager;
import ilog.odm.security.impl.IloContextImpl;
import ilog.odm.service.internal.IloApplicationContextImpl;
import ilog.odm.studio.security.IloAclHelper;
import ilog.odm.studio.security.impl.IloActionPermissionImpl;

import java.util.Collections;
import java.util.Set;

import org.junit.jupiter.api.Test;

class IloSecurityTest {

	private static IloContext scenario(String name) {
		IloContext ctx = new IloContextImpl();
		ctx.putValue(IloContext.SCENARIO_OBJECT, IloContext.NAME_PROPERTY, name);
		return ctx;
	}

	@Test
	void contextValuesAndLocks() {
		IloContext ctx = scenario("s1");
		ctx.putValue("workspace", "id", "w1");
		assertNull(ctx.getValue("scenario", "owner"));
		assertNull(ctx.getValue("view", "name"));
		assertNull(ctx.getProperties(null));

		IloContext copy = new IloContextImpl();
		copy.putValue("scenario", "owner", "bob");
		copy.putValues(ctx);
		assertEquals("s1", copy.getValue("scenario", "name"));
		assertEquals("bob", copy.getValue("scenario", "owner"));
		assertEquals(Set.of("name", "owner"), copy.getProperties("scenario"));

		copy.clearValues("scenario");
		assertEquals(Set.of("workspace"), copy.getObjects());
		assertNull(copy.getValue("scenario", "owner"));

		copy.lockObject("workspace");
		assertEquals(Set.of("workspace"), copy.getLockedObjects());

		copy.putValue(null, "id", "x");
		copy.putValue("workspace", null, "y");
		assertNull(copy.getValue(null, "id"));
		assertNull(copy.getValue("workspace", null));
	}

	@Test
	void regExpMatchesTheWholeValueOnly() {
		IloRegExpContextDefinitionImpl def = new IloRegExpContextDefinitionImpl("scenario", "name", "plan.*");
		assertTrue(def.match(scenario("plan-2024")));
		assertFalse(def.match(scenario("myplan")));
		assertFalse(new IloRegExpContextDefinitionImpl("scenario", "owner", ".*").match(scenario("plan")));
	}

	@Test
	void aclGrantsActionToOneRoleInMatchingScenarios() {
		IloPrincipal planner = new IloPrincipal("planner");
		IloPrincipal viewer = new IloPrincipal("viewer");
		IloAclContextSecurityManager acl = new IloAclContextSecurityManager();
		acl.addEntry(planner, "Solve", new IloRegExpContextDefinitionImpl("scenario", "name", "plan.*"));

		Set<IloPrincipal> planners = Set.of(planner);
		Set<IloPrincipal> viewers = Set.of(viewer);
		assertTrue(acl.hasPermission(planners, new IloActionPermissionImpl("Solve", scenario("plan-a"))));
		assertFalse(acl.hasPermission(planners, new IloActionPermissionImpl("Solve", scenario("test-a"))));
		assertFalse(acl.hasPermission(planners, new IloActionPermissionImpl("Delete", scenario("plan-a"))));
		assertFalse(acl.hasPermission(viewers, new IloActionPermissionImpl("Solve", scenario("plan-a"))));
	}

	@Test
	void createWorkspaceAsksTheRegisteredManager() {
		IloApplicationContextImpl app = new IloApplicationContextImpl();
		IloDataServiceImpl data = new IloDataServiceImpl(null);
		data.openSession(new IloDataServiceImpl.IloUserImpl("bob",
				Collections.singleton(new IloPrincipal("viewer"))));
		app.registerService(IloDataService.class, data);
		assertTrue(IloAclHelper.hasCreateWorkspacePermission(app));

		IloAclContextSecurityManager acl = new IloAclContextSecurityManager();
		app.registerService(IloSecurityManager.class, acl);
		assertFalse(IloAclHelper.hasCreateWorkspacePermission(app));
		acl.addEntry(new IloPrincipal("viewer"), IloAclHelper.CREATE_WORKSPACE_ACTION);
		assertTrue(IloAclHelper.hasCreateWorkspacePermission(app));
	}
}
