package de.belterix.jfp.interfaces;

/**
 * Schaltet ein Element der Oberflaeche (Menue, Werkzeugleiste) ein oder aus.
 */
public interface JfpBeanContainerCallbackSetUIState
{
	public boolean setUIState(String UIComponent2BeControlled, boolean bNewState);
}
