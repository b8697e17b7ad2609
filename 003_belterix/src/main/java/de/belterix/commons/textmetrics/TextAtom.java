package de.belterix.commons.textmetrics;

import de.belterix.commons.core.Logger;

public class TextAtom {

static Logger logger = Logger
		.getLogger("TextAtom");

/**
 * The tag indicating a position in the data with a text atom
 */
public static final int TEXT = 1;

/**
 * The tag indicating a position in the data with a linebreak
 *
 */
public static final int LINEBREAK = 2;

/**
 * The identifier type
 */
public int type;

/**
 * The text for the TEXT atom or linebreak for the LINEBREAK atom
 */
public String text;

/**
 * The width of the atom in points
 */
public double width;

/**
 * The width of the atom in points, ignoring trailing whitespace, only used for TEXT tags
 */
public double wswidth;

/**
 * The font definition object of the atom
 */
public FontData fontData;

/**
 * The red amount in the color
 */
public int red = 0;

/**
 * The green amount in the color
 */
public int green = 0;

/**
 * The blue amount in the color
 */
public int blue = 0;

/**
 * The underlining definition
 */
public boolean underline = false;


TextAtom(int type, FontData fontData,int red, int green, int blue, boolean underline ) {
	this.type = type;
	this.fontData = fontData;
	this.width = 0;
	this.wswidth = 0;
	this.red = red;
	this.green = green;
	this.blue = blue;
	this.underline = underline;
}

	TextAtom(String text, int type, FontData fontData, double width, double wswidth, int red, int green, int blue, boolean underline) {
	  this.text = text;
	  this.type = type;
	  this.width = width;
	  this.wswidth = wswidth;
	  this.fontData = fontData;
	  this.red = red;
	  this.green = green;
	  this.blue = blue;
	  this.underline = underline;
	}

	public String getAtomTypeAsText(int type){
	  String RetVal = "unknown Tag";
	  switch (type){
		case TEXT:
			RetVal="TEXT";
			break;
		case LINEBREAK:
			RetVal="LINEBREAK";
			break;
	  }
	  return(RetVal);

	}

}
