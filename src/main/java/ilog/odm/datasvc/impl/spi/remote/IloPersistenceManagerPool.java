/*
 * Pools web-service stubs that talk to a persistence manager at one URL, built on a commons-pool
 * generic pool. The inner factory builds each stub from the configured properties plus the login,
 * password and trust manager of a credential store. initialize must run before any borrow, since
 * it looks up that store and registers a listener that empties the pool when the credential is
 * invalidated. dispose removes the listener and closes the pool.
 */
package ilog.odm.datasvc.impl.spi.remote;

import ilog.odm.datasvc.action.IloModifyAxis2ClientOptions;
import ilog.odm.security.IloCredentialStore;
import ilog.odm.service.IloApplicationContext;
import ilog.odm.service.internal.IloHookService;
import ilog.odm.service.internal.IloService;
import ilog.odm.utils.IloCredential;
import ilog.odm.utils.IloLogger;
import ilog.odms.dataserver.persistence.ws.client.IloPersistenceManagerWebService;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.axis2.client.Options;
import org.apache.commons.pool.PoolableObjectFactory;
import org.apache.commons.pool.impl.GenericObjectPool;

public class IloPersistenceManagerPool extends GenericObjectPool implements IloService {
	
	public static final String COPYRIGHT_NOTICE = "Copyright IBM Corporation 2005,2012";

	private final String url;
	private final Properties properties;

    private static Logger LOG=IloLogger.getDataServiceLogger();

	private final IloApplicationContext context;
	private IloCredentialStore store;
	private IloCredentialStore.IloCredentialStoreListener storeListener;

	
	public IloPersistenceManagerPool(IloApplicationContext context,
			Properties properties,
			String url) {
		super();
		this.context=context;
		IloPersistenceManagerFactory factory=new IloPersistenceManagerFactory();
		setFactory(factory);
		this.properties=properties;
		this.url=url;
		setMinIdle(1);
		// With WHEN_EXHAUSTED_GROW, a borrow past this limit (default 10) creates a new stub
		// instead of waiting.
		setMaxActive(Integer.valueOf(properties
				.getProperty("WS.MAX_HTTP_CONNECTIONS", "10"))); //$NON-NLS-1$
		setWhenExhaustedAction(WHEN_EXHAUSTED_GROW);
	}
	
	
	public class IloPersistenceManagerFactory implements PoolableObjectFactory
	{

		public void activateObject(Object obj) throws Exception {
		}

		public void destroyObject(Object obj) throws Exception {
		    if (LOG.isLoggable(Level.FINE)){
		    	LOG.fine("Destroying persistence manager stub to "+url);}
		}

		public Object makeObject() throws Exception {
			if (LOG.isLoggable(Level.FINE)){
				LOG.fine("Creating new persistence manager stub to "+url);}
			// Each stub gets its own Properties instance filled from the shared one.
			Properties props = new Properties();
			props.putAll(properties);
			// store is set only by initialize, so calling this earlier fails with a
			// NullPointerException.
			IloCredential credential= store.getCredential();
			if (credential== null)
				throw new IllegalArgumentException("Undefined credential"); //$NON-NLS-1$
			return new IloPersistenceManagerWebService() {
				protected void modifyServiceClientOptions(Options options)
				{
					super.modifyServiceClientOptions(options);
					// Runs the registered hook so other code can adjust the Axis2 client options
					// after the defaults are set.
					context.getService(IloHookService.class).getHook(IloModifyAxis2ClientOptions.class).invoke(new IloModifyAxis2ClientOptions.Parameters(options));
				}
			}.
				setServiceURL(url,
						credential.getLogin(),
						credential.getPasswd(),
						store.getTrustManager(), 
						props);
		}

		public void passivateObject(Object obj) throws Exception {
		}

		public boolean validateObject(Object obj) {
			// Validation always passes, so stubs leave the pool only through clear or close.
			return true;
		}
		
	}


	public void initialize() throws Exception {
		store = context.getService(IloCredentialStore.class);
		if (store == null)
			throw new IllegalStateException(
					"IloCredentialStore is not yet registered in application context");
		storeListener = new IloCredentialStore.IloCredentialStoreListener() {
            public void notifyCredentialInvalidated() {
                    // Drops idle stubs so later borrows build new ones with the current
                    // credential.
                    clear();
            }
		};
		store.addCredentialStoreListener(storeListener);
		
	}

	public void dispose() {
		try {
			// Guards against dispose running without a prior initialize.
			if (store != null)
			    store.removeCredentialStoreListener(storeListener);
			close();
		} catch (Exception e) {
		    LOG.log(Level.FINE,"Error stopping persistence manager stub pool",e);
		}
	}

}
