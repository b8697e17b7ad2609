/*
 * Lists the services the hosting container gives the bean: mail and web page calls, rebuilding the
 * menu bar, and default parameters looked up by key. The lookups come as String and int overloads,
 * each taking a fallback default.
 */
package de.belterix.jfp.interfaces;

import de.belterix.cirali.core.JfpUrlRef;

/**
 * Der Container (Applikationsfenster, Applet), der die Bean aufnimmt.
 */
public interface JfpBeanContainerInterface
{
	public void execMailto(String strExecString);

	public void execValiWebSeiteAbsolut(JfpUrlRef params);

	public void regenMenuBar();

	public String getDefParameter(String strKey, String strDefault);

	public int getDefParameter(String strKey, int nDefault);
}
