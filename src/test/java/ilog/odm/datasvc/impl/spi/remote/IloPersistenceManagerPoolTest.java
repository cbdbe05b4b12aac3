/*
 * Checks the pool of persistence web service stubs over Axis2. The pool takes its credential from
 * the IloCredentialStore and its hooks from the IloHookService registered in the application
 * context. It takes its HTTP settings from the properties and its address from the URL. Tests call
 * initialize before borrowing, and the store's invalidation reaches the pool's idle stubs.
 */
package ilog.odm.datasvc.impl.spi.remote;

import static org.junit.jupiter.api.Assertions.*;

import ilog.odm.datasvc.action.IloModifyAxis2ClientOptions;
import ilog.odm.security.IloCredentialStore;
import ilog.odm.service.internal.IloApplicationContextImpl;
import ilog.odm.service.internal.IloHookService;
import ilog.odm.utils.IloCredential;
import ilog.odms.base.ws.client.IloSecureProtocolSocketFactory;
import ilog.odms.dataserver.persistence.ws.client.IloPersistenceManagerWebService;

import java.util.Properties;

import org.apache.axis2.client.Options;
import org.apache.axis2.kernel.http.HTTPConstants;
import org.apache.commons.httpclient.protocol.Protocol;
import org.junit.jupiter.api.Test;

public class IloPersistenceManagerPoolTest {

	private static final String URL = "https://localhost:9443/persistence";

	private final IloApplicationContextImpl context = new IloApplicationContextImpl();
	private final IloCredentialStore store = new IloCredentialStore(null);
	private final IloHookService hooks = new IloHookService();

	/**
	 * The services must be registered before the pool is built and initialized; the timeout of 30
	 * reaches the stub options as the string "30".
	 */
	private IloPersistenceManagerPool newPool() {
		context.registerService(IloCredentialStore.class, store);
		context.registerService(IloHookService.class, hooks);
		Properties props = new Properties();
		props.setProperty("WS.MAX_HTTP_CONNECTIONS", "2");
		props.setProperty("timeout", "30");
		return new IloPersistenceManagerPool(context, props, URL);
	}

	@Test
	public void borrowedStubHasStoreCredentialPoolUrlAndHookChange() throws Exception {
		// The hook is registered first and is applied to the options of the stub the pool makes.
		hooks.registerHook(IloModifyAxis2ClientOptions.class, new IloModifyAxis2ClientOptions() {
			public void invoke(Parameters parameters) {
				parameters.getOptions().setProperty("hooked", Boolean.TRUE);
			}
		});
		store.setCredential(new IloCredential("alice", "secret"));
		IloPersistenceManagerPool pool = newPool();
		pool.initialize();
		Options options = ((IloPersistenceManagerWebService) pool.borrowObject()).getOptions();
		assertEquals(URL, options.getTo().getAddress());
		assertEquals("alice", options.getUserName());
		assertEquals("secret", options.getPassword());
		assertEquals("30", options.getProperty("timeout"));
		assertEquals(Boolean.TRUE, options.getProperty("hooked"));
		// The https URL gets a custom protocol handler that uses IloSecureProtocolSocketFactory.
		Protocol https = (Protocol) options.getProperty(HTTPConstants.CUSTOM_PROTOCOL_HANDLER);
		assertEquals("https", https.getScheme());
		assertTrue(https.getSocketFactory() instanceof IloSecureProtocolSocketFactory);
		pool.dispose();
	}

	@Test
	public void borrowWithoutCredentialFails() throws Exception {
		IloPersistenceManagerPool pool = newPool();
		pool.initialize();
		// The store holds no credential here, so the pool refuses to make a stub.
		assertThrows(IllegalArgumentException.class, pool::borrowObject);
	}

	@Test
	public void initializeWithoutStoreFailsAndDisposeStillWorks() {
		// No credential store is registered in this context, so initialize fails; dispose must
		// still succeed after that failure.
		IloPersistenceManagerPool pool = new IloPersistenceManagerPool(context, new Properties(), URL);
		assertThrows(IllegalStateException.class, pool::initialize);
		pool.dispose();
	}

	@Test
	public void invalidationDropsIdleStubs() throws Exception {
		store.setCredential(new IloCredential("alice", "secret"));
		IloPersistenceManagerPool pool = newPool();
		pool.initialize();
		Object stub = pool.borrowObject();
		pool.returnObject(stub);
		assertEquals(1, pool.getNumIdle());
		// Invalidating the credential empties the idle stubs, so the next borrow builds a new stub
		// with bob's login.
		store.invalidateCredential();
		assertEquals(0, pool.getNumIdle());
		store.setCredential(new IloCredential("bob", "other"));
		assertEquals("bob", ((IloPersistenceManagerWebService) pool.borrowObject()).getOptions().getUserName());
		pool.dispose();
	}
}
