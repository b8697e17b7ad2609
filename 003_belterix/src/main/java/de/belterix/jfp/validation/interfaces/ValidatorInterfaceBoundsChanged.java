package de.belterix.jfp.validation.interfaces;

import javax.swing.JComponent;

/**
 * Lage oder Groesse des Feldes haben sich geaendert.
 */
public interface ValidatorInterfaceBoundsChanged extends ValidatorInterfaceBase {
	void boundsChanged(JComponent formfield);
}
