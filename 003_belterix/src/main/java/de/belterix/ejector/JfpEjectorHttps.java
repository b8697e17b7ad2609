/*
 * Sends a form to a server as a URL-encoded POST body and reads back an XML ticket, in nine
 * numbered stages inside a JfpSwingWorker. go() starts the worker; its construct() calls init()
 * and then builds JfpEjectorHttpsActualTask, whose constructor runs the whole transfer loop.
 * Stages pass the connection, request string, response code and ticket values to each other
 * through fields, so they only work in their fixed order. The loop stops once the job is done,
 * failed or canceled, and an exception in any stage sets failed or canceled.
 */
package de.belterix.ejector;

import de.belterix.cirali.core.JfpCt;
import de.belterix.cirali.core.JfpUrlConnectionGetHttpResponse;
import de.belterix.commons.core.Logger;
import de.belterix.commons.xml.XmlDocument;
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
 * The progress flags, form, logger, tan and protocol names used below are not declared in this
 * class and come from JfpEjectorAbstract.
 */
public class JfpEjectorHttps extends JfpEjectorAbstract
{
	/**
	 * Opened in step 3, written in step 4, read in steps 5 and 6, and set to null in step 7 or
	 * when the job fails or is canceled.
	 */
	private URLConnection con;
	private URL url;

	/**
	 * Set in step 5; steps 6 and 8 both branch on it.
	 */
	int rciRetVal;

	/**
	 * Of these, only commit is used here: it is filled from the ticket in step 6 and checked in
	 * step 8.
	 */
	String tmp, rcs, head, message, more, time, commit;
	int start, end;

	public JfpEjectorHttps()
	{
		logger.debug("ctor ...");
	} // public constructor

	/*
	 * ********************************************************************************************
	 * go
	 * ********************************************************************************************
	 */

	@Override
	public void go()
	{

		// init() runs before the task is created, so whatever it prepares is in place when the
		// task's constructor starts the transfer.
		final JfpSwingWorker worker = new JfpSwingWorker(this)
		{
			@Override
			public Object construct()
			{
				init();
				return new JfpEjectorHttpsActualTask();
			}
		};
		worker.start();

	}

	/*
	 * ********************************************************************************************
	 * JfpEjectorHttpsActualTask
	 * ********************************************************************************************
	 */

	class JfpEjectorHttpsActualTask
	{
		/**
		 * Post-incremented by the switch, so the progress set at the top of a pass counts the
		 * stages already finished.
		 */
		int CurrentStep = 0;

		OutputStreamWriter out;

		InputStream in;

		private XmlDocument ticket = new XmlDocument();

		/**
		 * Grows into the full request body in step 2 and is written unchanged in step 4.
		 */
		String str = "PROCESS="; // encoded request

		JfpEjectorHttpsActualTask()
		{
			// Nine stages of 100 units each give a total of 900.
			longtask_lengthOfTask = 9 * 100;

			while (!longtask_canceled && !longtask_done && !longtask_failed)
			{
				try
				{
					longtask_current = CurrentStep * 100;
					// Stages 0 to 8 run with progress 0 to 800; on the tenth pass CurrentStep is
					// 9, 900 >= 900 marks the job done, and switch(9) matches no case, so the loop
					// then exits.
					if (longtask_current >= getLengthOfTask())
					{
						longtask_done = true;
						longtask_current = getLengthOfTask();
					}
					switch (CurrentStep++)
					{
						case 0:
							logAndMessage("Es wird geprüft ob alle Pflichtfelder befüllt sind.");
							// A true result fails the job before any connection is made.
							if (form.payAttention2MufiViolations("Absendevorbereitung", 20))
							{
								longtask_failed = true;
							}
							break;
						case 1:
							logAndMessage("Der Übertragungsprozeß wird initialisiert.");
							logger.info("about to send using https ...");
						break;
						case 2:
							logAndMessage("Das Formular wird für die Versendung vorbereitet.");
							form.prepareSerialize();

							// Produces e.g. PROCESS=p&FORMID=f&MANDANTID=m&FORMUID=u; a missing
							// key yields an empty value, except PUBCERT below, which defaults to
							// "no".
							str += form.getProcess() + "&FORMID="
								+ form.getStringMapReadInterface().find("FORMID", "")
								+ "&MANDANTID="
								+ form.getStringMapReadInterface().find("MANDANTID", "") + "&FORMUID="
								+ form.getStringMapReadInterface().find("FORMUID", "");

							str += "&FORMVERSION=" + form.getStringMapReadInterface().find("FORMVERSION", "")
								+ "&PUBCERT=" + form.getStringMapReadInterface().find("PUBCERT", "no");

							logger.debug("URL prefix is: " + str);

							// The prefix goes in and the returned string replaces it as the
							// complete body.
							str = form.httpDataCollect(str);

							logger.debug("XYZ NEW 11.07.2007 - JfpUrlRef.encode4URL gets called upon the name and value parts of form.httpDataCollect(...)");
							logger.debug("URL complete is: " + str);

							break;
						case 3:
							logAndMessage("Prüfung der Empfangsbereitschaft des Servers.");
							logger.info("Starting " + strProtocol + " " + strEncryption + " eject to uri: "
								+ form.getDctURI());
							// A bad URI throws MalformedURLException here, which the handler below
							// turns into a failed job.
							url = new URL(form.getDctURI());
							logger.debug("before url.openConnection()");
							con = url.openConnection();
							logger.debug("before con.setDoOutput()");
							// Output must be enabled before getOutputStream() is called in step 4,
							// or URLConnection refuses to hand out the stream.
							con.setDoOutput(true);
							logger.debug("before con.setDoInput();");
							con.setDoInput(true);
							break;
						case 4:
							logAndMessage("Übertragung des Formulars.");
							logger.debug("before getOutputStream()");
							// No charset is given, so the writer encodes with the platform
							// default; the finally block closes the stream even when write or
							// flush throws, and that exception still reaches the handlers below.
							out = new OutputStreamWriter(con.getOutputStream());
							try
							{
							out.write(str);
							logger.debug("before flush");
							out.flush();
							logger.debug("before close");
							}
							finally
							{
							out.close();
							}
						break;
						case 5:
							logAndMessage("Empfang der Serverantwort.");
							logger.info("receiving answer ...");
							logger.debug("before getResponseCode");

							// Without this attribute no code is fetched and 200 is assumed, so
							// step 6 always tries to read a ticket.
							if (form.getBean().getAttribute(AttrBoolean.DO_SERVER_SIDE_HANDSHAKE))
							{
								logger.note("due to parameter '-serversidehandshake' we are about to fetch the response code from the server-.");
								rciRetVal = JfpUrlConnectionGetHttpResponse.getResponseCode(con);
								logger.debug("about to list the Header Fields");
								String strHeaderField = null;
								// getHeaderField(n) returns null past the last header, which ends
								// the loop.
								for (int count = 0; null != (strHeaderField = con.getHeaderField(count)); count++)
								{
									logger.debug("HeaderField(" + count + "): " + strHeaderField);
								}
								logger.note("The Servers ResponseCode is: " + rciRetVal
									+ " remember: only IE delivers a useful responsecode.");
							}
							else
							{
								logger.note("ignoring the servers returncode (use: '-serversidehandshake' in order to activate the handshake)");
								rciRetVal = HttpURLConnection.HTTP_OK;
							}
						break;
						case 6:
							switch (rciRetVal)
							{

								case HttpURLConnection.HTTP_OK:
									logAndMessage("Empfang des Servertickets zur Vervollständigung der Transaktion.");

									logger.note("As only FJD's formserver responds with a valid serverticket this ejector can not be used to send the form data to an arbitrary machine.");

									// In debug mode the stream is wrapped in a BufferedInputStream
									// so it supports mark/reset and the raw answer can be logged
									// before parsing.
									if (true == Logger.debug)
									{
										in = new BufferedInputStream(con.getInputStream());

										if (false == in.markSupported())
										{
											logger.debug("the class " + in.getClass().getName()
												+ " does unexpectedly NOT support the stream mark technique.");
										} // check
									} // if debug ...
									else
									{
										in = con.getInputStream();
									}

									if (null != in)
									{
										if (true == in.markSupported())
										{
											// The mark keeps up to 100000 bytes; as long as the
											// preview read below stays within that, reset()
											// rewinds to the start and parseStream sees the whole
											// answer.
											in.mark(100000);

											//debug
											String strServersResponse = JfpCt.inputStreamAsString(in, 10000);
											logger.debug("Die Servergegenstelle hat folgende Antwortzeichenkette zurückgeliefert:\n"
												+ strServersResponse);
											//debug end

											in.reset();

											ticket.parseStream(in);
										} // if marksupported
										else
										{
											ticket.parseStream(in);
										}

										// here the server's ticket is available ...

										logger.debug("Das Server XML-Antwortdokument wurde gelesen.");

										// The defaults "NO" and "0" are exactly what step 8
										// rejects, so a ticket without these elements fails the
										// job.
										commit = ticket.getValue("commit", "NO");
										logger.debug("COMMIT is: " + commit);
										tan = ticket.getValue("tan", "0");
										logger.debug("TAN is: " + tan);
										setServerResponse(ticket.getValue("message",
											"Übertragung fehlgeschlagen"));
										setRedirect(ticket.getValue("redirect", ""));

									} // if null ...
									else
									{
										logger
											.debug("Der InputStream zum Lesen der Serverantwort ist ungültig ('null').");
									}
									break;

								// Non-200 codes are only logged here; step 8 then marks the job
								// failed because rciRetVal is not 200.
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

								// Any other code, e.g. 302, lands here with its number in the log.
								default:
									log("Die Transaktion ist fehlgeschlagen. (Die Serverantwort lautet: "
										+ Integer.toString(rciRetVal) + " ");
								break;
							}
						break;
						case 7:
							logAndMessage("Die Verbindung zum Server wird abgebaut.");
							// no input stream is opened unless the server answered with 200
							if (null != in)
							{
								in.close();
							}
							// Drops the reference so the connection is no longer used after this
							// stage.
							con = null;

						break;
						case 8:
							// Both checks run independently, so a ticket with commit "NO" and tan
							// "0" logs two messages; only commit "YES" together with a tan other
							// than "0" lets the job finish.
							if (HttpURLConnection.HTTP_OK == rciRetVal)
							{
								logAndMessage("Auswertung des Serverantworttickets.");
								if (false == commit.equals("YES"))
								{
									longtask_failed = true;
									logAndMessage("Kein Commit vom Server erhalten.");
								}

								if (tan.equals("0"))
								{
									longtask_failed = true;
									logAndMessage("Keine eindeutige Transaktionsnummer vom Server erhalten. (TAN)");
								}
							}
							else
							{
								longtask_failed = true;
								logAndMessage("Server-RC !=200: " + rciRetVal);
								logAndMessage("Nur der Internet Explorer gibt den Server-Returncode sauber zurück-.");
							}
						break;
					}

				}
				catch (SSLException sslex)
				{
					logAndMessage("caught SSLException  ...");
					log(sslex);
					logAndMessage("Das SSL-Zertifikat der Servergegenstelle ist unsigniert oder ungültig signiert. (untrusted server cert chain)");
					longtask_canceled = true;
				}
				catch (MalformedURLException mlfurltex)
				{
					logAndMessage(mlfurltex.getClass().getName());
					logAndMessage("Die Internetübertragung ist leider fehlgeschlagen - MalformedURLException -"
						+ mlfurltex.getMessage());
					longtask_failed = true;
				}
				catch (ProtocolException ptex)
				{
					logAndMessage(ptex.getClass().getName());
					logAndMessage("Die Internetübertragung ist leider fehlgeschlagen - ProtocolException -"
						+ ptex.getMessage());
					longtask_failed = true;
				}
				catch (IOException ioex) // could be thrown by con.getInputStream()
				{
					logAndMessage(ioex.getClass().getName());
					longtask_failed = true;
					// Only this exact message gets the server-offline text; every other
					// IOException gets the generic one.
					if ("Connection refused: connect".equals(ioex.getMessage()))
					{
						logAndMessage("Es ließ sich keine Verbindung zur Https-Servergegenstelle aufbauen.\n Eventuell ist der Server nicht Online bzw. abgeschaltet."
							+ ioex.getMessage());
					}
					else
					{
						logAndMessage("Die Internetübertragung ist leider fehlgeschlagen - IOException -"
							+ ioex.getMessage());
					}
					longtask_failed = true;
				}
				catch (Exception ex)
				{
					logAndMessage(ex.getClass().getName());
					longtask_failed = true;
					if (ex.toString().equals("Connection refused: connect"))
					{
						logAndMessage("Es ließ sich keine Verbindung zur Https-Servergegenstelle aufbauen.\n Eventuell ist der Server nicht Online bzw. abgeschaltet."
							+ ex.getMessage());
					}
					else
					{
						logAndMessage("Die Internetübertragung ist leider fehlgeschlagen - Exception -"
							+ ex.getMessage());
					}
					longtask_failed = true;
				}
				finally
				{
					// A job that ends before step 7 still releases the answer stream.
					if ((longtask_failed || longtask_canceled) && (null != in))
					{
						// A failing close is ignored, because the job has already ended in failure
						// or cancellation.
						try
						{
							in.close();
						}
						catch (IOException e)
						{
						}
						in = null;
						con = null;
					}
				}

			} // while
		} // constructor
	}

}
