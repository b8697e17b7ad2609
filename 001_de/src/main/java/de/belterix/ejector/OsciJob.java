package de.belterix.ejector;

import de.belterix.util2.Reporter;
import de.belterix.xml.DomCursor;
import de.belterix.xml.XmlDocument;
import de.belterix.jfp.objects.JfpForm;

/**
* Base class for an ejector job that collects status messages.
*/
public abstract class OsciJob extends LongTask  implements JfpEjectorInterface {

  /**
   * Starts empty; getTAN() returns "" until a subclass sets it.
   */
  protected String tan =  "";
  protected String requestName;


  /** the form response from the server - if any. */
  public JfpForm response =  null;

  /** the collected status and log messages. */
  public java.util.ArrayList messages =  new java.util.ArrayList();


  /** The log-stream of this job. */
  Reporter log2 =  Reporter.create("JfpEjectorAbstract");

  /** the textual description of the operation - if done. */
  String detail;

  /** the redirect url. */
  public String redirect =  "";

  /**
  * the mode of the sendmode.   */
  String sendMode =  null;
  String sendInfo =  null;

  /** the number of retry attempts. */
  public int retryCount = 0;

  /** the latest status message. */
  public String status =  "Initialisierung";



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
    return  sendMode;
  }


  /**
  * Set the textual description of the Job-Result.
  */
  public void setDetail(String theDetail) {
    detail = theDetail;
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
    // The form is stored as response.
    response =  jfp;
    this.sendMode =  sendMode;
    this.sendInfo =  sendInfo;
  }

  /**
  * Get the textual description of the Job-Result.
  * @return an empty String if no detail information is available.
  */
  public String getDetail() {
    // Never returns null.
    if(null != detail) return detail;
    else return "";
  }

  /**
  * Adds a text-information to the messages ArrayList and
  * makes it the current status.
  */
  public void reportStatus(String aMessage) {
    // Appends to messages and also makes the text the current status; addMessage() only appends.
    messages.add(aMessage);
    status =  aMessage;
  }


  /**
  * Add a new text-message to the list.<br>
  * This can be a formatted text as well.
  */
  public void addMessage(String message) { messages.add(message);  }

  /**
  * @return the String to redirect to.<br>
  * Empty String if no redirect should be performed.
  */
  public String getRedirect() {
    return  redirect;
  }

  /**
  * Logs the exception and writes it together with its
  * stack trace to the messages ArrayList.
  */
  public void logException(Throwable exception) {
    // Adds toString() followed by one line per stack frame. For example, "  ->
    // de.belterix.X.run(X.java:42)". A missing file name appears as "null".
    log2.logException(exception);
    messages.add(exception.toString());
    // flush the StackTrace to "messages" ArrayList to.

    StackTraceElement[] stack =  exception.getStackTrace();

    for(int i = 0; i < stack.length; i++)    {
      messages.add("  -> " + stack[i].getClassName() + "." +
          stack[i].getMethodName() + "(" +
          stack[i].getFileName() + ":" +
          stack[i].getLineNumber() + ")");
    }
  }

  /**
  * Dump the contents of the commit response to the
  * messages-ArrayList.
  */
  public void logResponse(XmlDocument doc) {

    // Missing elements appear with an empty value. Each line replaces status, so status ends up as
    // the last ticket line or, without tickets, the serverversion line.
    reportStatus("commit: " + doc.getText("commit", ""));
    reportStatus("TAN: " + doc.getText("tan", ""));
    reportStatus("message: " + doc.getText("message", ""));
    reportStatus("server: " + doc.getText("server", ""));
    reportStatus("institute: " + doc.getText("institute", ""));
    reportStatus("physname: " + doc.getText("physname", ""));
    reportStatus("admin: " + doc.getText("admin", ""));
    reportStatus("serverversion: " + doc.getText("serverversion", ""));

    // Each child of "ticket" is reported as "type: text".
    DomCursor c =  doc.findNode("ticket");

    if(c.hasElement()) {
      c.moveToFirstChild();
      while(c.hasElement()) {
        reportStatus(c.getAttribute("type", "") + ": " + c.getText(""));
        c.moveToNextSibling();
      }
    }
  }
}
