package ilog.odms.base.ws.client;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory;

/**
 * <br>
 * This class allows preventing SSL Version 3 (SSLv3) and its derived revisions.
 * It implements the Apache {@link SecureProtocolSocketFactory} interface.
 * 
 * <p>
 */
public class IloSecureProtocolSocketFactory implements SecureProtocolSocketFactory {

	public static final String COPYRIGHT_NOTICE = "Copyright IBM Corporation 2005,2012";

	/**
	 * The protocol scheme of <code>https</code>
	 */
	public static final String PROTOCOL_SCHEME = "https";
	/**
	 * Set of enabled protocols:
	 * <ul>
	 * <li>TLSv1 - Transport Layer Security Version 1.</li>
	 * <li>TLSv1.1 - Transport Layer Security Version 1.1.</li>
	 * <li>TLSv1.2 - Transport Layer Security Version 1.2.</li>
	 * </ul>
	 */
	public static final List<String> ENABLED_PROTOCOLS = Arrays.asList("TLSv1", "TLSv1.1", "TLSv1.2");

	/**
	 * The SSL context.
	 */
	private final SSLContext sslContext;

	/**
	 * Creates a new instance of the {@link IloSecureProtocolSocketFactory}.
	 * 
	 * @param ssl_context
	 *            the context to use for retrieving the managers. Must not be
	 *            <code>null</code>
	 */
	public IloSecureProtocolSocketFactory(final SSLContext ssl_context) {
		this.sslContext = ssl_context;
	}

	/**
	 * Get the {@link SSLSocketFactory} to use.
	 * 
	 * @return the socket factory used.
	 */
	protected SSLSocketFactory getSSLSocketFactory() {
		return sslContext.getSocketFactory();
	}

	/**
	 * Creates a Socket. Just like {@link SSLSocketFactory#createSocket(String, int)}
	 * but the protocol is restricted to
	 * TLS.
	 * 
	 * @param host
	 *            the host name to connect to.
	 * @param port
	 *            the port to use.
	 * @return the created socket.
	 * @throws IOException
	 *             If an I/O Error occurs.
	 * @throws UnknownHostException
	 *             if the host is unknown.
	 * @see javax.net.ssl.SSLSocketFactory#createSocket(String, int)
	 * @see SecureProtocolSocketFactory#createSocket(String, int)
	 */
	public Socket createSocket(final String host, final int port) throws IOException, UnknownHostException {
		return setEnabledProtocols((SSLSocket) getSSLSocketFactory().createSocket(host, port));
	}

	/**
	 * Creates a socket and connects to the remote host.
	 * <p>
	 * It just call the opened socket returned by
	 * {@link SSLSocketFactory#createSocket(String, int, InetAddress, int)}.
	 * </p>
	 * 
	 * @param host
	 *            the host name where to connect.
	 * @param port
	 *            the port to use.
	 * @param localAddress
	 *            the address to bind to.
	 * @param localPort
	 *            the port on which to bind.
	 * @return a Socket that has been connected the host.
	 * @exception IOException
	 *                If an I/O Error occurs.
	 * @exception UnknownHostException
	 *                if the host is unknown.
	 */
	public Socket createSocket(final String host, final int port, final InetAddress localAddress, final int localPort)
			throws IOException, UnknownHostException {
		return setEnabledProtocols((SSLSocket) getSSLSocketFactory().createSocket(host, port, localAddress, localPort));
	}

	/**
	 * Attempts to get a new socket connection to the given host, port, binding
	 * to the local address and port and using the provided timeout setting. If
	 * it can't be created within the given time limit, a
	 * {@link ConnectTimeoutException} is thrown.
	 * <p>
	 * Create a socket with a timeout.
	 * </p>
	 * 
	 * @param host
	 *            the host name.
	 * @param port
	 *            the port to use.
	 * @param localAddress
	 *            the address to bind to.
	 * @param localPort
	 *            the port on which to bind.
	 * @param params
	 *            the connection parameters holding the connection timeout.
	 * @return a Socket that has been connected the host.
	 * @exception IOException
	 *                If an I/O Error occurs.
	 * @exception UnknownHostException
	 *                if the host is unknown.
	 * @exception ConnectTimeoutException
	 *                If the timeout is reached.
	 * @see SecureProtocolSocketFactory#createSocket(String, int,
	 *      InetAddress, int, HttpConnectionParams)
	 */
	public Socket createSocket(final String host, final int port, final InetAddress localAddress, final int localPort,
			final HttpConnectionParams params) throws IOException, UnknownHostException, ConnectTimeoutException {
		final SocketFactory sf = getSSLSocketFactory();
		Socket socket = null;
		if (params == null || params.getConnectionTimeout() == 0) {
			socket = sf.createSocket(host, port, localAddress, localPort);
		} else {
			socket = sf.createSocket();
			final SocketAddress localaddr = new InetSocketAddress(localAddress, localPort);
			final SocketAddress remoteaddr = new InetSocketAddress(host, port);
			socket.bind(localaddr);
			socket.connect(remoteaddr, params.getConnectionTimeout());
		}
		return setEnabledProtocols((SSLSocket) socket);
	}

	/**
	 * Returns a new socket that is layered over an existing socket.
	 * 
	 * @param socket
	 *            the base socket for the SSLSocket.
	 * @param host
	 *            the host name.
	 * @param port
	 *            the port to use.
	 * @param autoClose
	 *            indicates whether the base socket is automatically closed
	 *            whenever the created SSLSocket is closed
	 * @return a Socket that has been connected to the host.
	 * @exception IOException
	 *                If an I/O Error occurs.
	 * @exception UnknownHostException
	 *                if the host is unknown.
	 */
	public Socket createSocket(final Socket socket, final String host, final int port, final boolean autoClose)
			throws IOException, UnknownHostException {
		return setEnabledProtocols((SSLSocket) getSSLSocketFactory().createSocket(socket, host, port, autoClose));
	}

	/**
	 * Configure only enabled protocols for the SSL connection
	 * 
	 * @param sslSocket
	 *            The SSLSocket to configure
	 * @return The configured SSLSocket
	 */
	private Socket setEnabledProtocols(final SSLSocket sslSocket) {
		final List<String> common = new ArrayList<String>(Arrays.asList(sslSocket.getSupportedProtocols()));
		common.retainAll(ENABLED_PROTOCOLS);
		sslSocket.setEnabledProtocols(common.toArray(new String[common.size()]));
		return sslSocket;
	}
}
