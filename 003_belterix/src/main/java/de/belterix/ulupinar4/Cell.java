/*
 * Lays out one text cell inside a Frame. The constructor reads position, size, name and body text
 * from one XML element, and Attributes parses the same element. render then adds a text object
 * inset by the cell margins and shifted down by valign, followed by either a border rectangle or
 * single edge lines.
 */
package de.belterix.ulupinar4;

import de.belterix.commons.core.Logger;
import de.belterix.commons.xml.XmlCursor;

class Cell

{
  static Logger logger = Logger.getLogger("Cell");

  double x;
  double y;
  double w;
  double h;
  double tm_height = 0; // for valign
  int page = 0;
  String name = "";
  String text = "";
  Attributes attributes = new Attributes();

  // ---------------------------------------------------------------------------------------------------------------------------------

  double round(double in)

    { return ((int) ((in * 100.0) + 0.5)) / 100.0; }

  // ---------------------------------------------------------------------------------------------------------------------------------

  Cell(XmlCursor c)

    {
      // Missing geometry gives a cell at the origin, 100 wide and 10 high.
      x = c.getDoubleAttribute("x", 0);
      y = c.getDoubleAttribute("y", 0);
      w = c.getDoubleAttribute("width", 100);
      h = c.getDoubleAttribute("height", 10);
      name = c.getStringAttribute("name", "");
      text = c.getValue("");
      attributes.xmlParse(c);
    }

  // -------------------------------------------------------------------------------------------------------------------------------

  double innerWidth()

    { return w - attributes.lcmargin - attributes.rcmargin; }

  // -------------------------------------------------------------------------------------------------------------------------------

  double innerHeight()

    { return h - attributes.tcmargin - attributes.bcmargin; }

  // -------------------------------------------------------------------------------------------------------------------------------

  double marginHeight()

    { return attributes.tcmargin + attributes.bcmargin; }

  // -------------------------------------------------------------------------------------------------------------------------------

  boolean render(Frame frame, boolean inflatewithnames)

    {
      // The text starts below the top margin; middle adds half, and bottom all, of the free height
      // left after tm_height. Example: h 20 with margins 2 and 2 and tm_height 6 gives inner
      // height 16 and free height 10, so yofs is 7 for middle and 12 for bottom; when tm_height
      // exceeds the inner height nothing is added.
      double yofs = attributes.tcmargin;
      double tmp;

      if (attributes.valign.equals("middle"))
        {
          tmp = innerHeight() - tm_height;
          if (tmp > 0) yofs += tmp / 2.0;
        }

      if (attributes.valign.equals("bottom"))
        {
          tmp = innerHeight() - tm_height;
          if (tmp > 0) yofs += tmp;
        }

      // The box height is cut by the same offset, so its lower edge always sits on the bottom
      // margin: 16 + 2 - 7 = 11, ending at y + 18.
      frame.addTextObject(x + attributes.lcmargin, y + yofs, innerWidth(), innerHeight() + attributes.tcmargin - yofs, attributes.extractFont(), page, attributes.align, (inflatewithnames ? name : ""),
                          text, 0, attributes.lineheight);

      // All four sides become one rectangle; otherwise each set side is one line, with the top
      // edge drawn at y and the bottom at y + h.
      if (attributes.isAllborder()) frame.addRectangleObject(x, y, w, h, page, "", 0, 0, 0, false, attributes.bordersize);
      else
        if (attributes.isAnyborder())
          {
            if (attributes.lborder) frame.addLineObject(x, y, x, y + h, page, attributes.bordersize, "", 0, 0, 0);
            if (attributes.tborder) frame.addLineObject(x, y, x + w, y, page, attributes.bordersize, "", 0, 0, 0);
            if (attributes.rborder) frame.addLineObject(x + w, y, x + w, y + h, page, attributes.bordersize, "", 0, 0, 0);
            if (attributes.bborder) frame.addLineObject(x, y + h, x + w, y + h, page, attributes.bordersize, "", 0, 0, 0);
          }

      return true;
    }
}
