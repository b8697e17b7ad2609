package de.belterix.jfp.interfaces;

/**
 * Namen der Bean-Eigenschaften, die die Bean ihren PropertyChangeListenern meldet.
 */
public enum JfpBeanProperty
{
	FORMNAME,
	FORM_CHANGED_FLAG
}
