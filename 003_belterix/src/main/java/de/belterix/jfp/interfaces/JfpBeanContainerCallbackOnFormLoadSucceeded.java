package de.belterix.jfp.interfaces;

/**
 * Wird nach dem erfolgreichen Laden eines Formulars benachrichtigt.
 */
public interface JfpBeanContainerCallbackOnFormLoadSucceeded
{
	public void onFormLoadSucceeded();
}
