package de.belterix.jfp.objects;

import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;

/**
 * Diese Schnittstelle dient zur n\u00e4heren Kommunikation mit
 * Cirali bei der Tochterinstanzenerzeugung.
 * 
 * 
 */
public interface JfpObjectInterfaceRefill
{

    /**
     * Wenn eine Combo-Box existiert, und diese Box so konfiguriert wurde,
     * dass der Inhalt dieses parameters 'strValue' in diesem
     * Verkn\u00fcpfungseinstellungen gebraucht wird, dann ist es an dieser
     * Stelle vonn\u00f6ten, diese Combo-Box zu f\u00fcllen ...
     */
    boolean refillCombobox(String strValue, JfpGlobVarReadInterface globVarPool);

}
