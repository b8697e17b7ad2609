/*
 * Extends the shared tag-name constants with a factory that creates the XML node of a new form
 * object in doc and returns an XmlCursor.
 */
package de.belterix.jfp.interfaces;

import de.belterix.commons.genrenderer.Location;
import de.belterix.commons.xml.XmlCursor;
import de.belterix.commons.xml.XmlDocument;

/**
 * Legt den XML-Knoten eines neuen Formularobjekts an.
 */
public interface JfpObjectsFactoryInterface extends JfpObjectsReaderWriterInterface
{
	/**
	 * zeroBasedPage counts pages from 0.
	 */
	public XmlCursor create(XmlDocument doc, String strClassName, String strInitialValue, int dFlavour, int zeroBasedPage, Location _loc);
}
