package de.belterix.xml;

import org.w3c.dom.Document;

/**
 * Liefert beim Schreiben eines XmlDocument2 den DOM-Baum, der tatsaechlich ausgegeben wird.
 */
public interface XmlConverter {
	Document convert(XmlDocument2 doc);
}
