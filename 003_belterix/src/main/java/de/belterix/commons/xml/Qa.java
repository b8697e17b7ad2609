/*
 * Manual test entry point that parses a fixed local XML file and opens it in a Swing browser.
 */
package de.belterix.commons.xml;

import de.belterix.commons.core.Logger;

public class Qa {

	static Logger logger = Logger.getLogger("Qa");

	public static void main(String[] args) {
		logger.dev("QA launched");


		XmlDocument doc = new XmlDocument();
		doc.parseFile("c:/tmp/baum.xml");

		doc.launchSwingBrowser();

		logger.dev("QA finished");
	}
	
}
