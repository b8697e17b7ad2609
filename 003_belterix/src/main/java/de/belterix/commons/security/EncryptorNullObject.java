/*
 * Null object for AsEncryptorUsable: encryption returns the input's DOM untouched, and the name is
 * this class's name.
 */
package de.belterix.commons.security;

import de.belterix.commons.xml.AsEncryptorUsable;
import de.belterix.commons.xml.XmlDocument;

import org.w3c.dom.Document;

public class EncryptorNullObject implements AsEncryptorUsable {

    @Override
    public String getName() {
        return EncryptorNullObject.class.getName();
    }

    @Override
    public Document encryptDocument(XmlDocument xmlDocument) {
        return xmlDocument.doc;
    }

    @Override
    public boolean decryptDocument(XmlDocument xmlDocument) {
        // Always true, so it reports success without changing anything.
        return true;
    }

    @Override
    public String getDescriptionShownToUser() {
        return "";
    }

}
