package de.belterix.jfp.interfaces;

/**
 * Ein Container, der das Verzeichnis der Anwendungsdaten kennt.
 */
public interface JfpBeanContainerGetAppDataDir
{
	public String getAPPDATA_DIR();
}
