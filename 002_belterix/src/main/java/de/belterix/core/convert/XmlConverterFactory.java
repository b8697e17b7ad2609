package de.belterix.core.convert;

import de.belterix.commons.security.EncryptorFactory;
import de.belterix.commons.xml.AsEncryptorUsable;
import de.belterix.commons.xml.XmlDocument;
import de.belterix.xml.XmlConverter;
import de.belterix.xml.XmlDocument2;

import org.w3c.dom.Document;

/**
 * Waehlt nach dem Laden den Konverter: der Verschluesseler des Programms, der das Dokument
 * entschluesseln kann, entschluesselt es und verschluesselt es spaeter beim Schreiben wieder.
 */
public class XmlConverterFactory {
	public static XmlConverter create(XmlDocument2 loaded) {
		XmlDocument carrier = new XmlDocument();
		carrier.takeDocument(loaded.document);
		final AsEncryptorUsable encryptor = EncryptorFactory.decryptDocument(carrier);
		loaded.document = carrier.doc;
		return new XmlConverter() {
			public Document convert(XmlDocument2 doc) {
				XmlDocument out = new XmlDocument();
				out.takeDocument(doc.document);
				return encryptor.encryptDocument(out);
			}
		};
	}
}
