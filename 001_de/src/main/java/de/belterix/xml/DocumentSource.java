package de.belterix.xml;

import org.w3c.dom.Document;

/**
 * Encrypts the DOM of an XmlDocument for writing, or decrypts it in place after loading.
 */
public interface DocumentSource
   {
   public String getName();
   public String getDescription();
   public Document encryptDocument(XmlDocument xdoc);
   public boolean decryptDocument(XmlDocument xdoc);
   }
