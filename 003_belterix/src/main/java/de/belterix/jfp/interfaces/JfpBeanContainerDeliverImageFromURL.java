package de.belterix.jfp.interfaces;

import java.awt.Image;
import java.net.URL;

/**
 * Ein Container, der Bilder von einer URL laedt.
 */
public interface JfpBeanContainerDeliverImageFromURL
{
	public Image getImage(URL url2BeLoaded);
}
