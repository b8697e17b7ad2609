package de.belterix.jfp.interfaces;

/**
 * Schluessel der Bean-Attribute vom Typ double; die Bean meldet ihre Aenderung unter diesem Namen.
 */
public enum AttrDouble
{
	ZOOM_FACTOR
}
