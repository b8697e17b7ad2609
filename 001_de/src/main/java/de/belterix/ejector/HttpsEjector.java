/*
 * Posts a form's data to the form's DCT URI and checks the XML answer ticket for a commit and a
 * transaction number. go() starts a JfpSwingWorker whose construct() resets the task and builds an
 * HttpsTransfer, whose constructor does all the work in a loop of numbered steps. In order, those
 * steps check mandatory fields, build the post string, open the connection, write the body, get
 * the status, parse the answer, close the stream and judge the result. The steps pass url,
 * connection, responseCode, commit and the answer stream to each other, so each step relies on the
 * ones before it. Progress and outcome are reported only through the inherited longtask_current,
 * longtask_done, longtask_failed and longtask_canceled flags and through tan and
 * setServerResponse.
 */
package de.belterix.ejector;

import de.belterix.util.HttpStatusReader;
import de.belterix.util.Util;
import de.belterix.util2.Reporter;
import de.belterix.xml.XmlDocument;
import de.belterix.jfp.interfaces.AttrBoolean;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.SSLException;

/**
* <PRE>
* Sends the prepared form data to the server by a post over a URL connection (https)
* and evaluates the server's answer ticket.
* The transfer runs as a background task, started by <B>go()</B>.
* </PRE>
*/

public class HttpsEjector extends JfpEjectorAbstract
{
    /** The log-stream of this job. */
    Reporter log2 =  Reporter.create("JfpEjectorAbstract");

    /**
     * Built in step 3 from form.getDctURI() and used only there to open the connection.
     */
    private URL url;
    /**
     * Opened in step 3, written in step 4, queried in steps 5 and 6, and set to null in step 7, or
     * in the finally block when the job fails or is cancelled.
     */
    private URLConnection connection;

		String formId;
		String mandantId;
		String protocolName;
		String redirectUrl;
		String targetHost;
		String errorMessage;
		/**
		 * Set in step 6 from the answer's "commit" element, or "NO" if that element is absent;
		 * step 8 accepts only the exact text "YES".
		 */
		String commit;
		
		int portNumber;
		/**
		 * Set in step 5, either from the server or forced to HTTP_OK (200); step 6 picks its
		 * branch by this value and step 8 tests it again.
		 */
		int responseCode;
	
		    int progressEnd;

	
    public HttpsEjector()
    {    
        log2.debug("ctor ...");
    } 
    
/**
* <PRE>
*  Starts the transfer in a background task.
*  </PRE> 
*/


 public void go()
 {
    // construct() runs the whole transfer, because the HttpsTransfer constructor executes every step
    // before it returns.
    new JfpSwingWorker(this)
    {
        // resetTask() runs before the transfer is built, so it comes before the loop reads the
        // progress flags.
        public Object construct()
        {
            resetTask();
            // The transfer has finished by the time this object is returned; its outcome lives in
            // the inherited flags and fields, not in the returned object.
            return new HttpsTransfer();
        }
    }.start();
}
    /**
     * Being an inner class, it reads and writes the enclosing ejector's url, connection,
     * responseCode and commit fields directly.
     */
    class HttpsTransfer
    {
        /**
         * Index of the next step; because the switch post-increments it, the pass that runs case n
         * shows n * 100 progress.
         */
        int step = 0;
	    /**
	     * Used only in step 4, where its finally block closes it even if the write throws.
	     */
	    OutputStreamWriter writer;
	    /**
	     * Opened in step 6 only when the status is 200; closed in step 7, or by the finally block
	     * after a failure or cancel.
	     */
	    InputStream input;
	    private XmlDocument reader;// Contains the server's XML answer
        /**
         * Grows to "PROCESS=<process>&FORMID=<id>&MANDANTID=<id>" in step 2 and is then extended
         * by form.httpDataCollect.
         */
        String postData; // Data to be sent
	
        HttpsTransfer()
        {
            reader = new XmlDocument();
            // The prefix already ends with "=", so step 2 appends the process value straight after
            // it.
            postData = "PROCESS=";

////// hier nur 900 Steps weil nur solange die steps ausgeführt werden.
            
            longtask_lengthOfTask = 900;
            
            // At 100 per step, steps 0 to 8 show 0 to 800. The tenth pass reaches 900, sets
            // longtask_done and matches no case, so longtask_done also ends a successful run. A flag set
            // inside a step takes effect after that step's pass.
            while ((!longtask_canceled) && (!longtask_done) && (!longtask_failed))
           {
                try
                {
                    longtask_current = step * 100;

                    if (longtask_current >= getLengthOfTask())
                    {
                        longtask_done = true;
                        longtask_current = getLengthOfTask(); // 100%
                    }
       
                   
                    // The case uses the old value and step advances before the case body runs, so
                    // a step that throws is never repeated. The failure flag ends the loop before
                    // the next step anyway.
                    switch (step++)
                   
                    {
                case 0:

                    logAndMessage("Es wird gepr\u00fcft ob alle Pflichtfelder bef\u00fcllt sind.");

                    // A true result sets longtask_failed, so the loop stops before step 1 and
                    // nothing is sent.
                    if (true == form.payAttention2MufiViolations("Absendevorbereitung", 20))
                    {
                        longtask_failed = true;
                    }

                    break;

                   //////Vorbereitung des Sendens
                case 1:
                    logAndMessage("Der \u00dcbertragungsproze\u00df wird initialisiert.");
                    log2.info ("about to send using https ...");

                    break;

                case 2:
                    logAndMessage("Das Formular wird f\u00fcr die Versendung vorbereitet.");
                    // Called before any form value is read into postData.
                    form.prepareSerialize();
                    postData  = postData + form.getProcess();
                    // find falls back to its default for a missing key, so the pair is still
                    // written, with an empty value after the equals sign.
                    postData += "&FORMID=" + form.getStringMapReadInterface().find("FORMID", "");
                    postData += "&MANDANTID=" + form.getStringMapReadInterface().find("MANDANTID", "");
                    log2.debug("URL prefix is: " + postData);
postData = form.httpDataCollect(postData); 
log2.debug("ABC NEW 11.07.2007 - JfpUrlRef.encode4URL gets called upon the name and value parts of form.httpDataCollect(...)");
                    log2.debug("URL complete is: " + postData);

                    break;

            //////// Herstellung Connection zum Versenden
                case 3:
                    logAndMessage("Pr\u00fcfung der Empfangsbereitschaft des Servers.");
                    
                    log2.info("Starting " + strProtocol + " " + strEncryption + " eject to uri: " + form.getDctURI());
                    // A malformed URI throws MalformedURLException here; its handler fails the
                    // job.
                    url = new URL(form.getDctURI());
                    log2.debug("before url.openConnection()");
                    // Opening a URLConnection does not yet contact the server; the connection is
                    // made when step 4 asks for the output stream.
                    connection = url.openConnection();
                    log2.debug("before con.setDoOutput()");
                    // Must be set before getOutputStream() in step 4; on an HttpURLConnection it
                    // also turns the default GET into a POST.
                    connection.setDoOutput(true); // Provide OutputStream
                    log2.debug("before con.setDoInput();");
                    connection.setDoInput(true); // Provide InputStream

                    break;
                  
                     ///////// Uebertragung
                case 4:
                    logAndMessage("\u00dcbertragung des Formulars.");
                    log2.debug("before getOutputStream()");                                
                    // This is where the server is first contacted, so a refused or unreachable
                    // host surfaces here as an IOException. OutputStreamWriter without a charset
                    // uses the platform default encoding.
                    writer = new OutputStreamWriter(connection.getOutputStream());
                    try
                    {
                    writer.write(postData);
                    log2.debug("before flush");                                
                    writer.flush();
                    log2.debug("before close");                                
                    }
                    finally
                    {
                    // Closing the writer also closes the connection's output stream; only after
                    // that is the request complete and the status can be read in step 5.
                    writer.close();
                    }
                   

                    break;

                    //////// Empfangsticket anfordern
                case 5:
                    logAndMessage("Empfang der Serverantwort.");
                    log2.info("receiving answer ...");                                
                    log2.debug("before getResponseCode");                                
                   
                    // Decides whether the real status is read or assumed; the flag is set by the
                    // '-serversidehandshake' parameter named in the log lines.
                    if (form.getBean().getAttribute(AttrBoolean.DO_SERVER_SIDE_HANDSHAKE))
                    {
                        log2.notice("due to parameter '-serversidehandshake' we are about to fetch the response code from the server-.");                                
                        responseCode = HttpStatusReader.getStatusCode(connection);
                        
                        log2.debug("about to list the Header Fields");                                
                        String headerField;
                        int ix;
                        // Walks header indexes from 0 until getHeaderField returns null; on an
                        // HttpURLConnection index 0 holds the status line.
                        for (ix = 0 ; null != (headerField = connection.getHeaderField(ix)); ix++)
                        {
                            log2.debug("HeaderField(" + ix + "): " + headerField);                                
                        }
                                                
                        log2.notice("The Servers ResponseCode is: " + responseCode + " remember: only IE delivers a useful responsecode.");
                    }
                    else
                    {
                        log2.notice("ignoring the servers returncode (use: '-serversidehandshake' in order to activate the handshake)");                                
                        // With the handshake off, the answer is assumed to be 200, so step 6
                        // always reads the ticket and step 8 always judges commit and TAN.
                        responseCode = HttpURLConnection.HTTP_OK;
                    }
                   
                    break;
                   
                case 6:
                    // Only a 200 reads the ticket; every other status just logs a message, and
                    // step 8 then fails the job because responseCode is not 200.
                    switch (responseCode)
                   
                    {
                    case HttpURLConnection.HTTP_OK:
                        logAndMessage("Empfang des Servertickets zur Vervollst\u00e4ndigung der Transaktion.");                        
                        log2.notice("As only Acme's formserver responds with a valid serverticket this ejector can not be used to send the form data to an arbitrary machine.");                         
                        
                        // Wrapping in BufferedInputStream adds mark/reset support, so in debug
                        // mode the answer can be logged before it is parsed. Otherwise the raw
                        // stream is used, and it is logged only if that stream itself supports
                        // mark.
                        if (true == Reporter.debugOn)
                        {
                        	input = new BufferedInputStream(connection.getInputStream());
                        	                        	
                        	if (false == input.markSupported())
                        	{
                        		log2.debug("the class " + input.getClass().getName() + " does unexpectedly NOT support the stream mark technique.");
                        	}	
                        	
                        }
                        else
                        {
                        	input = connection.getInputStream();
                        }
                        

                        if (null != input)
                        {                                        	
                        	if (true == input.markSupported())
                        	{
                                // keep up to 100000 bytes so the answer can be logged and read again
                                input.mark(               100000   );
                                String xmlServerAnswerString = Util.readString(input, 10000);
                                log2.debug("Die Servergegenstelle hat folgende Antwortzeichenkette zur\u00fcckgeliefert:\n" + xmlServerAnswerString);
                                // Rewinds to the mark, so readFrom parses the answer from its
                                // first byte even though it was just read for the log.
                                input.reset();
                                /// das xml dokument wird gelesen  und als document i.o. gehalten.
                                reader.readFrom(input);
                        	}
                        	else
                        	{
                                reader.readFrom(input);
                        	}                                
                            
                            log2.debug("Das Server XML-Antwortdokument wurde gelesen.");  
		       	
                            // Absent elements fall back to "NO", "0" and the failure text, and
                            // step 8 treats "NO" and "0" as failure. For example, an answer
                            // without a tan element gives tan "0" and fails with the TAN message.
                            commit = reader.getText("commit", "NO");
                            log2.debug("COMMIT is: " + commit); 
                            tan = reader.getText("tan", "0");
                            log2.debug("TAN is: " + tan); 
                            setServerResponse(reader.getText("message", "\u00dcbertragung fehlgeschlagen"));
                        }
                        else
                        {
                        	log2.debug("Der InputStream zum Lesen der Serverantwort ist ung\u00fcltig ('null').");
                        }
                           
                        break;

                    // Autorisierung erforderlich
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


// Catches any status not listed above, such as 302, and logs the numeric code.
default:
												    log("Die Transaktion ist fehlgeschlagen. (Die Serverantwort lautet: " + Integer.toString(responseCode) + " ");	
                    
                }
                // The breaks above only leave the inner status switch; this one ends case 6 of the
                // step switch.
                break;
           
                    ///////// Verbindungsabbau
               
                case 7:
                    logAndMessage("Die Verbindung zum Server wird abgebaut.");
                    // input is still null when step 6 saw a status other than 200, since it never
                    // opened a stream.
                    if (null != input)
                    {
                        input.close();
                    }
                    connection = null;
                 
                     break;
            
                    ///////// Empfangsticket auswerten
                case 8:
               
                    // Both checks run, so an answer with commit "NO" and tan "0" sets the failure
                    // flag twice and shows both messages.
                    if (HttpURLConnection.HTTP_OK == responseCode)
                    {
                        logAndMessage("Auswertung des Serverantworttickets.");                        
                        if (false == (commit.equals("YES")))
                        {
                            longtask_failed = true;
                            logAndMessage("Kein Commit vom Server erhalten.");
                        }
                        if (true == tan.equals("0"))
                        {
                            longtask_failed = true;
                            logAndMessage("Keine eindeutige Transaktionsnummer vom Server erhalten. (TAN)");
                        }
                    }
                    else
                    {
                        longtask_failed = true;
                        logAndMessage("Server-RC !=200: " + responseCode + "");
                        logAndMessage("Nur der Internet Explorer gibt den Server-Returncode sauber zur\u00fcck-.");
                    }
               
                    break;
                }
              
            }
            catch (SSLException e)
            {
                // SSLException extends IOException, so it must precede that handler. It sets
                // longtask_canceled rather than longtask_failed; either one ends the loop.
                logAndMessage("caught SSLException  ...");
                log(e);
                logAndMessage("Das SSL-Zertifikat der Servergegenstelle ist unsigniert oder ung\u00fcltig signiert. (untrusted server cert chain)");
                // A cancel ends the loop just as a failure does, and the finally block below
                // closes the stream in both cases.
                longtask_canceled = true;
            }
            catch (MalformedURLException e)
            {
                logAndMessage(e.getClass().getName());
                logAndMessage("Die Internet\u00fcbertragung ist leider fehlgeschlagen - MalformedURLException -" + e.getMessage());
                longtask_failed = true;
            }
            catch (ProtocolException e)
            {
                logAndMessage(e.getClass().getName());
                logAndMessage("Die Internet\u00fcbertragung ist leider fehlgeschlagen - ProtocolException -" + e.getMessage());
                longtask_failed = true;
            }
            catch (IOException e)
            {
                logAndMessage(e.getClass().getName());
                // Every handler sets longtask_failed, which ends the loop at the next check, so the
                // remaining steps are skipped.
                longtask_failed = true;
               
                // Compares the exception message exactly, so only this wording gets the
                // server-offline text; every other IOException gets the generic message.
                if ("Connection refused: connect".equals(e.getMessage()))
                {
                    logAndMessage("Es lie\u00df sich keine Verbindung zur Https-Servergegenstelle aufbauen.\n Eventuell ist der Server nicht Online bzw. abgeschaltet." + e.getMessage());
                }
                else
                {
                    logAndMessage("Die Internet\u00fcbertragung ist leider fehlgeschlagen - IOException -" + e.getMessage());
                }
                longtask_failed = true;
            }
            catch (Exception e)
            {
                // Catches runtime failures from the steps; longtask_failed ends the loop as in the
                // handlers above.
                logAndMessage(e.getClass().getName());
                longtask_failed = true;
               
               
                if (e.toString().equals("Connection refused: connect"))
                {
                    logAndMessage("Es lie\u00df sich keine Verbindung zur Https-Servergegenstelle aufbauen.\n Eventuell ist der Server nicht Online bzw. abgeschaltet." + e.getMessage());

	            }
                else
                {
                    logAndMessage("Die Internet\u00fcbertragung ist leider fehlgeschlagen - Exception -" + e.getMessage());
                }
                longtask_failed = true;
            }
            finally
            {
                // A job that ends before step 7 still releases the answer stream.
                if ((longtask_failed || longtask_canceled) && (null != input))
                {
                    try
                    {
                        input.close();
                    }
                    catch (IOException ex)
                    {
                    }
                    // Clearing both references ensures that a later step 7 or finally block does
                    // not close the same stream again.
                    input = null;
                    connection = null;
                }
            }
        }
    }
}
}
/* EOF */
