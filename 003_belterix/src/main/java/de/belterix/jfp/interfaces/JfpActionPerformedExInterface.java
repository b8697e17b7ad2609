package de.belterix.jfp.interfaces;

import java.awt.event.ActionEvent;

/**
 * Wie ActionListener, mit den Attributen (Aktion, Parameter) des ausloesenden Elements.
 */
public interface JfpActionPerformedExInterface
{
	public void actionPerformedEx(ActionEvent e, JfpReadAttributeString params);
}
