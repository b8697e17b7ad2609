/*
 * Sends a filled form as an OSCI message through CiraliOSCIClient and keeps the outcome for later
 * queries. init stores the form, its bean and a protocol string. send needs those and runs these
 * steps in order: JVM level check, mandatory-field check, Bouncy Castle provider registration,
 * loading and validating the OSCI parameters, form serialization, optional attachment selection,
 * signature settings and the client call. Only a zero client return code sets the TAN and the done
 * flag, which getTAN and isDone then report. getSendModus returns the stored protocol. Most
 * failure paths show a dialog through the bean, and every failure path returns false.
 */
package de.belterix.ejector;

import de.bos_bremen.gov2.ciraliclient.CiraliClientData;
import de.bos_bremen.gov2.ciraliclient.CiraliOSCIClient;
import de.bos_bremen.gov2.ciraliclient.ClientUtils;
import de.belterix.cirali.core.JfpFileFilter;
import de.belterix.commons.core.Base64;
import de.belterix.commons.core.Logger;
import de.belterix.commons.core.VMVersion;
import de.belterix.jfp.JfpBean;
import de.belterix.jfp.objects.JfpForm;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Implements both ejector interfaces with one send path. It has no constructor of its own, so the
 * implicit public no-arg constructor is what the reflective factory relies on.
 */
public class JfpEjectorOSCI implements JfpEjectorInterface , JfpEjectorDirectSendInterface
{
  private static Logger logger = Logger.getLogger("JfpEjectorOSCI");
  
  /**
   * Taken from the form in init. send refuses to run while it is null.
   */
  JfpBean bean;
  /**
   * Set by init even when null. A later send then stops at its form check instead of using a stale
   * form.
   */
  JfpForm form;

  /**
   * Cleared to an empty string at the start of every send and filled only from the client's
   * transmission ID on success. Before any send it is null, which getTAN reports as an empty
   * string.
   */
  String m_strTAN;
  
  /**
   * Stored by init only when the form is non-null. send never reads it; it is returned through
   * getSendModus.
   */
  String m_strProtocol = null;

  /**
   * True only after a send whose client call returned 0. Each new send resets it to false first.
   */
  boolean m_bIsDone = false;


  /** Erzeugt per Reflection eine Instanz dieser Klasse.
  */
  protected static JfpEjectorInterface getJfpEjectorInterface()
  {
    // Stays null unless the reflective instantiation succeeds and the instance implements
    // JfpEjectorInterface, so callers must handle a null result.
    JfpEjectorInterface ej = null;

    try
    {
      // Class.newInstance calls the implicit public no-arg constructor. Any checked failure lands
      // in one of the catch blocks, which log the error and return null.
      Object aObject = Class.forName("de.belterix.ejector.JfpEjectorOSCI").newInstance();
      
      if (aObject instanceof JfpEjectorInterface)
      {
        ej = (JfpEjectorInterface)aObject;
      }
    }
    catch(InstantiationException ex)
    {
      ex.printStackTrace();
      logger.error("Es ist folgender Ausnahmefehler aufgetreten: " + ex.getMessage());
    }
    catch(IllegalAccessException ex)
    {
      ex.printStackTrace();
      logger.error("Es ist folgender Ausnahmefehler aufgetreten: " + ex.getMessage());
    }
    catch(ClassNotFoundException ex)
    {
      ex.printStackTrace();
      logger.error("Es ist folgender Ausnahmefehler aufgetreten: " + ex.getMessage());
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
      logger.error("Es ist folgender Ausnahmefehler aufgetreten: " + ex.getMessage());
    }

    // Null on any caught exception, otherwise the new instance.
    return ej;
  }


  @Override
  public void init(JfpForm _form, String _strProtocol, String _strEncryption)
  {
   
    // Assigned before the null check, so init(null) clears the form but leaves bean and
    // m_strProtocol from an earlier init untouched.
    form = _form;

    if (null == form)
    {
      return;
    }
    
    // Bean and protocol are only taken when a form exists.
    bean = form.getBean();

    m_strProtocol = _strProtocol;

  }


  @Override
  public String getRedirect()
  {
    // Always empty, because this ejector sends directly and has no redirect target.
    return "";
  }


  @Override
  public String getTAN()
  {
    // Maps the initial null to an empty string, so callers never get null back.
    return null != m_strTAN ? m_strTAN : "";
  }


  @Override
  public boolean isDone()
  {
    return m_bIsDone;
  }


  @Override
  public String getSendModus()
  {
   // Same null-to-empty mapping as getTAN, here for the protocol given to init.
   return null != m_strProtocol ? m_strProtocol : "";
  }


  @Override
  public boolean send()
  {

    // The bean is checked before the form, because every later message dialog goes through the
    // bean.
    if (null == bean)
    {
      logger.error("send(), bean Reference is null, missed to call init(...)?");
      return false;
    }

    if (null == form)
    {
      logger.error("send(), form Reference is null, missed to call init(...)?");
      return false;
    }

    // Reset before any work, so an early return can never leave the TAN or done flag from a
    // previous successful send.
    m_strTAN = "";
    m_bIsDone = false;

    logger.debug("about to check the VM version");

    // Only JVMs below 1.4, and versions that match none of the 1.4, 1.5 or 1.6-and-higher checks,
    // get a warning dialog. In both cases sending still goes on; the other levels are only logged.
    if (VMVersion.isVM_Version_Lower_1_4_0_00())
    {
      logger.note("The clients JVM is a 1.3 version -or lower-");
      String strWarningMsg = "Sie verwenden eine Java Laufzeitumgebung in der Version 1.3 oder niedriger.\n" +
                             "Das eingebettete Modul zum Versenden von OSCI Nachrichten ist für den Betrieb auf " +
                             "einer Java Laufzeitumgebung in der Version 1.4 und 1.5 vorgesehen.\n" +
                             "Es kann sein, das der Versendevorgang aus diesem Grund fehlschlagen wird-.";

      logger.note(strWarningMsg);
      bean.showMessage("Absendevorbereitung", strWarningMsg);
    }
    else if(VMVersion.isVM_Level_1_4())
    {
      logger.note("The clients JVM has a level of 1.4: '" + VMVersion.getLongVersionString() +"'.");
    }
    else if(VMVersion.isVM_Level_1_5())
    {
      logger.note("The clients JVM has a level of 1.5: '" + VMVersion.getLongVersionString() +"'.");
    }
    else if(VMVersion.isVM_Level_1_6_and_Higher())
    {
      logger.note("The clients JVM has a level of 1.6 or higher: '" + VMVersion.getLongVersionString() +"'.");
    }
    else
    {
      logger.note("The clients JVM is a " + VMVersion.getLongVersionString());
      String strWarningMsg = "Sie verwenden eine Java Laufzeitumgebung der Version "+ VMVersion.getShortVersionString() + ".\n" +
                             "Das eingebettete Modul zum Versenden von OSCI Nachrichten ist für den Betrieb auf einer " +
                             "Java Laufzeitumgebung in der Version 1.4 bis 1.6 vorgesehen.\n" +
                             "Es kann sein, das der Versendevorgang aus diesem Grund fehlschlagen wird-.";

      logger.note(strWarningMsg);
      bean.showMessage("Absendevorbereitung", strWarningMsg);
    }

    logger.debug("about to call: countMustfillViolations()");
    // A true result from the mandatory-field check aborts the send before any OSCI setup. Any user
    // message for that case comes from the form call itself, not from this method.
    if (form.payAttention2MufiViolations("Absendevorbereitung", 20))
    {
      return false;
    }


    try
    {

      logger.debug("about to call: Security.addProvider(new BouncyCastleProvider());");
      // Registering the provider again on a later send is harmless: Security.addProvider returns
      // -1 instead of throwing when the provider is already installed. Only an actual exception
      // stops the send here.
      Security.addProvider(new BouncyCastleProvider());
    }
    catch(Exception ex)
    {
        logger.error("Security.addProvider(new BouncyCastleProvider()) failed.");
        logger.error("Beim Initialisieren des OSCI-Subsystems ist folgender Ausnahmefehler aufgetreten: " + ex.getMessage());
        return false;
    }


    // --------------------------------------------------------------------------------------------
    // Initialisierung / Konfiguration des OSCI-Subsystems
    // --------------------------------------------------------------------------------------------

    try
    {

      // -------------------------------------------------------------------
      // 1.    Def. der Daten für die FormParams
      // -------------------------------------------------------------------

      logger.debug("about to call: new SignatureParams();");
      // Holds the OSCI settings for the whole rest of send: URL, certificates, attachment options,
      // signature count and level, subject and debug level.
      SignatureParams params = new SignatureParams();


      // -------------------------------------------------------------------
      // 2.    Formularseite bezogene OSCI-Parameter einlesen 
      // -------------------------------------------------------------------

      logger.debug("about to call: params.load(form.getStringMapReadInterface());");
      // Fills the parameters from the form's string map. The emptiness checks below decide whether
      // the values are usable.
      params.load(form.getStringMapReadInterface());

      logger.debug("about to call: params.writeArgs(params.log);");
      // Passes the parameter object's own log field to writeArgs before validation.
      params.writeArgs(params.log);


      // -------------------------------------------------------------------
      // 3.    Datencontainer für das OSCI-Modul anlegen
      // -------------------------------------------------------------------

      logger.debug("about to call: CiraliClientData data=new CiraliClientData();");
      // Container that collects every input for the client call. The steps below fill it field by
      // field.
      CiraliClientData data = new CiraliClientData();


      // -------------------------------------------------------------------
      // 4.    Prüfung der Konfigurationsparameter
      // -------------------------------------------------------------------
      if (params.intermedUrl.trim().length() < 1)
      {
        // trim() makes a URL made only of whitespace count as empty. The untrimmed value is what
        // gets stored when the check passes.
        logger.error("Konfigurationsproblem: Die URL des Intermediärs ist leer. " +
                     "Der auf dem CIRALI-Formularserver einzustellende Parameter lautet: 'OSCI.INTERMED_URL'. ");

        bean.showMessage("Formular in OSCI-Nachricht übersenden.",
                         "Das Absenden des Formulares in Form einer OSCI-Nachricht ist fehlgeschlagen.\n" +
                         "Die URL des Intermediärs ist leer.\n"+
                         "Bitte wenden Sie sich an den Administrator des CIRALI-Formularservers.\n" +
                         "Das Formular scheint nur unvollständig für die OSCI-Übertragung konfiguriert zu sein.\n" +
                         "Der auf dem CIRALI-Formularserver einzustellende Parameter lautet: 'OSCI.INTERMED_URL'.");
        return false;
      }
      else
      {
        // Stored exactly as loaded, with no trimming and no format check.
        data.intermedURI = params.intermedUrl;
        logger.debug("Die URL des Intermediärs lautet: "+ data.intermedURI);
      }



      // Same emptiness rule as the URL. The parameter holds Base64 text, which is decoded into a
      // stream only after this check passes.
      if (params.intermedCert.trim().length() < 1)
      {
        logger.error("Konfigurationsproblem: " +
                     " Das Zertifikat des Intermediärs ist leer. " +
                     "Der auf dem CIRALI-Formularserver einzustellende Parameter lautet: 'OSCI.INTERMED_CER'. ");

        bean.showMessage("Formular in OSCI-Nachricht übersenden.",
                         "Das Absenden des Formulares in Form einer OSCI-Nachricht ist fehlgeschlagen.\n" +
                         "Das Zertifikat des Intermediärs ist leer.\n"+
                         "Bitte wenden Sie sich an den Administrator des CIRALI-Formularservers.\n" +
                         "Das Formular scheint nur unvollständig für die OSCI-Übertragung konfiguriert zu sein.\n" +
                         "Der auf dem CIRALI-Formularserver einzustellende Parameter lautet: 'OSCI.INTERMED_CER'.\n"+
                         "Die dort angegebene Datei muss ausserdem auf dem Formularserver hinterlegt werden.\n"+
                         "Evtl. kann die Datei auch aufgrund uneinheitlicher Gross-/Kleinschreibung nicht richtig zugeordnet werden (=Case-Sensitivity-Problem?). ");
        return false;
      }
      else
      {
        logger.debug("Das Zertifikat des Intermediärs ist vorhanden.");
        // Decoding problems are not checked here. Any exception from it falls through to the
        // generic catch at the end of send.
        data.intermedCert = Base64.getDecodedInputStream(params.intermedCert);
      }


      // Third and last required setting. All three must be non-blank before the form is
      // serialized, so a misconfiguration never reaches export or the attachment dialog.
      if (params.backendCert.trim().length() < 1)
      {
        logger.error("Konfigurationsproblem: " +
                     " Das Backend-Zertifikat ist leer. " +
                     "Der auf dem CIRALI-Formularserver einzustellende Parameter lautet: 'OSCI.BACKEND_CER'. ");

        bean.showMessage("Formular in OSCI-Nachricht übersenden.",
                           "Das Absenden des Formulares in Form einer OSCI-Nachricht ist fehlgeschlagen.\n" +
                           "Das Backend-Zertifikat ist leer.\n"+
                           "Bitte wenden Sie sich an den Administrator des CIRALI-Formularservers.\n" +
                           "Das Formular scheint nur unvollständig für die OSCI-Übertragung konfiguriert zu sein.\n" +
                           "Der auf dem CIRALI-Formularserver einzustellende Parameter lautet: 'OSCI.BACKEND_CER'.\n"+
                           "Die dort angegebene Datei muss ausserdem auf dem Formularserver hinterlegt werden.\n"+
                           "Evtl. kann die Datei auch aufgrund uneinheitlicher Gross-/Kleinschreibung nicht richtig zugeordnet werden. (=Case-Sensitivity-Problem?).");

          return false;
      }
      else
      {
        logger.debug("Das Backend-Zertifikat ist vorhanden.");
        data.backendCert = Base64.getDecodedInputStream(params.backendCert);
      }




      logger.debug("Die zur OSCI-Übertragung benötigten Parameter wurden bezogen.");


      // -------------------------------------------------------------------
      // 5.    Formulardaten "homogenisieren"
      // -------------------------------------------------------------------
      logger.debug("Das CIRALI-XML-Formular wird für die Versendung vorbereitet.");

      logger.debug("about to call: form.prepareSerialize();");
      // Must run before exportDocument, so the exported bytes reflect whatever preparation this
      // call performs on the form.
      form.prepareSerialize();


      // -------------------------------------------------------------------
      // 6.    Serialisierung des ganzen Formulars 
      // -------------------------------------------------------------------
      logger.debug("Das CIRALI-XML-Formular wird in die OSCI Nachricht eingebettet.");

      // The whole serialized form is held in memory and then wrapped in a new input stream for the
      // client.
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      form.exportDocument(out);

      data.ciraliForm = new ByteArrayInputStream(out.toByteArray());


      // -------------------------------------------------------------------
      // 7.    Auswahl der Attachments
      // -------------------------------------------------------------------

      if (params.attachmentsEnabled)
      {
        logger.debug("Der USER erhält nun die Gelegenheit " +
                     "Attachments auszuwählen, die zusätzlich übertragen werden sollen.");

        // Default filter that allows any file extension. It is replaced only when attachmentExts
        // holds more than whitespace.
        JfpFileFilter attachmentFileFilter = JfpFileFilter.allFileExtensions;

        if (params.attachmentExts.trim().length() > 0)
        {
          // The trimmed extension list builds the restricting filter. Its exact syntax is handled
          // by JfpFileFilter.
          attachmentFileFilter = new JfpFileFilter(params.attachmentExts.trim(), "Dateianhang", true);
        }

        // The dialog gets the filter, a null for its sixth argument and params.attachmentMaxMb.
        // Any size limit is enforced inside the dialog, not here.
        JfpEjectorOSCIDateienAuswahl aDlg = new JfpEjectorOSCIDateienAuswahl( bean.getFrame(),
                                                                              bean,
                                                                              "Dateianhänge",
                                                                              "Dateianhang auswählen",
                                                                              attachmentFileFilter,
                                                                              null,
                                                                              params.attachmentMaxMb
                                                                            );
        // Because the dialog is modal, setVisible blocks until the user closes it. Only then are
        // m_RetVal and m_RetObject read.
        bean.center(aDlg, bean.getOwnerFrame());
        aDlg.setModal(true);
        aDlg.setVisible(true);

        // Only the dialog result RESULT_OK attaches files. Any other result still sends the form, just
        // without attachments. A null or empty selection leaves data.attachments and
        // data.attachNames unset.
        switch(aDlg.m_RetVal)
        {
          case JfpEjectorOSCIDateienAuswahl.RESULT_OK:
          {
            if (null != aDlg.m_RetObject)
            {
              if (aDlg.m_RetObject.length > 0)
              {

                // attachments and attachNames are parallel arrays of equal length; index i in one
                // matches index i in the other.
                data.attachments = new InputStream[aDlg.m_RetObject.length];
                data.attachNames = new String[aDlg.m_RetObject.length];

                for(int i=0; i<aDlg.m_RetObject.length;i++)
                {
                  // Rebuilds a File from the absolute path so existence is checked right now,
                  // since the file may have disappeared after it was chosen.
                  File aFile = new File(aDlg.m_RetObject[i].getAbsolutePath());
                  // A single missing file cancels the whole send. Example: with three files where
                  // the third is gone (i = 2), the streams at indexes 0 and 1 are closed and false
                  // is returned.
                  if (!aFile.exists())
                  {
                    logger.error("Die anzuhängende Datei: '" +
                                 aDlg.m_RetObject[i].getAbsolutePath() +
                                 "' existiert nicht (mehr?).");
                    bean.showMessage("Formular in OSCI-Nachricht übersenden.",
                                     "Die anzuhängende Datei: '" +
                                     aDlg.m_RetObject[i].getAbsolutePath() +
                                     "' existiert nicht (mehr?).\n"+
                                     "Der Übertragungsvorgang wird abgebrochen.");
                    // Only indexes below i hold opened streams. The slot for i and all later slots
                    // are still null at this point.
                    for(int j=0; j<i; j++)
                    {
                      try
                      {
                        data.attachments[j].close();
                      }
                      catch(Exception exClose)
                      {
                        logger.error("Dateianhang konnte nicht geschlossen werden: " + exClose.getMessage());
                      }
                    }
                    return false;
                  }

                  // Opened from the path the dialog returned, after the existence check for this
                  // same file.
                  data.attachments[i] = ClientUtils.getInputStreamFromFile(aDlg.m_RetObject[i].getAbsolutePath());
                  // Only the last path component is sent as the name. Two files with the same name
                  // from different folders therefore get the same attachment name.
                  data.attachNames[i] = aFile.getName();

                } // end of for()

              } // end of if (aDlg.m_RetObject.length > 0)
            } // end of if (null != aDlg.m_RetObject)

            break;
          } // end of case 1:

          default:
          {
            break;
          } // end of default:
        } // end of switch(aDlg.m_RetVal)

      } // end of if (params.attachmentsEnabled)
      else
      {
        logger.debug("Die zusätzliche Übermittlung von Attachments ist nicht vorgesehen.");
      }

      // ---------------------------------------------------------------------------------------------
      // 8.    Signatureinstellungen
      // ---------------------------------------------------------------------------------------------


      // i)  Anzahl der benötigten "Unterschriften" im Falle von "signierten" Nachrichten.

      logger.debug("Die OSCI Nachricht muss vorm Absenden " + params.signatureNumber + "-mal signiert werden.");
      // The signature count is copied unchanged. A count of 0 also overrides the level below.
      data.nrAuthor = params.signatureNumber;


     // ii)  Signaturlevel.

      switch(params.signatureLevel)
      {
        // Levels 1 to 6 map to the client's mode codes. Any other value, including 0 or negative
        // numbers, falls to "no".
        case 1:  { data.signLevel="ad";   break; }
        case 2:  { data.signLevel="qu";   break; }
        case 3:  { data.signLevel="ac";   break; }
        case 4:  { data.signLevel="adon"; break; }
        case 5:  { data.signLevel="quon"; break; }
        case 6:  { data.signLevel="acon"; break; }
        default: { data.signLevel="no";   break; } // signaturfreie Versendung der OSCI-Nachricht
      }

      // A zero signature count always wins over the level. Example: level 2 would give "qu", but
      // with signatureNumber 0 the mode becomes "no".
      if (0 == params.signatureNumber)
      {
        data.signLevel="no";
        logger.debug("Signaturfreie Versendung der OSCI-Nachricht.");
      }

      logger.debug("Der an das BOS-Modul übergebene Übertragungsmodus lautet: '"+ data.signLevel +"'");


      // ---------------------------------------------------------------------------------------------
      // 9.    Setzen der Zusatzstreams
      // ---------------------------------------------------------------------------------------------
      logger.debug("Zuordnung der Zusatzstreams.");

      // A fixed message skeleton whose recipient, reference and text elements are empty and whose
      // subject is "Cirali-Nachricht". It does not take the configured subject.
      data.xmlGovello = ClientUtils.getInputStreamFromString("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"+
                                                             "<oscimessage>"+
                                                             "<empfaenger></empfaenger>" +
                                                             "<betreff>Cirali-Nachricht</betreff>"+
                                                             "<bezug>"+
                                                             "</bezug>"+
                                                             "<text>"+
                                                             "</text>"+
                                                             "</oscimessage>");

        // Fixed stylesheet and metadata documents. Neither depends on the form or on any
        // parameter.
        data.xslGovello    = ClientUtils.getInputStreamFromString("<?xml version=\"1.0\" encoding=\"UTF-8\"?><xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\" xmlns:fo=\"http://www.w3.org/1999/XSL/Format\"><xsl:output method=\"html\" encoding=\"UTF-8\" doctype-public=\"-//W3C//DTD HTML 4.0 Transitional//EN\" cdata-section-elements=\"pre listing\" indent=\"yes\"/></xsl:stylesheet>");
        data.metaDataXML   = ClientUtils.getInputStreamFromString("<?xml version=\"1.0\" encoding=\"UTF-8\"?><cirali-data><TEST>123</TEST></cirali-data>");

      // Konfigurationsparameter o.k.
      data.subject = (null==params.transponderSubject || params.transponderSubject.length()<=0)
                     ? "Cirali Formular" : params.transponderSubject;
      // The subject just set falls back to "Cirali Formular" only when transponderSubject is null
      // or empty. A subject made only of whitespace is kept as is.
      logger.debug("data.subject is: " + data.subject);


      // ---------------------------------------------------------------------------------------------
      // 10.   DebugLevel einstellen. 
      // ---------------------------------------------------------------------------------------------

      logger.debug("about to call: new CiraliOSCIClient();");

      // Copied unchanged from the parameters. Its meaning is up to the client module.
      data.debugLevel = params.debugLevel;
      logger.debug("Der an das BOS-Modul übergebene Debug-Level lautet: '"+ data.debugLevel +"'");

      logger.debug("about to call: client.send(data);");

      // Ausführung des Send-Vorgangs.
      CiraliOSCIClient client = new CiraliOSCIClient();
      // Blocks until the client finishes, with the owner frame as parent for any windows the
      // client opens. 0 means success, any other value is an error code.
      int dOSCIRetVal = client.send(bean.getOwnerFrame(), data);


      // ---------------------------------------------------------------------------------------------
      // 11.   Ergebnis auswerten
      // ---------------------------------------------------------------------------------------------
      if (0==dOSCIRetVal)
      {
        logger.debug("Die OSCI-Versendung des Formulares verlief erfolgreich.");

        // Read only after a zero return code. This is the only place m_strTAN gets a non-empty
        // value.
        m_strTAN = client.getTransmissionID();

        logger.debug("Die TAN des Vorgangs lautet: '" + m_strTAN + "'");

        m_bIsDone = true;
        return true;
      }

      logger.error("Die OSCI-Versendung des Formulares ist fehlgeschlagen. " +
                   "Der ClientCirali Fehlercode lautet: '"+ dOSCIRetVal +"'.");

      logger.error("Die Fehlerursache lautet: " + CiraliOSCIClient.getErrorText(dOSCIRetVal));

      // Codes -110 and -210 add proxy hints to the message. Every other non-zero code shows only
      // the client's error text.
      switch(dOSCIRetVal)
      {
        case -110:
        case -210:
        {
          String strZusatzInfoProxyProblematik;

          // The hint text depends on the JVM: 1.6.0_08 and later get the advice to install a lower
          // JRE; earlier JVMs only get the proxy-settings advice.
          if (VMVersion.isVM_Version_1_6_0_08_and_Higher())
          {
            strZusatzInfoProxyProblematik = "\nSie verwenden eine Java Laufzeitumgebung der Version " + VMVersion.getShortVersionString() + "." +
                                            "Falls Ihre Internet Verbindung über einen Proxy-Server verlaufen sollte, ist es erforderlich eine niedrigere JRE-Version einzuspielen." +
                                            "Bitte wählen Sie eine der folgenden in Verbindung mit Proxy-Umgebungen getesteten JRE-Versionen: " +
                                            "(1.5.12/1.5.18/1.6.0_01/1.6.0_02/1.6.0_03/1.6.0_04/1.6.0_05/1.6.0_06/1.6.0_07)" +
                                            "Darüberhinaus ist es erforderlich, die richtigen " +
                                            "Internet-Proxy-Verbindungsinformationen in " +
                                            "'Java Control Panel'->'Netzwerkeinstellungen'->'Proxyserver verwenden' einzutragen." +
                                            "Ihre Internet-Proxy-Verbindunginformationen erfragen Sie bitte bei dem für Sie zuständigen Netzwerkadministrator.";
          }
          else
          {
            strZusatzInfoProxyProblematik = "\nFalls Ihre Internet Verbindung über einen Proxy-Server verlaufen sollte, müssen die richtigen " +
                                            "Internet-Proxy-Verbindungsinformationen in " +
                                            "'Java Control Panel'->'Netzwerkeinstellungen'->'Proxyserver verwenden' eingetragen werden." +
                                            "Ihre Internet-Proxy-Verbindunginformationen erfragen Sie bitte bei dem für Sie zuständigen Netzwerkadministrator.";
          }

          bean.showMessage("Formular in OSCI-Nachricht übersenden.",
                           "Die OSCI-Versendung des Formulares ist fehlgeschlagen.\n" +
                           CiraliOSCIClient.getErrorText(dOSCIRetVal) +
                           strZusatzInfoProxyProblematik);
          break;
        }

        default:
        {
          bean.showMessage("Formular in OSCI-Nachricht übersenden.",
                           "Die OSCI-Versendung des Formulares ist fehlgeschlagen.\n" +
                           CiraliOSCIClient.getErrorText(dOSCIRetVal));
          break;
        }
      }

      // Already false since the start of send; set here again before returning failure.
      m_bIsDone = false;

      return false;
    }

    catch(NoSuchMethodError ex)
    {
      // Dies tritt auf, wenn es Versionsprobleme hinsichtlich der BOS/OSCI Methodenaufrufe bei nicht statischen Methodenaufrufen gibt.

      logger.error("Es ist folgender Ausnahmefehler aufgetreten: NoSuchMethodError" + ex.getMessage());

      // NoSuchMethodError is an Error, not an Exception, so the generic handler below would not
      // catch it. Other Errors still propagate out of send.
      bean.showMessage("Formular in OSCI-Nachricht übersenden.",
                        "Es ist folgender Ausnahmefehler aufgetreten:" +
                        "'" +
                         ex.getMessage() + "'.\n" +
                         "Der Übertragungsvorgang wird abgebrochen.\n\n" +
                         "Bitte werfen Sie auch einen Blick in die Javakonsole.\n\n" +
                         "Vermutlich liegen auf dem Server die Bibliotheken zur Versendung von OSCI-Nachrichten nicht oder in der falschen Version oder in einer fehlerhaften Form vor.");
      return false;
    }

    catch(Exception ex)
    {
      // Catches any exception from loading, decoding, export, the dialog or the client. The TAN
      // stays empty and the done flag false, as set at the start of send.
      logger.error("Es ist folgender Ausnahmefehler aufgetreten: " + ex.getMessage());

      bean.showMessage("Formular in OSCI-Nachricht übersenden.",
                       "Es ist folgender Ausnahmefehler aufgetreten:' " +
                       ex.getMessage() + ". Der Übertragungsvorgang wird abgebrochen.");
      return false;
    }

  }


}
