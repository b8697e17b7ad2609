/*
 * Posts the prepared form data to the form's server address by HTTP and evaluates the server's XML
 * answer ticket. go() starts a JfpSwingWorker whose construct() calls init() and builds an
 * HttpTransfer, whose constructor runs the whole transfer as a loop of numbered steps. The steps
 * check the must-fill fields, build the post body, open the connection, write the body, read the
 * response code, read the ticket or a redirect, disconnect, and finally check commit and tan. Each
 * step depends on the one before it: step 4 writes to the connection from step 3, step 6 branches
 * on the code from step 5, and step 8 reads the commit and tan from step 6. The loop and the outer
 * class share url, connection, responseCode, commit and the inherited progress and flag fields;
 * once the loop ends, any connection still open is closed.
 */
package de.belterix.ejector;

import de.belterix.commons.xml.XmlDocument;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

/**
* <PRE>
* Sends the prepared form data to the server by an http-post
* and evaluates the server's answer ticket.
* The transfer runs as a background task, started by <B>go()</B>.
* </PRE>
*/

public class JfpEjectorHttp extends JfpEjectorAbstract
{
    /**
     * Set in step 3 from form.getDctURI(); a malformed address ends the job through the
     * MalformedURLException handler.
     */
    private URL url;
    /**
     * Opened in step 3 and set back to null by step 7 or by a 302 redirect, so a non-null value
     * after the loop means the transfer stopped early and still needs closing.
     */
    private HttpURLConnection connection;
		/**
		 * Written in step 5 and read in step 6, which picks the branch, and in step 8, which
		 * accepts only 200.
		 */
		int responseCode;
		String formId;
		String mandantId;
		String redirectUrl;
		String errorMessage;
		String formPrefix;
		String serverMessage;
		/**
		 * Assigned only in step 6 for an HTTP 200 answer; step 8 reads it only under the same
		 * condition, so it is always set when read.
		 */
		String commit;
		    int progressStart;
		    int progressEnd;

    public JfpEjectorHttp()
    {    
        logger.debug("ctor ...");
    }
    
/**
* <PRE>
*  Starts the transfer in a background task.
*  </PRE> 
*/

public void go()
{
    // construct() runs the whole transfer, because the HttpTransfer constructor executes every step
    // before it returns.
    new JfpSwingWorker(this)
    {
        public Object construct()
        {
            init();
            return new HttpTransfer();
        }
    }.start();
    
}
   
/**
* HttpTransfer (inner class of JfpEjectorHttp)
*/
    class HttpTransfer
    {
        /**
         * Number of the step the next pass runs; the post-increment in the switch moves it on by
         * one per pass, whatever the case does.
         */
        int step = 0;
	    OutputStreamWriter writer;
	    private XmlDocument xmlReader; // Contains the server's XML answer
        /**
         * Begins with "PROCESS=" so that step 2 can append the process value straight after it,
         * e.g. "PROCESS=p&FORMID=f&MANDANTID=m" before the form fields are added.
         */
        String postData; // Data to be sent
	    int progressIncrement;

        HttpTransfer()
        {
            xmlReader = new XmlDocument();
            
            postData = "PROCESS=";
            progressIncrement = 100;
            
////// hier nur 900 Steps, weil nur solange die steps ausgeführt werden.
            
            longtask_lengthOfTask = 900;

            // At 100 per step, steps 0 to 8 report 0 to 800. The tenth pass computes 900 >=
            // longtask_lengthOfTask, sets longtask_done (a success) and matches no case, which ends the
            // run. A flag set inside a step takes effect only after that step's pass.
            while ((!longtask_canceled) && (!longtask_done) && (!longtask_failed))
            {
                try
                {
                    // The progress value comes from the step number: step 3 gives 300, step 9
                    // gives 900.
                    longtask_current = step * 100;

                    // Reaching the task length marks the job done and caps the progress; this is
                    // how a successful run ends after step 8.
                    if (longtask_current >= getLengthOfTask())
                    {
                        longtask_done = true;
                        longtask_current = getLengthOfTask(); // 100%
                    }

                    switch (step++)
                    {
                        case 0:

                        // percentage is set to a rising value at each step, from 0 here to 100
                        // after step 8.
                        percentage = 0;
                        
                        logAndMessage("Es wird gepr\u00fcft ob alle Pflichtfelder bef\u00fcllt sind.");

                        // A true result means must-fill violations were found; the failed flag
                        // stops the loop before step 1, so nothing is sent.
                        if (true == form.payAttention2MufiViolations("Absendevorbereitung", 20))
                        {
                            longtask_failed = true;
                        }

                        break;

                        case 1:
                        percentage = 10;
                        
                        logAndMessage("Der \u00dcbertragungsproze\u00df wird initialisiert.");

                        logger.info("about to send using http ...");
                      
                        break;
            /////////Vorbereitung
                        case 2:
                        percentage = 20;
                        
                        logAndMessage("Das Formular wird f\u00fcr die Versendung vorbereitet.");
		       				form.prepareSerialize();

                        postData = postData + form.getProcess();
		       				// A missing key yields its default, so a form without FORMID still
		       				// sends "&FORMID=" with an empty value.
		       				postData += "&FORMID=" + form.getStringMapReadInterface().find("FORMID", "");
		       				postData += "&MANDANTID=" + form.getStringMapReadInterface().find("MANDANTID", "");
                        logger.debug("URL prefix is: " + postData);
                        // httpDataCollect gets the prefix built above and returns the complete
                        // body, which replaces postData.
                        postData = form.httpDataCollect(postData);
logger.debug("ABC NEW 11.07.2007 - JfpUrlRef.encode4URL gets called upon the name and value parts of form.httpDataCollect(...)");                        
                        logger.debug("URL complete is: " + postData);

                        break;

                        case 3:
                        percentage = 30;
                        
                        logAndMessage("Pr\u00fcfung der Empfangsbereitschaft des Servers.");
                        logAndMessage("Die Verbindung zum Server wird aufgebaut. (" + strProtocol + "-POST)");
logger.debug("Starting HTTP Eject to uri: " + form.getDctURI());
           			url = new URL(form.getDctURI());
                        connection = (HttpURLConnection) url.openConnection();
                        // Redirects are evaluated below (302)
                        connection.setInstanceFollowRedirects(false);
                        connection.setRequestMethod("POST");
                        // Without setDoOutput, step 4's getOutputStream would fail.
                        connection.setDoOutput(true); // Provide OutputStream
                        connection.setDoInput(true); // Provide InputStream
       		
                        break;

                        case 4:
                        percentage = 40;
                        
                        logAndMessage("\u00dcbertragung des Formulars.");
                        // The writer is kept in a field so the cleanup after the loop can close
                        // it; it encodes with the platform's default charset.
                        writer = new OutputStreamWriter(connection.getOutputStream());
                        writer.write(postData);
                        writer.flush();

                        break;
            ///////////Empfang der Serverantwort
                        case 5:
                        percentage = 70;
                        
               			logAndMessage("Empfang der Serverantwort.");
                        logger.info("receiving answer ...");

                        // Reading the response code completes the request and waits for the
                        // answer; an IOException here fails the job in the handler.
                        responseCode = connection.getResponseCode();
                        logger.error("ec:" + responseCode);
               			logger.info("Received rc: " + Integer.toString(responseCode));
               			logAndMessage("Die Serverantwort lautet: " + Integer.toString(responseCode));
       		
                        break;
            //////////Empfangsticket auswerten
                        case 6:
               			percentage = 80;

                        switch (responseCode)
                        {
                            case HttpURLConnection.HTTP_OK:
                            
                            for(int i = 0; i < 20; i++)
                                    logger.error(connection.getHeaderFieldKey(i) + "=" + connection.getHeaderField(i));
       			
                            logAndMessage("Empfang des Servertickets zur Vervollst\u00e4ndigung der Transaktion.");
                            // The ticket is parsed from the response body; the values read below
                            // come from its elements.
                            xmlReader.parseStream(connection.getInputStream());
       		
                            // The defaults "NO" and "0" are exactly the values step 8 rejects, so
                            // a ticket lacking commit or tan fails the job.
                            commit = xmlReader.getValue("commit", "NO");
                            tan = xmlReader.getValue("tan", "0");
       		
                            log(xmlReader);
                            // A ticket without a message element reports the default failure text
                            // as the server response.
                            setServerResponse(xmlReader.getValue("message", "\u00dcbertragung fehlgeschlagen"));
		       				setRedirect(xmlReader.getValue("redirect", ""));
                            
                            break;

                            case HttpURLConnection.HTTP_MOVED_TEMP:
                            logAndMessage("Server-Redirection empfangen (302)");
		       
			                String host = connection.getHeaderField("location");
			       
			                // With no location header nothing is redirected and the loop
			                // continues; step 8 then fails the job because the code is not 200.
			                if (null != host)
			                {
                            logAndMessage("about to redirect to the address: " + host);
                            connection.disconnect();
                            connection = null;
                            // The connection is already closed and null here. Setting longtask_done ends
                            // the loop before step 7 would dereference it, so step 8 never runs
                            // for a redirect.
                            longtask_done = true;
                       
                            logAndMessage("about to redirect to the address: " + host);
                            setRedirect(host);
			                }
                            else
                            {
                                logAndMessage("Im Http-header konnte keine Zieladresse gefunden werden (con.getHeaderField(\"location\")).");
                            }
         
                            break;

              // The error codes below only log a text; the job itself is failed later in step 8,
              // because the code is not 200.
              case HttpURLConnection.HTTP_UNAUTHORIZED:
                                log("Die Transaktion ist fehlgeschlagen. (Zugriff verboten)");
                            break;
                            // Zugriff verboten
                              case HttpURLConnection.HTTP_FORBIDDEN:
              log("Die Transaktion ist fehlgeschlagen. (Zugriff verboten)");
              
                            break;              
                            // Zieladresse unbekannt
                            
                            case HttpURLConnection.HTTP_NOT_FOUND:
                            log("Die Transaktion ist fehlgeschlagen. (Zieladresse unbekannt)");
                            break;
                            // Fehlende Proxy Authentisierung
                            case HttpURLConnection.HTTP_PROXY_AUTH:
                            
                            log("Die Transaktion ist fehlgeschlagen. (Fehlende Proxy Authentisierung)");
                            break;
                            // Timeout
                               
                              case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
                          
                            log("Die Transaktion ist fehlgeschlagen. (Timeout)");
                            break;

                            // Interner Serverfehler
                            case HttpURLConnection.HTTP_INTERNAL_ERROR:
                               
                            log("Die Transaktion ist fehlgeschlagen. (Interner Serverfehler)");
                            break;
                            // Service nicht verfügbar
              case HttpURLConnection.HTTP_UNAVAILABLE:
               
              log("Die Transaktion ist fehlgeschlagen. (Service nicht verf\u00fcgbar)");
                            break;
                            
                            // Any other code, including other 2xx and 3xx codes, is logged with
                            // its number and fails in step 8.
                            default:
                            log("Die Transaktion ist fehlgeschlagen. (Die Serverantwort lautet: " + Integer.toString(responseCode) + " "); 
                        }
            
                        break;
            ////////Verbindungsabbau
                        case 7:
               			percentage = 90;

                        // The connection is closed only after step 6 has read the ticket from its
                        // input stream.
                        connection.disconnect();
                        connection = null;
            
                        break;
                ///////Serverantwortticket pruefen
                        case 8:
                            // A 200 answer passes only with commit other than "NO" and tan other
                            // than "0"; e.g. commit "YES" with tan "0" fails on the tan check.
                            if (HttpURLConnection.HTTP_OK == responseCode)
                            {
                                log("Auswertung des Serverantworttickets");
                                if (commit.equals("NO"))
                                {                      
                                  longtask_failed = true;
                                  log("Kein Commit vom Server erhalten.");
                                }
                                if (tan.equals("0"))
                                {
                                  longtask_failed = true;
                                  log("Keine eindeutige Transaktionsnummer vom Server erhalten. (TAN)");
                                }
                            }
                            else
                            {
                                // Every non-200 code ends here as a failure; a 302 with a location
                                // never arrives, as the loop has ended before.
                                longtask_failed = true;
                                logAndMessage("\u00dcbertragungsfehler");
                            }

                        // If neither check failed the job, the next pass reaches 900 and ends the
                        // loop through longtask_done.
                        percentage = 100;
                        break;
            
                }
              
            } /* Catch-Blocks der try-Schleife */

            catch (MalformedURLException e)
            {
                log(e);
                logAndMessage("Die Internet\u00fcbertragung ist leider fehlgeschlagen " + e.getMessage());
                longtask_failed = true;
            }
            catch (ProtocolException e)
            {
                log(e);
                logAndMessage("Die Internet\u00fcbertragung ist leider fehlgeschlagen " + e.getMessage());
                longtask_failed = true;
            }
            catch (IOException e)
            {
                // Every handler sets longtask_failed, which ends the loop at the next check, so the
                // remaining steps are skipped.
                log(e);
                longtask_failed = true;
               
                // The connection-refused text is matched exactly; any other message gets the
                // general failure text.
                if ("Connection refused: connect".equals(e.getMessage()))
                {
                    logAndMessage("Es lie\u00df sich keine Verbindung zur Servergegenstelle aufbauen.\n Eventuell ist der Server nicht Online bzw. abgeschaltet." + e.getMessage());
                }
                else
                {
                    logAndMessage("Die Internet\u00fcbertragung ist leider fehlgeschlagen " + e.getMessage());
                }
                longtask_failed = true;
            }
            catch (Exception e)
            {
                log(e);
                longtask_failed = true;
               
               
                if (e.toString().equals("Connection refused: connect"))
                {
                    logAndMessage("Es lie\u00df sich keine Verbindung zur Servergegenstelle aufbauen.\n Eventuell ist der Server nicht Online bzw. abgeschaltet." + e.getMessage());

	            }
                else
                {
                    logAndMessage("Die Internet\u00fcbertragung ist leider fehlgeschlagen " + e.getMessage());
                }
                longtask_failed = true;
           }
       }
       // The connection is still set when the loop ended before step 7, e.g. after a failure in
       // step 4 or 5 or a cancel.
       if (connection != null)
       {
           if (writer != null)
           {
               try
               {
                   // A failure while closing the writer is only logged, so the disconnect below
                   // still runs.
                   writer.close();
               }
               catch (IOException e)
               {
                   log(e);
               }
           }
           connection.disconnect();
           connection = null;
       }
   }                      
}
}
/* EOF */
