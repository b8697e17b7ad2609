package de.belterix.ejector;

import de.belterix.xml.XmlDocument;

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
* The transfer runs as a background task, started by <B>execute()</B>.
* </PRE>
*/

public class HttpEjector extends OsciJob
{
    private URL url;
    private HttpURLConnection connection;
		int responseCode;
		String formId;
		String mandantId;
		String redirectUrl;
		String errorMessage;
		String formPrefix;
		String serverMessage;
		String commit;
		    int progressStart;
		    int progressEnd;

    public HttpEjector()
    {    
        log2.debug("ctor ...");
    }
    
/**
* <PRE>
*  Starts the transfer in a background task.
*  </PRE> 
*/

public void execute()
{
    // compute() runs the whole transfer, because the HttpTransfer constructor executes every step
    // before it returns.
    new BackgroundTask(this)
    {
        public Object compute()
        {
            resetTask();
            return new HttpTransfer();
        }
    }.start();
    
}
   
/**
* HttpTransfer (inner class of HttpEjector)
*/
    class HttpTransfer
    {
        int step = 0;
	    OutputStreamWriter writer;
	    private XmlDocument xmlReader; // Contains the server's XML answer
        String postData; // Data to be sent
	    int progressIncrement;

        /**
         * Runs the transfer as a fixed sequence of steps 0 to 8, one per loop pass, inside the
         * constructor.
         */
        HttpTransfer()
        {
            xmlReader = new XmlDocument();
            
            // Every request body starts with PROCESS=; step 2 appends the rest.
            postData = "PROCESS=";
            progressIncrement = 100;
            
////// hier nur 900 Steps, weil nur solange die steps ausgeführt werden.
            
            progressTotal = 900;

            // At 100 per step, steps 0 to 8 report 0 to 800. The tenth pass computes 900 >=
            // progressTotal, sets aborted and matches no case, so aborted also ends a run that
            // succeeded. A flag set inside a step takes effect only after that step's pass.
            while ((!finished) && (!aborted) && (!stopped))
            {
                try
                {
                    // Progress is taken before step is incremented, so it names the step about to
                    // run: step 3 shows 300.
                    progress = step * 100;

                    if (progress >= getProgressTotal())
                    {
                        aborted = true;
                        progress = getProgressTotal(); // 100%
                    }

                    switch (step++)
                    {
                        case 0:

                        // retryCount is set to a rising value at each step, from 0 here to 100
                        // after step 8.
                        retryCount = 0;
                        
                        reportStatus("Es wird gepr\u00fcft ob alle Pflichtfelder bef\u00fcllt sind.");

                        // A true result stops the job before any connection exists or anything is
                        // sent.
                        if (true == response.checkRequiredFields("Absendevorbereitung", 20))
                        {
                            stopped = true;
                        }

                        break;

                        case 1:
                        retryCount = 10;
                        
                        reportStatus("Der \u00dcbertragungsproze\u00df wird initialisiert.");

                        log2.info("about to send using http ...");
                      
                        break;
            /////////Vorbereitung
                        case 2:
                        retryCount = 20;
                        
                        reportStatus("Das Formular wird f\u00fcr die Versendung vorbereitet.");
		       				response.prepare();

                        // Example: with prefix P, FORMID f1 and no MANDANTID, the string before
                        // encoding is PROCESS=P&FORMID=f1&MANDANTID=. A missing parameter keeps
                        // its key with an empty value.
                        postData = postData + response.getUrlPrefix();
		       				postData += "&FORMID=" + response.getParams().getValue("FORMID", "");
		       				postData += "&MANDANTID=" + response.getParams().getValue("MANDANTID", "");
                        log2.debug("URL prefix is: " + postData);
                        // The encoded string is what step 4 writes unchanged as the request body.
                        postData = response.encodeUrl(postData);
log2.debug("ABC NEW 11.07.2007 - JfpUrlRef.encode4URL gets called upon the name and value parts of form.httpDataCollect(...)");                        
                        log2.debug("URL complete is: " + postData);

                        break;

                        case 3:
                        retryCount = 30;
                        
                        reportStatus("Pr\u00fcfung der Empfangsbereitschaft des Servers.");
                        reportStatus("Die Verbindung zum Server wird aufgebaut. (" + sendMode + "-POST)");
log2.debug("Starting HTTP Eject to uri: " + response.getUri());
           			// The cast throws ClassCastException for a URI without an HTTP connection,
           			// such as file:, which the generic handler below catches. Opening only
           			// prepares the connection; nothing is sent before step 4.
           			url = new URL(response.getUri());
                        connection = (HttpURLConnection) url.openConnection();
                        // Redirects are evaluated below (302)
                        connection.setInstanceFollowRedirects(false);
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true); // Provide OutputStream
                        connection.setDoInput(true); // Provide InputStream
       		
                        break;

                        case 4:
                        retryCount = 40;
                        
                        reportStatus("\u00dcbertragung des Formulars.");
                        // No charset is passed, so the platform default encoding applies. The
                        // writer is flushed but not closed; step 7 disconnects.
                        writer = new OutputStreamWriter(connection.getOutputStream());
                        writer.write(postData);
                        writer.flush();

                        break;
            ///////////Empfang der Serverantwort
                        case 5:
                        retryCount = 70;
                        
               			reportStatus("Empfang der Serverantwort.");
                        log2.info("receiving answer ...");

                        // Reading the status completes the request. It is -1 when the reply is not
                        // valid HTTP, which falls to the default branch.
                        responseCode = connection.getResponseCode();
                        log2.error("ec:" + responseCode);
               			log2.info("Received rc: " + Integer.toString(responseCode));
               			reportStatus("Die Serverantwort lautet: " + Integer.toString(responseCode));
       		
                        break;
            //////////Empfangsticket auswerten
                        case 6:
               			retryCount = 80;

                        switch (responseCode)
                        {
                            case 200:
                            
                            // Logs the first 20 header fields. Index 0 is the status line with a
                            // null key, and indexes past the last header log null=null.
                            for(int i = 0; i < 20; i++)
                                    log2.error(connection.getHeaderFieldKey(i) + "=" + connection.getHeaderField(i));
       			
                            reportStatus("Empfang des Servertickets zur Vervollst\u00e4ndigung der Transaktion.");
                            // Missing elements fall back to commit NO and tan 0, and either one
                            // makes step 8 stop the job.
                            xmlReader.readFrom(connection.getInputStream());
       		
                            commit = xmlReader.getText("commit", "NO");
                            tan = xmlReader.getText("tan", "0");
       		
                            logResponse(xmlReader);
                            setDetail(xmlReader.getText("message", "\u00dcbertragung fehlgeschlagen"));
		       				setRedirect(xmlReader.getText("redirect", ""));
                            
                            break;

                            case 302:
                            reportStatus("Server-Redirection empfangen (302)");
		       
			                String host = connection.getHeaderField("location");
			       
			                if (null != host)
			                {
                            reportStatus("about to redirect to the address: " + host);
                            connection.disconnect();
                            connection = null;
                            // The connection is already closed and null here. Setting aborted ends
                            // the loop before step 7 would dereference it, so step 8 never runs
                            // for a redirect.
                            aborted = true;
                       
                            reportStatus("about to redirect to the address: " + host);
                            setRedirect(host);
			                }
                            else
                            {
                                // Without a Location header nothing stops here: step 7 closes the
                                // connection, and step 8 stops the job because the code is not
                                // 200.
                                reportStatus("Im Http-header konnte keine Zieladresse gefunden werden (con.getHeaderField(\"location\")).");
                            }
         
                            break;

              case 401: // Unauthorized
                                addMessage("Die Transaktion ist fehlgeschlagen. (Zugriff verboten)");
                            break;
                            // Zugriff verboten
                              case 403: // Forbidden
              addMessage("Die Transaktion ist fehlgeschlagen. (Zugriff verboten)");
              
                            break;              
                            // Zieladresse unbekannt
                            
                            case 404:
                            addMessage("Die Transaktion ist fehlgeschlagen. (Zieladresse unbekannt)");
                            break;
                            // Fehlende Proxy Authentisierung
                            case 407:
                            
                            addMessage("Die Transaktion ist fehlgeschlagen. (Fehlende Proxy Authentisierung)");
                            break;
                            // Timeout
                               
                              case 408:
                          
                            addMessage("Die Transaktion ist fehlgeschlagen. (Timeout)");
                            break;

                            // Interner Serverfehler
                            case 500:
                               
                            addMessage("Die Transaktion ist fehlgeschlagen. (Interner Serverfehler)");
                            break;
                            // Service nicht verfügbar
              case 503:
               
              addMessage("Die Transaktion ist fehlgeschlagen. (Service nicht verf\u00fcgbar)");
                            break;
                            
                            default:
                            addMessage("Die Transaktion ist fehlgeschlagen. (Die Serverantwort lautet: " + Integer.toString(responseCode) + " "); 
                        }
            
                        break;
            ////////Verbindungsabbau
                        case 7:
               			retryCount = 90;

                        connection.disconnect();
                        connection = null;
            
                        break;
                ///////Serverantwortticket pruefen
                        case 8:
                            if (200 == responseCode)
                            {
                                addMessage("Auswertung des Serverantworttickets");
                                // Any commit value other than NO passes this check; NO is also the
                                // default when the element is missing.
                                if (commit.equals("NO"))
                                {                      
                                  stopped = true;
                                  addMessage("Kein Commit vom Server erhalten.");
                                }
                                if (tan.equals("0"))
                                {
                                  stopped = true;
                                  addMessage("Keine eindeutige Transaktionsnummer vom Server erhalten. (TAN)");
                                }
                            }
                            else
                            {
                                // Every non-200 status stops the job, including a 302 without
                                // Location.
                                stopped = true;
                                reportStatus("\u00dcbertragungsfehler");
                            }

                        // If neither check stopped the job, the next pass reaches 900 and ends the
                        // loop through aborted.
                        retryCount = 100;
                        break;
            
                }
              
            } /* Catch-Blocks der try-Schleife */

            catch (MalformedURLException e)
            {
                // MalformedURLException and ProtocolException extend IOException, so their
                // handlers must come before the IOException one. ProtocolException comes from
                // setRequestMethod in step 3.
                logException(e);
                reportStatus("Die Internet\u00fcbertragung ist leider fehlgeschlagen " + e.getMessage());
                stopped = true;
            }
            catch (ProtocolException e)
            {
                logException(e);
                reportStatus("Die Internet\u00fcbertragung ist leider fehlgeschlagen " + e.getMessage());
                stopped = true;
            }
            catch (IOException e)
            {
                // Every handler sets stopped, which ends the loop at the next check, so the
                // remaining steps are skipped.
                logException(e);
                stopped = true;
               
                if (e.toString().equals("Connection refused: connect"))
                {
                    reportStatus("Es lie\u00df sich keine Verbindung zur Servergegenstelle aufbauen.\n Eventuell ist der Server nicht Online bzw. abgeschaltet." + e.getMessage());
                }
                else
                {
                    reportStatus("Die Internet\u00fcbertragung ist leider fehlgeschlagen " + e.getMessage());
                }
                stopped = true;
            }
            catch (Exception e)
            {
                // Catches runtime failures from the steps, such as the failed cast in step 3.
                logException(e);
                stopped = true;
               
               
                if (e.toString().equals("Connection refused: connect"))
                {
                    reportStatus("Es lie\u00df sich keine Verbindung zur Servergegenstelle aufbauen.\n Eventuell ist der Server nicht Online bzw. abgeschaltet." + e.getMessage());

	            }
                else
                {
                    reportStatus("Die Internet\u00fcbertragung ist leider fehlgeschlagen " + e.getMessage());
                }
                stopped = true;
           }
       }
   }                      
}
}
/* EOF */
