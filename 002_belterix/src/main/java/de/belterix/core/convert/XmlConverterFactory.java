package de.belterix.core.convert;

import de.belterix.commons.security.EncryptorFactory;
import de.belterix.commons.xml.AsEncryptorUsable;
import de.belterix.commons.xml.CiraliXmlDocument;
import de.belterix.commons.xml.XmlDocument;
import de.belterix.xml.FormDocument2;
import de.belterix.xml.XmlConverter;
import de.belterix.xml.XmlDocument2;

import org.w3c.dom.Document;

/**
 * Waehlt nach dem Laden den Konverter: der Verschluesseler des Programms, der das Dokument
 * entschluesseln kann, entschluesselt es und verschluesselt es spaeter beim Schreiben wieder.
 */
public class XmlConverterFactory {
	public static XmlConverter create(XmlDocument2 loaded) {
		XmlDocument carrier = carrier(loaded);
		final AsEncryptorUsable encryptor = EncryptorFactory.decryptDocument(carrier);
		loaded.document = carrier.doc;
		return new XmlConverter() {
			public Document convert(XmlDocument2 doc) {
				return encryptor.encryptDocument(carrier(doc));
			}
		};
	}

	/** Das Dokument, wie die Verschluesseler es nehmen, auf demselben DOM: ein Formular als CiraliXmlDocument. */
	private static XmlDocument carrier(XmlDocument2 doc) {
		XmlDocument carrier = doc instanceof FormDocument2 ? new CiraliXmlDocument() : new XmlDocument();
		carrier.takeDocument(doc.document);
		return carrier;
	}
}
