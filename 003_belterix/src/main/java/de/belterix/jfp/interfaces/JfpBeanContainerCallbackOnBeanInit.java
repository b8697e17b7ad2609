package de.belterix.jfp.interfaces;

import de.belterix.jfp.JfpBean;

/**
 * Wird nach dem Anlegen der Bean aufgerufen.
 */
public interface JfpBeanContainerCallbackOnBeanInit
{
	public boolean sysCallbackOnBeanInit(JfpBean bean);
}
