package de.belterix.report;

import de.belterix.xml.DomCursor;
import de.belterix.xml.FontStyle;

/**
 * Style fuer einen Text
 */
public class TextStyle
{

  /** fontFace */
  public String fontFace = "Helvetica";
  /** fontSize */
  public int fontSize = 10;
  /** fontRed */
  public int fontRed = 0;
  /** fontGreen */
  public int fontGreen = 0;
  /** fontBlue */
  public int fontBlue = 0;

  /** bold */
  public boolean bold = false;
  /** italic */
  public boolean italic = false;
  /** underline */
  public boolean underline = false;

  /** horizontale Ausrichtung */
  public String align = "left";
  /** vertikale Ausrichtung */
  public String valign = "top";

  /** Box-Breite */
  public double leftCellMargin = 0D;
  /** Box-Breite */
  public double topCellMargin = 0D;
  /** Box-Breite */
  public double rightCellMargin = 0D;
  /** Box-Breite */
  public double bottomCellMargin = 0D;

  /** Zeilenabstand */
  public double lineHeight = 1.0D;
  /** Rahmenbreite */
  public double borderSize = 1.0D;

  /** Linker Rahmen gesetzt */
  public boolean leftBorder = false;
  /** Oberer Rahmen gesetzt */
  public boolean topBorder = false;
  /** Rechter Rahmen gesetzt */
  public boolean rightBorder = false;
  /** Unterer Rahmen gesetzt */
  public boolean bottomBorder = false;

  /**
   * <p>
   * Constructor for TextStyle.
   * </p>
   * 
   * @param element a {@link de.belterix.xml.DomCursor} object.
   */
  public TextStyle(DomCursor element)
  {
    apply(element);
  }

  /**
   * <p>
   * Constructor for TextStyle.
   * </p>
   */
  public TextStyle()
  {
    super();
  }

  /**
   * Apply a given DOM-Element
   * 
   * @param style a {@link de.belterix.xml.DomCursor} object.
   */
  void apply(DomCursor style)
  {
    // Each attribute falls back to the current value, so applying several elements layers them: a
    // later element overrides only the attributes it carries. Table relies on this, applying the
    // named format first and then the table element.
    fontFace = style.getAttribute("fontface", fontFace);
    fontSize = style.getAttribute("fontsize", fontSize);
    fontRed = style.getAttribute("fontred", fontRed);
    fontGreen = style.getAttribute("fontgreen", fontGreen);
    fontBlue = style.getAttribute("fontblue", fontBlue);

    bold = style.getAttribute("bold", bold);
    italic = style.getAttribute("italic", italic);
    underline = style.getAttribute("underline", underline);

    align = style.getAttribute("align", align);
    valign = style.getAttribute("valign", valign);

    lineHeight = style.getAttribute("lineheight", lineHeight);

    borderSize = style.getAttribute("bordersize", borderSize);

    // The four cell margins are subtracted from the cell box in Cell for the inner width and
    // height, and the top one also offsets the text.
    leftCellMargin = style.getAttribute("lcmargin", leftCellMargin);
    topCellMargin = style.getAttribute("tcmargin", topCellMargin);
    rightCellMargin = style.getAttribute("rcmargin", rightCellMargin);
    bottomCellMargin = style.getAttribute("bcmargin", bottomCellMargin);

    // border=true sets all four sides and ignores lborder, tborder, rborder and bborder. When
    // border is false or absent, sides already set stay set unless their own attribute says false.
    if (style.getAttribute("border", false))
    {
      bottomBorder = true;
      rightBorder = true;
      topBorder = true;
      leftBorder = true;
    }
    else
    {
      leftBorder = style.getAttribute("lborder", leftBorder);
      topBorder = style.getAttribute("tborder", topBorder);
      rightBorder = style.getAttribute("rborder", rightBorder);
      bottomBorder = style.getAttribute("bborder", bottomBorder);
    }

  }

  /**
   * Kopie des Styles zurueckgeben.
   * 
   * @return a {@link de.belterix.report.TextStyle} object.
   */
  TextStyle copy()
  {
    // Field-by-field copy; a field added to the class must be added here too, or copies fall back
    // to its default.
    TextStyle s = new TextStyle();

    s.fontFace = fontFace;
    s.fontSize = fontSize;
    s.fontRed = fontRed;
    s.fontGreen = fontGreen;
    s.fontBlue = fontBlue;
    s.bold = bold;
    s.italic = italic;
    s.underline = underline;

    s.align = align;
    s.valign = valign;

    s.lineHeight = lineHeight;
    s.borderSize = borderSize;

    s.leftCellMargin = leftCellMargin;
    s.topCellMargin = topCellMargin;
    s.rightCellMargin = rightCellMargin;
    s.bottomCellMargin = bottomCellMargin;

    s.leftBorder = leftBorder;
    s.topBorder = topBorder;
    s.rightBorder = rightBorder;
    s.bottomBorder = bottomBorder;

    return s;
  }

  /**
   * Erzeuge FontFormat fuer Engine oder PDF
   * 
   * @return a {@link de.belterix.xml.FontStyle} object.
   */
  FontStyle toTextFormat()
  {
    // Carries only the font fields; alignment, line height, margins and borders are not part of
    // the result.
    FontStyle nf = new FontStyle();

    nf.fontFace = fontFace;
    nf.fontSize = fontSize;
    nf.fontRed = fontRed;
    nf.fontGreen = fontGreen;
    nf.fontBlue = fontBlue;
    nf.bold = bold;
    nf.italic = italic;
    nf.underline = underline;

    return nf;
  }

  /**
   * <p>
   * hasAllBorders.
   * </p>
   * 
   * @return a boolean.
   */
  boolean hasAllBorders()
  {
    return leftBorder && topBorder && rightBorder && bottomBorder;
  }

  /**
   * <p>
   * hasAnyBorder.
   * </p>
   * 
   * @return a boolean.
   */
  boolean hasAnyBorder()
  {
    return leftBorder || topBorder || rightBorder || bottomBorder;
  }
}
