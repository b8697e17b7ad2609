package de.belterix.jfp.interfaces;

/**
 * Ein Container, der die clientseitigen Einstellungen liefert.
 */
public interface JfpBeanContainerGetParamsClientInterface
{
	public JfpParamsClientInterface getJfpParamsClientInterface();
}
