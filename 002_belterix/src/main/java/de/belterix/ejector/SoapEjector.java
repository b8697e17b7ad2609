/*
 * Sends the form to a SOAP server and writes the answer back into it, moving through a fixed
 * sequence of steps while reporting progress. go() starts a worker whose construct() resets the
 * task and builds a SoapTransfer, and that constructor runs every step: check the form, prepare
 * it, open an HttpURLConnection, build and write the envelope, read the status, parse a 200
 * answer, disconnect, and judge the outcome. The steps pass data through shared fields:
 * connection, outputStream, requestDoc, responseCode, commitFlag and the inherited tan. A failure
 * sets longtask_failed, which stops the loop, and a connection left open by an early exit is
 * closed after the loop.
 */
package de.belterix.ejector;

import de.belterix.commons.xml.XmlDocument;
import de.belterix.util.DebugLog;
import de.belterix.xml.XmlCursor2;
import de.belterix.xml.XmlDocument2;
import de.belterix.jfp.interfaces.AttrBoolean;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class SoapEjector extends JfpEjectorAbstract
{
  private static DebugLog         log              = DebugLog.create("JfpEjectorSoap");

  /**
   * Opened at step 3, written at steps 4 and 5, read at steps 6 and 7, and closed at step 8 or,
   * after an early exit, once the loop ends.
   */
  private HttpURLConnection   connection;
  private URL                 url;

  /**
   * Set at step 6 and read at step 7 to pick the branch, then read again at step 9 to decide
   * failure.
   */
  int                  responseCode;
  String               soapAction;
  String               serverUrl;
  String               userName;
  String               tokenValue;
  String               proxyHost;
  /**
   * Assigned only in the 200 branch of step 7; step 9 reads it only when the code was 200, so it
   * is always set when read.
   */
  String               commitFlag;
  int                  retryCount;

  int                  lastPercent;



  /**
   * ctor parameter
   * 
   */
  public SoapEjector()
  {
      log.debug("ctor ...");
  }


  @Override
  public void go()
  {
    JfpSwingWorker worker = new JfpSwingWorker( this )
    {
      @Override
      public Object construct() 
      {
          resetTask();
        // The whole transfer runs while this object is being constructed, after resetTask() has
        // been called.
        return new SoapTransfer();
      };
    };
    
    worker.start();
  }


  /**
   * Runs the whole SOAP transfer step by step inside its constructor.
   */
  class SoapTransfer
  {
    int              step         = 0;
    /**
     * Obtained from the connection at step 4, then written and flushed at step 5.
     */
    OutputStream     outputStream;

    /**
     * Filled with the envelope at step 4 and written to the server at step 5.
     */
    XmlDocument2     requestDoc   = new XmlDocument2();
    /**
     * Loaded from the server's reply at step 7 and queried there for the commit flag, the tan and
     * the message.
     */
    private XmlDocument2     responseDoc   = new XmlDocument2();

    private XmlDocument2     formDoc       = new XmlDocument2();
    
    String           processPrefix = "PROCESS=";
    int              attempts;
    
    SoapTransfer()
    {

      // With longtask_lengthOfTask 1000 and longtask_current = step * 100, the pass with step 10
      // reaches 1000, sets longtask_done and runs no case. Steps 0 to 9 therefore run once each.
      longtask_lengthOfTask = 1000;
      // Each pass handles one step, and progress follows the step number; step 4, for instance,
      // sets longtask_current to 400 before its case runs.
      while (!longtask_canceled && !longtask_done && !longtask_failed)
      {
        try
        {
          longtask_current = (step * 100);
          if (longtask_current >= getLengthOfTask())
          {
            longtask_done = true;
            longtask_current = getLengthOfTask();
          }

          // Post-increment: the case of the old value runs. If it throws, the step has already
          // advanced, and the catch sets longtask_failed.
          switch (step++)
          {
                case 0:
                    percentage   = 0;
                    logAndMessage("Pflichtfelder prüfen.");
                    // A true result ends the loop here, before any URL or connection exists.
                    if (form.payAttention2MufiViolations("Absendevorbereitung", 20))
                    {
                        longtask_failed = true;
                    }
                    break;
    
                /* --------------------------------------------------------------
                 * Init
                 * ------------------------------------------------------------ */
                case 1:
                    percentage = 10;
                    logAndMessage("Der Übertragungsprozeß wird initialisiert.");
    
                    // *** INIT ***
                    log.info("about to send using soap ...");
    
                    break;
    
                /* --------------------------------------------------------------
                 * Source Document aus der Formbean auslesen.
                 * -------------------------------------------------------------- */
                case 2:
                    percentage = 20;
                    logAndMessage("XML-Formular vorbereiten.");
                    
                    form.prepareSerialize();
                    break;
    
                /* --------------------------------------------------------------
                 * URL vorbereiten
                 * ------------------------------------------------------------ */
                case 3:
                    percentage = 30;
                    logAndMessage("Verbindungsaufbau zum Server");
                    logAndMessage(form.getDctURI());
                    // A malformed address throws MalformedURLException, which is caught below;
                    // openConnection only creates the connection object, and the network is first
                    // contacted by getOutputStream at step 4.
                    url = new URL(form.getDctURI());
                    connection = (HttpURLConnection) url.openConnection();
                    break;
    
                    /* --------------------------------------------------------------
                     * Header und Body vorbereiten
                     * ------------------------------------------------------------ */
                case 4:
                    percentage = 40;
                    logAndMessage("SOAP Nachricht erzeugen");
                    // The method and headers must be set before getOutputStream, which connects;
                    // HttpURLConnection refuses such changes once it is connected.
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("content-type", "text/xml; charset=\"UTF-8\"");
                    connection.setRequestProperty("soapaction", "");
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
    
                    // A refused or unreachable server first shows up here, as an IOException.
                    outputStream = connection.getOutputStream();

                    // Soap Request Document anlegen
                    XmlCursor2 envCursor;
                    // The envelope holds a header with the form's process value in a
                    // cirali:process element, and a body with a copy of the form document's root
                    // element.
                    requestDoc.createDocument("SOAP-ENV:Envelope");
                    envCursor = requestDoc.getCursor();
                    envCursor.setAttribute("xmlns:SOAP-ENV", "http://schemas.xmlsoap.org/soap/envelope/");

                    XmlCursor2 headerCursor = envCursor.addChild("SOAP-ENV:Header", "");
                    XmlCursor2 processCursor = headerCursor.addChild("cirali:process", form.getProcess());
                    processCursor.setAttribute("xmlns:cirali", "http://www.belterix.de");

                    XmlCursor2 bodyCursor = envCursor.addChild("SOAP-ENV:Body", "");
                    bodyCursor.appendCopy( form.getDocumentClone().doc.getDocumentElement() );
                    
                    // Dokumentencheck aus den Kommandozeilenparaemtern
                    if (form.getBean().getAttribute( AttrBoolean.DEBUG_SOAP) )
                    {
                        // Shown only when the DEBUG_SOAP attribute is set on the bean.
                        requestDoc.showInBrowser();
                    }
                    break;
    
                /* --------------------------------------------------------------
                 * Dokument weg schaufeln, dann senden und Leitung freischalten
                 * ------------------------------------------------------------ */
                case 5:
                    percentage = 50;
                    logAndMessage("Dokumentübertragung (Bitte warten)");
                    // The flush sends out the serialized envelope before step 6 asks for the
                    // response.
                    requestDoc.writeToStream(outputStream);
                    outputStream.flush();
                    break;
    
                /* --------------------------------------------------------------
                 * Server Antwort
                 * ------------------------------------------------------------ */
                case 6:
                    percentage = 80;
                    logAndMessage("Empfang der Serverantwort");
                    // getResponseCode waits for the server's status line, so this step blocks
                    // until the server answers or the connection fails.
                    responseCode = connection.getResponseCode();
                    log.info("Received rc: " + Integer.toString(responseCode));
                    break;
    
                    /* --------------------------------------------------------------
                     * Parse Server Antwort
                     * ------------------------------------------------------------ */
                case 7:
                  percentage = 90;
                  // Only a 200 leads to reading the body, because getInputStream throws an
                  // IOException for error statuses. Other codes are only logged, and the loop goes
                  // on to steps 8 and 9.
                  switch (responseCode)
                  {
                    case HttpURLConnection.HTTP_OK:
                        logAndMessage("Empfang der Serverantwort");

                        //
                        // Übernimme die Serverantwort in das Responsedokument
                        //
                        responseDoc.loadStream(connection.getInputStream());
                        log("parseStream(con.getInputStream()) war erfolgreich.");

                        // Dokumentencheck aus den Kommandozeilenparaemtern
                        if (form.getBean().getAttribute( AttrBoolean.DEBUG_SOAP) )
                        {
                            responseDoc.showInBrowser();
                        }

                        // Cursor2 in dem responseDoc setzen (.Body.dctresp...)
                        XmlCursor2 c = responseDoc.findCursor("SOAP-ENV:Body.dctresp");
                        // Berechne Objektbaum unterhalb der Knoten-ID
                        formDoc = c.toTree();
                        // Übernmie den ObjektBaum in die Formularbean
                        XmlDocument ticket = new XmlDocument();
                        // ticket is used only for the log line that follows.
                        ticket.takeDocument(formDoc.document);
                        log(ticket);
                        
                        // Auswertung der Serverantwort
                        commitFlag      = responseDoc.getString("SOAP-ENV:Body.dctresp.commit", "NO");
                        // Missing elements fall back to defaults: commit becomes "NO" and tan
                        // becomes "0", and step 9 treats either value as a failure.
                        tan      = responseDoc.getString("SOAP-ENV:Body.dctresp.tan", "0");
                        setServerResponse(responseDoc.getString("SOAP-ENV:Body.dctresp.message", "Übertragung fehlgeschlagen"));

                          // Example: commit YES with no tan element leaves tan at "0". If the
                          // CIRALI response form then loads into the bean, tan becomes "-1" and
                          // step 9 does not fail on it; otherwise step 9 fails.
                          if (true == commitFlag.equals("YES"))
                          {
                              // Auswertung der Quittunginformationen
                              // Bedeutet, schiere es in die die Formularbean
                              XmlCursor2 soapbody = responseDoc.findCursor("SOAP-ENV:Body.dctresp.responseform.CIRALI"); // <-- !!! wichtig
                              // Without a CIRALI response form nothing is loaded, and tan keeps
                              // the value the server sent.
                              if (soapbody.exists())
                              {
                                  // 1. wir übernehmen das formDoc aus der Serverantwort
                                  XmlDocument2 ciraliform = soapbody.toTree();
                                  // 2. wandeln es sich zu einem Bytestrom um.
                                  byte[] strResponseForm = ciraliform.toBytes();
                                  // 3. Formularprüfung sollte aus dem Dokument erfolgen
                                  //    allerdings Womit? Die Idee den Knoten erneut einzufügen brachte noch keinen Erfolg
                                  // 4. Automatische Prüfung des Formulares.
                                  if (strResponseForm.length > 0)
                                  {
                                      // 0.
                                      form.setIsFormChanged(false);
                                      // 1.
                                      if (form.getBean().formLoadFromStream("Formname",
                                              new ByteArrayInputStream(strResponseForm)))
                                      {
                                          // 2.
                                           tan = "-1";
                                      } else
                                      {
                                          // A failed load leaves tan unchanged, so a server tan of
                                          // "0" still fails step 9.
                                          log("Der Kommandozeilenparameter 'debug_soap' ist Dein Freund ;)");
                                      }
                                  } else
                                  {
                                      log("Ein responseform mit der Bytelänge 0 macht keinen Sinn-.");
                                      log("Der Kommandozeilenparameter 'debug_soap' ist Dein Freund ;)");
                                  }
                              }
                          } // if

                        break;  // ok
                      case HttpURLConnection.HTTP_UNAUTHORIZED:
                          log("Die Transaktion ist fehlgeschlagen. (Zugriff verboten)");
                          break;
                      case HttpURLConnection.HTTP_FORBIDDEN:
                          log("Die Transaktion ist fehlgeschlagen. (Zugriff verboten)");
                          break;
                      case HttpURLConnection.HTTP_NOT_FOUND:
                          log("Die Transaktion ist fehlgeschlagen. (Zieladresse unbekannt)");
                          break;
                      case HttpURLConnection.HTTP_PROXY_AUTH:
                          log("Die Transaktion ist fehlgeschlagen. (Fehlende Proxy Authentisierung)");
                          break;
                      case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
                          log("Die Transaktion ist fehlgeschlagen. (Timeout)");
                          break;
                      case HttpURLConnection.HTTP_INTERNAL_ERROR:
                          log("Die Transaktion ist fehlgeschlagen. (Interner Serverfehler)");
                          break;
                      case HttpURLConnection.HTTP_UNAVAILABLE:
                          log("Die Transaktion ist fehlgeschlagen. (Service nicht verfügbar)");
                          break;
                      default:
                          log("Die Transaktion ist fehlgeschlagen. (Die Serverantwort lautet: " + Integer.toString(responseCode) + " ");

                  }; // switch
                  break;
    
                    /* --------------------------------------------------------------
                     * Verbindung schliessen
                     * ------------------------------------------------------------ */
                case 8:
                    percentage = 95;
                    logAndMessage("Die Verbindung zum Server wird abgebaut.");
                    // Nulling the field after the disconnect stops the cleanup after the loop from
                    // disconnecting a second time.
                    connection.disconnect();
                    connection = null;
                    break;

                case 9:
                  // Any non-200 status fails the transfer here, after step 8 has already closed
                  // the connection.
                  if ( HttpURLConnection.HTTP_OK == responseCode)
                  {
                      logAndMessage("Auswertung des Serverantworttickets.");
                      
                      if (commitFlag.equals("NO"))
                          longtask_failed = true;
                      if (tan.equals("0"))
                          longtask_failed = true;
                  } else
                  {
                      longtask_failed = true;
                  }
                  // Set even when this step has just marked a failure, before the next pass leaves
                  // the loop.
                  percentage = 100;
            }
          } // try

          catch (MalformedURLException e)
          {
              // Every caught exception sets longtask_failed, so the loop ends after the failing step.
              // The status shows the class name followed by the message.
              logAndMessage(e.getClass().getName());
              logAndMessage("Die Internetübertragung ist leider fehlgeschlagen " + e.getMessage());
              longtask_failed = true;
          }
          catch (ProtocolException e)
          {
              logAndMessage(e.getClass().getName());
              logAndMessage("Die Internetübertragung ist leider fehlgeschlagen " + e.getMessage());
              longtask_failed = true;
          }
          catch (IOException e)
          {
              logAndMessage(e.getClass().getName());
              longtask_failed = true;
              // Only an exception whose message is exactly this text gets the server-offline
              // message; all others get the generic one.
              if ( "Connection refused: connect".equals(e.getMessage()))
                  logAndMessage("Es ließ sich keine Verbindung zur Soap-Servergegenstelle aufbauen.\n Eventuell ist der Server nicht Online bzw. abgeschaltet."+e.getMessage());
              else
                  logAndMessage("Die Internetübertragung ist leider fehlgeschlagen " + e.getMessage());
              longtask_failed = true;
          }
          catch (Exception e)
          {
              // Runtime exceptions thrown by any step end up here and are reported in the same way
              // as I/O failures.
              logAndMessage(e.getClass().getName());
              longtask_failed = true;
              if ( "Connection refused: connect".equals(e.getMessage()))
                  logAndMessage("Es ließ sich keine Verbindung zur Soap-Servergegenstelle aufbauen.\n Eventuell ist der Server nicht Online bzw. abgeschaltet."+e.getMessage());
              else
                  logAndMessage("Die Internetübertragung ist leider fehlgeschlagen "+ e.getMessage());
              longtask_failed = true;
          }

        } // while
        // Reached after success or after an early failure; when a step before 8 failed, the
        // connection opened at step 3 is still set and is closed here.
        if (connection != null)
        {
          connection.disconnect();
          connection = null;
        }
      }
  }


}
