package de.belterix.jfp.interfaces;

/**
 * Namen der Bean-Eigenschaften, deren Aenderung ein VetoableChangeListener ablehnen kann.
 */
public enum JfpBeanPropertyVetoable
{
	PROP_FORM_PRINT_2_PRINTER
}
