/*
 * Hides selected sections of a CIRALI XML document and restores them. encryptDocument builds a new
 * document with a CIRALI root that carries the source's version and copies the source children
 * below it. It then passes each name in NAMES_OF_VEILED_XML_NODES to veilNode, which exports that
 * section as UTF-8 XML, runs it through an XorCipher, Base64-encodes the result and swaps the
 * section for a SECURE-prefixed node tagged with this algorithm's name. decryptDocument sends the
 * same names through unveilNode, which undoes these steps in place, and both directions set up the
 * key and cipher identically.
 */
package de.belterix.commons.security;

import de.belterix.commons.core.Base64;
import de.belterix.commons.core.Logger;
import de.belterix.commons.xml.AsEncryptorUsable;
import de.belterix.commons.xml.CiraliXmlDocument;
import de.belterix.commons.xml.XmlCursor;
import de.belterix.commons.xml.XmlDocument;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;

import org.w3c.dom.Document;

public class EncryptorDeepThought implements AsEncryptorUsable {

    static Logger logger = Logger.getLogger(EncryptorDeepThought.class.getName()); 

    @Override
    public String getName() {
        return deepThoughtsAlgorithmName;
    }

    @Override
    public String getDescriptionShownToUser() {
        return "\"DeepThought\"-Verschlüsselungsalgorithmus.";
    }

    /**
     * Both directions process these names in this order; each veiled section is stored under
     * "SECURE" plus its name, so WORKFLOW becomes SECUREWORKFLOW.
     */
    public static final String[] NAMES_OF_VEILED_XML_NODES =
            {"CONTROLLER", "FORMINFO", "WORKFLOW", "RESOURCES", "OBJECTS"};
    /**
     * Returned by getName and written to each veiled node's algorithm attribute; unveilNode
     * compares it case-insensitively.
     */
    public static final String deepThoughtsAlgorithmName = "DeepThought";


    @Override
    public org.w3c.dom.Document encryptDocument(XmlDocument xmlDocument) {
        if (xmlDocument instanceof CiraliXmlDocument) {
            CiraliXmlDocument ciraliXmlDocument = (CiraliXmlDocument) xmlDocument;

            XmlDocument vdoc = new XmlDocument();
            vdoc.create("CIRALI");
            XmlCursor xmlNewDoc = vdoc.getCursor();
            xmlNewDoc.setAttribute("version", ciraliXmlDocument.getCiraliXMLVersion().getFormatString());

            // Copy the children of the source document below the new root node.
            vdoc.getCursor().addSubtreeChildren(ciraliXmlDocument.getCursor());

            // decryptDocument builds this same fixed single-byte key and cipher setup, and
            // unveilNode relies on that to read veiled sections back.
            Key key = new XorKey((byte) 42);
            XorCipher cipher = new XorCipher();
            try {
                cipher.engineInit(0, key, null);
            } catch (InvalidKeyException e) {
            }

            for (int i = 0; i < NAMES_OF_VEILED_XML_NODES.length; i++) {
                veilNode(vdoc, cipher, NAMES_OF_VEILED_XML_NODES[i]);
            }

            return vdoc.doc;
        } else {
            // Non-CIRALI input is only logged, and the caller gets that input's own DOM back
            // unchanged.
            showErrorIsNotACiraliXmlDocument();
            return xmlDocument.doc;
        }

    }

    private void showErrorIsNotACiraliXmlDocument() {
        logger.error(EncryptorDeepThought.class.getName() + "only works in conjunction with XmlDocument of the subtype: '"
                + CiraliXmlDocument.class.getName() + "'.");
    }

    private void veilNode(XmlDocument vdoc, XorCipher cipher, String strNodeName) {
        // Find node:
        XmlCursor cObjects = vdoc.locate(strNodeName);

        // A section the document lacks is skipped, so a document with only some of the five
        // sections still encrypts.
        if ((null == cObjects) || (false == cObjects.isValid())) {
            return;
        }

        // export to normal xml:
        // XML means UTF-8.
        byte[] cObjectsInput = vdoc.exportByteArray(cObjects, "UTF-8");

        // crypt:
        byte[] encryptedBytes = cipher.engineDoFinal(cObjectsInput, 0, cObjectsInput.length);

        // encode as 7bit:
        byte[] base64EncodedEncryptedOctets = Base64.encodeBase64(encryptedBytes, true);

        // Delete Old node:
        cObjects.delete();

        // Create new node:
        vdoc.add("SECURE" + strNodeName, new String(base64EncodedEncryptedOctets)).setAttribute("algorithm", deepThoughtsAlgorithmName);
    }



    /**
     * @param ciraliXmlDocument document whose secured nodes are restored
     * @param strNodename name of the node without the "SECURE" prefix
     * @param cipher the initialised cipher
     * @return true - only if an encrypted node of this algorithm has been found. Otherwise unknown if
     *         decrypter fits the problem.
     * @throws UnsupportedEncodingException
     */
    private boolean unveilNode(CiraliXmlDocument ciraliXmlDocument, String strNodename, XorCipher cipher)
            throws UnsupportedEncodingException {
        // Becomes true only once a SECURE node tagged with this algorithm is found; an absent node
        // or another algorithm's node returns false and leaves the document untouched.
        boolean decryptorFits = false;

        Base64 b64 = new Base64();

        // Locate:
        XmlCursor cObjects = ciraliXmlDocument.locate("SECURE" + strNodename);

        if ((null == cObjects) || (false == cObjects.isValid())) {
            return decryptorFits;
        }

        // decipher only nodes encrypted by this algorithm:
        String algorithmOfEncryptedNode = cObjects.getStringAttribute("algorithm", "");
        if (algorithmOfEncryptedNode.equalsIgnoreCase(deepThoughtsAlgorithmName)) {
            decryptorFits = true;
        } else {
            return decryptorFits;
        }


        // The node text is Base64-decoded back into the cipher output; a node with no value falls
        // back to an empty string.
        byte[] decdata = b64.decode(cObjects.getValue("").getBytes());

        byte[] decryptedBytes = cipher.engineDoFinal(decdata, 0, decdata.length);

        // Interpret as UTF-String:
        String decval = new String(decryptedBytes, "UTF-8");

        // delete node:
        cObjects.delete();

        // add node:
        XmlDocument tdoc = new XmlDocument();
        // The decrypted text is the XML that veilNode exported for one section, and once parsed it
        // is added below the document root.
        tdoc.parseString(decval);

        // Attach node tree to new doc:
        ciraliXmlDocument.getCursor().addChildSubtree(tdoc.getCursor().curelem);
        return decryptorFits;
    }


    @Override
    public boolean decryptDocument(XmlDocument xmlDocument) {
        boolean decryptorFits = false;

        // Any input other than a CiraliXmlDocument returns false without changes.
        if (xmlDocument instanceof CiraliXmlDocument) {

            CiraliXmlDocument ciraliXmlDocument = (CiraliXmlDocument) xmlDocument;
            try {

                Key key = new XorKey((byte) 42);

                XorCipher cipher = new XorCipher();
                cipher.engineInit(0, key, null);

                for (int i = 0; i < NAMES_OF_VEILED_XML_NODES.length; i++) {
                    // One restored section is enough for a true result, and the loop still visits
                    // every name so that each veiled section gets restored.
                    if (true == unveilNode(ciraliXmlDocument, NAMES_OF_VEILED_XML_NODES[i], cipher)) {
                        decryptorFits = true;
                    }
                }

            } catch (InvalidKeyException e) {
                logger.error(e);
            } catch (UnsupportedEncodingException e) {
                // An encoding failure stops the loop: sections handled before it stay restored,
                // and the method still returns true if any of them matched.
                logger.error(e);
            }
        }
        return decryptorFits;
    }

}
