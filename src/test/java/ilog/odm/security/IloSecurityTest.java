/*
 * Tests the security context store, a regular-expression context definition and an access-control
 * entry. Contexts hold values by object and property. The ACL test puts a data service with a
 * signed-in user and a security manager into one application context, and the helper then asks
 * that context for the permission.
 */
package ilog.odm.security;

import static org.junit.jupiter.api.Assertions.*;

import ilog.odm.datasvc.impl.IloDataServiceImpl;
import ilog.odm.datasvc.internal.IloDataService;
import ilog.odm.security.acl.impl.IloRegExpContextDefinitionImpl;
import ilog.odm.security.impl.IloAclContextSecurityManager;
import ilog.odm.security.impl.IloContextImpl;
import ilog.odm.service.internal.IloApplicationContextImpl;
import ilog.odm.studio.security.IloAclHelper;

import java.util.Collections;

import org.junit.jupiter.api.Test;

class IloSecurityTest {

	/**
	 * Builds a context whose scenario object has the given name.
	 */
	private static IloContext scenario(String name) {
		IloContext ctx = new IloContextImpl();
		ctx.putValue(IloContext.SCENARIO_OBJECT, IloContext.NAME_PROPERTY, name);
		return ctx;
	}

	@Test
	void putValuesMergesAndNullLookupsAnswerNull() {
		IloContext copy = new IloContextImpl();
		copy.putValue("scenario", "owner", "bob");
		// putValues adds the other context's values and keeps the owner already set for the same
		// object.
		copy.putValues(scenario("s1"));
		assertEquals("s1", copy.getValue("scenario", "name"));
		assertEquals("bob", copy.getValue("scenario", "owner"));

		// Puts with a null object or property key are never found again; lookups with a null key
		// answer null.
		copy.putValue(null, "id", "x");
		copy.putValue("workspace", null, "y");
		assertNull(copy.getValue(null, "id"));
		assertNull(copy.getValue("workspace", null));
	}

	@Test
	void regExpMatchesTheWholeValueOnly() {
		IloRegExpContextDefinitionImpl def = new IloRegExpContextDefinitionImpl("scenario", "name", "plan.*");
		// The pattern must match the whole value: "plan-2024" matches but "myplan" does not, and a
		// missing property fails even ".*".
		assertTrue(def.match(scenario("plan-2024")));
		assertFalse(def.match(scenario("myplan")));
		assertFalse(new IloRegExpContextDefinitionImpl("scenario", "owner", ".*").match(scenario("plan")));
	}

	@Test
	void anAclEntryGrantsWorkspaceCreation() {
		IloApplicationContextImpl app = new IloApplicationContextImpl();
		IloDataServiceImpl data = new IloDataServiceImpl(null);
		// The session's user bob carries the viewer principal that the ACL entry below names.
		data.openSession(new IloDataServiceImpl.IloUserImpl("bob",
				Collections.singleton(new IloPrincipal("viewer"))));
		app.registerService(IloDataService.class, data);
		IloAclContextSecurityManager acl = new IloAclContextSecurityManager();
		app.registerService(IloSecurityManager.class, acl);
		// The entry grants the viewer principal the create-workspace action, and the helper finds
		// the data and security services through the application context.
		acl.addEntry(new IloPrincipal("viewer"), IloAclHelper.CREATE_WORKSPACE_ACTION);
		assertTrue(IloAclHelper.hasCreateWorkspacePermission(app));
	}
}
