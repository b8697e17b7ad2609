/*
 * Returns the loaded document's DOM tree itself as the result, unchanged and with no copy made
 * here.
 */
package de.belterix.core.convert;

import de.belterix.xml.XmlConverter;
import de.belterix.xml.XmlDocument2;

import org.w3c.dom.Document;

/**
 * Schreibt den DOM-Baum unveraendert.
 */
public class DomConverter implements XmlConverter {
	public Document convert(XmlDocument2 doc) {
		return doc.document;
	}
}
