package de.belterix.jfp.interfaces;

import java.awt.Image;

/**
 * Ein Container, der Bilder aus seiner Umgebung (z.B. dem Programmverzeichnis) liefert.
 */
public interface JfpBeanContainerDeliverImageFromEnvironment
{
	public Image getImageFromEnvironment(String relFilename);
}
