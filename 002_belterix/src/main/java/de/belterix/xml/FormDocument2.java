/*
 * Adds form operations to XmlDocument2 by wrapping its DOM in a fresh CiraliXmlDocument for each
 * call and carrying out the work there. Cursors are translated in both directions between
 * XmlCursor and XmlCursor2, always on this document's DOM and at the same element. setPageSize is
 * the only method that takes the wrapper's DOM back into document; the other methods leave that
 * field as it is.
 */
package de.belterix.xml;

import de.belterix.commons.core.Ct;
import de.belterix.commons.xml.CiraliXmlDocument;
import de.belterix.commons.xml.XmlCursor;

/**
 * Formulardokument (CIRALI mit FORMINFO, WORKFLOW und OBJECTS) fuer die Klassen von Teil 002, die mit
 * XmlDocument2 und XmlCursor2 arbeiten. Die Formularlogik ist die des Programms (CiraliXmlDocument); sie
 * arbeitet auf demselben DOM, die Cursor werden nur umgehaengt.
 */
public class FormDocument2 extends XmlDocument2
{
	/**
	 * A new wrapper is made on each call and given this DOM through takeDocument; nothing of it is
	 * kept between calls.
	 */
	CiraliXmlDocument form()
	{
		CiraliXmlDocument form = new CiraliXmlDocument();
		form.takeDocument(document);
		return form;
	}

	/**
	 * Both converters build a new cursor on this document at the same element, so a position
	 * survives the trip either way.
	 */
	XmlCursor2 cursor(XmlCursor c) { return new XmlCursor2(document, c.curelem); }

	XmlCursor cursor(XmlCursor2 c) { return new XmlCursor(document, c.element); }

	public boolean createRoot(String rootelemname) { return createDocument(rootelemname); }

	public XmlCursor2 rootCursor() { return getCursor(); }

	public XmlCursor2 cursorAt(String path) { return findCursor(path); }

	public XmlCursor2 firstObject() { return cursor(form().locateFirstObject()); }

	public XmlCursor2 findObject(String name) { return cursor(form().locateName(name)); }

	public double round(double in) { return Ct.round(in); }

	/**
	 * Height is passed before width to createForm.
	 */
	public void setPageSize(double width, double height)
	{
		CiraliXmlDocument form = form();
		form.createForm(height, width);
		// Takes the wrapper's DOM back, so whatever DOM createForm leaves becomes this document's
		// DOM.
		document = form.doc;
	}

	public void setBackground(int red, int green, int blue) { form().setBackground(red, green, blue); }

	public XmlCursor2 addTextObject(double x, double y, double width, double height, String fontface, int fontsize, int page, String align, String name, String value, int angle)
	{
		return cursor(form().addTextObject(x, y, width, height, fontface, fontsize, page, align, name, value, angle));
	}

	public XmlCursor2 addText(double x, double y, double width, double height, FontStyle font, int page, String align, String name, String value, int angle, double lineheight)
	{
		// The size is cast to int for the base object, so 10.5 becomes 10 here; font.save then
		// writes the full style onto the element.
		XmlCursor2 c = addTextObject(x, y, width, height, font.fontFace, (int) font.fontSize, page, align, name, value, angle);
		// If no object was created, the cursor comes back without the extra attributes.
		if (!c.exists()) return c;
		// Written only when it is not 1.0, so leaving the attribute out stands for 1.0.
		if (lineheight != 1.0) c.setAttribute("lineheight", lineheight);
		font.save(c);
		return c;
	}

	public XmlCursor2 addRectangle(double x, double y, double width, double height, int page, String name, int red, int green, int blue, boolean solid, double linesize)
	{
		return cursor(form().addRectangleObject(x, y, width, height, page, name, red, green, blue, solid, linesize));
	}

	public XmlCursor2 addLine(double x, double y, double x2, double y2, int page, double linesize, String name, int red, int green, int blue)
	{
		return cursor(form().addLineObject(x, y, x2, y2, page, linesize, name, red, green, blue));
	}

	public boolean setObjectValue(XmlCursor2 c, String value) { return form().setCiraliValue(cursor(c), value); }

	public boolean setElementValue(String name, String value, boolean all) { return form().personalize(name, value, all); }

	public void setFrameActive(XmlCursor2 frame, boolean activate) { form().activateFrame(cursor(frame), activate); }

	public void setFrameHidden(XmlCursor2 frame, boolean hide) { form().hideFrame(cursor(frame), hide); }
}
