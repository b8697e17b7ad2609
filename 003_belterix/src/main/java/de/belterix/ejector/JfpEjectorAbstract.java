package de.belterix.ejector;

import de.belterix.commons.core.Logger;
import de.belterix.commons.xml.XmlCursor;
import de.belterix.commons.xml.XmlDocument;
import de.belterix.jfp.objects.JfpForm;

import java.util.ArrayList;

/**
 * Base of the ejectors that run as a JfpLongTask inside the JfpEjectDialog (001 names it OsciJob):
 * it keeps the form, the TAN, the server's message and redirect, and the send log.
 */
public abstract class JfpEjectorAbstract extends JfpLongTask implements JfpEjectorInterface
{
	protected static Logger logger = Logger.getLogger("JfpEjectorAbstract");

	/** the form to send. */
	public JfpForm form = null;

	protected String strProtocol = null;
	protected String strEncryption = null;

	/** "" until the server's ticket names one. */
	protected String tan = "";

	String serverResponse;

	/** the redirect url; empty: no redirect. */
	public String redirect = "";

	/** the send log, shown by the JfpSendlogDialog. */
	public ArrayList log = new ArrayList();

	/** the latest status message, shown by the JfpEjectDialog. */
	public String lastmessage = "Initialisierung";

	/** progress 0..100 of the JfpEjectDialog's bar. */
	public int percentage = 0;

	public void init(JfpForm theForm, String theProtocol, String theEncryption)
	{
		form = theForm;
		strProtocol = theProtocol;
		strEncryption = theEncryption;
	}

	public String getTAN()
	{
		return tan;
	}

	public String getSendModus()
	{
		return strProtocol;
	}

	public void setServerResponse(String theResponse)
	{
		serverResponse = theResponse;
	}

	/**
	 * @return the server's message, "" if there is none.
	 */
	public String getServerResponse()
	{
		return null != serverResponse ? serverResponse : "";
	}

	public void setRedirect(String theRedirect)
	{
		redirect = theRedirect;
	}

	public String getRedirect()
	{
		return redirect;
	}

	/**
	 * Adds the text to the send log and makes it the current status.
	 */
	public void logAndMessage(String message)
	{
		logger.info(message);
		log.add(message);
		lastmessage = message;
	}

	/**
	 * Adds the text to the send log.
	 */
	public void log(String message)
	{
		logger.info(message);
		log.add(message);
	}

	/**
	 * Adds the exception and its stack trace to the send log.
	 */
	public void log(Throwable exception)
	{
		logger.error(exception.toString());
		log.add(exception.toString());
		StackTraceElement[] stack = exception.getStackTrace();
		for (int i = 0; i < stack.length; i++)
		{
			log.add("  -> " + stack[i].getClassName() + "." + stack[i].getMethodName() + "("
				+ stack[i].getFileName() + ":" + stack[i].getLineNumber() + ")");
		}
	}

	/**
	 * Adds the server's answer ticket to the send log.
	 */
	public void log(XmlDocument ticket)
	{
		String[] names = { "commit", "tan", "message", "server", "institute", "physname", "admin", "serverversion" };
		for (int i = 0; i < names.length; i++)
		{
			logAndMessage(names[i] + ": " + ticket.getValue(names[i], ""));
		}
		XmlCursor c = ticket.locate("ticket");
		if (c.isValid())
		{
			for (c.firstChild(); c.isValid(); c.nextSibling())
			{
				logAndMessage(c.getStringAttribute("type", "") + ": " + c.getValue(""));
			}
		}
	}
}
