package de.belterix.xml;

/**
 * Helpers to handle FORM-objects with properties like font and it's properties. <br>
 * This is an object-container to help excahnging font-information in forms.
 */

public class FontStyle {
	/** contents of attribute <i>fontface</i> */
	public String fontFace;

	/** contents of attribute <i>fontsize</i> */
	public double fontSize;

	/** red-color part of attribute <i>fontred</i> */
	public int fontRed;

	/** green-color part of attribute <i>fontgreen</i> */
	public int fontGreen;

	/** blue-color part of attribute <i>fontblue</i> */
	public int fontBlue;

	/** bold attribute */
	public boolean bold;

	/** italic attribute */
	public boolean italic;

	/** underline attribute */
	public boolean underline;

	/** create a default-font. */
	public FontStyle() {
		// reset gives black Helvetica at size 10 with all flags false. These are the same defaults
		// loadFrom uses, so a default style saved and loaded again is unchanged.
		reset();
	}

	/** create copy. */
	public FontStyle(FontStyle source) {
		// Fields are copied one by one, so later changes to either object do not affect the other.
		fontFace = source.fontFace;
		fontSize = source.fontSize;
		fontRed = source.fontRed;
		fontGreen = source.fontGreen;
		fontBlue = source.fontBlue;
		bold = source.bold;
		italic = source.italic;
		underline = source.underline;
	}

	/** sets all font-attributes to default. */
	public void reset() {
		fontFace = "Helvetica";
		fontSize = 10;
		fontRed = 0;
		fontGreen = 0;
		fontBlue = 0;
		bold = false;
		italic = false;
		underline = false;
	}

	/** replaces contents with info from node. */
	public void loadFrom(DomCursor node) {
		fontFace = node.getAttribute("fontface", "Helvetica");
		fontSize = node.getAttribute("fontsize", 10.0D);
		fontRed = node.getAttribute("fontred", 0);
		fontGreen = node.getAttribute("fontgreen", 0);
		fontBlue = node.getAttribute("fontblue", 0);
		bold = node.getAttribute("bold", false);
		italic = node.getAttribute("italic", false);
		underline = node.getAttribute("underline", false);
	}

	/** replaces contents of node with our settings. */
	public void saveTo(DomCursor node) {
		node.setAttribute("fontface", fontFace);
		node.setAttribute("fontsize", fontSize);
		// Zero colours and false flags are left out and removed from the node, so an attribute
		// from an earlier save, such as bold, does not stay when this style has bold false.
		if (fontRed != 0)
			node.setAttribute("fontred", fontRed);
		else
			node.removeAttribute("fontred");
		if (fontGreen != 0)
			node.setAttribute("fontgreen", fontGreen);
		else
			node.removeAttribute("fontgreen");
		if (fontBlue != 0)
			node.setAttribute("fontblue", fontBlue);
		else
			node.removeAttribute("fontblue");

		if (bold)
			node.setAttribute("bold", bold);
		else
			node.removeAttribute("bold");
		if (italic)
			node.setAttribute("italic", italic);
		else
			node.removeAttribute("italic");
		if (underline)
			node.setAttribute("underline", underline);
		else
			node.removeAttribute("underline");
	}

	/** returns 1 for bold and 2 for italic, combined. */
	public int getStyleFlags() {
		// bold gives 1, italic 2 and both 3. underline is not part of the flags.
		return (0 | (bold ? 1 : 0) | (italic ? 2 : 0));
	}

	public String toString() {
		return (fontFace + " " + fontSize + "pt" + " bold:" + bold + " italic:"
				+ italic + " underline:" + underline + " r:" + fontRed + " g:"
				+ fontGreen + " b:" + fontBlue);
	}

	/** compares the attributes of the objects. */
	public boolean sameAs(FontStyle testObject) {
		// A null fontFace here throws.
		if (fontFace.equals(testObject.fontFace) == false)
			return false;
		// Sizes are compared exactly as doubles.
		if (fontSize != testObject.fontSize)
			return false;
		if (fontRed != testObject.fontRed)
			return false;
		if (fontGreen != testObject.fontGreen)
			return false;
		if (fontBlue != testObject.fontBlue)
			return false;
		if (bold != testObject.bold)
			return false;
		if (italic != testObject.italic)
			return false;
		if (underline != testObject.underline)
			return false;
		return true;
	}

}
