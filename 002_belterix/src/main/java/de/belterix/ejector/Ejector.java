package de.belterix.ejector;

import de.belterix.jfp.objects.JfpForm;
import de.belterix.xml.XmlDocument2;

import java.util.ArrayList;

/**
 * Base of this part's ejectors (003 names it JfpEjectorAbstract, 001 OsciJob): the form, the TAN,
 * the server's message, the status and the send log.
 */
public abstract class Ejector extends ProgressTask implements JfpEjectorInterface
{
  public JfpForm form = null;
  protected String tan = "";
  String resultMessage;
  public String redirect = "";
  String sendMode;

  /** progress 0..100 shown by the send dialog. */
  public int percentDone = 0;
  /** the latest status message. */
  public String status = "Initialisierung";
  /** the send log. */
  public ArrayList messages = new ArrayList();

  public void init(JfpForm theForm, String theSendMode, String theEncryption)
  {
    form = theForm;
    sendMode = theSendMode;
  }

  public String getTAN()
  {
    return tan;
  }

  public String getSendModus()
  {
    return sendMode;
  }

  public String getRedirect()
  {
    return redirect;
  }

  public void setResultMessage(String message)
  {
    resultMessage = message;
  }

  /** Adds the text to the send log and makes it the current status. */
  public void setStatus(String message)
  {
    messages.add(message);
    status = message;
  }

  public void addMessage(String message)
  {
    messages.add(message);
  }

  /** Adds the fields of the server's answer to the send log. */
  public void applyResponse(XmlDocument2 answer)
  {
    String[] names = { "commit", "tan", "message", "server", "institute", "physname", "admin", "serverversion" };
    for (int i = 0; i < names.length; i++)
    {
      setStatus(names[i] + ": " + answer.getString(names[i], ""));
    }
  }
}
