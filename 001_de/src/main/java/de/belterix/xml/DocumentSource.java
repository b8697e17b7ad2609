package de.belterix.xml;

import org.w3c.dom.Document;

/**
 * A source that can load the DOM for an XmlDocument.
 */
public interface DocumentSource
   {
   public String getName();
   public String getDescription();
   public Document encryptDocument(XmlDocument xdoc);
   public boolean decryptDocument(XmlDocument xdoc);
   }
