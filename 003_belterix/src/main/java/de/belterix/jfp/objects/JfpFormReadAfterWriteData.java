/*
 * Checks that a form file on disk matches the bytes of an in-memory XML document. The constructor
 * exports the document to a byte array once. doTheReadAfterWriteCheck later reads the named file
 * back and compares sizes, then bytes, collecting any differences or read failures as German text.
 * On a mismatch it adds operating-system, user, Java runtime, form-processor version and XML
 * parser details, logs the report, shows it through the bean and returns false; otherwise it
 * returns true.
 */
package de.belterix.jfp.objects;

import de.belterix.cirali.core.JfpCt;
import de.belterix.commons.core.FjdBoolean;
import de.belterix.commons.core.Logger;
import de.belterix.commons.xml.CiraliXmlDocument;
import de.belterix.commons.xml.XmlDocument;
import de.belterix.jfp.Definer;
import de.belterix.jfp.JfpBean;
import de.belterix.jfp.JfpContainerHelper;
import de.belterix.jfp.interfaces.JfpContainerHelperInt;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xerces.jaxp.DocumentBuilderFactoryImpl;

class JfpFormReadAfterWriteData {
  static Logger logger = Logger.getLogger(JfpFormReadAfterWriteData.class.getName());
  
  private CiraliXmlDocument m_xml = null;
  private byte[] originalByteArray = null;

  
  public JfpFormReadAfterWriteData(CiraliXmlDocument xml) {
    m_xml = xml;
    // The snapshot is taken here, so changes made to the document after construction are not part
    // of the comparison, which always uses this array.
    originalByteArray = m_xml.exportByteArray();
  }
  
  public boolean doTheReadAfterWriteCheck(JfpBean bean, String filename) {
    // When no document is held the check is skipped: the error is logged and true is returned, so
    // callers treat it as passed.
    if (null == m_xml) {
      logger.error("Programmierfehler: Es ist bitte zuerst 'takeSnapShot' und dannach 'readAfterWrite' aufrufen." +
          "\nEs konnte keine 'Read after Write'-Prüfung durchgeführt werden.");
      return true;
    }
    
    // Collects every failure text; still empty at the end means the file matched.
    String strErrors = "";
    
    try {
      byte[] afterBytes = JfpCt.getBytesFromFile(new File(filename));
      int errcount = 0;
      // Bytes are compared only when the lengths agree, and each differing position adds one. For
      // example, a snapshot of 10 20 30 against a file of 10 21 31 gives errcount 2. A length
      // mismatch reports both sizes instead, with no byte count.
      if (originalByteArray.length == afterBytes.length) {
        for (int i=0; i<originalByteArray.length; i++) {
          if (originalByteArray[i] != afterBytes[i]) {
            errcount++;
          }
        }
        if (errcount > 0) {
          strErrors += "\nDer im-Speicher-Inhalt des Formulares:" +
          		"\n'" + filename + "'" +
          		"\nweicht in: '" + errcount + "' Byte(s) vom Platteninhalt ab.";
        }

      } else {
        strErrors += "\nIm-Speicher-hat das Formular:" +
            "\n'" + filename + "'" +
            "\n" + originalByteArray.length + "' Byte(s), auf Platte dagegen: '" + afterBytes.length + "' Bytes(s).";
      }
    } catch (IOException e) {
      // A read failure is recorded as an error too, so an unreadable file makes the check fail
      // rather than pass.
      e.printStackTrace();
      strErrors += "\nDie Datei:" +
          "\n'" + filename + "'" +
          "\nkonnte nicht zurückgelesen werden: '" + e + "'.";
    }
    
    // trim() drops the leading newline each part starts with; any remaining text means the write
    // is reported as faulty.
    if (strErrors.trim().length() > 0) {
      String strErrMsg = "Beim Schreiben der Datei:\n'" + filename + "'\nist/sind folgender Fehler aufgetreten:\n" + strErrors;
      
      strErrMsg += "\n\nDie Umgebungsinformationen lauten:";

      strErrMsg += "\nJava VM-läuft auf dem Betriebssystem: " + System.getProperty("os.name","unbekannt") + " - "  + System.getProperty("os.arch","unbekannt") + " - "  + System.getProperty("os.version","unbekannt");
      // The Vista flag is read through JfpContainerHelper from the bean's temp directory; any
      // nonzero value prints as true.
      strErrMsg += "\nJava VM-läuft unter OS Win-Vista: " + FjdBoolean.getValueAsString(0 != JfpContainerHelper.getIntValue(bean.getJfpTempDir(), false, JfpContainerHelperInt.IS_VISTA));

      strErrMsg += "\nBenutzeraccount name: " + System.getProperty("user.name","unbekannt");
      strErrMsg += "\nBenutzer home-Verzeichnis: " + System.getProperty("user.home","unbekannt");
      strErrMsg += "\nBenutzer Arbeitsverzeichnis: " + System.getProperty("user.dir","unbekannt");


      strErrMsg += "\nJava Runtime Environment Version: " + System.getProperty("java.version","unbekannt");
      strErrMsg += "\nJava Runtime Environment Hersteller: " + System.getProperty("java.vendor","unbekannt");
      strErrMsg += "\nJava Runtime Environment Hersteller URL: " + System.getProperty("java.vendor.url","unbekannt");
      strErrMsg += "\nJava Installationsverzeichnis: " + System.getProperty("java.home","unbekannt");
      strErrMsg += "\nJava VM Spec Version: " + System.getProperty("java.vm.specification.version","unbekannt");
      strErrMsg += "\nJava VM Spec Hersteller: " + System.getProperty("java.vm.specification.vendor","unbekannt");
      strErrMsg += "\nJava VM Spec Name: " + System.getProperty("java.vm.specification.name","unbekannt");
      strErrMsg += "\nJava VM Version: " + System.getProperty("java.vm.version","unbekannt");
      strErrMsg += "\nJava VM Hersteller: " + System.getProperty("java.vm.vendor","unbekannt");
      strErrMsg += "\nJava VM Name: " + System.getProperty("java.vm.name","unbekannt");
      strErrMsg += "\nJava Runtime Version: " + System.getProperty("java.specification.version","unbekannt");
      strErrMsg += "\nJava Runtime Hersteller: " + System.getProperty("java.specification.vendor","unbekannt");
      strErrMsg += "\nJava Runtime Name: " + System.getProperty("java.specification.name","unbekannt");
      strErrMsg += "\nJava Klassen Format Versionsnummer: " + System.getProperty("java.class.version","unbekannt");
      strErrMsg += "\nJava classpath: " + System.getProperty("java.class.path","unbekannt");
      strErrMsg += "\nJava library path: " + System.getProperty("java.library.path","unbekannt");
      strErrMsg += "\nJava Tempfile Verzeichnis: " + System.getProperty("java.io.tmpdir","unbekannt");
      strErrMsg += "\nJava compiler: " + System.getProperty("java.compiler","unbekannt");
      strErrMsg += "\nJava Erweiterungsverzeichnis(se): " + System.getProperty("java.ext.dirs","unbekannt");

      strErrMsg += "\nDatei Trennzeichen: " + System.getProperty("file.separator","unbekannt");
      strErrMsg += "\nPfad Trennzeichen: " + System.getProperty("path.separator","unbekannt");
      strErrMsg += "\nZeilen Trennzeichen: " + System.getProperty("line.separator","unbekannt");

      strErrMsg += "\nJava Formularprozessorversion: " + Definer.getVersion();

      // A document builder is created only to report which parser class is in use.
      // XmlDocument.usexerces picks the Xerces factory directly; otherwise the JAXP lookup
      // decides. Either failure is written into the report instead of aborting it.
      try {
        DocumentBuilder dp;
        if (XmlDocument.usexerces) {
          dp = new DocumentBuilderFactoryImpl().newDocumentBuilder();
        } else { 
          dp = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        }
        strErrMsg += "\nXML Parserklasse: " + dp.getClass().getName();
      } catch (ParserConfigurationException e1) {
        strErrMsg += "\nDas XML Test Document konnte nicht erzeugt werden weil: '\n" + e1 + "\n'.";
      } catch (FactoryConfigurationError e1) {
        strErrMsg += "\nDas XML Test Document konnte nicht erzeugt werden weil: '\n" + e1 + "\n'.";
      }

      // The full report goes to the log first, then to the user through the bean, before false is
      // returned.
      logger.error("\n\n==================================================" +
      		         "\nRead after Write Error detected:" +
      		         "\n==================================================\n\n\n" + strErrMsg);
      
      
      bean.showMessage("Read after Write Kontrolle", strErrMsg);
      return false;
    }
    return true;
  }
}
