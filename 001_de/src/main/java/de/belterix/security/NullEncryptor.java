package de.belterix.security;

import de.belterix.xml.DocumentSource;
import de.belterix.xml.XmlDocument;

import org.w3c.dom.Document;

/**
 * The source for plain documents: hands the document on as it is.
 */
public class NullEncryptor implements DocumentSource {

   public String getName2() {
      return NullEncryptor.class.getName();
   }

   public String getDescription() {
      return "unverschluesselt";
   }

   public Document loadDocument(XmlDocument xdoc) {
      return xdoc.document;
   }

   public boolean canHandle(XmlDocument xdoc) {
      return true;
   }
}
