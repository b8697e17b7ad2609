/*
 * A word or a line-break marker produced by TextAtomizer. It carries its measured width, the width
 * of the space that follows it, and the FontInfo used to measure it.
 */
package de.belterix.text;

import de.belterix.util.DebugLog;

/** smallest text unit */
public class TextAtom
{
	static DebugLog log = DebugLog.create("TextAtom");

	/**
	 * The values 1 and 2 must match TextLine.TYPE_TEXT and TYPE_LINEBREAK, because layout copies
	 * this constant into a TextLine.
	 */
	public static final int TEXT = 1;
	public static final int LINEBREAK = 2;

	public String text;
	public FontInfo fontInfo;
	public int fontSize = 0;
	public int fontStyle = 0;
	public int type;
	public double width;
	/**
	 * Set to 0 for the last word of each input line, so layout adds no space after it.
	 */
	public double trailingSpace;
	public int decoration = 0;
	public boolean trailingFlag = false;

	public String getTagName(int type)
	{
		String RetVal = "unknown Tag";

		switch (type)
		{
		case TEXT:
			RetVal = "TEXT";
			break;
		case LINEBREAK:
			RetVal = "LINEBREAK";
			break;
		}
		return RetVal;
	};

	/**
	 * Used for line-break atoms: text stays null and width is 0.
	 */
	TextAtom(int type, FontInfo fontInfo, int fontSize, int fontStyle, int decoration,
			boolean trailingFlag)
	{
		this.type = type;
		this.fontInfo = fontInfo;
		width = 0;
		trailingSpace = 0;
		this.fontSize = fontSize;
		this.fontStyle = fontStyle;
		this.decoration = decoration;
		this.trailingFlag = trailingFlag;
	}

	TextAtom(String text, int type, FontInfo fontInfo, double width, double trailingSpace,
			int fontSize, int fontStyle, int decoration, boolean trailingFlag)
	{
		this.text = text;
		this.type = type;
		this.width = width;
		this.trailingSpace = trailingSpace;
		this.fontInfo = fontInfo;
		this.fontSize = fontSize;
		this.fontStyle = fontStyle;
		this.decoration = decoration;
		this.trailingFlag = trailingFlag;
	}
}
