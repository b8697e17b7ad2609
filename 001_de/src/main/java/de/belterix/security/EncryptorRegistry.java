package de.belterix.security;

import de.belterix.xml.DocumentSource;
import de.belterix.xml.XmlDocument;

/**
 * Picks the source that handles a freshly loaded document. Only plain documents are known, so
 * every document gets the NullEncryptor.
 */
public class EncryptorRegistry {

   private static final DocumentSource[] SOURCES = { new NullEncryptor() };

   public static DocumentSource getEncryptor(XmlDocument xdoc) {
      for (int i = 0; i < SOURCES.length; i++) {
         if (SOURCES[i].canHandle(xdoc)) return SOURCES[i];
      }
      return SOURCES[SOURCES.length - 1];
   }
}
