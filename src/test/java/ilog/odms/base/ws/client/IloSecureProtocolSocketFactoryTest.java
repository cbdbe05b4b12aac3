/*
 * Checks the three ways the factory opens a client socket: by host and port, with connection
 * parameters, and layered over an open plain socket. Each socket must carry one byte to the echo
 * server and back, and must negotiate and enable only protocols from ENABLED_PROTOCOLS.
 * startServer makes one self-signed key pair, used as the server key and also as the client trust
 * store, so the handshake succeeds with no other certificate. The server and factory are static
 * and shared by all tests, and stopServer closes the server after the last test.
 */
package ilog.odms.base.ws.client;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Talks to a local TLS echo server whose key is made by keytool for the run.
 */
public class IloSecureProtocolSocketFactoryTest {

	private static final String HOST = "127.0.0.1";
	private static final char[] PASSWORD = "changeit".toCharArray();

	private static SSLServerSocket server;
	private static IloSecureProtocolSocketFactory factory;

	@BeforeAll
	public static void startServer() throws Exception {
		File dir = Files.createTempDirectory("tls").toFile();
		File keystore = new File(dir, "test.p12");
		// The keytool of the running JDK makes an RSA key valid for two days. The SAN entry names
		// the same IP as HOST, so a check of the host name against the certificate can match.
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-alias", "test", "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=ip:" + HOST,
				"-validity", "2", "-storetype", "PKCS12", "-keystore", keystore.getPath(), "-storepass",
				new String(PASSWORD)).inheritIO().start();
		// A non-zero exit means there is no keystore, so the whole class stops here, before any
		// socket is opened.
		assertEquals(0, keytool.waitFor());
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keystore)) {
			ks.load(in, PASSWORD);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, PASSWORD);
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// The same keystore acts as the trust store, so the client trusts the server's self-signed
		// certificate.
		tmf.init(ks);
		SSLContext serverContext = SSLContext.getInstance("TLS");
		serverContext.init(kmf.getKeyManagers(), null, null);
		// Port 0 lets the system choose a free port, which the tests read back with getLocalPort.
		// The server listens on loopback only, with a backlog of five.
		server = (SSLServerSocket) serverContext.getServerSocketFactory().createServerSocket(0, 5,
				InetAddress.getByName(HOST));
		// Each connection gets the first byte it sends plus one (41 becomes 42), then is closed.
		// Failed handshakes are swallowed so the loop goes on, and the loop ends once stopServer
		// closes the server.
		Thread echo = new Thread(() -> {
			while (!server.isClosed()) {
				try (Socket s = server.accept()) {
					s.getOutputStream().write(s.getInputStream().read() + 1);
				} catch (Exception e) {
					// next connection, or closed
				}
			}
		});
		// As a daemon, the thread cannot keep the JVM alive while it is blocked in accept.
		echo.setDaemon(true);
		echo.start();
		SSLContext clientContext = SSLContext.getInstance("TLS");
		clientContext.init(null, tmf.getTrustManagers(), null);
		factory = new IloSecureProtocolSocketFactory(clientContext);
	}

	@AfterAll
	public static void stopServer() throws Exception {
		server.close();
	}

	/** Sends a byte, checks the answer and that only the listed TLS versions were offered and used. */
	private static void assertTalksTls(Socket socket) throws Exception {
		try (SSLSocket ssl = (SSLSocket) socket) {
			ssl.getOutputStream().write(41);
			assertEquals(42, ssl.getInputStream().read());
			assertTrue(IloSecureProtocolSocketFactory.ENABLED_PROTOCOLS.contains(ssl.getSession().getProtocol()));
			// The length check matters because containsAll on an empty enabled list would pass
			// trivially.
			assertTrue(ssl.getEnabledProtocols().length > 0);
			assertTrue(IloSecureProtocolSocketFactory.ENABLED_PROTOCOLS.containsAll(Arrays.asList(ssl.getEnabledProtocols())));
		}
	}

	@Test
	public void directSocketTalksTlsOnly() throws Exception {
		assertTalksTls(factory.createSocket(HOST, server.getLocalPort()));
	}

	@Test
	public void socketWithTimeoutConnects() throws Exception {
		HttpConnectionParams params = new HttpConnectionParams();
		params.setConnectionTimeout(5000);
		// A null local address and local port 0 leave the local side to the system; the parameters
		// give a 5000 ms connection timeout.
		assertTalksTls(factory.createSocket(HOST, server.getLocalPort(), null, 0, params));
	}

	@Test
	public void socketLayeredOverPlainSocket() throws Exception {
		// A plain TCP connection is opened first and the factory wraps TLS around it. The true
		// flag is the autoClose argument, so closing the TLS socket also closes this one.
		Socket plain = new Socket(HOST, server.getLocalPort());
		assertTalksTls(factory.createSocket(plain, HOST, server.getLocalPort(), true));
	}
}
