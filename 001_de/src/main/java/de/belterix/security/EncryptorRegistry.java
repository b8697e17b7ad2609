package de.belterix.security;

import de.belterix.commons.security.EncryptorFactory;
import de.belterix.commons.xml.AsEncryptorUsable;
import de.belterix.commons.xml.CiraliXmlDocument;
import de.belterix.xml.DocumentSource;
import de.belterix.xml.FormDocument;
import de.belterix.xml.XmlDocument;

import org.w3c.dom.Document;

/**
 * Picks the source that handles a freshly loaded document: the program's encryptors
 * (commons.security.EncryptorFactory) decide. The one that decrypts the document encrypts it again
 * when it is written; a plain document gets the null encryptor.
 */
public class EncryptorRegistry implements DocumentSource {

   private final AsEncryptorUsable encryptor;

   public EncryptorRegistry(AsEncryptorUsable encryptor) {
      this.encryptor = encryptor;
   }

   public static DocumentSource getEncryptor(XmlDocument xdoc) {
      return new EncryptorRegistry(EncryptorFactory.decryptDocument(carrier(xdoc)));
   }

   /** The document as the encryptors take it, on the same DOM: a form as a CiraliXmlDocument. */
   private static de.belterix.commons.xml.XmlDocument carrier(XmlDocument xdoc) {
      de.belterix.commons.xml.XmlDocument carrier = xdoc instanceof FormDocument ? new CiraliXmlDocument() : new de.belterix.commons.xml.XmlDocument();
      carrier.takeDocument(xdoc.document);
      return carrier;
   }

   public String getName() {
      return encryptor.getName();
   }

   public String getDescription() {
      return encryptor.getDescriptionShownToUser();
   }

   public Document encryptDocument(XmlDocument xdoc) {
      return encryptor.encryptDocument(carrier(xdoc));
   }

   public boolean decryptDocument(XmlDocument xdoc) {
      return encryptor.decryptDocument(carrier(xdoc));
   }
}
