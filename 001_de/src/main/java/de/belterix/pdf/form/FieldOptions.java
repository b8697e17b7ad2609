/*
 * Holds per-field options read from one XML element: named attributes with defaults, plus
 * defaultChecked taken from the element text.
 */
package de.belterix.pdf.form;

import de.belterix.xml.DomCursor;

public class FieldOptions {
	public String pdfName;
	public int groupExclusive = 0;
	public int group = 0;
	public int page = 0;
	public boolean defaultChecked = false;
	public int state = 0;
	public boolean mustFill = false;

	public void load(DomCursor cursor) {
		pdfName = cursor.getAttribute("pdfname", "");
		groupExclusive = cursor.getAttribute("group_exclusive", 0);
		group = cursor.getAttribute("group", 0);
		mustFill = cursor.getAttribute("mustfill", false);
		page = cursor.getAttribute("page", 0);

		defaultChecked = false;
		// Only text exactly equal to 0 leaves defaultChecked false, so empty text sets it true.
		// state is reset on every load.
		if (false == cursor.getText("").equalsIgnoreCase("0") ) {
			defaultChecked = true;
		}
		state = 0;
	}
}
