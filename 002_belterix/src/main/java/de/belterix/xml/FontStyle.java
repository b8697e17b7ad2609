/*
 * Holds the font face, size, RGB colour and bold, italic and underline flags of one stylesheet
 * entry, read from and written to attributes of the cursor's element. Field initialisers, reset
 * and the fallbacks in load all give Helvetica 10 in black with no flags. save leaves out zero
 * colours and false flags, and load fills them back in with the same values. The copy constructor
 * and isSameAs work field by field. getStyleFlags gives a java.awt.Font style value, and loadFrom
 * and saveTo wrap a DomCursor's document and element in an XmlCursor2.
 */
package de.belterix.xml;

import java.awt.Font;

/**
 * Schriftattribute eines Stylesheet-Eintrags.
 */

public class FontStyle
{
  /**
   * These defaults must match the fallbacks in load and the values in reset, or an unsaved default
   * would read back differently.
   */
  public String fontFace = "Helvetica";
  public double fontSize = 10;
  /**
   * Colour components are stored exactly as read, with no clamping here.
   */
  public int fontRed = 0;
  public int fontGreen = 0;
  public int fontBlue = 0;

  public boolean bold = false;
  public boolean italic = false;
  /**
   * Underline never reaches getStyleFlags, because java.awt.Font styles only carry PLAIN, BOLD and
   * ITALIC.
   */
  public boolean underline = false;

  public FontStyle()
  {
  }

  public FontStyle(FontStyle font)
  {
    fontFace = font.fontFace;
    fontSize = font.fontSize;
    fontRed = font.fontRed;
    fontGreen = font.fontGreen;
    fontBlue = font.fontBlue;

    bold = font.bold;
    italic = font.italic;
    underline = font.underline;
  }

  /**
   * An element with none of these attributes loads to the same state that reset produces.
   */
  public void load(XmlCursor2 cursor)
  {
    fontFace = cursor.getAttribute("fontface", "Helvetica");
    fontSize = cursor.getDoubleAttribute("fontsize", 10.0);
    fontRed = cursor.getIntAttribute("fontred", 0);
    fontGreen = cursor.getIntAttribute("fontgreen", 0);
    fontBlue = cursor.getIntAttribute("fontblue", 0);
    bold = cursor.getBooleanAttribute("bold", false);
    italic = cursor.getBooleanAttribute("italic", false);
    underline = cursor.getBooleanAttribute("underline", false);
  }

  /**
   * Zero colours and false flags are left out and removed from the node; load falls back to the
   * same values, so a saved style loads back unchanged. Face and size are always written.
   */
  public void save(XmlCursor2 cursor)
  {
    cursor.setAttribute("fontface", fontFace);
    // The size is written on every save, even at the default of 10.
    cursor.setAttribute("fontsize", fontSize);
    if (fontRed != 0) cursor.setAttribute("fontred", fontRed); else cursor.removeAttribute("fontred");
    if (fontGreen != 0) cursor.setAttribute("fontgreen", fontGreen); else cursor.removeAttribute("fontgreen");
    if (fontBlue != 0) cursor.setAttribute("fontblue", fontBlue); else cursor.removeAttribute("fontblue");
    if (bold) cursor.setAttribute("bold", bold); else cursor.removeAttribute("bold");
    if (italic) cursor.setAttribute("italic", italic); else cursor.removeAttribute("italic");
    if (underline) cursor.setAttribute("underline", underline); else cursor.removeAttribute("underline");
  }

  /**
   * Macht aus den Style-Flags einen Integerwert (kursiv = 2, fett = 1)
   * @return interner Style
   */
  public int getStyleFlags() { return (italic ? Font.ITALIC : 0) | (bold ? Font.BOLD : 0);}

  /**
   * The values must stay equal to the field initialisers so that a reset style matches a freshly
   * built one.
   */
  public void reset()
  {
    fontFace = "Helvetica";
    fontSize = 10;
    fontRed = 0;
    fontGreen = 0;
    fontBlue = 0;
    bold = false;
    italic = false;
    underline = false;
  }

  @Override
  public String toString()
  {
    // A default style prints as "Helvetica 10.0pt bold:false italic:false underline:false r:0 g:0
    // b:0", because fontSize is a double.
    return fontFace+" "+fontSize+"pt"+" bold:"+bold+" italic:"+italic+" underline:"+underline+ " r:"+fontRed+" g:"+fontGreen+" b:"+fontBlue;
  }

  public boolean isSameAs(FontStyle font)
  {
    if (!fontFace.equals(font.fontFace)) return false;
    // The size is compared exactly as a double, so 10.0 and 10.00001 count as different styles.
    if (fontSize != font.fontSize) return false;
    if (fontRed != font.fontRed) return false;
    if (fontGreen != font.fontGreen) return false;
    if (fontBlue != font.fontBlue) return false;
    if (bold != font.bold) return false;
    if (italic != font.italic) return false;
    if (underline != font.underline) return false;

    return true;
  }

  /** load from a 001 DomCursor (same attributes as load) */
  public void loadFrom(DomCursor cursor) { load(new XmlCursor2(cursor.document, cursor.element)); }

  /** save to a 001 DomCursor (same attributes as save) */
  public void saveTo(DomCursor cursor) { save(new XmlCursor2(cursor.document, cursor.element)); }
}
