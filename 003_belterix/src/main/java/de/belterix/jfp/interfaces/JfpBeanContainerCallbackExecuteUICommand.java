package de.belterix.jfp.interfaces;

/**
 * Fuehrt ein Kommando der Oberflaeche (Menue, Werkzeugleiste) aus.
 */
public interface JfpBeanContainerCallbackExecuteUICommand
{
	public boolean executeUICommand(String UICommand2BeCalled);
}
