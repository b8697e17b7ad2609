/*
 * Edits and queries a form held as XML: a CIRALI root with FORMINFO, WORKFLOW and OBJECTS
 * sections, where OBJECTS has one child element per form object, found by its name attribute and
 * placed by x, y, width, height and page attributes. Most methods call locate on an area and walk
 * its children with firstChild and nextSibling, matching on the name attribute or the element
 * name. DROPDOWN and TEXTCLUSTER objects keep their value in VALUE or ATOM children rather than in
 * their own text. createForm builds the empty skeleton that the add methods append to. soapEject
 * posts the whole document in a SOAP envelope to the host set under WORKFLOW.TRANSPONDER and
 * returns the parsed reply.
 */
package de.belterix.commons.xml;

import de.belterix.commons.core.Ct;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class CiraliXmlDocument extends XmlDocument {

	/**
	 * Counts the matches of the most recent personalize call; it is reset to 0 at the start of
	 * each call, so read it right after calling.
	 */
	public int personalizedItems = 0;
	/**
	 * Counts the matches of the most recent rename call, reset at the start of each call in the
	 * same way.
	 */
	public int renamedItems      = 0;

	public CiraliXmlDocument() {
		super();
	}

	/**
	 * Writes value into objects under OBJECTS whose name attribute equals name, stopping after the
	 * first match unless all is set. Returns false when there is no OBJECTS area or nothing
	 * matched.
	 */
	public boolean personalize(String name, String value, boolean all) {
		personalizedItems = 0;
		XmlCursor cursor_clone = null;
		boolean   set          = false;
		XmlCursor cursor       = locate("OBJECTS");

		if (!cursor.isValid()) return false;
		cursor.firstChild();

		while (cursor.isValid()) {
			 if (cursor.getStringAttribute("name", "").equals(name)) {

			 	// For dropdowns, set the child named "VALUE" to the new value,
			 	// or add that child if there is none.
			 	if (cursor.getName().equals("DROPDOWN")) {
			 		set = false;
			 		// The child search runs on a copy so that the outer cursor keeps its place
			 		// among the OBJECTS siblings and the walk can go on after this object.
			 		cursor_clone = cursor.copy();
			 		cursor_clone.firstChild();
			 		while (cursor_clone.isValid()) {
			 			if (cursor_clone.getName().equals("VALUE")) {
			 				cursor_clone.setValue(value);
			 				set = true;
			 				break;
			 			}
			 			cursor_clone.nextSibling();
			 		}
			 		if (!set) cursor.addChild("VALUE", value);
			 	} else {
			 		cursor.setValue(value);
			 	}
			 	personalizedItems++;
			 	// With all false the method returns at the first match, so personalizedItems is
			 	// then 1.
			 	if (!all) return true;
			 }
			 cursor.nextSibling();
		}
		return (personalizedItems != 0);
	}

	/**
	 * Gives every object under OBJECTS the same page attribute, whatever page it had before.
	 */
	public void setPage(int page) {
		XmlCursor cursor = locate("OBJECTS");
		cursor.firstChild();
		while (cursor.isValid()) {
			cursor.setAttribute("page", page);
			cursor.nextSibling();
		}
	}

	/**
	 * Shifts each object's page by offset. An object without a page attribute counts as page 0, so
	 * it ends up on page offset; for example, offset 2 moves page 1 to 3 and a missing page to 2.
	 */
	public void movePages(int offset) {
		XmlCursor cursor = locate("OBJECTS");
		cursor.firstChild();
		while (cursor.isValid()) {
			cursor.setAttribute("page", cursor.getIntAttribute("page", 0) + offset);
			cursor.nextSibling();
		}
	}

	/**
	 * Returns the largest page attribute among the objects, never less than 0, because the maximum
	 * starts at 0 and missing attributes read as 0.
	 */
	public int getHightestpageNumber() {
		int hightpage = 0;
		XmlCursor cursor = locate("OBJECTS");
		cursor.firstChild();
		while (cursor.isValid()) {
			int page = cursor.getIntAttribute("page", 0);
			if (page > hightpage) hightpage = page;
			cursor.nextSibling();
		}
		return hightpage;
	}

	/**
	 * Hands the source's OBJECTS area to addSubtreeChildren on this document's OBJECTS area, which
	 * merges the objects of both forms into one list.
	 */
	public void mergeObjects(CiraliXmlDocument source) {
		XmlCursor c_src = source.locate("OBJECTS");
		XmlCursor c_dst = this.locate("OBJECTS");
		c_dst.addSubtreeChildren(c_src);
	}

	/**
	 * Sets the name attribute from oldname to newname under OBJECTS, either on the first match
	 * only or on every match when all is true, and counts the matches in renamedItems.
	 */
	public boolean rename(String oldname, String newname, boolean all) {
		renamedItems = 0;
		XmlCursor cursor = locate("OBJECTS");
		if (!cursor.isValid()) return false;
		cursor.firstChild();
		while (cursor.isValid()) {
			 if (cursor.getStringAttribute("name", "").equals(oldname)) {
			 	cursor.setAttribute("name", newname);
			 	renamedItems++;
			 	if (!all) return true;
			 }
			 cursor.nextSibling();
		}
		return (renamedItems != 0);
	}

	public void setBackground(int r, int g, int b) {
		// replace is given an empty value, and the colour is then stored only as red, green and
		// blue attributes on the cursor it returns.
		XmlCursor c = this.replace("FORMINFO.BACKGROUND", "");
		c.setAttribute("red",   r);
		c.setAttribute("green", g);
		c.setAttribute("blue",  b);
	}

	public void setProcess(String value) {
		this.replace("WORKFLOW.TRANSPONDER.PROCESS", value);
	}

	public void setHost(String value) {
		this.replace("WORKFLOW.TRANSPONDER.HOST", value);
	}

	public void setPort(String value) {
		this.replace("WORKFLOW.TRANSPONDER.PORT", value);
	}

	public void setProtocol(String value) {
		this.replace("WORKFLOW.TRANSPONDER.PROTOCOL", value);
	}

	public void setService(String value) {
		this.replace("WORKFLOW.TRANSPONDER.SERVICE", value);
	}

	/**
	 * Writes seven TRANSPONDER entries in one go; soapEject later reads HOST, PORT, PROTOCOL,
	 * SERVICE and PROCESS back from these paths.
	 */
	public void setWorkflow(
		String host,
		String port,
		String protocol,
		String service,
		String process,
		String encryption,
		String subject
	) {
		this.replace("WORKFLOW.TRANSPONDER.HOST", host);
		this.replace("WORKFLOW.TRANSPONDER.PORT", port);
		this.replace("WORKFLOW.TRANSPONDER.PROTOCOL", protocol);
		this.replace("WORKFLOW.TRANSPONDER.SERVICE", service);
		this.replace("WORKFLOW.TRANSPONDER.PROCESS", process);
		this.replace("WORKFLOW.TRANSPONDER.ENCRYPTION", encryption);
		this.replace("WORKFLOW.TRANSPONDER.SUBJECT", subject);
	}

	public void setDcwfi(int index, String value) {
		// The index is appended straight to the element name, so index 3 addresses
		// WORKFLOW.DCWFI.DCWFI3.
		this.replace("WORKFLOW.DCWFI.DCWFI" + Integer.toString(index), value);
	}

	// Get named value as boolean
	public boolean getNamedValue(String name, boolean def) {
		// The boolean default is turned into the string "true" or "false" so that the string
		// lookup can return it when no object matches.
		return Ct.resolveBool(getNamedValue(name, (def) ? "true" : "false"), true);
	}

	/**
	 * Reads the value of the first object under strObjectArea whose name attribute equals name.
	 * Later objects with the same name are never seen, and def is returned when the area is
	 * missing or nothing matches.
	 */
	private String getNamedValueEx(String strObjectArea, String name, String def) {
		String  tagname;
		XmlCursor cursor = locate(strObjectArea);

		if (!cursor.isValid()) return def;
		cursor.firstChild();
		while (cursor.isValid()) {
		 if (cursor.getStringAttribute("name", "").equals(name)) {
		 	tagname = cursor.getName();

		 	if (tagname.equals("DROPDOWN")) {
		 		// A DROPDOWN keeps its value in a VALUE child, so the cursor moves there before
		 		// reading.
		 		cursor = cursor.locate("VALUE");
		 		return cursor.getValue(def);
		 	
		 	} else if (tagname.equals("TEXTCLUSTER")) {
		 		String value = "";
		 		// A TEXTCLUSTER's text is split over ATOM siblings that are joined in order; ATOMs
		 		// holding "Hel" and "lo" give "Hello". def is returned only when there is no ATOM
		 		// at all.
		 		cursor = cursor.locate("ATOM");
				if (!cursor.isValid()) {
					return def;
				} else {
					while (cursor.isValid()) {
						value+=cursor.getValue("");
						cursor.nextSibling();
					}
					return value;
				}
		 	} else {
		 		return cursor.getValue(def);
		 	}
		 }
		 cursor.nextSibling();
		}
		return def;
	}

	public String getNamedValue(String name, String def) {
		return getNamedValueEx("OBJECTS", name, def);
	}

	public String getNamedValueRESOURCES(String name, String def) {
		return getNamedValueEx("RESOURCES", name, def);
	}

	/**
	 * Writes value into the object at cursor. DROPDOWN and TEXTCLUSTER get it in their VALUE or
	 * ATOM child, and that child is added when missing. Other elements take it as their own value.
	 */
	public boolean setNamedValue(XmlCursor cursor, String value) {
		String tagname = cursor.getName();
		if (tagname.equals("DROPDOWN")) {
			XmlCursor c = cursor.locate("VALUE");
			if (c.isValid()) return c.setValue(value);
				else cursor.addChild("VALUE", value);
			return true;
		} else if (tagname.equals("TEXTCLUSTER")) {
			XmlCursor c = cursor.locate("ATOM");
			if (c.isValid()) return c.setValue(value);
				else cursor.addChild("ATOM", value);
			return true;
		} else {
			return cursor.setValue(value);
		}
	}

	/**
	 * Same as setNamedValue, except that FRAME elements are refused with false and never changed.
	 */
	public boolean setCiraliValue(XmlCursor cursor, String value) {
		String tagname = cursor.getName();
		if (tagname.equals("FRAME")) return false;
		return setNamedValue(cursor, value);
	}

	/**
	 * Sets the first object under OBJECTS that is named name, through the FRAME-refusing
	 * setCiraliValue; false if there is no OBJECTS area or no match.
	 */
	public boolean setCiraliValue(String name, String value) {
		XmlCursor cursor = locate("OBJECTS");
		if (!cursor.isValid()) return false;
		cursor.firstChild();
		while (cursor.isValid()) {
			if (cursor.getStringAttribute("name", "").equals(name)) {
				return setCiraliValue(cursor, value);
			}
			cursor.nextSibling();
		}
		return false;
	}

	/**
	 * Like the string setCiraliValue but without the FRAME check, so a frame that matches gets the
	 * value too.
	 */
	public boolean setNamedValue(String name, String value) {
		XmlCursor cursor = locate("OBJECTS");
		if (!cursor.isValid()) return false;
		cursor.firstChild();
		while (cursor.isValid()) {
			 if (cursor.getStringAttribute("name", "").equals(name)) {
			 	return setNamedValue(cursor, value);
			 }
			 cursor.nextSibling();
		}
		return false;
	}

	/**
	 * Sets every object named name and returns how many matched. The count includes objects where
	 * setNamedValue returned false, because its result is ignored.
	 */
	public int setNamedValueGlobal(String name, String value) {
		int  sigma  = 0;
		XmlCursor cursor = locate("OBJECTS");
		if (!cursor.isValid()) return 0;
		cursor.firstChild();
		while (cursor.isValid()) {
			if (cursor.getStringAttribute("name", "").equals(name)) {
				setNamedValue(cursor, value);
				sigma++;
			}
			cursor.nextSibling();
		}
		return sigma;
	}

	/**
	 * Counts every name match, FRAME objects included, even though setCiraliValue refuses to write
	 * to them.
	 */
	public int setCiraliValueGlobal(String name, String value) {
		int  sigma  = 0;
		XmlCursor cursor = locate("OBJECTS");
		if (!cursor.isValid()) return 0;
		cursor.firstChild();
		while (cursor.isValid()) {
			if (cursor.getStringAttribute("name", "").equals(name)) {
				setCiraliValue(cursor, value);
				sigma++;
			}
			cursor.nextSibling();
		}
		return sigma;
	}

	/**
	 * Matches the name attribute with equalsIgnoreCase, so "Total" also finds an object named
	 * "TOTAL"; only the first such object is set.
	 */
	public boolean setNamedValueIgnoreCase(String name, String value) {
		XmlCursor cursor = locate("OBJECTS");
		if (!cursor.isValid()) return false;
		cursor.firstChild();
		while (cursor.isValid()) {
			 if (cursor.getStringAttribute("name", "").equalsIgnoreCase(name)) {
			 	return setNamedValue(cursor, value);
			 }
			 cursor.nextSibling();
		}
		return false;
	}

	public boolean setCiraliValueIgnoreCase(String name, String value) {
		XmlCursor cursor = locate("OBJECTS");
		if (!cursor.isValid()) return false;
		cursor.firstChild();
		while (cursor.isValid()) {
			 if (cursor.getStringAttribute("name", "").equalsIgnoreCase(name)) {
			 	return setCiraliValue(cursor, value);
			 }
			 cursor.nextSibling();
		}
		return false;
	}

	/**
	 * Returns a cursor on the first object named name. When nothing matches, the cursor it returns
	 * has walked past the last sibling, so callers must check isValid before using it.
	 */
	public XmlCursor locateName(String name) {
		XmlCursor cursor = locate("OBJECTS");
		if (!cursor.isValid()) return cursor;
		cursor.firstChild();
		while (cursor.isValid()) {
			 if (cursor.getStringAttribute("name", "").equals(name)) return cursor;
			 cursor.nextSibling();
		}
		return cursor;
	}

	/**
	 * Points at the first child of OBJECTS; the frame methods walk all objects from here.
	 */
	public XmlCursor locateFirstObject() {
		XmlCursor cursor = locate("OBJECTS");
		cursor.firstChild();
		return cursor;
	}

	/**
	 * Searches the children of the given element on a copy, so the caller's cursor stays where it
	 * was.
	 */
	public XmlCursor locateName(XmlCursor cursor, String name) {
		XmlCursor c = cursor.copy();
		c.firstChild();
		if (!cursor.isValid()) return cursor;
		while (c.isValid()) {
			 if (c.getStringAttribute("name", "").equals(name)) return c;
			 c.nextSibling();
		}
		return c;
	}

	public boolean createA4Form() {
		// 297 by 210 is the A4 size in millimetres, with the height given first.
		return createForm(297.0, 210.0);
	}

	/**
	 * Builds a new form tree: a version 3.0 CIRALI root, FORMINFO with PAGESIZE and a PAGESIGMA of
	 * "1", then empty WORKFLOW and OBJECTS sections. The add methods append to that OBJECTS
	 * section, so this must run before them. It returns false only when create fails.
	 */
	public boolean createForm(double height, double width) {
		if (!create("CIRALI")) return false;
		XmlCursor root = getCursor();
		root.setAttribute("version", "3.0");
		XmlCursor section = root.addChild("FORMINFO", "");
		XmlCursor cursor = section.addChild("PAGESIZE", "");
		cursor.setAttribute("height", height);
		cursor.setAttribute("width", width);
		cursor = section.addChild("PAGESIGMA", "1");
		section = root.addChild("WORKFLOW", "");
		section = root.addChild("OBJECTS",  "");

		return true;
	}

	/**
	 * Rounds to two decimals by scaling, adding 0.5 and casting to int: 12.346 becomes 1235.1,
	 * then 1235, then 12.35. The cast truncates toward zero, so -1.234 gives -1.22.
	 */
	public double round(double in) {
		return ((int)((in)*100.0+0.5))/100.0;
	}

	/**
	 * Appends a TEXT object under OBJECTS, with its text as the element value and geometry rounded
	 * to two decimals. angle 0, align that is empty or "left", and an empty name are not written.
	 */
	public XmlCursor addTextObject(double x, double y, double width, double height, String fontface, int fontsize, int page, String align, String name, String value, int angle) {
		XmlCursor cursor = this.locate("OBJECTS");
		cursor = cursor.addChild("TEXT", value);
		// When addChild fails, the caller gets a new cursor built on the document with a null node
		// instead of the failed one.
		if (!cursor.isValid()) return new XmlCursor(doc, null);
		cursor.setAttribute("x", round(x));
		cursor.setAttribute("y", round(y));
		cursor.setAttribute("height", round(height));
		cursor.setAttribute("width", round(width));
		cursor.setAttribute("fontface", fontface);
		cursor.setAttribute("fontsize", fontsize);
		cursor.setAttribute("page", page);
		if (angle != 0) cursor.setAttribute("angle", angle);
		if (align.length() != 0 && !align.equals("left")) cursor.setAttribute("align", align);
		if (name.length() != 0) cursor.setAttribute("name", name);
		return cursor;
	}

	/**
	 * Same as the fontface variant, but the font attributes come from font.xmlWriteAttributes and
	 * a lineheight other than 1.0 is written.
	 */
	public XmlCursor addTextObject(double x, double y, double width, double height, CiraliFont font, int page, String align, String name, String value, int angle, double lineheight) {
		XmlCursor cursor = this.locate("OBJECTS");
		cursor = cursor.addChild("TEXT", value);
		if (!cursor.isValid()) return new XmlCursor(doc, null);
		cursor.setAttribute("x", round(x));
		cursor.setAttribute("y", round(y));
		cursor.setAttribute("height", round(height));
		cursor.setAttribute("width", round(width));
		cursor.setAttribute("page", page);
		if (angle != 0) cursor.setAttribute("angle", angle);
		if (align.length() != 0 && !align.equals("left")) cursor.setAttribute("align", align);
		if (name.length() != 0) cursor.setAttribute("name", name);
		if (lineheight != 1.0) cursor.setAttribute("lineheight", lineheight);
		font.xmlWriteAttributes(cursor);
		return cursor;
	}

	/**
	 * Creates an empty TEXTCLUSTER whose text is then added piece by piece with addTextAtom.
	 * Unlike the other add methods, a failed addChild returns that same cursor.
	 */
	public XmlCursor addTextclusterObject(double x, double y, double width, double height, int page, String align, String name, int angle, double lineheight) {
		XmlCursor cursor = this.locate("OBJECTS");
		cursor = cursor.addChild("TEXTCLUSTER", "");
		if (!cursor.isValid()) return cursor;
		cursor.setAttribute("x", round(x));
		cursor.setAttribute("y", round(y));
		cursor.setAttribute("height", round(height));
		cursor.setAttribute("width", round(width));
		cursor.setAttribute("page", page);
		if (angle != 0) cursor.setAttribute("angle", angle);
		if (align.length() != 0 && !align.equals("left")) cursor.setAttribute("align", align);
		if (name.length()  != 0) cursor.setAttribute("name", name);
		if (lineheight != 1.0) cursor.setAttribute("lineheight", lineheight);
		return cursor;
	}

	/**
	 * Each ATOM carries its own font attributes, so one cluster can mix fonts; getNamedValueEx
	 * later joins the ATOM values back together.
	 */
	public XmlCursor addTextAtom(XmlCursor c_cluster, CiraliFont font, String text) {
		XmlCursor cursor = c_cluster.addChild("ATOM", text);
		if (!cursor.isValid()) return new XmlCursor(doc, null);
		font.xmlWriteAttributes(cursor);
		return cursor;
	}

	/**
	 * Appends a TEXTFIELD input. linesize 0, maxlen -1 and align exactly "left" are left out.
	 * mustfill is written as "yes", and nobarrier only when it is not empty.
	 */
	public XmlCursor addTextfieldObject(double x, double y, double width, double height, String fontface, double fontsize, int page, boolean mustfill, int maxlen, String name, String value, String nobarrier, String align, double linesize) {
		XmlCursor cursor = this.locate("OBJECTS");
		cursor = cursor.addChild("TEXTFIELD", value);
		if (!cursor.isValid()) return new XmlCursor(doc, null);
		cursor.setAttribute("x", round(x));
		cursor.setAttribute("y", round(y));
		cursor.setAttribute("height", round(height));
		cursor.setAttribute("width", round(width));
		cursor.setAttribute("fontface", fontface);
		cursor.setAttribute("fontsize", fontsize);
		cursor.setAttribute("page", page);
		if (linesize != 0.0) cursor.setAttribute("linesize", linesize);
		if (!align.equals("left")) cursor.setAttribute("align", align);
		if (maxlen != -1) cursor.setAttribute("maxlen", maxlen);
		if (name.length() != 0) cursor.setAttribute("name", name);
		if (mustfill) cursor.setAttribute("mustfill", "yes");
		if (nobarrier.length() != 0) cursor.setAttribute("nobarrier", nobarrier);
		return cursor;
	}

	/**
	 * Appends a TEXTAREA, which always carries a lines attribute; it has no align or maxlen.
	 */
	public XmlCursor addTextareaObject(double x, double y, double width, double height, String fontface, double fontsize, int page, int lines, boolean mustfill, String name, String value, String nobarrier) {
		XmlCursor cursor = this.locate("OBJECTS");
		cursor = cursor.addChild("TEXTAREA", value);
		if (!cursor.isValid()) return new XmlCursor(doc, null);
		cursor.setAttribute("x", round(x));
		cursor.setAttribute("y", round(y));
		cursor.setAttribute("height", round(height));
		cursor.setAttribute("width", round(width));
		cursor.setAttribute("fontface", fontface);
		cursor.setAttribute("fontsize", fontsize);
		cursor.setAttribute("page", page);
		cursor.setAttribute("lines", lines);
		if (name.length() != 0) cursor.setAttribute("name", name);
		if (mustfill) cursor.setAttribute("mustfill", "yes");
		if (nobarrier.length() != 0) cursor.setAttribute("nobarrier", nobarrier);
		return cursor;
	}

	/**
	 * A solid rectangle is marked with drawtype "solid" and carries no linesize, while an outline
	 * gets a rounded linesize.
	 */
	public XmlCursor addRectangleObject(double x, double y, double width, double height, int page, String name, int red, int green, int blue, boolean solid, double linesize) {
		XmlCursor cursor = this.locate("OBJECTS");
		cursor = cursor.addChild("RECTANGLE", "");
		if (!cursor.isValid()) return new XmlCursor(doc, null);
		cursor.setAttribute("x", round(x));
		cursor.setAttribute("y", round(y));
		cursor.setAttribute("height", round(height));
		cursor.setAttribute("width", round(width));
		cursor.setAttribute("red", red);
		cursor.setAttribute("green", green);
		cursor.setAttribute("blue", blue);
		if (solid) {
			cursor.setAttribute("drawtype", "solid");
		} else {
			cursor.setAttribute("linesize", round(linesize));
		}
		cursor.setAttribute("page", page);
		if (name.length() != 0) cursor.setAttribute("name", name);
		return cursor;
	}

	/**
	 * A LINE runs from (x, y) to (x2, y2) instead of having a width and height, so the frame
	 * containment tests treat its width and height as 0.
	 */
	public XmlCursor addLineObject(double x, double y, double x2, double y2, int page, double linesize, String name, int red, int green, int blue) {
		XmlCursor cursor = this.locate("OBJECTS");
		cursor = cursor.addChild("LINE", "");
		if (!cursor.isValid()) return new XmlCursor(doc, null);
		cursor.setAttribute("x", round(x));
		cursor.setAttribute("y", round(y));
		cursor.setAttribute("x2", round(x2));
		cursor.setAttribute("y2", round(y2));
		cursor.setAttribute("linesize", round(linesize));
		cursor.setAttribute("page", page);
		cursor.setAttribute("red", red);
		cursor.setAttribute("green", green);
		cursor.setAttribute("blue", blue);
		if (name.length() != 0) cursor.setAttribute("name", name);
		return cursor;
	}

	/**
	 * The checked state is the element value, "1" or "0". The shape attribute is written only when
	 * it is not "rect".
	 */
	public XmlCursor addCheckboxObject(double x, double y, double width, double height, int page, boolean checked, String name, String nobarrier, String shape) {
		XmlCursor cursor = this.locate("OBJECTS");
		cursor = cursor.addChild("CHECKBOX", checked ? "1" : "0");
		if (!cursor.isValid()) return new XmlCursor(doc, null);
		cursor.setAttribute("x", round(x));
		cursor.setAttribute("y", round(y));
		cursor.setAttribute("width", round(width));
		cursor.setAttribute("height", round(height));
		cursor.setAttribute("page", page);
		if (!shape.equals("rect")) cursor.setAttribute("shape", shape);
		if (name.length() != 0) cursor.setAttribute("name", name);
		if (nobarrier.length() != 0) cursor.setAttribute("nobarrier", nobarrier);
		return cursor;
	}

	/**
	 * Treats each top-level child of data as an object name with its text as the value, for
	 * example an element amount holding 12 sets the object named amount. Names with no matching
	 * object are skipped silently, and the method always returns true.
	 */
	public boolean mergeData(XmlDocument data) {
		XmlCursor cursor = data.getCursor();
		cursor.firstChild();
		while (cursor.isValid()) {
			this.setNamedValue(cursor.getName(), cursor.getValue(""));
			cursor.nextSibling();
		}
		return true;
	}

	/**
	 * Walks cursor and its following siblings, handling each element's children before the element
	 * itself, and uses the dotted path from getDottedName as the object name. The caller's cursor
	 * is moved past its last sibling.
	 */
	public boolean mergeDataWithDottedNames(XmlCursor cursor) {
		while (cursor.isValid()) {
			XmlCursor cursor2 = cursor.copy();
			if (cursor2.firstChild()) {
				this.mergeDataWithDottedNames(cursor2);
			}
			this.setNamedValue(cursor.getDottedName(false), cursor.getValue(""));
			cursor.nextSibling();
		}
		return true;
	}

	/**
	 * Returns the parsed reply, or null when there is no document, the TRANSPONDER settings are
	 * incomplete, the protocol is not "SOAP", or the HTTP exchange fails or does not return 200.
	 */
	public XmlDocument soapEject() {
		XmlDocument soapmsg = new XmlDocument();
		XmlDocument ticket  = new XmlDocument();

		if (this.doc == null) return null;

		String process  = this.getValue("WORKFLOW.TRANSPONDER.PROCESS" , "");
		String host     = this.getValue("WORKFLOW.TRANSPONDER.HOST"    , "");
		String port     = this.getValue("WORKFLOW.TRANSPONDER.PORT"    , "");
		String protocol = this.getValue("WORKFLOW.TRANSPONDER.PROTOCOL", "");
		String service  = this.getValue("WORKFLOW.TRANSPONDER.SERVICE" , "");

		if (!protocol.equals("SOAP"   )) { logger.error("Protocol was not SOAP");     return null; }
		if (process.length()  == 0     ) { logger.error("Process had no length");     return null; }
		if (host.length()     == 0     ) { logger.error("Hostname was empty");        return null; }
		if (service.length()  == 0     ) { logger.error("service was empty");         return null; }

		String dcturi = "http://" + host;
		if (port.length() != 0) dcturi += ":" + port;
		dcturi += service;
		logger.info("dcturi: " + dcturi);

		HttpURLConnection con = null;
		try {
			URL url = new URL(dcturi);
			con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod("POST");
			con.setRequestProperty("content-type", "text/xml; charset=\"UTF-8\"");
			con.setRequestProperty("soapaction", "");
			con.setDoOutput(true);
			con.setDoInput (true);
			OutputStream out=con.getOutputStream();

			// The envelope holds the process name in its Header and a copy of the whole form tree,
			// from the root down, in its Body.
			soapmsg.create("SOAP-ENV:Envelope");
			XmlCursor envelope	= soapmsg.getCursor();
			envelope.setAttribute("xmlns:SOAP-ENV",	"http://schemas.xmlsoap.org/soap/envelope/");
			XmlCursor header	= envelope.addChild("SOAP-ENV:Header", "");
			XmlCursor cursor	= header.addChild("cirali:process", process);
				cursor.setAttribute("xmlns:cirali",	"http://www.formsvendor.example");
			XmlCursor body		= envelope.addChild("SOAP-ENV:Body", "");
			body.addSubtree(this.getCursor());

			// The request body must be written and closed before getResponseCode, because that
			// call sends the request and waits for the status.
			soapmsg.exportStream(out);
			out.flush();
			out.close();
			int rci = con.getResponseCode();
			if (rci == HttpURLConnection.HTTP_OK) {
				InputStream is = con.getInputStream();
				ticket.parseStream(is);
				is.close();
				con.disconnect();
				return ticket;
			} else {
				logger.error("returncode was not 200 but " + rci);
				con.disconnect();
				return null;
			}
		} catch (MalformedURLException e1) {
			// No connection exists yet when the URL is malformed, so there is nothing to
			// disconnect.
			logger.error(e1);
			return null;
		} catch (ProtocolException      e2) {
			logger.error(e2);
			if (con != null) con.disconnect();
			return null;
		} catch (IOException            e3) {
			logger.error(e3);
			if (con != null) con.disconnect();
			return null;
		}
	}

	/**
	 * Sets the active attribute on each CHECKBOX, TEXTFIELD, TEXTAREA or DROPDOWN that lies on the
	 * frame's page and wholly inside its box. For a frame at x 10 with width 50, an object at x 20
	 * with width 30 spans 20 to 50 and is inside.
	 */
	public void activateFrame(XmlCursor c, boolean activate) {
		double fx = c.getDoubleAttribute("x", 0.0);
		double fy = c.getDoubleAttribute("y", 0.0);
		double fw = c.getDoubleAttribute("width", 0.0);
		double fh = c.getDoubleAttribute("height", 0.0);
		int    fp = c.getIntAttribute("page", 0);
		double ox, oy, ow, oh;

		XmlCursor c_obj = this.locateFirstObject();
		while (c_obj.isValid()) {
			if (c_obj.getIntAttribute("page", 0) == fp) {
				// Found object on same page
				ox = c_obj.getDoubleAttribute("x", 0.0);
				oy = c_obj.getDoubleAttribute("y", 0.0);
				ow = c_obj.getDoubleAttribute("width", 0.0);
				oh = c_obj.getDoubleAttribute("height", 0.0);

				// Both edges of the object must fall within the frame on each axis; an object that
				// only overlaps the frame is left alone.
				if (	ox    >= fx     && ox    <= fx + fw && ox + ow >= fx && ox + ow <= fx + fw &&
						oy    >= fy     && oy    <= fy + fh && oy + oh >= fy && oy + oh <= fy + fh) {
					if (	c_obj.getName().equals("CHECKBOX")
						||	c_obj.getName().equals("TEXTFIELD")
						||	c_obj.getName().equals("TEXTAREA")
						||	c_obj.getName().equals("DROPDOWN") ) {
					c_obj.setAttribute("active", activate);
					}
				}
			}
			c_obj.nextSibling();
		}
	}

	/**
	 * Every FRAME with this name is processed, so duplicate frame names each act on their own
	 * area.
	 */
	public void activateFrame(String framename, boolean activate) {
		XmlCursor c = this.locateFirstObject();
		while (c.isValid()) {
			if (c.getName().equals("FRAME") && c.getStringAttribute("name", "").equals(framename)) {
				this.activateFrame(c, activate);
			}
			c.nextSibling();
		}
	}

	/**
	 * Sets hidden on every object fully inside the frame on its page, whatever its type. When c is
	 * a FRAME under OBJECTS, its own box passes the test, so the frame is hidden too.
	 */
	public void hideFrame(XmlCursor c, boolean hide) {
		double fx = c.getDoubleAttribute("x", 0.0);
		double fy = c.getDoubleAttribute("y", 0.0);
		double fw = c.getDoubleAttribute("width", 0.0);
		double fh = c.getDoubleAttribute("height", 0.0);
		int    fp = c.getIntAttribute("page", 0);
		double ox, oy, ow, oh;

		XmlCursor c_obj = this.locateFirstObject();
		while (c_obj.isValid()) {
			if (c_obj.getIntAttribute("page", 0) == fp) {
				// Found object on same page
				ox = c_obj.getDoubleAttribute("x", 0.0);
				oy = c_obj.getDoubleAttribute("y", 0.0);
				ow = c_obj.getDoubleAttribute("width", 0.0);
				oh = c_obj.getDoubleAttribute("height", 0.0);

				if (	ox    >= fx     && ox    <= fx + fw && ox + ow >= fx && ox + ow <= fx + fw &&
						oy    >= fy     && oy    <= fy + fh && oy + oh >= fy && oy + oh <= fy + fh) {
					c_obj.setAttribute("hidden", hide);
				}
			}
			c_obj.nextSibling();
		}
	}

	public void hideFrame(String framename, boolean hide) {
		XmlCursor c = this.locateFirstObject();
		while (c.isValid()) {
			if (c.getName().equals("FRAME") && c.getStringAttribute("name", "").equals(framename)) {
				this.hideFrame(c, hide);
			}
			c.nextSibling();
		}
	}

	/**
	 * Scans the string again after each substitution, so a variable that appears inside a
	 * substituted value is expanded as well. The loop ends only when findFirstVar yields null.
	 */
	public String replaceDocumentVariables(String s) {
		// SEARCH FOR OCCURENCE OF @FIELDNAME@ AND REPLACE THEM BY
		// VALUE OF THE ACCORDING XML NODE
		String var = Ct.findFirstVar(s);
		while (var != null) {
			// a reference to the field itself inside its value is dropped
			s = Ct.replace(s, "@" + var + "@", Ct.replace(this.getNamedValue(var, ""), "@" + var + "@", ""));
			var = Ct.findFirstVar(s);
		}
		return s;
	}

	/**
	 * Copies named objects into a new cirali-data document, one entry per object with its name and
	 * value. With stripstatic set, only TEXTAREA, TEXTFIELD, CHECKBOX and DROPDOWN objects are
	 * kept.
	 */
	public XmlDocument createDataset(boolean stripstatic) {
		String tagname;
		XmlDocument odoc = new XmlDocument();
		odoc.create("cirali-data");
		XmlCursor cursor = this.locate("OBJECTS");
		cursor.firstChild();

		while (cursor.isValid()) {
			// When stripstatic is false the || short-circuits, so tagname is never assigned and
			// the type comparisons do not run.
			if (!stripstatic || (tagname = cursor.getName()).equals("TEXTAREA") ||
			    tagname.equals("TEXTFIELD") || tagname.equals("CHECKBOX") || tagname.equals("DROPDOWN")) {
				if (cursor.getStringAttribute("name", "").length() != 0) {
					if (true == cursor.getName().equals("DROPDOWN")) {
						XmlCursor dropdownvalue;
						// A dropdown's value is taken from its VALUE child, or from the element's
						// own text when that child is missing.
						dropdownvalue = cursor.locate("VALUE");
						if (dropdownvalue.isValid()) {
							odoc.add(cursor.getStringAttribute("name", ""), dropdownvalue.getValue(""));
						} else {
							odoc.add(cursor.getStringAttribute("name", ""), cursor.getValue(""));
						}
					} else {
						odoc.add(cursor.getStringAttribute("name", ""), cursor.getValue(""));
					}
				}
			}
			cursor.nextSibling();
		}
		return odoc;
	}

	/**
	 * Returns one more than the highest page found under strObjectArea, so pages 0 and 2 give 3.
	 * It returns -1 when the document has no root, the area is missing or the area has no
	 * children. An object without a page attribute counts as page 0 and yields at least 1.
	 */
	private int getPagenum(String strObjectArea)
	{
		int dRetVal = -1;
		XmlCursor c = getCursor();
		if (true == c.isValid())
		{
			c = locate(strObjectArea);
			if (true == c.isValid())
			{
				c.firstChild();
				while (c.isValid())
				{
					if ((c.getIntAttribute("page", 0) + 1) > dRetVal) dRetVal = c.getIntAttribute("page", 0) + 1;
					c.nextSibling();
				}
			}
		}
		return dRetVal;
	}

	public int getPagenumRESOURCES()
	{
		return getPagenum("RESOURCES");
	}

	public int getPagenum()
	{
		return getPagenum("OBJECTS");
	}

	/**
	 * Same search as locateName, but within any area such as RESOURCES. The returned cursor is
	 * invalid when there is no match.
	 */
	public XmlCursor locateNameEx(String strObjectArea, String name)
	{
		XmlCursor cursor = locate(strObjectArea);
		if (!cursor.isValid()) return cursor;
		cursor.firstChild();
		while (cursor.isValid()) {
			 if (cursor.getStringAttribute("name", "").equals(name)) return cursor;
			 cursor.nextSibling();
		}
		return cursor;
	}

}
