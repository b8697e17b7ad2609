package de.belterix.ejector;

import de.belterix.commons.core.Logger;
import de.belterix.commons.xml.XmlCursor;
import de.belterix.commons.xml.XmlDocument;
import de.belterix.jfp.objects.JfpForm;

/**
* Base class for an ejector job that collects status messages.
*/
public abstract class JfpEjectorAbstract extends JfpLongTask  implements JfpEjectorInterface {

  /**
   * Starts empty; getTAN() returns "" until a subclass sets it.
   */
  protected String tan =  "";
  protected String requestName;


  /** the form to send. */
  public JfpForm form =  null;

  /** the collected status and log messages. */
  public java.util.ArrayList log =  new java.util.ArrayList();


  /** The log-stream of this job. */
  Logger logger =  Logger.getLogger("JfpEjectorAbstract");

  /** the textual description of the operation - if done. */
  String serverResponse;

  /** the redirect url. */
  public String redirect =  "";

  /**
  * the mode of the sendmode.   */
  String strProtocol =  null;
  String strEncryption =  null;

  /** the progress 0..100 shown by the send dialog. */
  public int percentage = 0;

  /** the latest status message. */
  public String lastmessage =  "Initialisierung";



  /**
  * Get the TAN of this job.
  */
  public String getTAN(){
    return  tan;
  }


  /**
  * @return the send mode passed to init().
  */
  public String getSendModus() {
    return  strProtocol;
  }


  /**
  * Set the textual description of the Job-Result.
  */
  public void setServerResponse(String theDetail) {
    serverResponse = theDetail;
  }

  /**
  * set the redirect URL.
  */
  public void setRedirect(String r) {
    redirect =  r;
  }

  /**
  * Sets all the needed initialisation parameter for the operation.
  */
  public void init(JfpForm jfp, String sendMode, String sendInfo) {
    // The form to send is stored as form.
    form =  jfp;
    this.strProtocol =  sendMode;
    this.strEncryption =  sendInfo;
  }

  /**
  * Get the textual description of the Job-Result.
  * @return an empty String if no detail information is available.
  */
  public String getServerResponse() {
    // Never returns null.
    if(null != serverResponse) return serverResponse;
    else return "";
  }

  /**
  * Adds a text-information to the log ArrayList and
  * makes it the current status.
  */
  public void logAndMessage(String aMessage) {
    // Appends to log and also makes the text the current status; log(String) only appends.
    log.add(aMessage);
    lastmessage =  aMessage;
  }


  /**
  * Add a new text-message to the list.<br>
  * This can be a formatted text as well.
  */
  public void log(String message) { log.add(message);  }

  /**
  * @return the String to redirect to.<br>
  * Empty String if no redirect should be performed.
  */
  public String getRedirect() {
    return  redirect;
  }

  /**
  * Logs the exception and writes it together with its
  * stack trace to the log ArrayList.
  */
  public void log(Throwable exception) {
    // Adds toString() followed by one line per stack frame. For example, "  ->
    // de.belterix.X.run(X.java:42)". A missing file name appears as "null".
    logger.error(exception);
    log.add(exception.toString());
    // flush the StackTrace to "log" ArrayList to.

    StackTraceElement[] stack =  exception.getStackTrace();

    for(int i = 0; i < stack.length; i++)    {
      log.add("  -> " + stack[i].getClassName() + "." +
          stack[i].getMethodName() + "(" +
          stack[i].getFileName() + ":" +
          stack[i].getLineNumber() + ")");
    }
  }

  /**
  * Dump the contents of the commit response to the
  * log-ArrayList.
  */
  public void log(XmlDocument doc) {

    // Missing elements appear with an empty value. Each line replaces lastmessage, so it ends up as
    // the last ticket line or, without tickets, the serverversion line.
    logAndMessage("commit: " + doc.getValue("commit", ""));
    logAndMessage("TAN: " + doc.getValue("tan", ""));
    logAndMessage("message: " + doc.getValue("message", ""));
    logAndMessage("server: " + doc.getValue("server", ""));
    logAndMessage("institute: " + doc.getValue("institute", ""));
    logAndMessage("physname: " + doc.getValue("physname", ""));
    logAndMessage("admin: " + doc.getValue("admin", ""));
    logAndMessage("serverversion: " + doc.getValue("serverversion", ""));

    // Each child of "ticket" is reported as "type: text".
    XmlCursor c =  doc.locate("ticket");

    if(c.isValid()) {
      c.firstChild();
      while(c.isValid()) {
        logAndMessage(c.getStringAttribute("type", "") + ": " + c.getValue(""));
        c.nextSibling();
      }
    }
  }
}
