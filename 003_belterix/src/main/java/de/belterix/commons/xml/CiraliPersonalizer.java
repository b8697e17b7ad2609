/*
 * Indexes the children of the OBJECTS element by their name attribute, then sets values on named
 * objects and spreads each change to related objects. When no two objects share a name,
 * personalize looks the element up and sets it. A CHECKBOX passes the opposite value to checkboxes
 * in its group_exclusive, and any element passes the same value to same-tag elements in its group.
 * Up to six validate/valparam attribute pairs then switch "active" or "hidden" on listed target
 * objects. The hitlist is shared across one public personalize call and stops two group members
 * from setting each other in a loop. When names repeat, every call goes to document.personalize
 * instead.
 */
package de.belterix.commons.xml;

import de.belterix.commons.core.Ct;
import de.belterix.commons.core.Logger;

import java.util.HashMap;
import java.util.HashSet;

import org.w3c.dom.Element;

public class CiraliPersonalizer {

	static Logger logger = Logger.getLogger("CiraliPersonalizer");

	/**
	 * Maps the name attribute to the element, built once in the constructor, so objects added to
	 * OBJECTS later are never found; an object without a name is stored under "".
	 */
	HashMap namelist;
	CiraliXmlDocument document;
	// elements already set during the current personalization, guards against endless recursion
	HashSet hitlist;
	
	/**
	 * Set once in the constructor and never cleared, so it fixes for the object's lifetime which
	 * path personalize takes.
	 */
	boolean	equalobjectnamesfound = false;

	public CiraliPersonalizer(CiraliXmlDocument document) {
		this.document = document;

		namelist = new HashMap();
		logger.dev("loading object namelist");

		// Without an OBJECTS element the map stays empty and the flag stays false, so every later
		// lookup finds nothing.
		XmlCursor cursor = document.locate("OBJECTS");
		if (!cursor.isValid())
			return;
		cursor.firstChild();

		while (cursor.isValid()) {
			String name = cursor.getStringAttribute("name", "");
			if ( !equalobjectnamesfound && namelist.containsKey(name)) {
				equalobjectnamesfound = true;
			}
			
			// For a repeated name the last sibling wins the map slot, which is why the flag sends
			// all calls away from the map.
			namelist.put(name, cursor.curelem);

			cursor.nextSibling();
		}

		if (equalobjectnamesfound) {
			logger.debug("Mehrere Objekte besitzen den" +
				" gleichen Objektnamen. Es wird auf die langsamere Personalisierung umgeschaltet!!");
		} else {
			logger.debug("Keine Objekte mit gleichen Objektnamen gefunden." + 
					" Es wird die schnelle Personalisierung verwendet!!");				
		}
	}

	public void personalize(String name, String value) {

		// duplicate object names make the name lookup ambiguous, so the document handles it
		if ( equalobjectnamesfound ) {
			document.personalize(name, value, true);
			return;
		}
		

		logger.dev("looking for object " + name);
		// Unknown names are ignored without logging.
		Element elem = (Element) namelist.get(name);
		if (elem == null)
			return;

		XmlCursor cursor = new XmlCursor(document.doc, elem);

		// A fresh hitlist per public call lets the same object be set again by a later call; the
		// private methods assume it is not null.
		hitlist = new HashSet();

		personalize(cursor, value, true);
	}

	private void personalize(XmlCursor cursor, String value, boolean deep) {

		// Works on a copy so that its own cursor moves don't shift the loop cursor of
		// checkAndLoopGroup or checkAndLoopCheckboxExclusive.
		cursor = cursor.copy();

		String elementname = cursor.getName();

		// An unchanged value returns before anything is set, so neither siblings nor validators
		// run.
		if (containsEqual(cursor, value)) {
			logger.dev(cursor.getName() + "["
					+ cursor.getStringAttribute("name", "")
					+ "] has equal content. Doing nothing.");
			return;
		}

		if (!safeSetCiraliValue(cursor, value))
			return;


		// Siblings are entered with deep false, so a change spreads only one level: a sibling's
		// own group and exclusive partners are not visited, but its validators still run.
		if (deep) {
			if (elementname.equals("CHECKBOX"))
				checkAndLoopCheckboxExclusive(cursor, value);
			
			checkAndLoopGroup(cursor, value);
		}


		// Attributes validate1 to validate6 are checked in order; a gap such as an empty validate2
		// is skipped and validate3 still runs.
		for (int ctr = 1; ctr <= 6; ctr++) {
			String validate = cursor.getStringAttribute("validate" + ctr, "");

			if (validate.length() == 0)
				continue;

			String valparam = cursor.getStringAttribute("valparam" + ctr, "");

			executeValidator(cursor, validate, valparam);
		}
	}

	private void checkAndLoopGroup(XmlCursor cursor, String value) {

		logger.dev(cursor.getName() + "["
				+ cursor.getStringAttribute("name", "")
				+ "] is searched for group siblings");

		// Group 0 means no group; only elements with the same tag and the same non-zero group
		// number are siblings.
		int group = cursor.getIntAttribute("group", 0);
		if (group == 0)
			return;

		XmlCursor c = document.locate("OBJECTS");
		if (!c.isValid())
			return;

		c.firstChild();
		while (c.isValid()) {
			if (c.getName().equals(cursor.getName())
					&& c.curelem != cursor.curelem) {

				if (c.getIntAttribute("group", 0) == group) {

					logger.dev(c.getName() + "["
							+ c.getStringAttribute("name", "")
							+ "] is a group sibling. recursing personalizer.");
					personalize(c, value, false);
				}
			}
			c.nextSibling();
		}
	}

	private void checkAndLoopCheckboxExclusive(XmlCursor cursor, String value) {

		logger.dev(cursor.getName() + "["
				+ cursor.getStringAttribute("name", "")
				+ "] is searched for exclusive siblings");


		int group_exclusive = cursor.getIntAttribute("group_exclusive", 0);
		if (group_exclusive == 0)
			return;

		// Example: setting a box in group_exclusive 2 to "1" sends "0" to every other CHECKBOX in
		// group 2; setting it to "0" sends them "1".
		boolean bvalue = Ct.resolveBool(value, false);

		XmlCursor c = document.locate("OBJECTS");

		if (!c.isValid())
			return;

		c.firstChild();

		while (c.isValid()) {
			if (c.getName().equals("CHECKBOX")
					&& c.curelem != cursor.curelem) {

				int ge = c.getIntAttribute("group_exclusive", 0);
				if (ge == group_exclusive) {
					logger
							.dev(c.getName()
									+ "["
									+ c.getStringAttribute("name", "")
									+ "] is an exclusive sibling. recursing personalizer.");
					personalize(c, bvalue ? "0" : "1", false);
				}
			}

			c.nextSibling();
		}
	}

	private boolean safeSetCiraliValue(XmlCursor cursor, String value) {
		// Returning false here also stops the caller from spreading or validating this element
		// again.
		if (hitlist.contains(cursor.curelem)) {
			logger.dev(cursor.getName() + "["
					+ cursor.getStringAttribute("name", "")
					+ "] not set. Found in Hitlist.");

			return false;
		}

		hitlist.add(cursor.curelem);

		document.setCiraliValue(cursor, value);

		logger.dev(cursor.getName() + "["
				+ cursor.getStringAttribute("name", "") + "] set to " + value);

		return true;
	}

	private boolean containsEqual(XmlCursor cursor, String value) {

		String tagname = cursor.getName();

		// CHECKBOX values are compared as booleans, so "1" and "true" count as equal if
		// Ct.resolveBool reads both as true; DROPDOWN and TEXTCLUSTER compare the text of their
		// VALUE or ATOM child.
		if (tagname.equals("CHECKBOX")) {
			return Ct.resolveBool(value, false) == Ct.resolveBool(cursor
					.getValue(""), false);
		}

		if (tagname.equals("DROPDOWN")) {
			XmlCursor c = cursor.locate("VALUE");
			return c.getValue("").equals(value);
		}
		if (tagname.equals("TEXTCLUSTER")) {
			XmlCursor c = cursor.locate("ATOM");
			return c.getValue("").equals(value);
		}
		return cursor.getValue("").equals(value);
	}

	private void executeValidator(XmlCursor c, String validate, String valparam) {

		if (validate.equals("AnzeigenWennBefüllt")) {
			anzeigenWennBefüllt(c, valparam);
		} else if (validate.equals("AnzeigenWennMarkiert")) {
			anzeigenWennMarkiert(c, valparam);
		} else if (validate.equals("AusschaltenWennBefüllt")) {
			ausschaltenWennBefüllt(c, valparam);
		} else if (validate.equals("AusschaltenWennMarkiert")) {
			ausschaltenWennMarkiert(c, valparam);
		} else if (validate.equals("EinschaltenWennBefüllt")) {
			einschaltenWennBefüllt(c, valparam);
		} else if (validate.equals("EinschaltenWennMarkiert")) {
			einschaltenWennMarkiert(c, valparam);
		} else if (validate.equals("VersteckenWennBefüllt")) {
			versteckenWennBefüllt(c, valparam);
		} else if (validate.equals("VersteckenWennMarkiert")) {
			versteckenWennMarkiert(c, valparam);
		} else {
			// Unknown validator names only produce a log line.
			logger.dev("Validator" + validate + " nicht behandelt.");
		}
	}

	/**
	 * Passes the negated checkbox value to hide, so a checked box gives hide(target, false).
	 */
	private void anzeigenWennMarkiert(XmlCursor c, String valparam) {
		boolean checked = !c.getValue(false);
		int ctr = 0;
		String target;
		// Entries of valparam are split on commas until Ct.parseEntry returns null; empty entries
		// such as the middle one in "a,,b" are skipped.
		while ((target = Ct.parseEntry(valparam, ctr, ",")) != null) {
			ctr++;
			if (target.length() > 0)
				hide(target, checked);
		}
	}

	private void einschaltenWennMarkiert(XmlCursor c, String valparam) {
		boolean checked = c.getValue(false);
		int ctr = 0;
		String target;
		while ((target = Ct.parseEntry(valparam, ctr, ",")) != null) {
			ctr++;
			if (target.length() > 0)
				activate(target, checked);
		}
	}

	private void ausschaltenWennMarkiert(XmlCursor c, String valparam) {
		boolean checked = !c.getValue(false);
		int ctr = 0;
		String target;
		while ((target = Ct.parseEntry(valparam, ctr, ",")) != null) {
			ctr++;
			if (target.length() > 0)
				activate(target, checked);
		}
	}

	private void versteckenWennMarkiert(XmlCursor c, String valparam) {
		boolean checked = c.getValue(false);
		int ctr = 0;
		String target;
		while ((target = Ct.parseEntry(valparam, ctr, ",")) != null) {
			ctr++;
			if (target.length() > 0)
				hide(target, checked);
		}
	}

	private void einschaltenWennBefüllt(XmlCursor c, String valparam) {
		boolean filled = c.getValue("").length() != 0;
		int ctr = 0;
		String target;
		while ((target = Ct.parseEntry(valparam, ctr, ",")) != null) {
			ctr++;
			if (target.length() > 0)
				activate(target, filled);
		}
	}

	private void ausschaltenWennBefüllt(XmlCursor c, String valparam) {
		// True when the value is empty, so an empty field gives activate(target, true).
		boolean filled = c.getValue("").length() == 0;
		int ctr = 0;
		String target;
		while ((target = Ct.parseEntry(valparam, ctr, ",")) != null) {
			ctr++;
			if (target.length() > 0)
				activate(target, filled);
		}
	}

	private void anzeigenWennBefüllt(XmlCursor c, String valparam) {
		boolean filled = c.getValue("").length() == 0;
		int ctr = 0;
		String target;
		while ((target = Ct.parseEntry(valparam, ctr, ",")) != null) {
			ctr++;
			if (target.length() > 0)
				hide(target, filled);
		}
	}

	private void versteckenWennBefüllt(XmlCursor c, String valparam) {
		boolean filled = c.getValue("").length() != 0;
		int ctr = 0;
		String target;
		while ((target = Ct.parseEntry(valparam, ctr, ",")) != null) {
			ctr++;
			if (target.length() > 0)
				hide(target, filled);
		}
	}

	/**
	 * Targets are looked up in the name map; an unknown name does nothing, and a FRAME is handed
	 * to the document instead of getting the attribute directly.
	 */
	private void activate(String name, boolean activate) {

		logger.dev("activating " + name + " " + activate);
		Element elem = (Element) namelist.get(name);
		if (elem == null)
			return;

		XmlCursor c = new XmlCursor(document.doc, elem);

		if (c.getName().equals("FRAME"))
			document.activateFrame(c, activate);
		else
			c.setAttribute("active", activate);
	}

	private void hide(String name, boolean hide) {

		logger.dev("hiding " + name + " " + hide);
		Element elem = (Element) namelist.get(name);
		if (elem == null)
			return;

		XmlCursor c = new XmlCursor(document.doc, elem);

		if (c.getName().equals("FRAME"))
			document.hideFrame(c, hide);
		else
			c.setAttribute("hidden", hide);
	}


	
	
	
	/**
	 * Visits the cursor's node and all its following siblings depth-first, children before their
	 * parent, and leaves the passed cursor past the last sibling; always returns true.
	 */
	public  boolean mergeDataWithDottedNames(XmlCursor cursor) {

		while ( cursor.isValid() ) {

			XmlCursor cursor2 = cursor.copy();

			if ( cursor2.firstChild() )
				mergeDataWithDottedNames(cursor2);

			// Each node's dotted name is used as the object name, so names not in the map are
			// skipped by personalize.
			personalize(cursor.getDottedName(false), cursor.getValue(""));
			cursor.nextSibling();
		}
		
		return true;
	}	
	
	
	
}
