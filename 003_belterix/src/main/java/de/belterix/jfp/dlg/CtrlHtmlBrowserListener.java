/*
 * Callback contract reporting a browser's changed URL and page title.
 */
package de.belterix.jfp.dlg;

public interface CtrlHtmlBrowserListener {
	void changedURL2(String url);
	void changedTitle(String szTitle);
}
