package de.belterix.xml;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

	// Marks the browser as no longer shown when its window is closing
	class BrowserWindowListener extends WindowAdapter {
		private final XmlBrowser browser;

		BrowserWindowListener(XmlBrowser browser) {
			this.browser = browser;
		}

		public void windowClosing(WindowEvent e) {
			// Only the flag is cleared. JFrame's default close action hides the window.
			browser.shown = false;
		}
	}
