/*
 * Drives the Paeh plugin through focus-gained events on hotspots and checks the fields and the
 * result stack it leaves. FORM puts the three directory fields and a first Q10 block under
 * OBJECTS. RESOURCES holds Q10 again plus further frames with their fields, one of them on page
 * 10. One test adds a Q270.WEITER, an A270 block and a Q20 step to the resources to check what
 * ZURUECK removes. The other starts an in-memory LDAP server holding an entry for the current
 * user, then walks WEITER, ZURUECK and the final button.
 */
package de.belterix.jfp.kundenplugin.lramuc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.InetAddress;
import java.util.Arrays;

import org.junit.Test;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import de.belterix.jfp.FormTestSupport;
import de.belterix.jfp.JfpBean;

/**
 * The personnel-change workflow of a form that names Paeh: WEITER answers a step and appends
 * the next one, ZURUECK takes it back, and the final button fills the supervisor from the
 * directory that the form's LRAMUC.AD.URL names (an in-memory LDAP server on this machine).
 */
public class PaehTest {

	/**
	 * The name and password fields carry the same bind credentials that the LDAP test configures.
	 * The URL field starts empty and is filled once the server's port is known.
	 */
	static final String FORM = "<CIRALI version=\"3.0\"><FORMINFO><PAGESIZE height=\"297\" width=\"210\"/><PAGESIGMA>1</PAGESIGMA></FORMINFO><WORKFLOW/>"
		+ "<CONTROLLER><CODE>de.belterix.jfp.kundenplugin.lramuc.Paeh</CODE></CONTROLLER>"
		+ "<OBJECTS>"
		+ "<TEXTFIELD name=\"LRAMUC.AD.URL\" x=\"10\" y=\"5\" width=\"60\" height=\"5\" page=\"0\"/>"
		+ "<TEXTFIELD name=\"LRAMUC.AD.NAME\" x=\"75\" y=\"5\" width=\"60\" height=\"5\" page=\"0\">CN=admin</TEXTFIELD>"
		+ "<TEXTFIELD name=\"LRAMUC.AD.PWD\" x=\"140\" y=\"5\" width=\"60\" height=\"5\" page=\"0\">geheim</TEXTFIELD>"
		+ q10() + "</OBJECTS><RESOURCES>" + q10()
		+ "<FRAME name=\"A10\" x=\"10\" y=\"100\" width=\"190\" height=\"10\" page=\"0\"/>"
		+ "<TEXTFIELD name=\"A10.TEXT\" x=\"12\" y=\"101\" width=\"150\" height=\"6\" page=\"0\"/>"
		+ "<FRAME name=\"Q270\" x=\"10\" y=\"150\" width=\"190\" height=\"30\" page=\"0\"/>"
		+ "<CHECKBOX name=\"Q270.GENEHMIGUNG\" x=\"12\" y=\"152\" width=\"5\" height=\"5\" page=\"0\"/>"
		+ "<HOTSPOT name=\"Q270.ZURUECK\" x=\"20\" y=\"165\" width=\"20\" height=\"8\" page=\"0\"/>"
		+ "<HOTSPOT name=\"BUTTON.WEITER\" x=\"60\" y=\"165\" width=\"20\" height=\"8\" page=\"0\"/>"
		+ "<FRAME name=\"SONSTIGES\" x=\"10\" y=\"200\" width=\"190\" height=\"20\" page=\"0\"/>"
		+ "<FRAME name=\"START\" x=\"10\" y=\"20\" width=\"190\" height=\"30\" page=\"10\"/>"
		+ "<TEXTFIELD name=\"F.VORGESETZTER\" x=\"12\" y=\"22\" width=\"100\" height=\"6\" page=\"10\"/>"
		+ "</RESOURCES></CIRALI>";

	/**
	 * Frame Q10 with two checkboxes and its WEITER hotspot, all on page 0. The block is inserted
	 * twice, into OBJECTS and into RESOURCES.
	 */
	static String q10() {
		return "<FRAME name=\"Q10\" x=\"10\" y=\"40\" width=\"190\" height=\"30\" page=\"0\"/>"
			+ "<CHECKBOX name=\"Q10.CHECKBOX1\" x=\"12\" y=\"42\" width=\"5\" height=\"5\" page=\"0\"/>"
			+ "<CHECKBOX name=\"Q10.CHECKBOX2\" x=\"12\" y=\"49\" width=\"5\" height=\"5\" page=\"0\"/>"
			+ "<HOTSPOT name=\"Q10.WEITER\" x=\"150\" y=\"60\" width=\"20\" height=\"8\" page=\"0\"/>";
	}

	@Test
	public void zurueckTakesBackOnlyTheEntriesOfItsStep() throws Exception {
		// The replace appends the extra resources just before the closing RESOURCES tag.
		JfpBean bean = FormTestSupport.load(FORM.replace("</RESOURCES>",
			"<HOTSPOT name=\"Q270.WEITER\" x=\"100\" y=\"165\" width=\"20\" height=\"8\" page=\"0\"/>"
			+ "<FRAME name=\"A270\" x=\"10\" y=\"150\" width=\"190\" height=\"10\" page=\"0\"/>"
			+ "<TEXTFIELD name=\"A270.TEXT\" x=\"12\" y=\"151\" width=\"150\" height=\"6\" page=\"0\"/>"
			+ "<FRAME name=\"Q20\" x=\"10\" y=\"230\" width=\"190\" height=\"30\" page=\"0\"/>"
			+ "<HOTSPOT name=\"Q20.ZURUECK\" x=\"20\" y=\"245\" width=\"20\" height=\"8\" page=\"0\"/></RESOURCES>"));
		// The plugin instance is taken from the loaded form so the test can read its resultStack.
		Paeh paeh = (Paeh) FormTestSupport.form(bean).getPluginInterface();
		bean.formSetObjectValue("Q10.CHECKBOX2", "yes");
		// focus clears the form's grab-focus UID and calls the hotspot's focusGained listeners
		// directly, which is the event the plugin reacts to.
		FormTestSupport.focus(bean, "Q10.WEITER", true);
		bean.formSetObjectValue("Q270.GENEHMIGUNG", "yes");
		FormTestSupport.focus(bean, "Q270.WEITER", true);
		FormTestSupport.focus(bean, "Q20.ZURUECK", true);
		// Q270 added no entry, so taking it back keeps Q10's START
		assertEquals(Arrays.asList("START"), paeh.resultStack);
	}

	@Test
	public void weiterZurueckAndSupervisorFromTheDirectory() throws Exception {
		// The directory entry is named after the user running the test. Its given name and surname
		// are what F.VORGESETZTER must show at the end.
		String user = System.getProperty("user.name");
		InMemoryDirectoryServerConfig cfg = new InMemoryDirectoryServerConfig("DC=EXAMPLE");
		cfg.addAdditionalBindCredentials("CN=admin", "geheim");
		// With no schema, the server accepts the objectClass user and attributes such as
		// department without checking them.
		cfg.setSchema(null);
		// Port 0 lets the system choose a free loopback port, which getListenPort reports after
		// startListening.
		cfg.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), 0, null));
		InMemoryDirectoryServer ds = new InMemoryDirectoryServer(cfg);
		ds.add("dn: DC=EXAMPLE", "objectClass: domain", "dc: EXAMPLE");
		ds.add("dn: DC=CORP,DC=EXAMPLE", "objectClass: domain", "dc: CORP");
		ds.add("dn: OU=_ORG,DC=CORP,DC=EXAMPLE", "objectClass: organizationalUnit", "ou: _ORG");
		ds.add("dn: CN=" + user + ",OU=_ORG,DC=CORP,DC=EXAMPLE", "objectClass: user", "cn: " + user,
			"sn: Mustermann", "givenName: Erika", "department: IT-Service", "userPrincipalName: erika@example.org");
		ds.startListening();
		try {
			JfpBean bean = FormTestSupport.load(FORM);
			bean.formSetObjectValue("LRAMUC.AD.URL", "ldap://localhost:" + ds.getListenPort());
			bean.formSetObjectValue("Q10.CHECKBOX2", "yes");

			FormTestSupport.focus(bean, "Q10.WEITER", true);
			assertNull(bean.formGetObjectValue("Q10.CHECKBOX2", null));
			assertEquals("B\u00ef\u00bf\u00bdrowechsel", bean.formGetObjectValue("A10.TEXT", null));
			assertEquals("0", bean.formGetObjectValue("Q270.GENEHMIGUNG", null));

			// ZURUECK on Q270 undoes the previous step. The Q270 checkbox and A10.TEXT read null
			// again, and Q10.CHECKBOX2 is back at 1, the stored form of the yes set earlier.
			FormTestSupport.focus(bean, "Q270.ZURUECK", true);
			assertNull(bean.formGetObjectValue("Q270.GENEHMIGUNG", null));
			assertNull(bean.formGetObjectValue("A10.TEXT", null));
			assertEquals("1", bean.formGetObjectValue("Q10.CHECKBOX2", null));

			// Q10 is answered again before BUTTON.WEITER, which then fills the supervisor from the
			// directory entry.
			FormTestSupport.focus(bean, "Q10.WEITER", true);
			FormTestSupport.focus(bean, "BUTTON.WEITER", true);
			assertEquals("Erika Mustermann", bean.formGetObjectValue("F.VORGESETZTER", null));
		} finally {
			// Shuts the server down, closing its open connections, also when an assertion failed.
			ds.shutDown(true);
		}
	}
}
