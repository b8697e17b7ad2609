/*
 * Runs the data-lookup validators against an HttpServer on a free local port. clickLookup builds a
 * form from an XML string, starts the watcher timer and clicks the form's button on the event
 * thread. The watcher plays the user: on each tick it reads the list dialog, picks the second
 * entry and presses the configured button, or it records the text of a message box and closes it.
 * The server handler and the watcher record the queries and the shown texts, and the assertions
 * read them. Tests set name or button before calling clickLookup, and stop ends both the timer and
 * the server after each test.
 */
package de.belterix.jfp.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.belterix.jfp.FormTestSupport;
import de.belterix.jfp.JfpBean;
import de.belterix.jfp.dlg.DlgListenAuswahl;

import com.sun.net.httpserver.HttpServer;

import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The data lookup (ciralidatalookup, ciralidatalookupex) against a lookup server on this machine:
 * the list dialog shows the server's index, the chosen entry's result fills the return fields.
 */
public class CiraliDataLookupTest
{
	/**
	 * Stays null until serve runs; stop checks for that because the timer is stopped in every
	 * case.
	 */
	HttpServer server;
	/**
	 * Copy-on-write lists, because the server's handler thread and the Swing timer add entries
	 * while the test thread reads them.
	 */
	final List<String> requests = new CopyOnWriteArrayList<>();
	final List<String> shown = new CopyOnWriteArrayList<>();
	/**
	 * The button the watcher presses in the list dialog: "Ok" accepts the choice, and
	 * cancelledListAsksNoResult switches it to "Abbrechen".
	 */
	String button = "Ok";
	/** the NAME field's content, as XML text */
	String name = "B";
	/**
	 * The undecoded query, so the test can see "%26" and "+", which getQuery has already turned
	 * back into "&" and blank.
	 */
	final List<String> rawRequests = new CopyOnWriteArrayList<>();

	@After
	public void stop()
	{
		// The timer is stopped first so no further tick touches windows once the test is over;
		// server.stop(0) then closes the server without waiting.
		watcher.stop();
		if (null != server) server.stop(0);
	}

	/** Picks "Bernd" in the list dialog with the button named by button, and closes message boxes, as the user would. */
	final javax.swing.Timer watcher = new javax.swing.Timer(100, e -> {
		// Every tick walks all windows of the process, because the dialogs are not reachable from
		// the form.
		for (Window w : Window.getWindows())
		{
			if (w instanceof DlgListenAuswahl && w.isShowing())
			{
				JList list = FormTestSupport.find(w, JList.class);
				for (int i = 0; i < list.getModel().getSize(); i++) shown.add(list.getModel().getElementAt(i).toString());
				// Index 1 is "Bernd" (id 5) in the server's list, which is why the second request
				// ends in id=5.
				list.setSelectedIndex(1);
				for (JButton b : FormTestSupport.all(w, JButton.class)) if (button.equals(b.getText())) b.doClick();
			}
			else if (w.isShowing() && null != FormTestSupport.find(w, JOptionPane.class))
			{
				// Message-box text goes into shown too, so an empty shown proves that neither a
				// list nor a message appeared.
				shown.add(String.valueOf(FormTestSupport.find(w, JOptionPane.class).getMessage()));
				w.dispose();
			}
		}
	});

	/** The lookup server: f=index answers the pick list, f=result&id=5 the data of "Bernd". */
	int serve() throws Exception
	{
		// Port 0 lets the system choose a free port, and serve returns that port to be put into
		// the lookup URL.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/lookup", ex -> {
			String q = ex.getRequestURI().getQuery();
			requests.add(q);
			rawRequests.add(ex.getRequestURI().getRawQuery());
			// Any query containing f=index gets the pick list, a query ending in id=5 gets the two
			// return fields, and every other query gets an empty result.
			byte[] out = (q.contains("f=index")
				? "<liste sigma=\"2\"><index id=\"3\">Anna</index><index id=\"5\">Bernd</index></liste>"
				: q.endsWith("id=5") ? "<result><STRASSE>Hauptstr. 1</STRASSE><ORT>Bremen</ORT></result>" : "<result/>")
				.getBytes(StandardCharsets.UTF_8);
			// The response length is the byte count of the UTF-8 text, not its character count.
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		server.start();
		return server.getAddress().getPort();
	}

	/** A form whose button runs the validator with param; CONFIG holds the configuration for the Ex variant. */
	JfpBean clickLookup(String validator, String param, String config) throws Exception
	{
		// name and config are pasted into the XML unescaped, so name must already be XML text:
		// "B&amp;C 1" becomes the field value "B&C 1".
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><CIRALI version=\"1\"><FORMINFO><PAGESIZE width=\"210\" height=\"297\"/></FORMINFO><OBJECTS>"
			+ "<TEXTFIELD name=\"NAME\" x=\"10\" y=\"10\" width=\"40\" height=\"6\">" + name + "</TEXTFIELD>"
			+ "<TEXTFIELD name=\"STRASSE\" x=\"10\" y=\"20\" width=\"40\" height=\"6\"/><TEXTFIELD name=\"ORT\" x=\"10\" y=\"30\" width=\"40\" height=\"6\"/>"
			+ "<TEXTFIELD name=\"CONFIG\" x=\"10\" y=\"40\" width=\"90\" height=\"6\">" + config + "</TEXTFIELD>"
			+ "<BUTTON name=\"suchen\" x=\"10\" y=\"50\" width=\"40\" height=\"6\" validate1=\"" + validator + "\" valparam1=\"" + param + "\">suchen</BUTTON>"
			+ "</OBJECTS></CIRALI>";
		JfpBean bean = new JfpBean();
		assertTrue(bean.formLoadFromStream("lookup", new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))));
		// Started before the click so the timer is already polling when the dialog opens during
		// the click's handling.
		watcher.start();
		JButton suchen = (JButton) FormTestSupport.form(bean).findObjectByName("suchen").getComponent();
		// The click runs on the event thread, and invokeAndWait returns only after the handling of
		// that click has ended.
		SwingUtilities.invokeAndWait(suchen::doClick);
		return bean;
	}

	@Test
	public void lookupFillsTheListAndTheChosenEntryFillsTheFields() throws Exception
	{
		// The parameter gives the URL, the field whose value is sent (NAME) and the return fields
		// (STRASSE,ORT); with NAME "B" the first query is db=kunden&f=index&NAME=B.
		JfpBean bean = clickLookup("ciralidatalookup", "http://localhost:" + serve() + "/lookup?db=kunden NAME STRASSE,ORT", "");
		assertEquals("db=kunden&f=index&NAME=B", requests.get(0));
		assertEquals(List.of("Anna", "Bernd"), shown);
		assertEquals("db=kunden&f=result&id=5", requests.get(1));
		assertEquals("Hauptstr. 1", bean.formGetObjectValue("STRASSE", ""));
		assertEquals("Bremen", bean.formGetObjectValue("ORT", ""));
	}

	@Test
	public void lookupSendsTheFieldValueEncoded() throws Exception
	{
		name = "B&amp;C 1";
		JfpBean bean = clickLookup("ciralidatalookup", "http://localhost:" + serve() + "/lookup?db=kunden NAME STRASSE,ORT", "");
		// The "&" inside the value is sent as %26 and the blank as +, so the value cannot split
		// the query.
		assertEquals("db=kunden&f=index&NAME=B%26C+1", rawRequests.get(0));
		assertEquals("Bremen", bean.formGetObjectValue("ORT", ""));
	}

	@Test
	public void lookupExReadsItsConfigurationFromAField() throws Exception
	{
		// The Ex variant's parameter names a field, CONFIG, whose content is the configuration;
		// that content names only ORT, so STRASSE stays empty.
		JfpBean bean = clickLookup("ciralidatalookupex", "CONFIG", "http://localhost:" + serve() + "/lookup?db=kunden NAME ORT");
		assertEquals("Bremen", bean.formGetObjectValue("ORT", ""));
		assertEquals("", bean.formGetObjectValue("STRASSE", ""));
	}

	@Test
	public void cancelledListAsksNoResult() throws Exception
	{
		button = "Abbrechen";
		JfpBean bean = clickLookup("ciralidatalookup", "http://localhost:" + serve() + "/lookup?db=kunden NAME ORT", "");
		// After cancelling, only the index request reaches the server.
		assertEquals(1, requests.size());
		assertEquals("", bean.formGetObjectValue("ORT", ""));
	}

	@Test
	public void lookupWithTheServerDownLeavesTheFieldsAsTheyWere() throws Exception
	{
		int closedPort;
		// The socket takes a free port and closes it at the end of the try block, leaving a port
		// with no server behind it.
		try (ServerSocket s = new ServerSocket(0))
		{
			closedPort = s.getLocalPort();
		}
		JfpBean bean = clickLookup("ciralidatalookup", "http://localhost:" + closedPort + "/lookup?db=kunden NAME ORT", "");
		// Gives the 100 ms watcher a few ticks to catch any dialog before the test asserts that
		// none was shown.
		Thread.sleep(300);
		assertEquals(List.of(), shown);
		assertEquals("", bean.formGetObjectValue("ORT", ""));
	}
}
