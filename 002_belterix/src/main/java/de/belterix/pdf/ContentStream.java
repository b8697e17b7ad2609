/*
 * Collects PDF page-content operators as text and writes them out as one stream object. Each
 * drawing call formats its operators at once and appends them to a list in call order, so the
 * order of calls is the painting order. Colour and line style are cached in ColorState and
 * LineStyle, whose output is put in front of the operators that need them. Text and image calls
 * register fonts and images with the owning page. write sums the string lengths for /Length, adds
 * an xref entry and copies the strings between stream and endstream.
 */
package de.belterix.pdf;

import de.belterix.util.StringUtils;
import java.awt.geom.Point2D;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

 class ContentStream extends PdfObject
  {
      /**
       * One preformatted operator string per call; write emits them unchanged and in this order.
       */
      ArrayList operators = new ArrayList();


      PdfPage page;

      /**
       * Each call that uses colour or line style puts the result of toPdfString or toOperators in
       * front of its operators, so a change made through setColor or setLineStyle applies to the
       * next stroke or text.
       */
      ColorState colorState = new ColorState();
      LineStyle lineStyle = new LineStyle();

      ContentStream(final PdfPage page)
      {
          super();
          this.page = page;
      }

      /**
       * Rounds to two decimals by scaling, adding 0.5 and truncating: 3.14159 gives (int)314.659 =
       * 314, then 3.14.
       */
      private double round2(final double in)
      {
          return (int)(in * 100 + 0.5) / 100.0;
      }

      void drawImage(final byte[] data, final Rect rect, final int iwidth, final int iheight, final boolean isGrayscale)
      {
          String name = page.registerImage(data, iwidth, iheight, isGrayscale);

          // The three cm operators translate to the lower-left corner, scale by rect size over
          // pixel size, then scale by the pixel size, so the unit image square fills the rect.
          // Example: a 100x50 rect and a 200x100 image give 0.5 and 0.5, then 200 and 100, ending
          // at 100x50.
          double scale_x = (rect.urx - rect.llx) / iwidth;
          double scale_y = (rect.ury - rect.lly) / iheight;

          // q and Q wrap the matrices so the image transforms do not change later drawing.
          String tmp = "q\n";
          tmp += "1 0 0 1 " + round2(rect.llx) + " " + round2(rect.lly) + " cm\n";
          tmp += scale_x + " 0 0 " + scale_y + " 0 0 cm\n";
          tmp += iwidth + " 0 0 " + iheight + " 0 0 cm\n";
          tmp += "/" + name + " Do\n";
          tmp += "s\n";
          tmp += "Q\n";
          operators.add(tmp);
      }

      /**
       * Backslash is escaped before the parentheses so the added backslashes are not doubled; the
       * text then goes into the ( ) Tj literal.
       */
      void drawText(final double x, final double y, final String font, final double size, String text)
      {
          text = StringUtils.replaceAll(text, "\\", "\\\\");
          text = StringUtils.replaceAll(text, "(", "\\(");
          text = StringUtils.replaceAll(text, ")", "\\)");

          // Encoding runs after escaping, so it sees the already escaped string.
          text = WinAnsiEncoder.encodeText(text);

          page.registerFont(font);
          String tmp = colorState.toPdfString() + "BT /" + font + " " + size + " Tf " +
                          (int)(x * 100 + 0.5) / 100.0 + " " + (int)(y * 100 + 0.5) / 100.0 +
                          " Td " + "(" + text + ") Tj " + "ET\n";
          operators.add(tmp);
      }

      /**
       * Same as drawText but sets the text matrix with Tm before the Td offset, and does not pass
       * the text through WinAnsiEncoder.
       */
      void drawTextMatrix(final double a, final double b, final double c, final double d, final double e, final double f, int x, int y, final String font, final double size, String text)
      {
          text = StringUtils.replaceAll(text, "\\", "\\\\");
          text = StringUtils.replaceAll(text, "(", "\\(");
          text = StringUtils.replaceAll(text, ")", "\\)");
          page.registerFont(font);
          String tmp = colorState.toPdfString() + "BT " +
                          a + " " + b + " " + c + " " + d + " " + e + " " + f + " Tm " +
                          "/" + font + " " + size + " Tf " + (int)(x * 100 + 0.5) / 100.0 + " " +
                          (int)(y * 100 + 0.5) / 100.0 +
                          " Td " + "(" + text + ") Tj " + "ET\n";

          operators.add(tmp);
      }

      void applyTransform(final double a, final double b, final double c, final double d, final double e, final double f)
      {
          // Concatenates the six values with the current matrix; the change lasts until a matching
          // restoreState if one follows saveState.
          String tmp =
                          a + " " + b + " " + c + " " + d + " " + e + " " + f + " cm S\n";

          operators.add(tmp);
      }

      void saveState()
      {
          operators.add(" q\n");
      }

      /**
       * Q resets the graphics state, including colour, so the cached colour is marked dirty to
       * make the next colour prefix be written again.
       */
      void restoreState()
      {
          operators.add(" Q\n");
          this.colorState.markDirty();
      }

      /**
       * Each call is a complete stroked segment; the line-style prefix appears only when LineStyle
       * reports a change.
       */
      void drawLine(final double x1, final double y1, final double x2, final double y2)
      {
          String tmp = colorState.toPdfString() + lineStyle.toOperators() +
                          (int)(x1 * 100 + 0.5) / 100.0 + " " + (int)(y1 * 100 + 0.5) / 100.0 + " m " +
                          (int)(x2 * 100 + 0.5) / 100.0 + " " + (int)(y2 * 100 + 0.5) / 100.0 + " l S\n";
          operators.add(tmp);
      }

      /**
       * lineTo and moveTo only extend the current path; something like fill must close it, as
       * fillRect and fillArrow do.
       */
      void lineTo(final double x, final double y)
      {
          String tmp = " " + colorState.toPdfString() +
                          (int)(x * 100 + 0.5) / 100.0 + " " + (int)(y * 100 + 0.5) / 100.0 + " l\n";
          operators.add(tmp);
      }

      void moveTo(final double x, final double y)
      {
          String tmp = " " +
                          (int)(x * 100 + 0.5) / 100.0 + " " + (int)(y * 100 + 0.5) / 100.0 + " m\n";
          operators.add(tmp);
      }

      void fill()
      {
          operators.add(" f\n");
      }

      /**
       * Draws a closed path with line width 0 (the thinnest line the viewer can show) and b, which
       * closes, fills and strokes it. Four points are written inline; any other count goes through
       * the loop, with the same rounding.
       */
      void strokePolygon(final Point2D[] aTransformedPoints)
      {
          if (4 == aTransformedPoints.length)
          {
              operators.add(
              // line-width-zero makes line in pdf MIN - one pixel width...
              colorState.toPdfString() +

              "0 w\n" +
                              (int)(aTransformedPoints[0].getX() * 100 + 0.5) / 100.0 + " " + (int)(aTransformedPoints[0].getY() * 100 + 0.5) / 100.0 + " m\n" +
                              (int)(aTransformedPoints[1].getX() * 100 + 0.5) / 100.0 + " " + (int)(aTransformedPoints[1].getY() * 100 + 0.5) / 100.0 + " l\n" +
                              (int)(aTransformedPoints[2].getX() * 100 + 0.5) / 100.0 + " " + (int)(aTransformedPoints[2].getY() * 100 + 0.5) / 100.0 + " l\n" +
                              (int)(aTransformedPoints[3].getX() * 100 + 0.5) / 100.0 + " " + (int)(aTransformedPoints[3].getY() * 100 + 0.5) / 100.0 + " l\n" +
                              "b\n");

          }
          else
          {
              // Reads aTransformedPoints[0] at once, so an empty array throws
              // ArrayIndexOutOfBoundsException.
              String tmp = colorState.toPdfString() + "0 w\n";
              tmp +=
                              round2(aTransformedPoints[0].getX()) + " " + round2(aTransformedPoints[0].getY()) + " m\n";
              for (int i = 1; i < aTransformedPoints.length; i++)
              {
                  tmp +=
                                  round2(aTransformedPoints[i].getX()) + " " + round2(aTransformedPoints[i].getY()) + " l\n";
              }
              tmp += "b\n";
              operators.add(tmp);
          }
      }

      /**
       * Traces the rect from the upper-left corner clockwise back to the start, then fills it.
       */
      void fillRect(final Rect rect)
      {
          moveTo(rect.llx, rect.ury);
          lineTo(rect.urx, rect.ury);
          lineTo(rect.urx, rect.lly);
          lineTo(rect.llx, rect.lly);
          lineTo(rect.llx, rect.ury);
          fill();
      }

      /**
       * Four separate strokes; line-style operators appear at most once, since the first drawLine
       * clears the dirty flag.
       */
      void strokeRect(final Rect rect)
      {
          drawLine(rect.llx, rect.ury, rect.urx, rect.ury);
          drawLine(rect.urx, rect.ury, rect.urx, rect.lly);
          drawLine(rect.urx, rect.lly, rect.llx, rect.lly);
          drawLine(rect.llx, rect.lly, rect.llx, rect.ury);
      }

      /**
       * Outlines a triangle pointing to "r", "l", "t" or "b": the base is the opposite edge and
       * the tip is the middle of the named edge. For "r" the tip is at urx, ury - height/2. Any
       * other string draws nothing.
       */
      void strokeArrow(final Rect rect, final String orientation)
      {
          if (orientation.equals("r"))
          {
              drawLine(rect.llx, rect.ury, rect.llx, rect.lly);
              drawLine(rect.llx, rect.ury, rect.urx, rect.ury - rect.height / 2.0);
              drawLine(rect.llx, rect.lly, rect.urx, rect.ury - rect.height / 2.0);
          }
          else if (orientation.equals("l"))
          {
              drawLine(rect.urx, rect.ury, rect.urx, rect.lly);
              drawLine(rect.urx, rect.ury, rect.llx, rect.ury - rect.height / 2.0);
              drawLine(rect.urx, rect.lly, rect.llx, rect.ury - rect.height / 2.0);
          }
          else if (orientation.equals("t"))
          {
              drawLine(rect.llx, rect.lly, rect.urx, rect.lly);
              drawLine(rect.llx, rect.lly, rect.llx + rect.width / 2.0, rect.ury);
              drawLine(rect.urx, rect.lly, rect.llx + rect.width / 2.0, rect.ury);
          }
          else if (orientation.equals("b"))
          {
              drawLine(rect.llx, rect.ury, rect.urx, rect.ury);
              drawLine(rect.llx, rect.ury, rect.llx + rect.width / 2.0, rect.lly);
              drawLine(rect.urx, rect.ury, rect.llx + rect.width / 2.0, rect.lly);
          }
      }

      /**
       * Fills the same triangles as strokeArrow as one closed path; an unknown orientation adds
       * nothing.
       */
      void fillArrow(final Rect rect, final String orientation)
      {
          if (orientation.equals("r"))
          {
              moveTo(rect.llx, rect.ury);
              lineTo(rect.llx, rect.lly);
              lineTo(rect.urx, rect.ury - rect.height / 2.0);
              lineTo(rect.llx, rect.ury);
              fill();
          }
          else if (orientation.equals("l"))
          {
              moveTo(rect.urx, rect.ury);
              lineTo(rect.urx, rect.lly);
              lineTo(rect.llx, rect.ury - rect.height / 2.0);
              lineTo(rect.urx, rect.ury);
              fill();
          }
          else if (orientation.equals("t"))
          {
              moveTo(rect.llx, rect.lly);
              lineTo(rect.urx, rect.lly);
              lineTo(rect.llx + rect.width / 2.0, rect.ury);
              lineTo(rect.llx, rect.lly);
              fill();
          }
          else if (orientation.equals("b"))
          {
              moveTo(rect.llx, rect.ury);
              lineTo(rect.urx, rect.ury);
              lineTo(rect.llx + rect.width / 2.0, rect.lly);
              lineTo(rect.llx, rect.ury);
              fill();
          }
      }

      /**
       * Centre is the middle of the rect and the radii are half its width and height, so a 20x10
       * rect gives radii 10 and 5.
       */
      void strokeEllipse(final Rect rect)
      {
          ellipsePath(rect.llx + rect.width / 2.0, rect.ury - rect.height / 2.0, rect.getWidth() / 2.0, rect.height / 2.0, false);
      }

      void fillEllipse(final Rect rect)
      {
          ellipsePath(rect.llx + rect.width / 2.0, rect.ury - rect.height / 2.0, rect.getWidth() / 2.0, rect.height / 2.0, true);
      }

      void ellipsePath(final double x, final double y, final double rx, final double ry, final boolean fill)
      {
          String tmp = colorState.toPdfString() + lineStyle.toOperators();
          // Four Bézier quarter arcs with control points at k = 4*(sqrt(2)-1)/3 (about 0.5523) of the
          // radius trace a closed approximation of the ellipse. B fills and strokes it, and S only strokes it.
          final double k = 4.0 * (Math.sqrt(2.0) - 1.0) / 3.0;
          // The path starts at the rightmost point (x + rx, y) and runs counterclockwise through
          // the top, left and bottom points back to the start.
          tmp += (x + rx) + " " + y + " m\n";
          tmp +=
                          (x + rx) + " " + (y + ry * k) + " " + (x + rx * k) + " " + (y + ry) + " " + (x) + " " + (y + ry) + " c\n";
          tmp +=
                          (x - rx * k) + " " + (y + ry) + " " + (x - rx) + " " + (y + ry * k) + " " + (x - rx) + " " + (y) + " c\n";
          tmp +=
                          (x - rx) + " " + (y - ry * k) + " " + (x - rx * k) + " " + (y - ry) + " " + (x) + " " + (y - ry) + " c\n";
          tmp +=
                          (x + rx * k) + " " + (y - ry) + " " + (x + rx) + " " + (y - ry * k) + " " + (x + rx) + " " + (y) + " c";
          if (fill)
          {
              tmp += " B\n";
          }
          else
          {
              tmp += " S\n";
          }
          operators.add(tmp);
      }

      /**
       * Scales 0 to 255 channels to the 0 to 1 range of PDF colour operators; 0xff gives 1.0 and
       * 0x80 gives about 0.502.
       */
      void setColor(final int r, final int g, final int b)
      {
          colorState.setColor(r / 255.0, g / 255.0, b / 255.0);
      }

      /**
       * Only the width is rounded; dash lengths pass through unchanged.
       */
      void setLineStyle(final double width, final double on, final double off)
      {
          lineStyle.setStyle(round2(width), on, off);
      }

      /**
       * Returns the count of written characters as summed from writeString, covering header,
       * dictionary, stream data and trailer.
       */
      @Override
      int write(final OutputStream os, final XrefTable xref, int pos, final PdfDocument doc) throws IOException
      {
          int length = 0;
          int wlen = writeHeader(os);
          // /Length must match the stream data written below, so both branches use the same
          // strings: the six characters of the placeholder when no operators exist, else the sum
          // of all operator lengths.
          if (operators.size() == 0)
          {
              length = "q\ns\nQ\n".length();
          }
          else
          {
              for (int ctr = 0; ctr < operators.size(); ctr++)
              {
                  String tmp = (String)operators.get(ctr);
                  length += tmp.length();
              }
          }

          // Records this object in the xref table at pos.
          xref.addEntry(pos, 0, 'n');

          wlen += writeString(os, "<< /Length " + length + " >>\nstream\n");
          if (operators.size() == 0)
          {
              wlen += writeString(os, "q\ns\nQ\n");

          }
          else
          {
              for (int ctr = 0; ctr < operators.size(); ctr++)
              {
                  String tmp = (String)operators.get(ctr);
                  wlen += writeString(os, tmp);
              }
          }

          wlen += writeString(os, "endstream\nendobj\n");

          return wlen;
      }
  }
