package ilog.odm.security;

import ilog.odm.utils.IloCredential;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.TrustManager;

/**
 * Holds the credential and the trust manager used to reach the remote services, and tells its
 * listeners when the credential is invalidated.
 */
public class IloCredentialStore {

	/**
	 * Told when the credential of the store is invalidated.
	 */
	public interface IloCredentialStoreListener {
		void notifyCredentialInvalidated();
	}

	private final TrustManager _trustManager;
	private volatile IloCredential _credential;
	private final List<IloCredentialStoreListener> _listeners = new CopyOnWriteArrayList<IloCredentialStoreListener>();

	/**
	 * @param trustManager
	 *            the trust manager checking the servers' certificates, or <code>null</code> for
	 *            the default one of the JVM.
	 */
	public IloCredentialStore(TrustManager trustManager) {
		_trustManager = trustManager;
	}

	/**
	 * @return the current credential, or <code>null</code> when none is defined.
	 */
	public IloCredential getCredential() {
		return _credential;
	}

	public void setCredential(IloCredential credential) {
		_credential = credential;
	}

	/**
	 * Drops the current credential and tells the listeners.
	 */
	public void invalidateCredential() {
		_credential = null;
		for (IloCredentialStoreListener listener : _listeners) {
			listener.notifyCredentialInvalidated();
		}
	}

	public TrustManager getTrustManager() {
		return _trustManager;
	}

	public void addCredentialStoreListener(IloCredentialStoreListener listener) {
		_listeners.add(listener);
	}

	public void removeCredentialStoreListener(IloCredentialStoreListener listener) {
		_listeners.remove(listener);
	}
}
