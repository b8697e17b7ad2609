package de.belterix.jfp;

import de.belterix.util.LinkUrl;
import de.belterix.util.UrlHelper;
import de.belterix.util2.Reporter;
import de.belterix.jfp.dialog.UrlDialog;

import java.io.IOException;

class BrowserControl extends UrlHelper {
	static Reporter log = Reporter.create(BrowserControl.class.getName());

	private static final String WINDOWS_OS_NAME = "Windows";
	// The command that must be executed in order to invoke the default
	// browser on Windows platforms.
	private static final String RUNDLL32_COMMAND = "rundll32";
	// WINDOWS: rundll options.
	private static final String FILE_PROTOCOL_HANDLER_ARG = "url.dll,FileProtocolHandler";
	// The command that can be used to display HTML documents in Netscape
	private static final String NETSCAPE_COMMAND = "netscape";
	// NETSCAPE: "Singleton" flags.
	private static final String NETSCAPE_REMOTE_ARGS = "-remote openURL";

	/**
	 * Brings up the default browser to show the specified URL. On platforms
	 * other than Windows the URL is displayed in a Swing dialog if Netscape
	 * cannot be launched.
	 * 
	 * @param linkUrl
	 *            the url of the destination to display.
	 */
	public static void openInBrowser(JfpBean jfpBeanInstance, LinkUrl linkUrl) {
		String browserPath = linkUrl.expandUrl(jfpBeanInstance.form);
		// Normalize the protocol portion of the URL.

		String url = normalizeUrl(browserPath);
		// If the url does not specify a scheme, prepend http.
		if (false == isFileUrl(url) && false == isHttpScheme(url)
				&& false == isHttpsScheme(url)) {
			url = "http://" + linkUrl.expandUrl(jfpBeanInstance.form);
		}
		final boolean windows = isWindows();
		String cmd = null;
		try {
			if (windows) {
				// The URL must be surrounded by double-quotation marks to
				// ensure that commandline options are not part of the URL.
				cmd = RUNDLL32_COMMAND + ' ' + FILE_PROTOCOL_HANDLER_ARG
						+ " \"" + url + "\"";
				Process process = Runtime.getRuntime().exec(cmd);
				try {
					if (0 != process.waitFor()) {
						log.error(" Launching Browser failed-. cmd was: " + cmd);
					} else {
						log.debug(" Launching Browser succeeded-. cmd was: "
								+ cmd);
					}
				} catch (final InterruptedException exc) {
					log.error("Error bringing up browser, cmd='" + cmd + "'");
					log.error("Caught: " + exc);
				}
			} else {
				// This is not Windows, so we'll try opening Netscape with the
				// -remote switch, and if that fails, we'll try running Netscape
				// in the default method (on Unix, it must be in your PATH) and
				// hope for the best.
				boolean isMozillaProcLaunched = false;
				cmd = NETSCAPE_COMMAND + ' ' + NETSCAPE_REMOTE_ARGS
						+ "(" + url + ")";
				Process process = Runtime.getRuntime().exec(cmd);
				try {
					if (0 == process.waitFor()) {
						isMozillaProcLaunched = true;
					} else {
						cmd = NETSCAPE_COMMAND + " " + url;
						process = Runtime.getRuntime().exec(cmd);
						if (0 == process.waitFor()) {
							isMozillaProcLaunched = true;
						}
					}
				} catch (final InterruptedException exc) {
					log.error("Error bringing up browser, cmd='" + cmd + "'");
					log.error("Caught: " + exc);
				}
				if (!isMozillaProcLaunched) {
					showInDialog(jfpBeanInstance, linkUrl.expandUrl(jfpBeanInstance.form), linkUrl.getTarget());
				}
			}
		} catch (final IOException exc) {
			// Could not find the browser
			log.error("Could not invoke browser, command=" + cmd);
			log.error("Caught: " + exc);
		}
	}

	/**
	 * Try to determine whether this application is running under Windows or
	 * some other platform by examing the "os.name" property.
	 * 
	 * @return true if this application is running under a Windows OS
	 */
	public static boolean isWindows() {
		final String osName = System.getProperty("os.name");
		return (osName != null && osName.startsWith(WINDOWS_OS_NAME));
	}

	// ---------------------------------------------------------------------
	/**
	 * Normalizes the file: and http: prefixes of the specified url.
	 * 
	 * @param url0
	 *            the url to be normalized
	 */
	public static String normalizeUrl(String url0) {
		String url = url0;
		if (isFileUrl(url)) {
			url = normalizeUrlPrefix(url, "file:", "file://");
		}
		if (isHttpScheme(url)) {
			url = normalizeUrlPrefix(url, "http:", "http://");
		}
		return url;
	}

	/**
	 * Show the given url in a dialog.
	 * 
	 * @param url
	 *            the url to display.
	 */
	public static void showInDialog(JfpBean jfpBeanInstance, String url,
			String target) {
		String normalizedUrl = UrlHelper.normalizeUrlPrefix(url, "file:", "file:/");
		final UrlDialog dialog = new UrlDialog(jfpBeanInstance.getOwnerFrame(), "", normalizedUrl);
		jfpBeanInstance.center(dialog, jfpBeanInstance.getOwnerFrame());
		dialog.setModal(true);
		dialog.setVisible(true);
	}
}
