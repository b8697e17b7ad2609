package de.belterix.jfp.interfaces;

/**
 * Der Container holt sich den Eingabefokus.
 */
public interface JfpBeanContainerCallbackGrabFocus
{
	public void grabFocus();
}
