package de.belterix.jfp.interfaces;

import java.net.URL;

/**
 * Zeigt ein Dokument im Browser des Applets an.
 */
public interface JfpAppletContext
{
	public void appletShowDocument(URL url, String target);
}
