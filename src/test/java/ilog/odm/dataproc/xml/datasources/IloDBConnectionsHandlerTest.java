/*
 * Checks how database connection profiles are read from deployment settings XML and then edited as
 * dom4j elements. readDBConnections gets whole documents through the xml helper's UTF-8 stream and
 * returns the profiles by id. The editing test instead parses with a SAXReader built on
 * IloDataServiceXmlFactory, so each connection element comes back as an IloDBConnectionProfileImpl
 * that reports warnings to one collecting reporter. A profile's conformity depends on its sibling
 * connections, so the order of renames, removals and additions in that test matters.
 */
package ilog.odm.dataproc.xml.datasources;

import static org.junit.jupiter.api.Assertions.*;

import ilog.odm.utils.IloCollectingIssueReporter;
import ilog.odm.utils.IloCredential;
import ilog.odm.utils.IloCredentialManager;
import ilog.odm.utils.IloTransformer;
import ilog.odm.utils.IloXmlParsingException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.junit.jupiter.api.Test;

class IloDBConnectionsHandlerTest {

	/**
	 * The driver class is really loaded while reading, so it must be on the test classpath.
	 */
	private static final String DRIVER = "org.apache.derby.iapi.jdbc.AutoloadedDriver";

	private static InputStream xml(String text) {
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The auth text goes raw inside the authentication element, and the id also names the
	 * in-memory database, so id a gives the URL jdbc:derby:memory:a.
	 */
	private static String connection(String id, String driver, String auth) {
		return "<connection id='" + id + "'><JDBCDriverClass name='" + driver + "'/>"
				+ "<JDBCURL>jdbc:derby:memory:" + id + "</JDBCURL><authentication>" + auth
				+ "</authentication></connection>";
	}

	@Test
	void readsTheConnectionsOfTheDeploymentSettings() throws Exception {
		// The repository properties come before dbconnections to show they do not end up in a
		// connection's properties, which hold only create; the URL is padded with a newline and
		// spaces.
		Map<String, IloDBConnectionProfileImpl> profiles = IloDBConnectionsHandler.readDBConnections(xml(
				"<deploymentSettings><repository><properties><property name='x' value='y'/></properties></repository>"
						+ "<dbconnections><connection id='main' autoCommit='true'>"
						+ "<JDBCDriverClass name='" + DRIVER + "'/><JDBCURL>\n  jdbc:derby:memory:main \n</JDBCURL>"
						+ "<authentication><profile login='scott' password='tiger'/></authentication>"
						+ "<properties><property name='create' value='true'/></properties></connection>"
						+ connection("prompted", DRIVER, "<user login='bob' message='Password of bob?'/>")
						+ "</dbconnections></deploymentSettings>"));

		// The keys come back in document order.
		assertEquals(List.of("main", "prompted"), List.copyOf(profiles.keySet()));
		IloDBConnectionProfileImpl main = profiles.get("main");
		assertEquals(DRIVER, main.getJDBCDriverClass().getName());
		// The whitespace and newlines around the URL text are trimmed away.
		assertEquals("jdbc:derby:memory:main", main.getJDBCConnectionString());
		assertEquals(new IloCredential("scott", "tiger"), main.getDBAccessCredential());
		// A profile element gives a fixed login and password, and no prompt.
		assertNull(main.getAuthenticationPrompt());
		assertTrue(main.getAutoCommit());
		assertEquals("true", main.getProperties().getProperty("create"));
		assertEquals(1, main.getProperties().size());

		IloDBConnectionProfileImpl prompted = profiles.get("prompted");
		// A user element gives its message as the prompt and a credential holding only the login.
		assertEquals("Password of bob?", prompted.getAuthenticationPrompt());
		assertEquals("bob", prompted.getDBAccessCredential().getLogin());
		assertNull(prompted.getDBAccessCredential().getPasswd());
		// A connection without the autoCommit attribute reads as false.
		assertFalse(prompted.getAutoCommit());
		assertTrue(prompted.getProperties().isEmpty());
	}

	@Test
	void aDriverThatCannotBeLoadedIsAParsingError() {
		IloXmlParsingException e = assertThrows(IloXmlParsingException.class,
				() -> IloDBConnectionsHandler.readDBConnections(xml("<dbconnections>"
						+ connection("bad", "no.such.Driver", "<none/>") + "</dbconnections>")));
		assertTrue(e.getMessage().contains("Cannot load the database driver class no.such.Driver"), e.getMessage());
		assertTrue(e.getMessage().startsWith("Line 1"), e.getMessage());
	}

	@Test
	void editsProfilesOfADocument() throws Exception {
		IloCollectingIssueReporter reporter = new IloCollectingIssueReporter();
		Element list = new SAXReader(new IloDataServiceXmlFactory(reporter)).read(xml("<dbconnections>"
				+ connection("a", DRIVER, "<profile login='l' password='plain'/>") + connection("a", DRIVER, "<none/>")
				+ connection("b", DRIVER, "<none/>") + "</dbconnections>")).getRootElement();
		IloDBConnectionProfileImpl a = (IloDBConnectionProfileImpl) list.elements().get(0);
		IloDBConnectionProfileImpl other = (IloDBConnectionProfileImpl) list.elements().get(1);
		IloDBConnectionProfileImpl b = (IloDBConnectionProfileImpl) list.elements().get(2);

		// a plain password read from a file is encrypted, with a warning naming the connection
		a.encryptAuthenticationPassword();
		// The attribute is read directly to see the stored form, while the getter returns the
		// decoded password.
		String stored = a.element("authentication").element("profile").attributeValue("password");
		assertTrue(IloTransformer.getInstance().isTransformed(stored));
		assertEquals("plain", a.getAuthenticationPassword());
		assertEquals(1, reporter.getWarnings().size());
		assertTrue(reporter.getWarnings().get(0).contains(" a "), reporter.getWarnings().get(0));
		// The password is already transformed now, so a second call leaves it alone and adds no
		// warning.
		a.encryptAuthenticationPassword();
		assertEquals(1, reporter.getWarnings().size());

		// two connections holding the same id are not conform
		assertFalse(a.isConform());
		assertEquals("Another database connection has the id a", a.getErrorMessage());
		assertTrue(b.isConform());
		// Conformity is judged against the siblings at each call, so renaming the other duplicate
		// makes a conform again without touching a.
		other.setId("c");
		assertTrue(a.isConform());
		b.setId("c");
		assertFalse(other.isConform());
		// removing or adding a connection checks the others again
		list.remove(b);
		assertTrue(other.isConform());
		list.add(b);
		assertFalse(other.isConform());

		// fixed, prompt and no authentication replace each other
		b.setAuthenticationFixed("u", "secret");
		// The fixed password is stored transformed, so the plain text never appears in the XML.
		assertFalse(b.asXML().contains("secret"));
		assertEquals(new IloCredential("u", "secret"), b.getDBAccessCredential());
		b.setAuthenticationWithPrompt(null, "Who?");
		assertEquals("Who?", b.getAuthenticationPrompt());
		assertNull(b.getDBAccessCredential());
		// A null login and password mean no authentication; after three switches there is still a
		// single authentication element.
		b.setAuthenticationFixed(null, null);
		assertSame(IloCredentialManager.NoPasswordRequired, b.getDBAccessCredential());
		assertNull(b.getAuthenticationPrompt());
		assertEquals(1, b.elements("authentication").size());

		// a new driver element goes before the URL
		Element created = new IloDataServiceXmlFactory(reporter).createElement("connection");
		created.addElement("JDBCURL");
		((IloDBConnectionProfileImpl) created).setJDBCDriverClassName(DRIVER);
		assertEquals("JDBCDriverClass", created.elements().get(0).getName());
	}
}
