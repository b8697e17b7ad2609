/*
 * One-method callback through which the container shows the URL that a JfpUrlRef describes.
 */
package de.belterix.jfp.interfaces;

import de.belterix.cirali.core.JfpUrlRef;

/**
 * Zeigt eine URL an.
 */
public interface JfpBeanContainerCallbackShowURL
{
	public void showURL(JfpUrlRef params, boolean bDoItTheNewWay);
}
