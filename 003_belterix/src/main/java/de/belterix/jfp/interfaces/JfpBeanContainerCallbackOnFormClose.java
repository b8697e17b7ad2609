package de.belterix.jfp.interfaces;

/**
 * Wird vor dem Schliessen eines Formulars gefragt; false verhindert das Schliessen.
 */
public interface JfpBeanContainerCallbackOnFormClose
{
	public boolean onFormClose();
}
