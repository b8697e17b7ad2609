/*
 * Builds the current form into a SOAP envelope, optionally encrypts parts of a copy of the form
 * document, posts it over HTTP to the form's target URI and evaluates the reply. go() hands the
 * work to a JfpSwingWorker whose construct() resets the task state with init() and then builds
 * JfpEjectorSoapActualTask, whose constructor runs the whole transfer as a numbered sequence of
 * steps. The steps share the connection, the response code and the commit value through fields of
 * the outer class, so they must run in order. Progress and failure are reported through the
 * inherited longtask fields and percentage.
 */
package de.belterix.ejector;

import de.belterix.commons.core.Base64;
import de.belterix.commons.core.Logger;
import de.belterix.commons.security.FjdAES;
import de.belterix.commons.security.FjdRSA;
import de.belterix.commons.xml.CiraliXmlDocument;
import de.belterix.commons.xml.XmlCursor;
import de.belterix.commons.xml.XmlDocument;
import de.belterix.jfp.interfaces.AttrBoolean;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.MessageDigest;

/**
 * This class starts a new Thread and sends the XML-Document (the defined form
 * within the jfp), encrypted if configured, as a SOAP message to the target
 * dct-uri. It waits for the server response containing commit and tan.
 */
public class JfpEjectorSoap extends JfpEjectorAbstract {

	private static Logger logger = Logger.getLogger("JfpEjectorSoap");

	/**
	 * Opened in step 3, used in steps 4 to 7 and disconnected and nulled in step 8; if a step
	 * fails earlier, the cleanup after the loop disconnects it instead.
	 */
	private HttpURLConnection con;
	private URL url;
	/**
	 * Contains the Response Code for the HTTP Request
	 */
	int rci;
	/**
	 * commit is filled from the reply in step 7 and read in step 9 only when rci is 200, the only
	 * case in which step 7 assigns it.
	 */
	String tmp, rcs, head, more, time, commit;
	int start, end;

	/**
	 * Default constructor.
	 */
	public JfpEjectorSoap() { // ===================================================================================
		super();
		logger.debug("ctor ...");
	}

	public void go() { // ===================================================================================

		// init() must run before the task is built so that done, canceled or failed flags left
		// from an earlier run do not end the loop at once.
		final JfpSwingWorker worker = new JfpSwingWorker(this) {
			public Object construct() {
				init();

				return new JfpEjectorSoapActualTask();
			}
		};
		worker.start();
	}

	/**
	 * Runs as inner class to hide Methods
	 */
	class JfpEjectorSoapActualTask { // ============================================
		// Lokale Variablen
		int CurrentStep = 0;
		/**
		 * Obtained in step 4 and written in step 5, so the body is sent only after the envelope is
		 * complete.
		 */
		OutputStream out;
		XmlDocument soapmsg = new XmlDocument();
		private XmlDocument soapresponse = new XmlDocument();
		private XmlDocument ticket = new XmlDocument();
		String str = "PROCESS=";
		int violations;
		

		/**
		 * The whole transfer runs inside construction: each loop pass executes the step numbered
		 * CurrentStep and then increments it, and any failing check or caught exception sets
		 * longtask_failed, which ends the loop before the remaining steps.
		 */
		JfpEjectorSoapActualTask() {

			longtask_lengthOfTask = 1000;

			while (!longtask_canceled && !longtask_done && !longtask_failed) {
				try {
					// Progress is CurrentStep times 100 against a length of 1000; on the pass with
					// CurrentStep 10 the value reaches 1000, so done is set, the switch falls to
					// default and the loop stops after the ten working steps 0 to 9.
					longtask_current = CurrentStep * 100;

					if (longtask_current >= getLengthOfTask()) {
						longtask_done = true;
						longtask_current = getLengthOfTask();
					}

					switch (CurrentStep++) {
					case 0:
						percentage = 0;
						logAndMessage("Pflichtfelder pr\u00fcfen.");
						if (form.payAttention2MufiViolations("Absendevorbereitung", 20)) {
							// Die Pflichtfelder sind nicht ausgefüllt. Breche ab
							longtask_failed = true;
						}
						break;

					case 1:
						percentage = 10;
						logAndMessage("Der \u00dcbertragungsproze\u00df wird initialisiert.");
						logger.info("about to send using soap ...");
						break;
						
					case 2:
						percentage = 20;
						logAndMessage("XML-Formular vorbereiten.");
						form.prepareSerialize();
						break;
						
					case 3:
						percentage = 30;
						logAndMessage("Verbindungsaufbau zum Server");
						logAndMessage(form.getDctURI());
						
					// openConnection does not contact the server yet; the connection is made when
					// step 4 asks for the output stream.
					url = new URL(form.getDctURI());
					con = (HttpURLConnection) url.openConnection();
					
					break;

					case 4:
						percentage = 40;
						logAndMessage("SOAP Nachricht erzeugen");

						// Method, headers and doOutput must be set before getOutputStream, because
						// HttpURLConnection rejects request settings once connected.
						con.setRequestMethod("POST");
						con.setRequestProperty("content-type",
								"text/xml; charset=\"UTF-8\"");
						con.setRequestProperty("soapaction", "");

						con.setDoOutput(true);
						con.setDoInput(true);
						out = con.getOutputStream();

						// The header carries the form's process name in the cirali namespace; the
						// body later receives the form document copy.
						soapmsg.create("SOAP-ENV:Envelope");
						XmlCursor envelope = soapmsg.getCursor();
						envelope.setAttribute("xmlns:SOAP-ENV",
								"http://schemas.xmlsoap.org/soap/envelope/");
						XmlCursor header = envelope.addChild(
								"SOAP-ENV:Header", "");
						XmlCursor cursor = header.addChild("cirali:process",
								form.getProcess());
						cursor.setAttribute("xmlns:cirali", "http://www.belterix.de");
						
						XmlCursor body = envelope
								.addChild("SOAP-ENV:Body", "");

						// Start EncryptionAction
						// Zunächst clonen, dann auf das Original verweisen und gegen
						// gesetzte Parameter die Daten abändern 
						CiraliXmlDocument cxmdc =  form.getDocumentClone();
						
						// Ist die Verschlüsselung eingeschaltet? Wenn ja, verschlüssel die Objekte im Clone		
						XmlCursor cursorc = cxmdc.locate("WORKFLOW.ENCRYPTION");
						// Encryption is only attempted when the copy has WORKFLOW.ENCRYPTION and
						// its ENCRYPTED value is "false" (or absent, given that default);
						// otherwise the copy is sent as it is.
						boolean encPending = false;
						logger.error("Look for Encryption ...");
						if (cursorc.isValid()) {
							logAndMessage("SOAP Nachricht verschl\u00ef\u00bf\u00bd\u00ef\u00bf\u00bdsseln ...");

							// Open encrypted and add, if set to true
							XmlCursor temp = cursorc.locate("ENCRYPTED");
							if (temp.getValue("false").equalsIgnoreCase("false")) {

								// Certificate einlesen
								temp = cursorc.locate("CERTIFICATE");
								String certString = temp.getValue("");
								// A given certificate must be used; the form is then never sent in plain text.
								encPending = (certString.trim().length() > 0);

								// If the certificate lacks the PEM header, its public key can't be
								// read, no AES key is generated or OBJECTS is missing, encPending
								// stays true and the check below throws an Exception, which the
								// generic catch turns into a failed run.
								if (certString.startsWith("-----BEGIN CERTIFICATE")) {
									// Erzeugen einer Instanz von FjdRSA
									FjdRSA rsa = new FjdRSA();
									// Erzeugen der Instanz des FjdRSA mit dem Public Key des Certificates
									if (rsa.getPublicKeyFromCertificate(certString)) {
										FjdAES aes = new FjdAES();

										// AES Schlüssel erzeugen
										if (aes.generateAESKey()){
																				
											// Verschlüssel Objects
											XmlCursor cObjects = cxmdc.locate("OBJECTS");
											// Each block is treated alike: the SHA-256 hash of its
											// plain bytes, passed through rsa.encryptBytes and
											// Base64-encoded, becomes its checksum attribute,
											// while the block content is replaced by its
											// AES-encrypted bytes in Base64; the hash is taken
											// before encryption, so it covers the plain content.
											if (cObjects.isValid()) {
									
												// Hash berechnen
												MessageDigest digest = MessageDigest.getInstance("SHA-256");
												// digest() resets the MessageDigest, so the same
												// instance serves RESOURCES and each attachment.
												byte objectHash[] = digest.digest(cxmdc.exportByteArray(cObjects));	
												byte encObjectHash[] = rsa.encryptBytes(objectHash);
												
												// Hash als Base64
												Base64 b64 = new Base64();
												String strObjectHash = new String(b64.encode(encObjectHash));
												
												byte encryptedObjects[] = aes.encryptBytesWithAES(cxmdc.exportByteArray(cObjects));												
												// Hole OBJECTS als Base64 String
												String strEncryptedObjects = new String(b64.encode(encryptedObjects));
												
												// Lösche OBJECTS
												cObjects.delete();
												// Setze OBJECTS als Base64 String
												cxmdc.add("OBJECTS", strEncryptedObjects);
												// Hole OBJECTS nochmal nun als geändertes Objekt
												cObjects = cxmdc.locate("OBJECTS");
												// Setze das Attribut CHECKSUM -> attr = hash
												cObjects.setAttribute("checksum", strObjectHash);
									
												// Verschlüssel Resources
												XmlCursor cRes = cxmdc.locate("RESOURCES");
												if (cRes.isValid()) {
													// Hash berechnen
													byte resHash[] = digest.digest(cxmdc.exportByteArray(cRes));		
													byte encResHash[] = rsa.encryptBytes(resHash);
													
													// Hash als Base64
													String strResHash = new String(b64.encode(encResHash));
													
													byte encryptedRes[] = aes.encryptBytesWithAES(cxmdc.exportByteArray(cRes));
													// Die Resourcen als Base64 konvertieren
													String strEncryptedRes = new String(b64.encode(encryptedRes));
													
													cRes.delete();
													cxmdc.add("RESOURCES", strEncryptedRes);
													cRes = cxmdc.locate("RESOURCES");
													cRes.setAttribute("checksum", strResHash);
												}
												
												// Verschlüssel Attachments
												XmlCursor cAttachments = cxmdc.locate("ATTACHMENTS");
												if (cAttachments.isValid()) {
													XmlCursor cAttachment = cAttachments.locate("ATTACHMENT");
													// Attachments are changed in place through setValue
													// rather than deleted and re-added; the loop ends
													// once nextEqual leaves the cursor invalid, and an
													// ATTACHMENTS element without ATTACHMENT children
													// stays untouched.
													while (cAttachment.isValid()) {
														
														// Hash berechnen
														byte attHash[] = digest.digest(cAttachment.getValue("").getBytes());
														byte encAttHash[] = rsa.encryptBytes(attHash);
														// Hash als Base64
														String strAttHash = new String(b64.encode(encAttHash));
														
														byte encryptedAtt[] = aes.encryptBytesWithAES(cAttachment.getValue("").getBytes());													
														String strEncryptedAtt = new String(b64.encode(encryptedAtt));
														
														cAttachment.setValue(strEncryptedAtt);
														cAttachment.setAttribute("checksum", strAttHash);
														cAttachment.nextEqual();					
													}
												}	
												// Zertifikat im Clone leeren
												temp.setValue("");
												// temp still points at CERTIFICATE here, so the
												// certificate text and its storage attribute are
												// cleared in cxmdc, the document placed in the body.
												temp.setAttribute("storage", "");
												
												// Setze 'encrypted' auf true
												temp = cursorc.locate("ENCRYPTED");
												temp.setValue("true");
												
												// AES Schlüssel verschlüsseln
												byte encAES[] = rsa.encryptAES(aes.getSessionKey());
												
												// Füge den symetrischen Schlüssel als public element hinzu
												cursorc.addChild("SECRETKEY", new String(b64.encode(encAES)));
												// Only here is encPending cleared, after OBJECTS was
												// encrypted, ENCRYPTED set to true and the session
												// key, passed through rsa.encryptAES, added as
												// SECRETKEY.
												encPending = false;
											}
										}
									}
								}	
							}
						}
									
						if (encPending) {
							throw new Exception("Die Verschl\u00fcsselung der Nachricht ist fehlgeschlagen.");
						}

						// Stuff it in the body
						body.addSubtree(cxmdc.getCursor());

						// SOAP-Nachricht im Debug-Modus anzeigen
						if (form.getBean().getAttribute(AttrBoolean.DEBUG_SOAP)) {
							soapmsg.launchSwingBrowser();
						}
						break;

					case 5:
						percentage = 50;
						logAndMessage("Dokument\u00fcbertragung (Bitte warten)");
						soapmsg.exportStream(out);
						out.flush();
						break;

					case 6:
						percentage = 80;
						logAndMessage("Empfang der Serverantwort");

						// getResponseCode waits for the server's answer; rci keeps it for steps 7
						// and 9.
						rci = con.getResponseCode();
						logger.info("Received rc: " + Integer.toString(rci));
						break;

					case 7:
						// Beim Erhalt des OK's generiere den Nutzerverlauf
						percentage = 90;

						switch (rci) {
						case HttpURLConnection.HTTP_OK:
							logAndMessage("Empfang der Serverantwort");

							// Only a 200 reply is parsed; every other code just logs a message and
							// does not touch commit, tan or the redirect.
							soapresponse.parseStream(con.getInputStream());
							log("parseStream(con.getInputStream()) war erfolgreich.");
							if (form.getBean().getAttribute(AttrBoolean.DEBUG_SOAP)) {
								soapresponse.launchSwingBrowser();
							}
							// Cursor <SOAP-ENV:Body><dctresp>
							XmlCursor c = soapresponse
									.locate("SOAP-ENV:Body.dctresp");
							// Missing reply elements fall back to defaults below: commit "NO", tan
							// "0", an empty redirect and a failure message.
							ticket = c.createSubdocument();
							log(ticket);

							// Enthält den Inhalt <commit> <YES> oder <NO>
							commit = soapresponse.getValue(
									"SOAP-ENV:Body.dctresp.commit", "NO");
							// Enthält die TAN, wenn ohne Fehler
							tan = soapresponse.getValue(
									"SOAP-ENV:Body.dctresp.tan", "0");
							String redir = soapresponse.getValue("SOAP-ENV:Body.dctresp.redirect", "");
							setRedirect(redir);
							logger.error("Redirect: " + redir);
							


							setServerResponse(soapresponse.getValue(
									"SOAP-ENV:Body.dctresp.message",
									"\u00dcbertragung fehlgeschlagen"));

							// Only an exact "YES" with a non-empty responseform.CIRALI element
							// reloads the form; a successful load sets tan to "-1", which is not
							// "0", so step 9 does not fail on the tan even if the reply carried
							// none.
							if (true == commit.equals("YES")) {
								XmlCursor soapbody = soapresponse
										.locate("SOAP-ENV:Body.dctresp.responseform.CIRALI");
								if (soapbody.isValid()) {
									XmlDocument ciraliform = soapbody
											.createSubdocument();
									byte strResponseForm[] = ciraliform.exportByteArray();
									if (strResponseForm.length > 0) {

										form.setIsFormChanged(false);
										if (form
												.getBean()
												.formLoadFromStream("Formname",

														new ByteArrayInputStream(
																strResponseForm))) {

											tan = "-1";
										} else {
											log("Der Kommandozeilenparameter 'debug_soap' ist Dein Freund ;)");
										}
									} else {
										log("Ein responseform mit der Bytel\u00e4nge 0 macht keinen Sinn-.");
										log("Der Kommandozeilenparameter 'debug_soap' ist Dein Freund ;)");
									}
								}
							}
							break;

						case HttpURLConnection.HTTP_UNAUTHORIZED:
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
							log("Die Transaktion ist fehlgeschlagen. (Service nicht verf\u00fcgbar)");
							break;

						default:
							log("Die Transaktion ist fehlgeschlagen. (Die Serverantwort lautet: "
									+ Integer.toString(rci) + " ");
							break;

						} // switch
						break;

					case 8: // Verbindung abbauen
						percentage = 95;
						logAndMessage("Die Verbindung zum Server wird abgebaut.");
						con.disconnect();
						con = null;

						break;

					case 9: // Finale Auswertung
						// Any code other than 200 already logged its reason in step 7, so here it
						// only marks failure; with 200 the run fails when commit is exactly "NO"
						// or tan is exactly "0".
						if (HttpURLConnection.HTTP_OK == rci) {
							logAndMessage("Auswertung des Serverantworttickets.");
							if (commit.equals("NO")) {
								longtask_failed = true;
							}
							if (tan.equals("0")) {
								longtask_failed = true;
							}
						} else {
							// RC ungleich 200 wurde bereits ausgewertet ...
							longtask_failed = true;
						}
						percentage = 100;
						break;

					default:
						// Task abgeschlossen
						break;
					} // switch
				}

				catch (MalformedURLException e) {
					logAndMessage(e.getClass().getName());
					logAndMessage("Die Internet\u00fcbertragung ist leider fehlgeschlagen "
							+ e.getMessage());
					longtask_failed = true;
				}

				catch (ProtocolException e) {
					logAndMessage(e.getClass().getName());
					logAndMessage("Die Internet\u00fcbertragung ist leider fehlgeschlagen "
							+ e.getMessage());
					longtask_failed = true;
				}

				catch (IOException e) {
					logAndMessage(e.getClass().getName());
					longtask_failed = true;
					// Compares the exception's message, so only that exact message
					// gets the "server offline" hint.
					if ("Connection refused: connect".equals(e.getMessage())) {
						logAndMessage("Es lie\u00df sich keine Verbindung zur Soap-Servergegenstelle aufbauen.\n Eventuell ist der Server nicht Online bzw. abgeschaltet."
								+ e.getMessage());
					} else {
						logAndMessage("Die Internet\u00fcbertragung ist leider fehlgeschlagen "
								+ e.getMessage());
					}
					longtask_failed = true;
				}

				catch (Exception e) {
					logAndMessage(e.getClass().getName());
					longtask_failed = true;
					if (e.toString().equals("Connection refused: connect")) {
						logAndMessage("Es lie\u00df sich keine Verbindung zur Soap-Servergegenstelle aufbauen.\n Eventuell ist der Server nicht Online bzw. abgeschaltet."
								+ e.getMessage());
					} else {
						logAndMessage("Die Internet\u00fcbertragung ist leider fehlgeschlagen "
								+ e.getMessage());
					}
					longtask_failed = true;
				}
			}
			// Closes the connection when a failure hit between steps 3 and 8, since step 8
			// otherwise already nulled it.
			if (con != null) {
				con.disconnect();
				con = null;
			}
		}
	} // internal class
}
