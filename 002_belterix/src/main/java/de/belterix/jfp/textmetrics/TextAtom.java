/*
 * Holds one unit of laid-out text, either a word or a line break as told by its tag, with its
 * measured size, its font metrics and the style, size and zoom it was measured at.
 */
package de.belterix.jfp.textmetrics;

public class TextAtom {
  public static final int TAG_LINEBREAK = 2;
  public static final int TAG_TEXT = 1;
  public String text; // value of atom
  public int tag;
  public double width;
  public double height;

  public FontMetricsData font;
  public int fontStyle = 0;
  public int fontSize = 0;
  public int zoomLevel = 0;

  public boolean lineBreakAfter = false;
  public int index;

  /**
   * Used for atoms that carry no text, such as line breaks: text stays null and width and height
   * are zero.
   */
  TextAtom(int tag, int index, FontMetricsData font,
  int fontStyle, int fontSize, int zLevel, boolean lnBreak) {
    this.tag = tag;
    this.font = font;
    this.width = 0.0;
    this.height = 0.0;
    this.index = index;

    this.fontStyle = fontStyle;
    this.fontSize = fontSize;
    this.zoomLevel = zLevel;
    this.lineBreakAfter = lnBreak;
  } //1 / ctor

  TextAtom(String s, int tag, int index, FontMetricsData font, double width, double height, 
  int fontStyle, int fontSize, int zLevel, boolean lnBreak) {
    this.text = s;
    this.tag = tag;
    this.width = width;
    this.height = height;
    this.font = font;

    this.fontStyle = fontStyle;
    this.fontSize = fontSize;
    this.zoomLevel = zLevel;
    this.lineBreakAfter = lnBreak;
    this.index = index;
  } // //1 / ctor

  /**
   * Works on the passed value rather than the tag field; any value other than the two constants
   * gives "unknown Tag".
   */
  public String getTagName(int tag){
    String RetVal = "unknown Tag"; // default

    switch(tag){
      case TAG_LINEBREAK:
        RetVal =  "LINEBREAK";
      break;
      case TAG_TEXT:
        RetVal = "TEXT";
      break;
    }

    return RetVal;
  } //1 / getTagName

} // class TextAtom
