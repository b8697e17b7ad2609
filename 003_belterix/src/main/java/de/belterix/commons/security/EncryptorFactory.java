package de.belterix.commons.security;

import de.belterix.commons.core.Logger;
import de.belterix.commons.xml.AsEncryptorUsable;
import de.belterix.commons.xml.XmlDocument;

import java.util.ArrayList;
import java.util.Iterator;

public class EncryptorFactory {

    static Logger logger = Logger.getLogger(EncryptorFactory.class.getName()); 
    private ArrayList<EncryptorDeepThought> list = new ArrayList<EncryptorDeepThought>();
    private static EncryptorFactory encryptorFactory;
    private static AsEncryptorUsable nullEncryptor = new EncryptorNullObject();

    /**
     * @param strEncryptorName
     * @return the Encryptor object or the null encryptor if unable to find a matching Encryptor
     */
    public static AsEncryptorUsable getEncryptor(String strEncryptorName) {
        return getEncryptorFactory().findEncryptorByName(strEncryptorName);
    }

    /**
     * @param document document to decrypt
     * @return the null encryptor if nothing fits the document, otherwise the decrypter responsible
     *         for this document.
     */
    public static AsEncryptorUsable decryptDocument(XmlDocument document) {
        return getEncryptorFactory().findEncryptorByDecryption(document);
    }

    private AsEncryptorUsable findEncryptorByName(String strEncryptorName) {
        Iterator<EncryptorDeepThought> it = list.iterator();
        while (it.hasNext()) {
            AsEncryptorUsable e = it.next();
            if (e.getName().equalsIgnoreCase(strEncryptorName)) {
                return e;
            }
        }
        logger.error("The encryptor named: '" + strEncryptorName + "' could not be found.");
        return nullEncryptor;
    }

    // The decryptor is found by trial and error: the first one that decrypts the document wins.
    private AsEncryptorUsable findEncryptorByDecryption(XmlDocument xmlDocument) {
        Iterator<EncryptorDeepThought> it = list.iterator();
        while (it.hasNext()) {

            AsEncryptorUsable e = it.next();
            if (true == e.decryptDocument(xmlDocument)) {
                return e;
            }
        }
        return nullEncryptor;
    }

    private static EncryptorFactory getEncryptorFactory() {
        if (null == encryptorFactory) {
            encryptorFactory = new EncryptorFactory();
        }
        return encryptorFactory;
    }

    private EncryptorFactory() {
        list.add(new EncryptorDeepThought());
    }
}
