/*
 * Sends a loaded form through JfpBean.formEject to servers started on localhost with the JDK's
 * HttpServer, and checks what arrives, what the bean stores and which messages appear. Most tests
 * fill the placeholders of the sendeformular.xml resource, load it into a bean with an
 * OSCI-capable container, set NAME and send; the server handlers record request bodies in
 * received. A Swing timer checks all windows every 100 ms, closing option panes and transmission
 * dialogs and saving their text in messages, so modal dialogs do not stall a test. Further tests
 * cover server-side saving, redirects, proxy logins, cancelling, and the form version check.
 */
package de.belterix.ejector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.belterix.applethost.AppletHost;
import de.belterix.cirali.core.JfpUrlRef;
import de.belterix.commons.core.Base64;
import de.belterix.commons.security.FjdAES;
import de.belterix.commons.security.FjdRSA;
import de.belterix.commons.xml.XmlDocument;
import de.belterix.jfp.FormTestSupport;
import de.belterix.jfp.JfpApplet;
import de.belterix.jfp.JfpApplication;
import de.belterix.jfp.JfpApplicationMainFrame;
import de.belterix.jfp.JfpBean;
import de.belterix.jfp.config.Config;
import de.belterix.jfp.config.ProxyConfig;
import de.belterix.jfp.dlg.JfpDlgSuccessfulTransmission;
import de.belterix.jfp.dlg.JfpEjectDialog;
import de.belterix.jfp.interfaces.JfpBeanContainerInterface;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Versenden (JfpBean.formEject) of a form to a server on this machine, one test per way of sending,
 * plus a refused send. Message boxes are read and closed by a watcher thread.
 */
public class FormEjectTest
{
	/**
	 * The umlauts and the ampersand test character encoding together with URL and XML escaping on
	 * each way of sending.
	 */
	static final String VALUE = "Müller & Söhne";
	/**
	 * Password of the generated keystore and its key; also used as the proxy password.
	 */
	static final String PASS = "geheim";
	/**
	 * Created once by keystore() and shared by all tests in the run.
	 */
	static File keystore;

	HttpServer server;
	/**
	 * Thread-safe lists, since server handler threads and the event thread add entries while the
	 * test thread reads them.
	 */
	final List<byte[]> received = new CopyOnWriteArrayList<>();
	final List<String> messages = new CopyOnWriteArrayList<>();
	/**
	 * URLs the recording bean receives in place of opening a browser.
	 */
	final List<String> redirects = new CopyOnWriteArrayList<>();
	/** reads and closes the message boxes, as a user would */
	final javax.swing.Timer watcher = new javax.swing.Timer(100, e -> closeDialogs());

	@Before
	public void watchDialogs()
	{
		watcher.start();
	}

	@After
	public void stop()
	{
		// Stopping both timer and server keeps dialogs and bound ports from spilling over into the
		// next test; stop(0) waits for no open exchange.
		watcher.stop();
		if (null != server) server.stop(0);
	}

	void closeDialogs()
	{
		// Runs on the event thread from the timer and checks each showing window on every tick.
		for (Window w : Window.getWindows())
		{
			if (!w.isShowing()) continue;
			JOptionPane pane = FormTestSupport.find(w, JOptionPane.class);
			if (null != pane)
			{
				messages.add(String.valueOf(pane.getMessage()));
				w.dispose();
			}
			else if (w instanceof JfpDlgSuccessfulTransmission)
			{
				messages.add(FormTestSupport.find(w, JTextField.class).getText());
				w.dispose();
			}
			else if (w instanceof JfpEjectDialog && !messages.isEmpty())
			{
				// The eject dialog is closed only once some message has been recorded, so a dialog
				// still sending stays open.
				w.dispose(); // a failed send leaves the dialog open for another try
			}
		}
	}

	static HttpServer localServer() throws Exception
	{
		// Port 0 lets the system pick a free port; serve reads it back from the server's address.
		return HttpServer.create(new InetSocketAddress("localhost", 0), 0);
	}

	/** Serves the handler under the paths on s, the test's server; returns its port. */
	int serve(HttpServer s, HttpHandler handler, String... paths)
	{
		// Kept in the field so stop() shuts this server down after the test.
		server = s;
		for (String path : paths) s.createContext(path, handler);
		s.start();
		return s.getAddress().getPort();
	}

	/** Serves /dct/dct (and /osci) on s, keeps each request body and answers with status and answer. */
	int serve(HttpServer s, int status, String answer)
	{
		// Both paths share one handler, so HTTP, SOAP and OSCI sends all record their bodies into
		// received.
		return serve(s, ex -> {
			received.add(ex.getRequestBody().readAllBytes());
			answer(ex, status, answer.getBytes(StandardCharsets.UTF_8));
		}, "/dct/dct", "/osci");
	}

	/** Answers the request with the status and the bytes (none: no body). */
	static void answer(HttpExchange ex, int status, byte[] out) throws IOException
	{
		// A length of -1 tells HttpServer there is no body, while 0 would announce a chunked body
		// of unknown length.
		ex.sendResponseHeaders(status, 0 == out.length ? -1 : out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	String form(String protocol, String encryption, int port, String osci, String cert, String formserver, String name) throws Exception
	{
		// Each placeholder is replaced by literal text, so an empty argument simply removes it.
		return new String(getClass().getResourceAsStream("sendeformular.xml").readAllBytes(), StandardCharsets.UTF_8)
			.replace("@PROTOCOL@", protocol).replace("@ENCRYPTION@", encryption).replace("@PORT@", String.valueOf(port))
			.replace("@OSCI@", osci).replace("@CERT@", cert).replace("@FORMSERVER@", formserver).replace("@NAME@", name);
	}

	JfpBean load(String xml) throws Exception
	{
		JfpBean bean = recordingBean();
		bean.setContainerEx(new OsciContainer());
		// formLoadFromStream returns false on a failed load, which stops the test here.
		assertTrue(bean.formLoadFromStream("sendeformular", new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))));
		// NAME is set after loading, so the sent value comes from the bean and not from the file.
		bean.formSetObjectValue("NAME", VALUE);
		return bean;
	}

	/** A bean whose browser hand-off (httpRedirect) records the URL instead of opening a browser. */
	JfpBean recordingBean()
	{
		return new JfpBean() {
			public void httpRedirect(String redirect) { redirects.add(redirect); }
		};
	}

	JfpBean send(String protocol, String encryption, int port, String osci, String cert) throws Exception
	{
		JfpBean bean = load(form(protocol, encryption, port, osci, cert, "", ""));
		bean.formEject();
		return bean;
	}

	/** A port on this machine on which no server listens. */
	static int closedPort() throws Exception
	{
		try (ServerSocket s = new ServerSocket(0))
		{
			return s.getLocalPort();
		}
	}

	static String ticket(String tan)
	{
		// The body a server gives a successful send: commit YES, the TAN and a message.
		return "<dctresp><commit>YES</commit><tan>" + tan + "</tan><message>Danke</message></dctresp>";
	}

	static String soapTicket(String tan)
	{
		// The same ticket inside the body of a SOAP envelope, for the SOAP way of sending.
		return "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"><SOAP-ENV:Body>"
			+ ticket(tan) + "</SOAP-ENV:Body></SOAP-ENV:Envelope>";
	}

	/** The form fields of an HTTP(S) post, decoded. */
	Map<String, String> postedFields() throws Exception
	{
		Map<String, String> fields = new HashMap<>();
		// Reads the first recorded body as URL-encoded form text in ISO-8859-1; the limit of 2
		// keeps any '=' inside a value.
		for (String pair : new String(received.get(0), StandardCharsets.ISO_8859_1).split("&"))
		{
			String[] kv = pair.split("=", 2);
			fields.put(kv[0], URLDecoder.decode(kv[1], "ISO-8859-1"));
		}
		return fields;
	}

	/** The value of the NAME field in a CIRALI document. */
	static String nameField(XmlDocument doc)
	{
		// Searches the DOM for TEXTFIELD elements directly; returns null if none is named NAME.
		NodeList fields = doc.doc.getElementsByTagName("TEXTFIELD");
		for (int i = 0; i < fields.getLength(); i++)
		{
			if ("NAME".equals(((Element) fields.item(i)).getAttribute("name"))) return fields.item(i).getTextContent();
		}
		return null;
	}

	@Test
	public void httpSendsTypedValuesAndStoresTan() throws Exception
	{
		int port = serve(localServer(), 200, ticket("T-4711"));
		// With tanpopup on, the TAN dialog appears and the watcher records the TAN as the first
		// message.
		JfpBean bean = load(form("HTTP", "NONE", port, "", "", "", "").replace("tanpopup=\"false\"", "tanpopup=\"true\""));
		bean.formEject();
		assertEquals("T-4711", messages.get(0)); // shown by the TAN dialog
		Map<String, String> fields = postedFields();
		assertEquals(VALUE, fields.get("NAME"));
		// PROCESS and FORMID come from the form resource and are posted alongside the field
		// values.
		assertEquals("P1", fields.get("PROCESS"));
		assertEquals("7", fields.get("FORMID"));
		assertEquals("T-4711", bean.formGetObjectValue("TAN", ""));
	}

	@Test
	public void httpsSendsOverSsl() throws Exception
	{
		SSLContext ssl = sslContext();
		HttpsServer https = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		// The client's default socket factory uses the same context, so it trusts the server's
		// self-signed certificate.
		HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
		JfpBean bean = send("HTTP", "SSL", serve(https, 200, ticket("S-1")), "", "");
		assertEquals(VALUE, postedFields().get("NAME"));
		assertEquals("S-1", bean.formGetObjectValue("TAN", ""));
	}

	@Test
	public void httpWithoutCertificateSendsTheTypedValues() throws Exception
	{
		// An empty CERTIFICATE element, so the values go out unencrypted.
		String noCert = "<ENCRYPTION><ENCRYPTED>false</ENCRYPTED><CERTIFICATE></CERTIFICATE></ENCRYPTION>";
		JfpBean bean = send("HTTP", "NONE", serve(localServer(), 200, ticket("T-4712")), "", noCert);
		assertEquals(VALUE, postedFields().get("NAME"));
		assertEquals("T-4712", bean.formGetObjectValue("TAN", ""));
	}

	@Test
	public void soapSendsTheFormInTheEnvelope() throws Exception
	{
		JfpBean bean = send("SOAP", "NONE", serve(localServer(), 200, soapTicket("SOAP-1")), "", "");
		XmlDocument request = new XmlDocument();
		request.parseByteArray(received.get(0));
		// The process id travels in the SOAP header and the form in the body.
		assertEquals("P1", request.getValue("SOAP-ENV:Header.cirali:process", ""));
		assertEquals(VALUE, nameField(request));
		assertEquals("SOAP-1", bean.formGetObjectValue("TAN", ""));
	}

	@Test
	public void soapEncryptsTheObjectsForTheCertificate() throws Exception
	{
		String cert = "<ENCRYPTION><ENCRYPTED>false</ENCRYPTED><CERTIFICATE>" + pemCertificate() + "</CERTIFICATE></ENCRYPTION>";
		JfpBean bean = send("SOAP", "NONE", serve(localServer(), 200, soapTicket("SOAP-2")), "", cert);
		XmlDocument request = new XmlDocument();
		request.parseByteArray(received.get(0));
		String objects = request.getValue("SOAP-ENV:Body.CIRALI.OBJECTS", "");
		// OBJECTS holds Base64 ciphertext, so the plain value must not appear in it.
		assertTrue(!objects.contains(VALUE));

		FjdRSA rsa = new FjdRSA();
		// The RSA private key from the keystore unwraps the AES session key sent in SECRETKEY,
		// which then turns OBJECTS back into a CIRALI document.
		assertTrue(rsa.getPrivateKeyFromCertificateFile(keystore().getPath(), PASS));
		FjdAES aes = new FjdAES();
		Base64 b64 = new Base64();
		aes.setSessionKey(rsa.decryptAESKey(b64.decode(request.getValue("SOAP-ENV:Body.CIRALI.WORKFLOW.ENCRYPTION.SECRETKEY", "").getBytes()), rsa.getPrivateKey()));
		XmlDocument plain = new XmlDocument();
		plain.parseByteArray(aes.decryptBytesWithAES(b64.decode(objects.getBytes())));
		assertEquals(VALUE, nameField(plain));
		assertEquals("SOAP-2", bean.formGetObjectValue("TAN", ""));
	}

	@Test
	public void soapSendsNoPlainTextWhenTheCertificateCannotBeUsed() throws Exception
	{
		// A PEM frame that holds no usable certificate.
		String cert = "<ENCRYPTION><ENCRYPTED>false</ENCRYPTED><CERTIFICATE>-----BEGIN CERTIFICATE-----\nAAAA\n-----END CERTIFICATE-----</CERTIFICATE></ENCRYPTION>";
		JfpBean bean = send("SOAP", "NONE", serve(localServer(), 200, soapTicket("SOAP-3")), "", cert);
		// Nothing may reach the server, and no TAN may be stored.
		assertTrue(received.isEmpty());
		assertEquals("", bean.formGetObjectValue("TAN", "").trim());
	}

	@Test
	public void osciSendsTheFormToTheIntermediary() throws Exception
	{
		int port = serve(localServer(), 200, "OSCI-0815");
		// The intermediary URL points at this test's own server under /osci.
		String osci = "<OSCI><INTERMED_URL>http://localhost:" + port + "/osci</INTERMED_URL><INTERMED_CER>QUJD</INTERMED_CER>"
			+ "<BACKEND_CER>QUJD</BACKEND_CER><ATTACHMENTS>false</ATTACHMENTS></OSCI>";
		JfpBean bean = send("OSCI", "NONE", port, osci, "");
		// The OSCI message carries the value XML-escaped, so & appears as &amp;.
		assertTrue(new String(received.get(0), StandardCharsets.UTF_8).contains(VALUE.replace("&", "&amp;")));
		assertEquals("OSCI-0815", bean.formGetObjectValue("TAN", ""));
	}

	@Test
	public void closingTheDialogDuringTheTransferCancelsIt() throws Exception
	{
		// Holds back the server's answer until the test has measured the cancel.
		java.util.concurrent.CountDownLatch answer = new java.util.concurrent.CountDownLatch(1);
		int port = serve(localServer(), ex -> {
			received.add(ex.getRequestBody().readAllBytes());
			// Waits at most 10 seconds, so the handler thread ends even if the latch is never
			// counted down.
			try { answer.await(10, java.util.concurrent.TimeUnit.SECONDS); } catch (InterruptedException e) {}
			answer(ex, 200, ticket("T-4713").getBytes(StandardCharsets.UTF_8));
		}, "/dct/dct");
		JfpBean bean = load(form("HTTP", "NONE", port, "", "", "", "").replace("tanpopup=\"false\"", "tanpopup=\"true\""));
		new Thread(() -> { // the user closes the dialog while the server has not yet answered
			try {
				JfpEjectDialog d = FormTestSupport.shown(JfpEjectDialog.class);
				while (received.isEmpty()) Thread.sleep(10);
				// Once the server holds the request, WINDOW_CLOSING is posted on the event thread,
				// as the window's close button would send it.
				SwingUtilities.invokeLater(() -> d.dispatchEvent(new java.awt.event.WindowEvent(d, java.awt.event.WindowEvent.WINDOW_CLOSING)));
			} catch (InterruptedException e) {}
		}).start();
		long start = System.currentTimeMillis();
		bean.formEject();
		// Far below the 10-second wait, so formEject ended because the dialog was closed.
		assertTrue(System.currentTimeMillis() - start < 5000); // closed, not ended by the answer
		answer.countDown();
		// Gives the late answer time to arrive; a TAN dialog for it would show up in messages.
		Thread.sleep(1500);
		assertEquals(List.of(), messages); // no TAN dialog for the closed one
	}

	@Test
	public void refusedSendShowsTheProgramsMessage() throws Exception
	{
		JfpBean bean = send("HTTP", "NONE", closedPort(), "", "");
		assertEquals("Fehler: Der Übertragungsvorgang ist leider fehlgeschlagen.", messages.get(0));
		assertEquals("", bean.formGetObjectValue("TAN", "").trim());
	}

	@Test
	public void proxyLoginIsNotGivenToTheFormServer() throws Exception
	{
		// System properties and the default Authenticator are saved, as the test changes user.home
		// and loads proxy settings that act process-wide.
		Properties properties = (Properties) System.getProperties().clone();
		Authenticator authenticator = Authenticator.getDefault();
		try
		{
			// Points user.home at a new temporary directory before the configuration is loaded and
			// saved.
			System.setProperty("user.home", Files.createTempDirectory("home").toString());
			Config conf = new Config(); // Proxy-Konfiguration: manual proxy with login, as the dialog saves it
			conf.load();
			ProxyConfig pc = conf.getProxyConfig();
			pc.setUseManualProxSettings(true);
			pc.setHttpHost("proxy.local");
			pc.setHttpPort("3128");
			pc.setHttpsHost("proxy.local");
			pc.setHttpsPort("3128");
			pc.setAuthUserName("proxyuser");
			pc.setAuthPassword(PASS);
			assertTrue(conf.save());
			int port = serve(localServer(), ex -> { // the form server (localhost, not by the proxy) asks for its own login
				// Records the Authorization header; String.valueOf turns a missing header into
				// "null".
				received.add(String.valueOf(ex.getRequestHeaders().getFirst("Authorization")).getBytes(StandardCharsets.UTF_8));
				ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"dct\"");
				// A 401 with a Basic challenge gives the client the chance to offer a login.
				answer(ex, 401, new byte[0]);
			}, "/dct/dct");
			send("HTTP", "NONE", port, "", "");
			// The last request must carry no Authorization header, so the proxy login was not
			// handed to the form server.
			assertEquals("null", new String(received.get(received.size() - 1), StandardCharsets.UTF_8));
		}
		finally
		{
			System.setProperties(properties); // user.home and the proxy settings as before
			Authenticator.setDefault(authenticator);
		}
	}

	@Test
	public void serverRedirectReachesTheBrowserHandOff() throws Exception
	{
		int port = serve(localServer(), ex -> { // HTTP gets a 302, SOAP a ticket with a redirect
			byte[] out = soapTicket("T-1").replace("<tan>", "<redirect>http://localhost/danke</redirect><tan>").getBytes(StandardCharsets.UTF_8);
			// HTTP posts begin with PROCESS=, which tells them apart from SOAP requests.
			boolean http = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).startsWith("PROCESS=");
			ex.getResponseHeaders().set("Location", "http://localhost/weiter?tan=1");
			answer(ex, http ? 302 : 200, http ? new byte[0] : out);
		}, "/dct/dct");
		send("HTTP", "NONE", port, "", "");
		// The 302's Location reaches httpRedirect; the SOAP ticket's redirect element follows as
		// the second entry.
		assertEquals(List.of("http://localhost/weiter?tan=1"), redirects);
		send("SOAP", "NONE", port, "", "");
		assertEquals("http://localhost/danke", redirects.get(1));
	}

	@Test
	public void serverSideSavePostsTheFormAndReloadsIt() throws Exception
	{
		HttpServer s = localServer();
		String url = "http://localhost:" + s.getAddress().getPort() + "/ablage";
		// received starts out holding the form text, and GET answers with the latest entry, so a
		// reload gets whatever was posted last.
		received.add(form("HTTP", "NONE", 1, "", "", "", "").getBytes(StandardCharsets.UTF_8));
		serve(s, ex -> {
			if ("POST".equals(ex.getRequestMethod())) received.add(ex.getRequestBody().readAllBytes());
			ex.getResponseHeaders().set("Content-Type", "text/xml");
			// A POST is answered with status 200 and no body.
			answer(ex, 200, "POST".equals(ex.getRequestMethod()) ? new byte[0] : received.get(received.size() - 1));
		}, "/ablage");
		JfpBean bean = recordingBean();
		bean.setServerSideStorage(true);
		bean.setServerSideStorageURL(url);
		assertTrue(bean.formLoadFromURL(url));
		bean.formSetObjectValue("NAME", VALUE);
		// formSave returns 0 here, and received.get(1) holds the posted document.
		assertEquals(0, bean.formSave());
		XmlDocument saved = new XmlDocument();
		saved.parseByteArray(received.get(1));
		assertEquals(VALUE, nameField(saved));
		assertTrue(messages.get(0).contains("Das Formular wurde gespeichert."));
		bean.formSetObjectValue("NAME", "");
		// The reload fetches the saved copy and brings back the value cleared just before.
		assertTrue(bean.formReload());
		assertEquals(VALUE, bean.formGetObjectValue("NAME", ""));
	}

	@Test
	public void refusedServerSideSaveShowsTheProgramsMessage() throws Exception
	{
		JfpBean bean = load(form("HTTP", "NONE", 1, "", "", "", ""));
		bean.setServerSideStorage(true);
		bean.setServerSideStorageURL("http://localhost:" + closedPort() + "/dct/dct");
		// formSave answers -3 when the server-side save fails, both for a refused connection and
		// for a refused handshake.
		assertEquals(-3, bean.formSave());
		assertTrue(messages.get(0).startsWith("Der \u00dcbertragungsversuch ist fehlgeschlagen."));
		assertTrue(messages.get(1).contains("Das Formular wurde nicht gespeichert."));
		bean.setDoServerSideHandshake(true); // with the handshake, the server's answer counts
		// With the handshake on, a 500 from a listening server also counts as a failed save.
		bean.setServerSideStorageURL("http://localhost:" + serve(localServer(), 500, "") + "/dct/dct");
		assertEquals(-3, bean.formSave());
		// Just one new message this time: the save failure, without a transfer error before it.
		assertEquals(3, messages.size());
		assertTrue(messages.get(2).contains("Das Formular wurde nicht gespeichert."));
	}

	/** A form server on localhost that offers version 2, and a saved form in version 1 holding Alt-Wert. */
	File versionOneForm() throws Exception
	{
		HttpServer s = localServer();
		int port = s.getAddress().getPort();
		String href = "<HREF>http://localhost:" + port + "/forms?alt=1</HREF>";
		// HREF and FORMVERSION fill the FORMSERVER placeholder; the server offers version 2 while
		// the saved file holds version 1.
		String newForm = form("HTTP", "NONE", port, "", "", href + "<FORMVERSION>2</FORMVERSION>", "");
		serve(s, ex -> {
			received.add(ex.getRequestURI().getQuery().getBytes(StandardCharsets.UTF_8));
			// A query with getforminfo=yes gets only the version info; any other query gets the
			// whole version 2 form.
			answer(ex, 200, (ex.getRequestURI().getQuery().contains("getforminfo=yes")
				? "<FORMINFO><FORMSERVER><FORMVERSION>2</FORMVERSION></FORMSERVER></FORMINFO>" : newForm).getBytes(StandardCharsets.UTF_8));
		}, "/forms");
		File old = File.createTempFile("formular", ".xml");
		// The NAME placeholder carries Alt-Wert into the old file.
		Files.write(old.toPath(), form("HTTP", "NONE", port, "", "", href + "<FORMVERSION>1</FORMVERSION>", "Alt-Wert").getBytes(StandardCharsets.UTF_8));
		old.deleteOnExit();
		return old;
	}

	@Test
	public void startWithAutoUpdateOpensTheNewerFormWithTheOldData() throws Exception
	{
		String[] args = { "-formversioncheck", "-vc_autoupdate", "-vc_auto_mix_in_data", "-form", versionOneForm().getPath() };
		JfpApplet applet = new JfpApplet(); // init and start off the event thread, as a browser calls them; first, as the
		// fault is a race with the event thread that only a start still loading its classes loses
		new AppletHost(applet, Map.of("form", args[4], "formversioncheck", "1", "vc_autoupdate", "1", "vc_auto_mix_in_data", "1")).open();
		// The same options as command-line arguments start the application main frame.
		JfpApplication.main(args);
		List<JfpBean> beans = new ArrayList<>(List.of(applet.getJfpBean()));
		for (Window w : Window.getWindows()) // none for a window that was never finished
			if (w instanceof JfpApplicationMainFrame && w.isShowing()) beans.add(((JfpApplicationMainFrame) w).getJfpBean());
		// One bean from the applet and one from the application's frame.
		assertEquals(2, beans.size());
		// Waits up to 10 seconds for four requests; the empty invokeAndWait then lets queued
		// event-thread work finish.
		for (int i = 0; i < 100 && received.size() < 4; i++) Thread.sleep(100);
		SwingUtilities.invokeAndWait(() -> {});
		// The first request asks for the form info with the MANDANTID and FORMID from the
		// resource.
		assertEquals("MANDANTID=1&FORMID=7&getforminfo=yes", new String(received.get(0), StandardCharsets.UTF_8));
		for (JfpBean bean : beans)
		{
			// Each bean ended up with version 2 yet kept the old NAME value from the file.
			assertEquals("2", bean.getStringMapReadInterface().find("FORMVERSION", ""));
			assertEquals("Alt-Wert", bean.formGetObjectValue("NAME", ""));
			// Each window is disposed on the event thread, so later tests see no leftover frames.
			SwingUtilities.invokeAndWait(SwingUtilities.getWindowAncestor(bean)::dispose);
		}
	}

	@Test
	public void versionCheckWithTheServerDownLoadsTheFormAsItIs() throws Exception
	{
		// The form server's port has no listener, so the version check cannot reach it.
		String href = "<HREF>http://localhost:" + closedPort() + "/forms?alt=1</HREF><FORMVERSION>1</FORMVERSION>";
		File old = File.createTempFile("formular", ".xml");
		Files.write(old.toPath(), form("HTTP", "NONE", 1, "", "", href, "Alt-Wert").getBytes(StandardCharsets.UTF_8));
		JfpBean bean = new JfpBean();
		bean.setFormVersionCheck(true);
		bean.setFormVersionCheckAutoUpdate(true);
		assertTrue(bean.formLoadFromFile(old.getPath()));
		// Gives the version check time to fail before the test checks that no message appeared.
		Thread.sleep(300);
		SwingUtilities.invokeAndWait(() -> {});
		assertEquals(List.of(), messages);
		assertEquals("1", bean.getStringMapReadInterface().find("FORMVERSION", ""));
		assertEquals("Alt-Wert", bean.formGetObjectValue("NAME", ""));
		old.delete();
	}

	/** A self-signed RSA key for localhost, made with the JDK's keytool. */
	static synchronized File keystore() throws Exception
	{
		if (null == keystore)
		{
			keystore = File.createTempFile("sendtest", ".p12");
			// createTempFile leaves an empty file, which keytool would try to read as a keystore;
			// deleting it keeps only the unique name.
			keystore.delete();
			// A 2048-bit RSA pair whose SAN names localhost, so HTTPS host name checks pass; valid
			// for 2 days.
			Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "t",
				"-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=localhost", "-ext", "san=dns:localhost",
				"-validity", "2", "-storetype", "PKCS12", "-keystore", keystore.getPath(), "-storepass", PASS, "-keypass", PASS)
				.inheritIO().start();
			// keytool must exit with 0, or the test fails here.
			assertEquals(0, p.waitFor());
			keystore.deleteOnExit();
		}
		return keystore;
	}

	static KeyStore load() throws Exception
	{
		KeyStore ks = KeyStore.getInstance("PKCS12");
		// Each call reads the keystore file anew.
		try (InputStream in = new FileInputStream(keystore()))
		{
			ks.load(in, PASS.toCharArray());
		}
		return ks;
	}

	static SSLContext sslContext() throws Exception
	{
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(load(), PASS.toCharArray());
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// The same keystore serves as trust store, so the self-signed certificate is trusted on
		// both ends.
		tmf.init(load());
		SSLContext ssl = SSLContext.getInstance("TLS");
		// A null SecureRandom lets the context use its default source.
		ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		return ssl;
	}

	static String pemCertificate() throws Exception
	{
		// The MIME encoder wraps the DER bytes in lines of 76 characters between the PEM markers.
		return "-----BEGIN CERTIFICATE-----\n"
			+ java.util.Base64.getMimeEncoder().encodeToString(load().getCertificate("t").getEncoded())
			+ "\n-----END CERTIFICATE-----";
	}

	/** A container that, like the application's main frame, hands out the OSCI ejector. */
	static class OsciContainer implements JfpBeanContainerInterface, JfpGetOSCIEjectorInterface
	{
		/**
		 * Only getOSCI_Ejector does work; each other container call does nothing or returns the
		 * given default.
		 */
		public JfpEjectorInterface getOSCI_Ejector() { return JfpEjectorOSCIProxy.getJfpEjectorInterface(); }
		public void execMailto(String s) {}
		public void execValiWebSeiteAbsolut(JfpUrlRef params) {}
		public void regenMenuBar() {}
		public String getDefParameter(String key, String def) { return def; }
		public int getDefParameter(String key, int def) { return def; }
	}
}
