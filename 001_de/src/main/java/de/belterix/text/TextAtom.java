package de.belterix.text;

import de.belterix.util2.Reporter;

/** represents a part of text that is drawn as whole, so it can not be subdivided.
 *  Typical use cases are atomizing a text before wrapping it or to split styled text into chunks.<br>
 *  The text content of an atom has one formatting.
 */
public class TextAtom {

	static Reporter log = Reporter.create("TextAtom");

	/** marks an atom that holds text */
	public static final int TAG_TEXT = 1;

	/** marks an atom that represents a line break */
	public static final int TAG_LINEBREAK = 2;

	/** content of this atom */
	public String text;

	/** amount of width that must be allocated to place the renderable content.  */
	public double width;

	/** amount of width that must be added for the separator if this atom is not the last on a line */
	public double trailingSpaceWidth;

	/**
	 * Its getLineHeight2 sets the line height during layout.
	 */
	public MeasuredFont font;

	public int fontSize = 0;

	public int colour = 0;

	public int alignment = 0;

	public boolean breakable = false;

	/** kind of this atom, TAG_TEXT or TAG_LINEBREAK */
	public int tag;


	/** constructor for linebreaks */
	TextAtom(final int renderTag, final MeasuredFont textFont, final int theFontSize, final int theColour, final int theAlignment, final boolean theBreakable) {
		// Breaks take no width and no trailing space. Their text stays null, so check tag before
		// reading it.
		this.tag = renderTag;
		this.font = textFont;
		this.width = 0;
		this.trailingSpaceWidth = 0;
		this.fontSize = theFontSize;
		this.colour = theColour;
		this.alignment = theAlignment;
		this.breakable = theBreakable;
	}


	/** constructor for normal text */
	TextAtom(final String textString, final int renderTag, final MeasuredFont textFont, final double textWidth, final double trailingBlankWidth, final int theFontSize, final int theColour, final int theAlignment, final boolean theBreakable) {

		//render related settings
		this.text = textString;
		this.tag = renderTag;
		this.width = textWidth;
		this.trailingSpaceWidth = trailingBlankWidth;

		this.font = textFont;
		this.fontSize = theFontSize;
		this.colour = theColour;
		this.alignment = theAlignment;
		this.breakable = theBreakable;
	}

	/**
	 * Names the given value, not this atom's tag. Unknown values give "unknown Tag".
	 */
	public String tagName(final int toName) {
		switch (toName) {
			case TAG_TEXT:
				return "TEXT";
			case TAG_LINEBREAK:
				return "LINEBREAK";
			default:
				return "unknown Tag";
		}
	}
}
