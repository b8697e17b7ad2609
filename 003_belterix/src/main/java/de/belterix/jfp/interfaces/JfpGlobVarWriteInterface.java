package de.belterix.jfp.interfaces;

/**
 * Schreibender Zugriff auf einen Pool globaler Variablen.
 */
public interface JfpGlobVarWriteInterface
{
	public void addValue(String strName, String strValue);
}
