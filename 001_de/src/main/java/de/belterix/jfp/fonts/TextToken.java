package de.belterix.jfp.fonts;

/**
 * One layout unit: either a run of text (TAG_TEXT) or a line break (TAG_LINEBREAK) that carries
 * its line's font metrics.
 */
public class TextToken {
	
	public static final int TAG_TEXT = 1;

	public static final int TAG_LINEBREAK = 2;
	
	public String text;
	public int tag;
	public TextMetrics font;
	public int ascent = 0;
	public int descent = 0;
	public int leading = 0;
	public boolean bold = false;
	public int align;
	public double width;
	public double height;
	
	/**
	 * Text Constructor
	 */
	TextToken(String text, int tag, int align, TextMetrics font, double width, double height, 
			  int ascent, int descent, int leading, boolean bold) {
		this.text = text;
		this.tag = tag;
		this.width = width;
		this.height = height;
		this.font = font;
		this.ascent = ascent;
		this.descent = descent;
		this.leading = leading;
		this.bold = bold;
		this.align = align;
	}
	/**
	 * Linebreak Constructor
	 */
	TextToken(int tag, int align, TextMetrics font, 
			  int ascent, int descent, int leading, boolean bold) {
		// Line breaks leave text null and have zero width and height; only ascent, descent and
		// leading describe them.
		this.tag = tag;
		this.font = font;
		this.width = 0d;
		this.height = 0d;
		this.ascent = ascent;
		this.descent = descent;
		this.leading = leading;
		this.bold = bold;
		this.align = align;
	}
	/**
	 * Names the tag passed in, not this token's own tag; unknown values give "unknown Tag".
	 */
	public String getTagName(int which) {
		String str = "unknown Tag";
		switch (which) {
		case TAG_TEXT:
			str = "TEXT";
			break;
		case TAG_LINEBREAK:
			str = "LINEBREAK";
			break;
		default:
			break;
		}
		return str;
	}
}
