package de.belterix.commons.xml;

import org.w3c.dom.Document;

/**
 *  Interface to encrypt or decrypt the inner xml structure
 */
public interface AsEncryptorUsable
{

    /**
     *  Get the Name
     */
    String getName();

    /**
     *  Get a text that is shown to the user
     */
    String getDescriptionShownToUser();

    /**
     *  Encrypt the document
     */
    Document encryptDocument(XmlDocument xsmall);

    /**
     *  Decrypt the document
     */
    boolean decryptDocument(XmlDocument document);

};
