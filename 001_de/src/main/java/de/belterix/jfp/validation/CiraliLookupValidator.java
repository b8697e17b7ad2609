/*
 * Looks up entries on a remote service over HTTP and writes the chosen entry's data back into form
 * fields. The space-separated parameters give a base URL, a comma list of fields whose values
 * become query parameters, and a comma list of nodes to copy back. A first GET with f=index
 * returns index nodes that fill a modal list dialog. If the user confirms a choice, a second GET
 * with f=result and the chosen id returns XML whose named nodes are sent as SETVALUE to objects of
 * the same name. The busy indicator runs around each request and is stopped in the finally block.
 */
package de.belterix.jfp.validation;
import de.belterix.jfp.callback.ReferenceValidatorHook;
import de.belterix.jfp.callback.ValidatorBase;

import de.belterix.util2.AppUtils;
import de.belterix.util2.Reporter;
import de.belterix.xml.DomCursor;
import de.belterix.xml.XmlDocument;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageNameGlobal;
import de.belterix.jfp.message.MessageName;
import de.belterix.jfp.dialog.ListDialog;
import de.belterix.jfp.objects.JfpForm;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

class CiraliLookupValidator extends ValidatorBase implements ReferenceValidatorHook {
	static Reporter log = Reporter.create("Validator: CiraliDataLookup");

	public CiraliLookupValidator()
	{
	}

	/**
	 * The JVM always supports UTF-8, so the checked exception is rethrown unchecked.
	 */
	private static String encodeParam(String s)
	{
		try
		{
			return URLEncoder.encode(s, "UTF-8");
		}
		catch (UnsupportedEncodingException ex)
		{
			throw new IllegalStateException(ex);
		}
	}

	/**
	 * Dialog list item: toString supplies the label the user sees, and id is sent back in the
	 * second request.
	 */
	class CiraliEntry
	{
		public String	label;
		public int		id;

		public String toString()
		{
			return label;
		}
	}

	public void validate(JfpForm form)
	{
		String strURLbase = AppUtils.fieldAt(params, 0, " ");
		String strParams = AppUtils.fieldAt(params, 1, " ");
		String strSetbackParams = AppUtils.fieldAt(params, 2, " ");
		String idx;

		boolean bRequestPerformed = false;

		// Parameters are appended with "&", so the base URL is expected to already contain a query
		// string.
		String strFullURL = strURLbase + "&f=index";

		// Each field name is used as the query key; e.g. fields "plz,ort" with plz "12345" and ort
		// empty give base&f=index&plz=12345.
		for (int i = 0; null != (idx = AppUtils.fieldAt(strParams, i, ",")); i++)
		{

			MessageName ob = new MessageName(idx, Message.GETVALUE, 0, form);
			if (ob.msg.retval)
			{
				String strValue = ob.msg.spar1;
				if (0 != strValue.length())
				{
					bRequestPerformed = true;
					strFullURL += "&" + idx + "=" + encodeParam(strValue);
				}
			}
		}

		// If no listed field had a value, no request is made at all.
		if (false == bRequestPerformed)
			return;

		try
		{
			form.getBean().startEierUhr();

			XmlDocument doc = new XmlDocument();
			URL url = new URL(strFullURL);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod("GET");
			con.setDoInput(true);

			// The status code is not checked here; HttpURLConnection.getInputStream throws
			// IOException for error statuses, which the catch below logs.
			int rc = con.getResponseCode();
			InputStream istream = con.getInputStream();
			try
			{
				doc.readFrom(istream);
			}
			finally
			{
				istream.close();
				con.disconnect();
			}

			ArrayList entryList = new ArrayList();

			// find coded index information
			int i;
			DomCursor cursor;
			cursor = doc.findNode("index");
			// Walks the sibling index nodes starting from the first one found; a node without an
			// id attribute gets id 0.
			for (i = 0; cursor.hasElement(); i++)
			{
				CiraliEntry entry = new CiraliEntry();
				entry.label = cursor.getText("");
				entry.id = cursor.getAttribute("id", 0);
				entryList.add(entry);
				cursor.moveToNextSameName();
			}
			CiraliEntry[] ciraliEntries = (CiraliEntry[]) entryList.toArray(new CiraliEntry[entryList.size()]);

			ListDialog dialog = new ListDialog(form.getBean().getFrame(), "Auswahldialog",
					"Bitte wählen Sie einen Eintrag aus.", ciraliEntries);
			form.getBean().center(dialog, form.getBean().getFrame());
			dialog.setModal(true);
			// The dialog is modal and blocks until closed, so the busy indicator is stopped before
			// showing it.
			form.getBean().stopEierUhr();
			dialog.show(true);

			// Any result other than 1 ends the lookup without the second request.
			if ((1 != dialog.m_iResult))
				return;
			CiraliEntry cirEntry = (CiraliEntry) dialog.m_selectedValue;
			int codedHit = cirEntry.id;
			log.debug("result ID = " + codedHit);

			form.getBean().startEierUhr();
			strFullURL = strURLbase + "&f=result&id=" + codedHit;
			url = new URL(strFullURL);
			con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod("GET");
			con.setDoInput(true);

			rc = con.getResponseCode();
			istream = con.getInputStream();
			try
			{
				doc.readFrom(istream);
			}
			finally
			{
				istream.close();
				con.disconnect();
			}

			String strNodeName;
			// Each node name also serves as the target object's name; a missing text yields an
			// empty string.
			for (i = 0; null != (strNodeName = AppUtils.fieldAt(strSetbackParams, i, ",")); i++)
			{
				cursor = doc.findNode(strNodeName);
				String strNodeText = cursor.getText("");
				new MessageNameGlobal(strNodeName, Message.SETVALUE, strNodeText, form);
			}

		}
		catch (MalformedURLException ex)
		{
			log.logException(ex);
		}
		catch (IOException ex)
		{
			log.logException(ex);
		}
		finally
		{
			// Runs on every exit from the try, including the return after a cancelled dialog and
			// after exceptions.
			form.getBean().stopEierUhr();
		}
	}
}
