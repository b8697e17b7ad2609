package de.belterix.jfp.interfaces;

/**
 * Findet das Programm, das Dateien mit den angegebenen Endungen oeffnet.
 */
public interface JfpFindExecutableInterface
{
	public String findExecutable(String strExt1, String strExt2);
}
