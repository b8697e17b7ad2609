/*
 * Holds one run of text or one line break from laid-out text. Each token carries its font, RGB
 * colour, underline flag, character offset, measured width and trailing space width.
 */
package de.belterix.jfp.fonts;

public class TextToken {
	
	public static final int TAG_TEXT = 1;

	public static final int TAG_LINEBREAK = 2;
	
	public String text;
	public int tag;
	public TextMetrics font;
	public int red = 0;
	public int green = 0;
	public int blue = 0;
	public boolean underline = false;
	public int charOffset;
	public double width;
	public double trailingSpaceWidth;
	
	/**
	 * Text Constructor
	 */
	TextToken(String text, int tag, int charOffset, TextMetrics font, double width, double trailingSpaceWidth, 
			  int red, int green, int blue, boolean underline) {
		this.text = text;
		this.tag = tag;
		this.width = width;
		this.trailingSpaceWidth = trailingSpaceWidth;
		this.font = font;
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.underline = underline;
		this.charOffset = charOffset;
	}
	/**
	 * Linebreak Constructor
	 */
	TextToken(int tag, int charOffset, TextMetrics font, 
			  int red, int green, int blue, boolean underline) {
		// Line breaks leave text null and have zero width and trailing space width.
		this.tag = tag;
		this.font = font;
		this.width = 0d;
		this.trailingSpaceWidth = 0d;
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.underline = underline;
		this.charOffset = charOffset;
	}
	/**
	 * Maps a tag value to a readable name, and any value other than the two tags gives "unknown
	 * Tag". It reads the argument, not this token's own tag.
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
