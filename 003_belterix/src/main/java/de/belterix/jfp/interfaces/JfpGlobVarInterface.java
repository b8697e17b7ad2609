package de.belterix.jfp.interfaces;

/**
 * Lesender und schreibender Zugriff auf einen Pool globaler Variablen.
 */
public interface JfpGlobVarInterface extends JfpGlobVarReadInterface, JfpGlobVarWriteInterface
{
}
