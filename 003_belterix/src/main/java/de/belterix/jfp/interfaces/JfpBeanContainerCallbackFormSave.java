package de.belterix.jfp.interfaces;

/**
 * Der Container speichert das Formular selbst; 0 bedeutet Erfolg.
 */
public interface JfpBeanContainerCallbackFormSave
{
	public int formSave();
}
