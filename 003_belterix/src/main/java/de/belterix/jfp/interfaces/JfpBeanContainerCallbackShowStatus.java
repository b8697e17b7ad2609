package de.belterix.jfp.interfaces;

/**
 * Zeigt eine Statusmeldung an.
 */
public interface JfpBeanContainerCallbackShowStatus
{
	public void showStatus(String theStatusMsg);
}
