/*
 * Runs a two-step HTTP lookup for a form. It collects form field values into an index query, lets
 * the user pick one entry from the returned list in a modal dialog, then fetches the chosen record
 * and writes the selected result elements back into global form variables. function_trigger passes
 * the validator parameters to doit, which CiraliDataLookupEx also calls with a configuration
 * string read from a form object. The configuration is space-separated: a base URL, a
 * comma-separated list of request field names and a comma-separated list of return field names.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.Ct;
import de.belterix.commons.core.Logger;
import de.belterix.commons.xml.XmlCursor;
import de.belterix.commons.xml.XmlDocument;
import de.belterix.jfp.dlg.DlgListenAuswahl;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageName;
import de.belterix.jfp.message.MessageNameGlobal;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceFunctionTrigger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

class CiraliDataLookup extends ValidatorBaseclass
            implements ValidatorInterfaceFunctionTrigger
{
	static Logger logger = Logger.getLogger("Validator: CiraliDataLookup");
	
	/**
	 * List entry for the selection dialog: display holds the text of an index element, id its id
	 * attribute, and toString returns display so the entry renders as that text.
	 */
	class DataLookupIndex
	{
		public String  display;
		public int     id;
		public String toString()
		{
			return display;
		}
	}
		
	public void function_trigger(JfpForm form)
	{
		doit(form, m_params);
	}

	/**
	 * Ct.parseEntry picks entries 0, 1 and 2 of the space-separated configuration, so none of the
	 * three parts may itself contain a space.
	 */
	protected void doit(JfpForm form, String configString)
   {
   	String host           = Ct.parseEntry(configString, 0, " ");
      String requestparams  = Ct.parseEntry(configString, 1, " ");
      String returnparams   = Ct.parseEntry(configString, 2, " ");
      String param;
   	boolean found = false;
      int rci;
      
      // now lookup every requestparam:
      // see if we can find a corresponding variable in our GlobVarPool
      
      String request = host + "&f=index";
      InputStream is;
      int ctr;
      // parseEntry returning null past the last comma-separated name ends the loop; ctr is the
      // entry index.
      for (ctr=0; null!=(param = Ct.parseEntry(requestparams, ctr, ",")); ctr++)
      {
         MessageName m = new MessageName(param, Message.GETVALUE, 0, form);
         // Only fields that answer GETVALUE with non-empty text are added, URL-encoded as UTF-8 so
         // spaces or ampersands in a value cannot split the query.
         if (m.msg.retval)
         {
            String content = m.msg.spar1;
            if (content.length() != 0)
            {
						request += "&" + param + "=" + URLEncoder.encode(content, StandardCharsets.UTF_8);
               found=true;
            }
         }
      }
		// If no field contributed a value, the lookup is skipped before the busy indicator is
		// started.
		if (! found)
			return;
		
		try 
		{
 			form.getBean().startEierUhr();
         XmlDocument index = new XmlDocument();

			URL url = new URL(request);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod("GET");
			con.setDoInput(true);
 			rci = con.getResponseCode();
			is = con.getInputStream();
			// The inner finally closes the stream and disconnects even if parsing throws; the
			// exception then reaches the outer catch blocks.
			try
			{
				index.parseStream(is);
			}
			finally
			{
				is.close();
				con.disconnect();
			}
			
			XmlCursor c = index.getCursor();
         // The root element's sigma attribute sizes the entry array; a missing attribute gives 0.
         int sigma = c.getIntAttribute("sigma", 0);

         // Dialog anzeigen
         DataLookupIndex liste[] = new DataLookupIndex[sigma];
         c = index.locate("index");
         // Fills liste in document order, advancing with nextEqual until the cursor is no longer
         // valid.
         for (ctr = 0; c.isValid(); ctr++)
         {
            liste[ctr] = new  DataLookupIndex();
            liste[ctr].display = c.getValue("");
            liste[ctr].id      = c.getIntAttribute("id", 0);
            c.nextEqual();
         }
         DlgListenAuswahl aDlg = new DlgListenAuswahl(form.getBean().getFrame(), "Auswahldialog",
			                                         "Bitte wählen Sie einen Eintrag aus.", liste);
         form.getBean().center(aDlg, form.getBean().getFrame());
		   aDlg.setModal(true);
			// The busy indicator is stopped before the modal dialog opens, because setVisible
			// blocks until the user closes it.
			form.getBean().stopEierUhr();
		   aDlg.setVisible(true);
         // Any result other than RESULT_OK leaves without a second request; the outer finally
         // still runs stopEierUhr.
         if (DlgListenAuswahl.RESULT_OK != aDlg.m_RetVal)
            return;

         // Lookup starten
         int retid = ((DataLookupIndex)aDlg.m_RetObject).id;
         logger.debug("result ID = " + retid);
         form.getBean().startEierUhr();
 			// The second request reuses the base URL with f=result and the chosen id, e.g.
 			// base?x=1&f=result&id=42.
 			request = host + "&f=result&id=" + retid;
			url = new URL(request);
			con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod("GET");
			con.setDoInput(true);
 			rci = con.getResponseCode();
			is = con.getInputStream();
			try
			{
				index.parseStream(is);
			}
			finally
			{
				is.close();
				con.disconnect();
			}
         
         // Each return field name is located as an element in the result document, and its text is
         // written with SETVALUE to the global variable of the same name.
         for (ctr = 0; null!=(param = Ct.parseEntry(returnparams, ctr, ",")); ctr++)
         {
         	String content = index.locate(param).getValue("");
            new MessageNameGlobal(param, Message.SETVALUE, content, form); 
         }   	
		}
		catch (MalformedURLException e)
		{
			// Errors are only logged: the user sees no message and no further fields are set; the
			// finally block stops the busy indicator on every exit from the try.
			logger.error(e);
			return;
		}
		catch (IOException e)
		{
			logger.error(e);
			return;
		}
		finally
		{
			form.getBean().stopEierUhr();
		}
	}
}
