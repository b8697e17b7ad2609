package de.belterix.jfp.interfaces;

/**
 * Liefert die Bytes einer Plugin-Klasse.
 */
public interface JfpGetPluginClassBytes
{
	public byte[] getPluginClassBytes(String strPluginClassname);
}
