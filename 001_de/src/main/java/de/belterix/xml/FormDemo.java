/*
 * Loads an XML file from a fixed path into an XmlDocument, calls tidy on it, and logs start and
 * finish dividers.
 */
package de.belterix.xml;

import de.belterix.util2.Reporter;

/**
 * Class to do xml-tests.
 */

public class FormDemo {

	static Reporter log = Reporter.create("Qa");

	public static void main(String[] args) {
		log.divider("QA launched");

		XmlDocument doc;

		doc = new XmlDocument();
		doc.loadFromFile("c:/tmp/baum.xml");
		doc.tidy();

		log.divider("QA finished");
	}

}
