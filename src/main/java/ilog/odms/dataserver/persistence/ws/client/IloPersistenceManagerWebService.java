package ilog.odms.dataserver.persistence.ws.client;

import ilog.odms.base.ws.client.IloSecureProtocolSocketFactory;

import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.Options;
import org.apache.axis2.kernel.http.HTTPConstants;
import org.apache.commons.httpclient.protocol.Protocol;

/**
 * Client stub of the remote persistence manager web service: holds the Axis2 options that the
 * requests to the service are sent with.
 */
public class IloPersistenceManagerWebService {

	private static final int DEFAULT_HTTPS_PORT = 443;

	private Options _options;

	/**
	 * Points this stub at the service.
	 * 
	 * @param url
	 *            the endpoint of the service.
	 * @param login
	 *            the user sent with the requests.
	 * @param passwd
	 *            the password of the user.
	 * @param trustManager
	 *            the trust manager of the https connections, <code>null</code> for the default one.
	 * @param props
	 *            the properties set in the options.
	 * @return this stub.
	 * @throws GeneralSecurityException
	 *             if no TLS context can be made.
	 */
	public IloPersistenceManagerWebService setServiceURL(String url, String login, String passwd,
			TrustManager trustManager, Properties props) throws GeneralSecurityException {
		Options options = new Options();
		options.setTo(new EndpointReference(url));
		options.setUserName(login);
		options.setPassword(passwd);
		for (Map.Entry<Object, Object> entry : props.entrySet()) {
			options.setProperty((String) entry.getKey(), entry.getValue());
		}
		SSLContext sslContext = SSLContext.getInstance("TLS");
		sslContext.init(null, trustManager == null ? null : new TrustManager[] { trustManager }, null);
		options.setProperty(HTTPConstants.CUSTOM_PROTOCOL_HANDLER, new Protocol(
				IloSecureProtocolSocketFactory.PROTOCOL_SCHEME, new IloSecureProtocolSocketFactory(sslContext),
				DEFAULT_HTTPS_PORT));
		modifyServiceClientOptions(options);
		_options = options;
		return this;
	}

	/**
	 * Called once the options are built, before the stub uses them. Does nothing by default.
	 * 
	 * @param options
	 *            the options to change.
	 */
	protected void modifyServiceClientOptions(Options options) {
	}

	/**
	 * @return the options the requests are sent with.
	 */
	public Options getOptions() {
		return _options;
	}
}
