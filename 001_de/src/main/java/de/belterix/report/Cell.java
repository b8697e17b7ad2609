/*
 * Holds one table cell read from an XML element: position, size, name, text and a style, with the
 * style applied after the geometry is read. draw() writes the cell into a Frame2 as one
 * formatted-text block inside the cell margins, then adds either one rectangle or separate edge
 * lines for the borders. Vertical alignment depends on contentHeight, which stays 0 unless other
 * code assigns it.
 */
package de.belterix.report;

import de.belterix.util2.Reporter;
import de.belterix.xml.DomCursor;

/**
 * Zelle einer Tabelle
 */
class Cell
{

  static Reporter log = Reporter.create("Cell");

  /**
   * @param x
   * @return a double.
   */
  double round(double x)
  {
    // Rounds to two decimals by scaling, adding 0.5 and truncating, e.g. 1.234 -> 123.9 -> 123 ->
    // 1.23; the int cast truncates toward zero.
    return ((int) (x * 100D + 0.5D)) / 100D;
  }

  double left;
  double top;
  double width;
  double height;

  double contentHeight = 0;

  // text and style

  int styleId = 0;

  String name = "";
  String text = "";

  TextStyle style = new TextStyle();

  /**
   * @param content a {@link de.belterix.xml.DomCursor} object.
   */
  Cell(DomCursor content)
  {
    left = content.getAttribute("x", 0D);
    top = content.getAttribute("y", 0D);

    // A missing width or height attribute gives a 100 by 10 cell.
    width = content.getAttribute("width", 100D);
    height = content.getAttribute("height", 10D);

    name = content.getAttribute("name", "");
    text = content.getText("");

    // get style flags

    style.apply(content);

  }

  /**
   * @return a double.
   */
  double getInnerWidth()
  {
    // Nothing clamps this, so margins wider than the cell give a negative inner width.
    return width - style.leftCellMargin - style.rightCellMargin;
  }

  /**
   * @return a double.
   */
  double getInnerHeight()
  {
    return height - style.topCellMargin - style.bottomCellMargin;
  }

  /**
   * @return a double.
   */
  double getVerticalPadding()
  {
    return style.topCellMargin + style.bottomCellMargin;
  }

  /**
   * @return a boolean.
   * @param engineObject a {@link de.belterix.report.Frame2} object.
   * @param showName a boolean.
   */
  boolean draw(Frame2 engineObject, boolean showName)
  {
    // Example: height 20 with margins 2 and 2 gives an inner height of 16. With contentHeight 10,
    // the free space is 6, so "middle" makes the padding 5 and "bottom" makes it 8. Content taller
    // than the inner height keeps the text at the top margin.
    double verticalPadding = style.topCellMargin;

    // adjust vertical padding
    if (style.valign.equals("middle"))
    {
      double freeSpace = getInnerHeight() - contentHeight;
      if (freeSpace > 0)
      {
        verticalPadding += freeSpace / 2D;
      }
    }
    if (style.valign.equals("bottom"))
    {
      double freeSpace = getInnerHeight() - contentHeight;
      if (freeSpace > 0)
      {
        verticalPadding += freeSpace;
      }
    }

    // The height passed is the space from the text start to the inner bottom edge. In the middle
    // example it is 16 + 2 - 5 = 13.
    engineObject
      .addFormattedText(
        left + style.leftCellMargin,
        top + verticalPadding,
        getInnerWidth(),
        getInnerHeight() + style.topCellMargin - verticalPadding,
        style.toTextFormat(),
        styleId,
        style.align,
        showName ? name : "",
        text,
        0,
        style.lineHeight);

    // border box
    if (style.hasAllBorders())
    {
      // Borders use the outer cell edges, not the margin-reduced box.
      engineObject.addRectangle(
        left,
        top,
        width,
        height,
        styleId,
        "",
        0,
        0,
        0,
        false,
        style.borderSize);
    }
    else if (style.hasAnyBorder())
    {
      if (style.leftBorder)
      {
        engineObject.addLine(
          left,
          top,
          left,
          top + height,
          styleId,
          style.borderSize,
          "",
          0,
          0,
          0);
      }
      if (style.topBorder)
      {
        engineObject.addLine(
          left,
          top,
          left + width,
          top,
          styleId,
          style.borderSize,
          "",
          0,
          0,
          0);
      }
      if (style.rightBorder)
      {
        engineObject.addLine(
          left + width,
          top,
          left + width,
          top + height,
          styleId,
          style.borderSize,
          "",
          0,
          0,
          0);
      }
      if (style.bottomBorder)
      {
        engineObject.addLine(
          left,
          top + height,
          left + width,
          top + height,
          styleId,
          style.borderSize,
          "",
          0,
          0,
          0);
      }
    }

    // Returns true on every path.
    return true;
  }
}
