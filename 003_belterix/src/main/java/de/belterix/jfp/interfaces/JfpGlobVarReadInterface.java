package de.belterix.jfp.interfaces;

/**
 * Lesender Zugriff auf einen Pool globaler Variablen.
 */
public interface JfpGlobVarReadInterface
{
	public boolean contains(String name);

	public String getValue(String name, String strDefault);
}
