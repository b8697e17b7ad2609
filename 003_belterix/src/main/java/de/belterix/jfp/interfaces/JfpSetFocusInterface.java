package de.belterix.jfp.interfaces;

/**
 * Setzt den Eingabefokus auf das Objekt mit dem angegebenen Namen.
 */
public interface JfpSetFocusInterface
{
	public void setFocus(String strObjectname);
}
