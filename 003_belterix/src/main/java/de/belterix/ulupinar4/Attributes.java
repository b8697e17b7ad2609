/*
 * Holds the font, text-layout and border settings of one layout element, read from XML attributes
 * by xmlParse. The field initializers give the starting values, and xmlParse passes each field's
 * present value as the fallback argument. copy duplicates every field into a fresh object.
 * extractFont hands only the font part to a CiraliFont. isAllborder and isAnyborder let Cell
 * choose between one border rectangle and single edge lines.
 */
package de.belterix.ulupinar4;

import de.belterix.commons.xml.CiraliFont;
import de.belterix.commons.xml.XmlCursor;

public class Attributes

{

  // internal font attributes

  public String face = "Helvetica";
  public int size = 10;
  public int red = 0;
  public int green = 0;
  public int blue = 0;
  public boolean bold = false;
  public boolean italic = false;
  public boolean underline = false;

  // text attributes

  public String align = "left";
  public String valign = "top"; // top middle bottom
  /**
   * The four margins inset the text area from the cell edges: Cell subtracts lcmargin and rcmargin
   * from the width, and tcmargin and bcmargin from the height.
   */
  public double lcmargin = 0;
  public double tcmargin = 0;
  public double rcmargin = 0;
  public double bcmargin = 0;
  public double lineheight = 1.0;

  // border attributes

  public double bordersize = 1;
  /**
   * Per-side edge flags; when all four are set Cell draws one rectangle of bordersize, otherwise
   * one line for each set side.
   */
  public boolean lborder = false;
  public boolean tborder = false;
  public boolean rborder = false;
  public boolean bborder = false;

  // ---------------------------------------------------------------------------------------------------------

  public Attributes(XmlCursor c)
    { xmlParse(c); }

  public Attributes()
    { }

  // ---------------------------------------------------------------------------------------------------------

  void xmlParse(XmlCursor c)

    {
      // The XML names of the font attributes differ from the field names (fontface, fontsize,
      // fontred and so on); each call receives the field's current value as its fallback.
      face = c.getStringAttribute("fontface", face);
      size = c.getIntAttribute("fontsize", size);
      red = c.getIntAttribute("fontred", red);
      green = c.getIntAttribute("fontgreen", green);
      blue = c.getIntAttribute("fontblue", blue);
      bold = c.getBoolAttribute("bold", bold);
      italic = c.getBoolAttribute("italic", italic);
      underline = c.getBoolAttribute("underline", underline);
      align = c.getStringAttribute("align", align);
      valign = c.getStringAttribute("valign", valign);
      lineheight = c.getDoubleAttribute("lineheight", lineheight);
      bordersize = c.getDoubleAttribute("bordersize", bordersize);
      lcmargin = c.getDoubleAttribute("lcmargin", lcmargin);
      tcmargin = c.getDoubleAttribute("tcmargin", tcmargin);
      rcmargin = c.getDoubleAttribute("rcmargin", rcmargin);
      bcmargin = c.getDoubleAttribute("bcmargin", bcmargin);
      // A true border attribute sets all four sides and skips the per-side attributes; otherwise
      // each side is read on its own, and a side already set is never cleared here.
      if (c.getBoolAttribute("border", false)) bborder = rborder = tborder = lborder = true;
      else
        {
          lborder = c.getBoolAttribute("lborder", lborder);
          tborder = c.getBoolAttribute("tborder", tborder);
          rborder = c.getBoolAttribute("rborder", rborder);
          bborder = c.getBoolAttribute("bborder", bborder);
        }
    }

  // ---------------------------------------------------------------------------------------------------------

  Attributes copy()

    {
      // Starts from a default object and overwrites all twenty fields, so nothing keeps a default;
      // the two String fields share the same immutable instances.
      Attributes attributes = new Attributes();

      attributes.face = face;
      attributes.size = size;
      attributes.red = red;
      attributes.green = green;
      attributes.blue = blue;
      attributes.bold = bold;
      attributes.italic = italic;
      attributes.underline = underline;
      attributes.align = align;
      attributes.valign = valign;
      attributes.lineheight = lineheight;
      attributes.bordersize = bordersize;
      attributes.lcmargin = lcmargin;
      attributes.tcmargin = tcmargin;
      attributes.rcmargin = rcmargin;
      attributes.bcmargin = bcmargin;
      attributes.lborder = lborder;
      attributes.tborder = tborder;
      attributes.rborder = rborder;
      attributes.bborder = bborder;

      return attributes;
    }

  // ---------------------------------------------------------------------------------------------------------

  CiraliFont extractFont()

    {
      // Only the eight font fields go into the CiraliFont; alignment, margins and borders stay
      // behind.
      CiraliFont font = new CiraliFont();

      font.face = face;
      font.size = size;
      font.red = red;
      font.green = green;
      font.blue = blue;
      font.bold = bold;
      font.italic = italic;
      font.underline = underline;

      return font;
    }

  boolean isAllborder()

    { return (lborder && tborder && rborder && bborder); }

  boolean isAnyborder()

    { return (lborder || tborder || rborder || bborder); }
}
