package de.belterix.xml;

/**
 * Ein Attribut eines Elements (Name und Wert), wie es XmlCursor2.getAttributeList liefert.
 */
public class XmlAttribute {
	public String name = "";
	public String value = "";
}
