/*
 * Breaks plain text or an XML cluster of styled runs into measured atoms (words plus newline
 * markers), wraps them into lines for a box width, reports the resulting heights, and draws the
 * lines with Java2D in four alignments. The call order is fixed: an atomize method fills atoms,
 * then lineAssemblerMm or lineAssemblerPt builds lines, linesigma and the heights, and only then
 * do the getters and render methods read them. All of this is instance state that each call
 * overwrites. renderFramePrecise places every word through squeezer so the drawn width matches the
 * measured one, while renderFrameFast draws each word with a single drawString.
 */
package de.belterix.jfp.textmetrics;

import de.belterix.commons.core.FjdCreatesFonts;
import de.belterix.commons.core.Logger;
import de.belterix.commons.genrenderer.Location;
import de.belterix.commons.xml.CiraliFont;
import de.belterix.commons.xml.XmlCursor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.util.ArrayList;

/**
 *
 * Diese Klasse übernimmt die Zerteilung aller zu einer Box gehörenden Fonts in
 * Atome und Zeilen.
 *
 * Arbeitsschritte 1. Aufruf von atomize() führt die eigentliche Zerteilung in
 * Atome durch 2. getMaxPhysicalLinesNumber() liefert die maximal mögliche Zeilen
 * Anzahl zurück 3. Umbruch der Atome in Zeilen
 * o lineAssemblerMm nimmt die Boxbreite in Millimetern entgegen
 * o lineAssemblerPt nimmt die Boxbreite in Punkten entgegen
 * 4. getFrameHeightInPt() liefert die Frameheight zurück
 * 5. Positionierung der umbrochenen Zeilen vermittels getLine() und Darstellung
 * mit squeezer()
 *
 */
public class JfpTextmetricsTextAtomizer
{
  /**
   * JfpTextmetricsTextAtom objects from the last atomize call, in text order; each atomize variant
   * replaces the list, and lineAssemblerPt, estimateLineHeight and logDebug read it, so one of
   * them must run first.
   */
  ArrayList atoms = null;
  /**
   * Wrapped JfpTextmetricsTextLine objects from the latest lineAssemblerPt call; null until then,
   * which getLine and logDebug check for.
   */
  ArrayList lines = null;
  /**
   * Total height of the wrapped lines in points: the first line counts with its full lineheight,
   * each further line with lineheight times the spacing factor.
   */
  double frameheight;
  /**
   * Set once at the end of lineAssemblerPt: frameheight before the pending last line, plus that
   * pending line's height times the factor.
   */
  double textareaframeheight;
  /**
   * Set by lineAssemblerPt when some word atom is wider than the box width on its own.
   */
  boolean isThereAnAtomLargerThanTheBoxWidth;
  /**
   * Line count from the last lineAssemblerPt call; both render methods loop up to it, so before
   * any wrapping it is zero and nothing is drawn.
   */
  public int linesigma;
  // Line-Justifikation
  public final static int ALIGN_LEFT = 1;
  /**
   * These codes select the switch case in both render methods; any other value hits the default
   * case, which draws nothing while ypos still advances line by line.
   */
  public final static int ALIGN_RIGHT = 2;
  public final static int ALIGN_JUSTIFY = 3;
  public final static int ALIGN_CENTER = 4;
  static Logger logger = Logger.getLogger("TextAtomizer");

  /**
   * Returns the field with index nr of src split at breaker, counting from zero, or null when src
   * has fewer than nr+1 fields. Example: ("a b c", 1, " ") skips past the first space to position
   * 2, finds the next space at 3 and returns "b". A trailing breaker yields a final empty field,
   * and field 0 always exists, so an empty src gives "". Each call rescans src from its start.
   */
  private static String parseEntry(String src, int nr, String breaker) {
    int ctr;
    int pos2 = 0;
    int pos1 = 0;

    for (ctr = 0; ctr < nr; ctr++) {
      pos1 = src.indexOf(breaker, pos1);
      if (pos1 == -1) {
        return null;
      }
      // Stepping one past the match assumes a single-character breaker, as with the "\n" and " "
      // used by every caller.
      pos1++;
    }
    pos2 = src.indexOf(breaker, pos1);
    if (pos2 == -1) {
      // No further breaker means the field runs to the end of src.
      pos2 = src.length();
    }

    return src.substring(pos1, pos2);
  }

  /**
   * Converts millimetres to points with 2.84495, the reciprocal of the 0.3515 mm per point used by
   * the getters, so 100 mm becomes 284.495 pt; then wraps.
   */
  public int lineAssemblerMm(double xdimInMm, double lineheightfactor)
  {
    return lineAssemblerPt(xdimInMm * 2.84495, lineheightfactor);
  }

  /**
   *
   * Diese Methode realisiert den Umbruch des Textes mit den in atomize()
   * gebildeten Atomen. Das erzeugte Ergebnis liegt in der ArrayList lines
   * allokiert.
   *
   *
   * @param xdimInPt Länge der BoundingBox in Punkten in welche der Text
   * fließen soll
   * @param lineheightfactor Faktor für den Zeilenabstand ab der zweiten Zeile
   * @return Anzahl der umbrochenen Zeilen.
   */
  public int lineAssemblerPt(double xdimInPt, double lineheightfactor)
  {
    // The line being filled; it is appended to lines only when closed by an overflowing word, a
    // newline atom, an oversized word, or the end of the atom list.
    JfpTextmetricsTextLine line = new JfpTextmetricsTextLine();
    // Every result is reset, so calling again with another width rewraps the same atoms from
    // scratch.
    lines = new ArrayList();
    frameheight = 0.0;
    textareaframeheight = 0.0;
    isThereAnAtomLargerThanTheBoxWidth = false;
    for (int actr = 0; actr < atoms.size(); actr++) {
      JfpTextmetricsTextAtom atom = (JfpTextmetricsTextAtom) atoms.get(actr);
      // type 1: word atom, otherwise newline atom
      if (atom.type == 1) {
        // addwidth is the current width plus the last atom's space width, so the test asks whether
        // a space and this word still fit. Example: a line holding a 40 pt word with 3 pt space
        // width has addwidth 43; a 50 pt word then fits a 100 pt box because 93 <= 100.
        if (atom.width + (line.addwidth) <= xdimInPt) {
          // Only a non-empty line needs a separator; the width first grows to addwidth, which
          // includes the previous atom's space, before this word's width is added.
          if (line.addwidth > 0.0) {
            line.line += " ";
            line.width = line.addwidth;
          }
          line.atoms.add(atom);
          double height = atom.fontData.height();
          // A line is as tall as the tallest font among its atoms, newline atoms included.
          if (line.lineheight < height) {
            line.lineheight = height;
          }
          line.line += atom.text;
          line.width += atom.width;
          line.addwidth = line.width + atom.wswidth;
        }
        else if (line.width == 0.0) {
          isThereAnAtomLargerThanTheBoxWidth = true;
          line.atoms.add(atom);
          double height = atom.fontData.height();
          if (line.lineheight < height) {
            line.lineheight = height;
          }
          line.line += atom.text;
          line.width = atom.width;

          lines.add(line);
          // The first line counted adds its plain height; later lines add height times
          // lineheightfactor. Example with three 12 pt lines and factor 1.2: 12 + 14.4 + 14.4 =
          // 40.8 pt. A first line of height zero leaves frameheight at zero, so the next line is
          // again counted unscaled.
          if (frameheight != 0.0) {
            frameheight = frameheight + line.lineheight * lineheightfactor;
          }
          else {
            frameheight += line.lineheight;
          }
          line = new JfpTextmetricsTextLine();

        }
        else {
          // The word does not fit but the line already has content, so the line is closed and the
          // word starts the next one; the flag is set only when the word would overflow even an
          // empty box.
          if (atom.width > xdimInPt) {
            isThereAnAtomLargerThanTheBoxWidth = true;

          }
          lines.add(line);
          if (frameheight != 0.0) {
            frameheight = frameheight + line.lineheight * lineheightfactor;
          }
          else {
            frameheight += line.lineheight;
          }
          line = new JfpTextmetricsTextLine();

          line.atoms.add(atom);
          line.line += atom.text;
          line.width = atom.width;
          // Unlike the oversized-word branch, the line started here stays open so following words
          // can join it.
          line.addwidth = line.width + atom.wswidth;
          double height = atom.fontData.height();
          if (line.lineheight < height) {
            line.lineheight = height;
          }
        }
      }
      else {
        // line ended by a newline
        line.mode = 2;
        // Mode 2 marks a line ended by a newline; the justify branches of both render methods set
        // such lines left aligned. The newline atom stays in the line so its font height counts.
        line.atoms.add(atom);
        double height = atom.fontData.height();
        if (line.lineheight < height) {
          line.lineheight = height;
        }
        lines.add(line);
        if (frameheight != 0.0) {
          frameheight = frameheight + line.lineheight * lineheightfactor;
        }
        else {
          frameheight += line.lineheight;
        }
        line = new JfpTextmetricsTextLine();
      }
    }
    // Computed before the pending line is appended, so it always adds that line's height times the
    // factor, even when the line is empty or is the only one.
    textareaframeheight += frameheight + line.lineheight * lineheightfactor;
    // The test is on the collected text, so any pending line whose text is still empty is dropped
    // and not counted in frameheight.
    if (line.line.equals("")) {
      // alles ok.. das waren wohl die Abschliessenden Linebreaks...
    }
    else {
      lines.add(line);
      if (frameheight != 0.0) {
        frameheight = frameheight + line.lineheight * lineheightfactor;
      }
      else {
        frameheight += line.lineheight;
      }
    }
    // linesigma is the loop bound for both render methods.
    linesigma = lines.size();
    return linesigma;
  }


  /**
   *
   * Liefert die Anzahl der bei der Box übergebenen Höhe maximal möglichen
   * physisch darstellbaren Zeilen zurück.
   *
   *
   * @param yDimMaxInMm maximale Boxhöhe in Millimetern
   * @param lineheightfactor Faktor für den Zeilenabstand
   * @return Anzahl der Zeilen, -1 wenn keine Zeilen vorhanden sind
   */
  public int getMaxPhysicalLinesNumber(double yDimMaxInMm, double lineheightfactor)
  {
    // Counts how many lines of the first line's height fit into the given height: the first line
    // takes its full height, each further step lineheight times the factor, and the count grows
    // while the running height stays below the limit. Example: 10 mm is about 28.45 pt; with 12 pt
    // lines and factor 1.0 the heights 12 and 24 are below it, 36 is not, giving 2. Only
    // lines.get(0) is measured, so lineAssemblerPt must have run.
    int dRetVal = 0;
    // Dividing by 0.3515 mm per point converts to points, the inverse of the factor in
    // lineAssemblerMm.
    double yDimMaxInPt = yDimMaxInMm / 0.3515;
    double dCurrentHeightInPt = 0;
    if (lines.size() > 0) {
      JfpTextmetricsTextLine aLine = (JfpTextmetricsTextLine) lines.get(0);
      dCurrentHeightInPt += aLine.lineheight;
      while (dCurrentHeightInPt < yDimMaxInPt) {
        dRetVal ++ ;
        dCurrentHeightInPt += aLine.lineheight * lineheightfactor;
      }
    }
    else
      dRetVal = -1;
    // -1 means no wrapped lines at all, while 0 means a box too low for even the first line.
    return dRetVal;
  }


  public JfpTextmetricsTextLine getLine(int linectr)
  {
    // Returns null before any wrapping and for any index outside 0 to lines.size() - 1.
    if (!(null == lines) && (linectr < lines.size()) && (linectr >= 0)) {
      return (JfpTextmetricsTextLine) lines.get(linectr);
    }
    else {
      return null;
    }
  }

  /**
   *
   *
   * @return double Wert in Postscript Punkte
   */
  public double getFrameHeightInPt()
  {
    // Points as accumulated by lineAssemblerPt, unscaled by any zoom; zero until it has run.
    return frameheight;
  }

  public boolean bIsThereAnAtomLargerThanTheBoxWidth()
  {
    return isThereAnAtomLargerThanTheBoxWidth;
  }


  public double getTextAreaFrameHeightInMm()
  {
    // Converts the points value at 0.3515 mm per point; for example 40.8 pt gives about 14.34 mm.
    return textareaframeheight * 0.3515;
  }

  public double getFrameHeightInMm()
  {
    return frameheight * 0.3515;
  }

  public double estimateLineHeight()
  {
    // An empty atom list gives 0.0; otherwise only the first atom's font counts, and fonts of
    // later atoms, such as other runs from atomizeCluster, are ignored.
    if (atoms.size() == 0) {
      return 0.0;
    }
    JfpTextmetricsTextAtom atom = (JfpTextmetricsTextAtom) atoms.get(0);
    return atom.fontData.height();
  }


  /**
   * Writes to standard output; atoms must already exist, as its size is read before any null
   * check.
   */
  public void logDebug()
  {
    JfpTextmetricsTextAtom atom;
    System.out.println(" -------------------------- start atomizer Debug dump --------------------------------");
    // lines stays null until lineAssemblerPt runs, so only the atom count and atom list are
    // printed then.
    if (lines != null) {
      System.out.println("Atomizer contains " + atoms.size() + " atoms and " +
                         lines.size() + " lines");
    }
    else {
      System.out.println("Atomizer contains " + atoms.size() + " atoms");
    }
    int ctr;
    for (ctr = 0; ctr < atoms.size(); ctr++) {
      atom = (JfpTextmetricsTextAtom) atoms.get(ctr);
      System.out.println("A" + ctr + "[" + atom.text.toString() + "] w:" +
                         atom.width + " wsw:" + atom.wswidth);
    }

    JfpTextmetricsTextLine line;
    if (lines != null) {
      for (ctr = 0; ctr < lines.size(); ctr++) {
        line = (JfpTextmetricsTextLine) lines.get(ctr);
        System.out.println("L" + ctr + " '" + line.line + "' w:" + line.width +
                           " h:" + line.lineheight);
      }
    }
    System.out.println(" -------------------------- end atomizer Debug dump --------------------------------");
  }


  /**
   * Zeichnet ein Atom; weicht die gezeichnete Breite um mehr als eine halbe
   * Leerzeichenbreite von der berechneten ab, werden die Zeichen einzeln
   * gesetzt und der Unterschied gleichmäßig verteilt.
   *
   * @param g          Graphics
   * @param atom       JfpTextmetricsTextAtom
   * @param xpos       int
   * @param ypos       int
   * @param zoomfactor double
   */
  public void squeezer(Graphics g, JfpTextmetricsTextAtom atom, int xpos, int ypos, double zoomfactor)
  {

    // soll is the measured atom width scaled to the drawing zoom; ist is the width the drawing
    // font actually produces for the text.
    double soll = atom.width * zoomfactor;
    double ist = atom.fontData.drawWidth(atom.text);
    double spacelen = atom.fontData.drawWidth(" ");
    double delta, totaldelta;
    // With fewer than two characters there is no gap to spread a difference over, so the plain
    // drawString path is taken.
    if (atom.text.length() < 2) {
      totaldelta = 0.0;
      delta = 0.0;
    }
    else {
      totaldelta = soll - ist;
      // The difference is spread over the gaps between characters. Example: "abcde" with soll 50
      // and ist 40 gives totaldelta 10 and delta 10 / 4 = 2.5 per gap; with a space width of 4 the
      // tolerance is 2, so the characters are placed one by one.
      delta = totaldelta / (double) (atom.text.length() - 1);
    }
    if ((totaldelta > spacelen / 2.0) || (totaldelta <  -spacelen / 2.0)) { // more than half a space off
      double x = xpos;
      char[] tc = atom.text.toCharArray();
      for (int ctr = 0; ctr < atom.text.length(); ctr++) {
        // x stays a double and is truncated only for drawing, so fractional deltas accumulate
        // across characters instead of being lost at each step.
        g.drawChars(tc, ctr, 1, (int) (x), ypos);
        x += atom.fontData.drawfontmetrics.charWidth(atom.text.charAt(ctr)) + delta;
      }
    }
    else {
      // Empty atoms, such as those from consecutive spaces, draw nothing.
      if (atom.text.length() > 0) {
        g.drawString(atom.text, xpos, ypos);
      }
    }
  }

 /**
  *
  *
  * @param g Graphics2D
  * @param loc Location
  * @param alignment int
  * @param lineheightfactor double
  * @param cliprect boolean
  * @param zoomfactor double
  * @param applyLocalStrokeCreation boolean
  * @param bExecAtomUnderline boolean
  */
  public void renderFramePrecise( Graphics2D g, Location loc, int alignment,
                         double lineheightfactor, boolean cliprect, double zoomfactor, boolean applyLocalStrokeCreation, boolean bExecAtomUnderline )
   {
     // The caller's stroke is saved only when underline strokes may replace it; it is restored
     // after each line when clipping, and at the end.
     Stroke oldstroke = null;
     if( true == applyLocalStrokeCreation )
     {
       oldstroke = g.getStroke();
     }

     JfpTextmetricsTextAtom atom;
     int ypos_l;
     // ypos is the top of the current line in device units, starting at the box top.
     double ypos = loc.uTop;



     // Reads linesigma and lines from lineAssemblerPt; a later atomize call without rewrapping
     // leaves them describing the earlier atoms.
     for (int ctr = 0; ctr < linesigma; ctr++) {
       JfpTextmetricsTextLine line = getLine(ctr);
       // Each line after the first moves down by its own height times the factor and zoom, the
       // same stepping that builds frameheight, so the drawn block is frameheight times zoom high.
       if (ctr > 0){
         ypos += line.lineheight * lineheightfactor * zoomfactor;
       }
       switch (alignment) {

         case ALIGN_LEFT:
         {
           double xofs = loc.uLeft;
           for (int atomctr = 0; atomctr < line.atoms.size();
                atomctr++) {
             atom = (JfpTextmetricsTextAtom) line.atoms.get(atomctr);
             // Newline atoms carry no text and are skipped, without moving xofs.
             if (atom.type != 1) {
               continue;
             }
             // Baseline is the line top plus the line's full height minus this font's baseOffset,
             // scaled and rounded by adding 0.5 before truncation, so each atom is positioned
             // against the tallest font of its line rather than its own height.
             int baseline_pos = (int) (ypos +
                 (line.lineheight - atom.fontData.baseOffset()) *
                 zoomfactor + 0.5);
             g.setColor(new Color(atom.red, atom.green, atom.blue));
             g.setFont(atom.fontData.font);
             squeezer(g, atom, (int) xofs, baseline_pos, zoomfactor);
             if (atom.underline && bExecAtomUnderline) {
               // The underline lies the font size plus its descent below the line top, scaled by
               // zoom.
               ypos_l = (int) (ypos + (atom.fontData.getSize() + atom.fontData.descent()) * zoomfactor);
               // apply local Stroke Creation
               if( true == applyLocalStrokeCreation )
               {
                 // Square caps extend the underline by half its width at both ends.
                 BasicStroke stroke = new BasicStroke( (float) LayoutUnits.scaledLineSize( atom.fontData.getUnscaled_CiraliFont_Fontsize(), zoomfactor ), BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND );
                 g.setStroke( stroke );
               }
              // Inner atoms are underlined through their trailing space so neighbouring underlined
              // words join; the last atom of the line stops at its own width.
              if( atomctr < line.atoms.size() - 1 )
              g.drawLine((int) (xofs), ypos_l, (int) (xofs + (atom.width + atom.wswidth) * zoomfactor), ypos_l);
              else
              g.drawLine((int) (xofs), ypos_l, (int) (xofs + (atom.width) * zoomfactor), ypos_l);
             }
             // Advances by the word plus its space width; atomize sets the space width of the last
             // atom of each source line to 0.
             xofs += (atom.width + atom.wswidth) * zoomfactor;
           }
           break;
         }

         case ALIGN_RIGHT:
         {
           // Starts at the right edge minus the line's scaled width; line.width includes inner
           // spaces but not the last atom's, so the last word ends at the edge.
           double xofs = loc.uRight - line.width * zoomfactor;
           for (int atomctr = 0; atomctr < line.atoms.size();
                atomctr++) {
             atom = (JfpTextmetricsTextAtom) line.atoms.get(atomctr);
             if (atom.type != 1) {
               continue;
             }
             int baseline_pos = (int) (ypos +
                                       (line.lineheight -
                                        atom.fontData.baseOffset()) *
                                       zoomfactor + 0.5);
             g.setColor(new Color(atom.red, atom.green, atom.blue));
             g.setFont(atom.fontData.font);
             squeezer(g, atom, (int) xofs, baseline_pos, zoomfactor);
             if (atom.underline && bExecAtomUnderline) {
               ypos_l = (int) (ypos + (atom.fontData.getSize() + atom.fontData.descent()) * zoomfactor);
               // apply local Stroke Creation
               if( true == applyLocalStrokeCreation )
               {
                 BasicStroke stroke = new BasicStroke( (float) LayoutUnits.scaledLineSize( atom.fontData.getUnscaled_CiraliFont_Fontsize(), zoomfactor ), BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND );
                 g.setStroke( stroke );
               }
               if( atomctr < line.atoms.size() - 1 )
               g.drawLine((int) (xofs), ypos_l, (int) (xofs + (atom.width + atom.wswidth) * zoomfactor), ypos_l);
               else
               g.drawLine((int) (xofs), ypos_l, (int) (xofs + (atom.width) * zoomfactor), ypos_l);
             }
             xofs += (atom.width + atom.wswidth) * zoomfactor;
           }
         }
         break;

         case ALIGN_JUSTIFY:
         {
           // A line without atoms draws nothing in this alignment.
           int numatoms = line.atoms.size();
           if (numatoms <= 0) {
             break;
           }
           // Looking at the last atom suffices because lineAssemblerPt closes a line right after a
           // newline atom, so a type-2 atom can only come last.
           atom = (JfpTextmetricsTextAtom) line.atoms.get(numatoms - 1);
           // newline-terminated, single-atom and last lines are set left aligned
           if ( (atom.type == 2) ||
               (numatoms < 2) ||
               (ctr == linesigma - 1) ||
               (line.mode == 2)) {
             double xofs = loc.uLeft;
             for (int atomctr = 0; atomctr < line.atoms.size();
                  atomctr++) {
               atom = (JfpTextmetricsTextAtom) line.atoms.get(atomctr);
               if (atom.type != 1) {
                 continue;
               }
               int baseline_pos = (int) (ypos +
                                         (line.lineheight -
                                          atom.fontData.baseOffset()) *
                                         zoomfactor + 0.5);
               g.setColor(new Color(atom.red, atom.green, atom.blue));
               g.setFont(atom.fontData.font);
               squeezer(g, atom, (int) xofs, baseline_pos, zoomfactor);
               if (atom.underline && bExecAtomUnderline) {
                 ypos_l = (int) (ypos + (atom.fontData.getSize() + atom.fontData.descent()) * zoomfactor);
                 // apply local Stroke Creation
                 if( true == applyLocalStrokeCreation )
                 {
                   BasicStroke stroke = new BasicStroke( (float) LayoutUnits.scaledLineSize( atom.fontData.getUnscaled_CiraliFont_Fontsize(), zoomfactor ), BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND );
                   g.setStroke( stroke );
                 }
                 if( atomctr < line.atoms.size() - 1 )
                 g.drawLine((int) (xofs), ypos_l, (int) (xofs + (atom.width + atom.wswidth) * zoomfactor), ypos_l);
                 else
                 g.drawLine((int) (xofs), ypos_l, (int) (xofs + (atom.width) * zoomfactor), ypos_l);
               }
               xofs += (atom.width + atom.wswidth) * zoomfactor;
               }
               break;
             }
             // remaining width is spread evenly over the gaps between the atoms
             double delta = (loc.uWidth - line.width * zoomfactor) /
                 (numatoms - 1);
             // The gap delta computed above is added after every atom. Example: box width 200,
             // scaled line width 170 and 4 atoms give (200 - 170) / 3 = 10. numatoms is at least 2
             // here, so the divisor is never zero.
             double xofs = loc.uLeft;
             for (int atomctr = 0; atomctr < numatoms; atomctr++) {
               // No type filter is needed: a newline atom would be last and would have sent the
               // line to the left-aligned branch above.
               atom = (JfpTextmetricsTextAtom) line.atoms.get(atomctr);
               int baseline_pos = (int) (ypos +
                                         (line.lineheight -
                                          atom.fontData.baseOffset()) *
                                         zoomfactor + 0.5);
               g.setColor(new Color(atom.red, atom.green, atom.blue));
               g.setFont(atom.fontData.font);
               squeezer(g, atom, (int) xofs, baseline_pos, zoomfactor);
               if (atom.underline && bExecAtomUnderline) {
                 ypos_l = (int) (ypos + (atom.fontData.getSize() + atom.fontData.descent()) * zoomfactor);
                 // apply local Stroke Creation
                 if( true == applyLocalStrokeCreation )
                 {
                   BasicStroke stroke = new BasicStroke( (float) LayoutUnits.scaledLineSize( atom.fontData.getUnscaled_CiraliFont_Fontsize(), zoomfactor ), BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND );
                   g.setStroke( stroke );
                 }
                 // The next atom's underline decides whether the underline bridges the stretched
                 // gap; for the last atom the index is clamped to itself, and the atomctr test
                 // then selects the short line.
                 int atomctrnext = atomctr + 1;
                 if (atomctrnext == numatoms) {
                   atomctrnext--;
                 }
                 JfpTextmetricsTextAtom nextatom = (JfpTextmetricsTextAtom) line.atoms.get(atomctrnext);
                 if ( (atomctr < line.atoms.size() - 1) &&
                     (nextatom.underline)) {
                   g.drawLine((int) (xofs), ypos_l, (int) (xofs + (atom.width + atom.wswidth) * zoomfactor + delta), ypos_l);
                 }
                 else
                   g.drawLine((int) (xofs), ypos_l, (int) (xofs + (atom.width) * zoomfactor), ypos_l);
               }
               // Each step adds the word, its space width and delta; since line.width holds every
               // width and inner space, the last atom ends at loc.uLeft plus loc.uWidth, up to
               // pixel truncation.
               xofs = xofs + (atom.width + atom.wswidth) * zoomfactor + delta;
             }

             break;
           }

           case ALIGN_CENTER:
           {
             // Centering offsets the start by half the free width; a line wider than the box gets
             // a negative offset and overhangs both sides equally.
             double xofs = loc.uLeft + (loc.uWidth - line.width * zoomfactor) /
                 2.0;
             for (int atomctr = 0; atomctr < line.atoms.size();
                  atomctr++) {
               atom = (JfpTextmetricsTextAtom) line.atoms.get(atomctr);
               if (atom.type != 1) {
                 continue;
               }
               int baseline_pos = (int) (ypos +
                                         (line.lineheight -
                                          atom.fontData.baseOffset()) *
                                         zoomfactor + 0.5);
               g.setColor(new Color(atom.red, atom.green, atom.blue));
               g.setFont(atom.fontData.font);
               squeezer(g, atom, (int) xofs, baseline_pos, zoomfactor);
               if (atom.underline && bExecAtomUnderline) {
                 ypos_l = (int) (ypos + (atom.fontData.getSize() + atom.fontData.descent()) * zoomfactor);
                 // apply local Stroke Creation
                 if( true == applyLocalStrokeCreation )
                 {
                   BasicStroke stroke = new BasicStroke( (float) LayoutUnits.scaledLineSize( atom.fontData.getUnscaled_CiraliFont_Fontsize(), zoomfactor ), BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND );
                   g.setStroke( stroke );
                 }
                 if( atomctr < line.atoms.size() - 1 )
                 g.drawLine((int) (xofs), ypos_l, (int) (xofs + (atom.width + atom.wswidth) * zoomfactor), ypos_l);
                 else
                 g.drawLine((int) (xofs), ypos_l, (int) (xofs + (atom.width) * zoomfactor), ypos_l);
               }
               xofs += (atom.width + atom.wswidth) * zoomfactor;
             }

             break;
           }

           default:
           break;
       }
    // When clipping, the stroke is reset after each line and drawing stops once a line's top lies
    // below the box bottom; that line has already been drawn, so exactly one line may start below
    // the bottom.
    if( cliprect )
    {
      if( null != oldstroke )
      {
      g.setStroke( oldstroke );
      }
      if( ypos > loc.uBottom )
        return;
    }
  } // for all lines
  // Restores the caller's stroke when underline strokes may have replaced it.
  if( null != oldstroke )
  {
    g.setStroke( oldstroke );
  }
  } // renderFramePrecise


  /**
   *
   * renderFrameFast
   *
   * Diese Methode liefert einen Algorithmus für das Justieren links, rechts,
   * Blocksatz und zentriert; die Atome werden ohne squeezer() gezeichnet.
   *
   *
   * @param g Graphics2D
   * @param loc Location
   * @param alignment int
   * @param lineheightfactor double
   * @param cliprect boolean
   * @param zoomfactor double
   * @param applyLocalStrokeCreation boolean
   * @param bExecAtomUnderline boolean
   */
  public void renderFrameFast( Graphics2D g, Location loc, int alignment,
                         double lineheightfactor, boolean cliprect, double zoomfactor, boolean applyLocalStrokeCreation, boolean bExecAtomUnderline ) {
    // Same layout rules as renderFramePrecise; positions still come from the measured widths, only
    // the text itself is drawn at its natural font width.
    Stroke oldstroke = null;
    if( true == applyLocalStrokeCreation )
    {
      oldstroke = g.getStroke();
    }
    JfpTextmetricsTextAtom atom;
    int ypos_l;
    double ypos = loc.uTop;

    // Like the precise variant, this needs lineAssemblerPt first; before it linesigma is 0 and the
    // loop is skipped.
    for (int ctr = 0; ctr < linesigma; ctr++) {
      JfpTextmetricsTextLine line = getLine(ctr);
      if (ctr > 0) {
        ypos += line.lineheight * lineheightfactor * zoomfactor;
      }
      switch (alignment) {

        case ALIGN_LEFT: {
          double xofs = loc.uLeft;
          for (int atomctr = 0; atomctr < line.atoms.size();atomctr++) {
            atom = (JfpTextmetricsTextAtom) line.atoms.get(atomctr);
            if (atom.type != 1) {
              continue;
            }
            int baseline_pos = (int) (ypos + (line.lineheight - atom.fontData.baseOffset()) * zoomfactor + 0.5);
            g.setColor(new Color(atom.red, atom.green, atom.blue));
            g.setFont(atom.fontData.font);
            // No per-character correction here, so when the font's drawn width differs from the
            // measured one, the word gaps absorb the difference.
            g.drawString(atom.text, (int)(xofs), baseline_pos);
            if (atom.underline && bExecAtomUnderline) {
              ypos_l = (int) (ypos + (atom.fontData.getSize() + atom.fontData.descent()) * zoomfactor);
              // apply local Stroke Creation
              if (true == applyLocalStrokeCreation) {
                BasicStroke stroke = new BasicStroke( (float) LayoutUnits.scaledLineSize( atom.fontData.getUnscaled_CiraliFont_Fontsize(), zoomfactor), BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND);
                g.setStroke(stroke);
              }
              if( atomctr < line.atoms.size() - 1 )
              g.drawLine((int) (xofs), ypos_l, (int) (xofs + (atom.width + atom.wswidth) * zoomfactor), ypos_l);
              else
              g.drawLine((int) (xofs), ypos_l, (int) (xofs + (atom.width) * zoomfactor), ypos_l);
            }
            xofs += (atom.width + atom.wswidth) * zoomfactor;
          }
          break;
        }

        case ALIGN_RIGHT: {
          // Right-aligned start: right edge minus the line's scaled width, so the last word ends
          // at the edge.
          double xofs = loc.uRight - line.width * zoomfactor;
          for (int atomctr = 0; atomctr < line.atoms.size();
               atomctr++) {
            atom = (JfpTextmetricsTextAtom) line.atoms.get(atomctr);
            if (atom.type != 1) {
              continue;
            }
            int baseline_pos = (int) (ypos + (line.lineheight - atom.fontData.baseOffset()) * zoomfactor + 0.5);
            g.setColor(new Color(atom.red, atom.green, atom.blue));
            g.setFont(atom.fontData.font);
            g.drawString(atom.text, (int)(xofs), baseline_pos);
            if (atom.underline && bExecAtomUnderline) {
              ypos_l = (int) (ypos + (atom.fontData.getSize() + atom.fontData.descent()) * zoomfactor);
              // apply local Stroke Creation
              if( true == applyLocalStrokeCreation )
              {
                BasicStroke stroke = new BasicStroke( (float) LayoutUnits.scaledLineSize( atom.fontData.getUnscaled_CiraliFont_Fontsize(), zoomfactor ), BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND );
                g.setStroke( stroke );
              }
              if( atomctr < line.atoms.size() - 1 )
              g.drawLine((int) (xofs), ypos_l, (int) (xofs + (atom.width + atom.wswidth) * zoomfactor), ypos_l);
              else
              g.drawLine((int) (xofs), ypos_l, (int) (xofs + (atom.width) * zoomfactor), ypos_l);
            }
            xofs += (atom.width + atom.wswidth) * zoomfactor;
          }
        }
        break;

        case ALIGN_JUSTIFY: {
          int numatoms = line.atoms.size();
          if (numatoms <= 0) {
            break;
          }
          // A newline atom can only be last in a line, so this check decides between the
          // left-aligned and the stretched layout.
          atom = (JfpTextmetricsTextAtom) line.atoms.get(numatoms - 1);
          // newline-terminated, single-atom and last lines are set left aligned
          if ( (atom.type == 2) ||
              (numatoms < 2) ||
              (ctr == linesigma - 1) ||
              (line.mode == 2)) {
            double xofs = loc.uLeft;
            for (int atomctr = 0; atomctr < line.atoms.size();atomctr++) {
              atom = (JfpTextmetricsTextAtom) line.atoms.get(atomctr);
              if (atom.type != 1) {
                continue;
              }
              int baseline_pos = (int) (ypos + (line.lineheight - atom.fontData.baseOffset()) * zoomfactor + 0.5);
              g.setColor(new Color(atom.red, atom.green, atom.blue));
              g.setFont(atom.fontData.font);
              g.drawString(atom.text, (int)(xofs), baseline_pos);
              if (atom.underline && bExecAtomUnderline) {
                ypos_l = (int) (ypos + (atom.fontData.getSize() + atom.fontData.descent()) * zoomfactor);
                if (true == applyLocalStrokeCreation) {
                  BasicStroke stroke = new BasicStroke( (float) LayoutUnits.scaledLineSize( atom.fontData.getUnscaled_CiraliFont_Fontsize(), zoomfactor), BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND);
                  g.setStroke(stroke);
                }
                if( atomctr < line.atoms.size() - 1 )
                g.drawLine((int) (xofs), ypos_l, (int) (xofs + (atom.width + atom.wswidth) * zoomfactor), ypos_l);
                else
                g.drawLine((int) (xofs), ypos_l, (int) (xofs + (atom.width) * zoomfactor), ypos_l);
              }
              xofs += (atom.width + atom.wswidth) * zoomfactor;
            }
            break;
          }
          // remaining width is spread evenly over the gaps between the atoms
          double delta = (loc.uWidth - line.width * zoomfactor) / (numatoms - 1);
          // The gap computed above is (box width - scaled line width) / (atoms - 1); for example
          // 200, 170 and 4 atoms give 10 per gap.
          double xofs = loc.uLeft;
          for (int atomctr = 0; atomctr < numatoms; atomctr++) {
            atom = (JfpTextmetricsTextAtom) line.atoms.get(atomctr);
            int baseline_pos = (int) (ypos + (line.lineheight - atom.fontData.baseOffset()) * zoomfactor + 0.5);
            g.setColor(new Color(atom.red, atom.green, atom.blue));
            g.setFont(atom.fontData.font);
            g.drawString(atom.text, (int)(xofs), baseline_pos);
            if (atom.underline && bExecAtomUnderline) {
              ypos_l = (int) (ypos + (atom.fontData.getSize() + atom.fontData.descent()) * zoomfactor);
              // apply local Stroke Creation
              if( true == applyLocalStrokeCreation ) {
                BasicStroke stroke = new BasicStroke((float) LayoutUnits.scaledLineSize( atom.fontData.getUnscaled_CiraliFont_Fontsize(), zoomfactor), BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND );
                g.setStroke( stroke );
              }
              // For the last atom the index is clamped to itself, and the atomctr test below then
              // draws only the short underline.
              int atomctrnext = atomctr + 1;
              if (atomctrnext == numatoms) {
                atomctrnext--;
              }
              JfpTextmetricsTextAtom nextatom = (JfpTextmetricsTextAtom) line.atoms.get(atomctrnext);
              if ( (atomctr < line.atoms.size() - 1) && (nextatom.underline) ) {
                g.drawLine( (int) (xofs),
                            ypos_l,
                            (int) (xofs + (atom.width + atom.wswidth) * zoomfactor + delta),
                            ypos_l );
              } else {
                g.drawLine( (int) (xofs), ypos_l, (int) (xofs + (atom.width) * zoomfactor), ypos_l);
              }
            }
            // Adding delta after each atom makes the last atom end at the right edge of the box.
            xofs = xofs + (atom.width + atom.wswidth) * zoomfactor + delta;
          }

          break;
        }

        case ALIGN_CENTER: {
          // Half of the free width goes before the line; a negative free width shifts the line
          // left of the box.
          double xofs = loc.uLeft + (loc.uWidth - line.width * zoomfactor) / 2.0;
          for (int atomctr = 0; atomctr < line.atoms.size();atomctr++) {
            atom = (JfpTextmetricsTextAtom) line.atoms.get(atomctr);
            if (atom.type != 1) {
              continue;
            }
            int baseline_pos = (int) (ypos + (line.lineheight - atom.fontData.baseOffset()) * zoomfactor + 0.5);
            g.setColor(new Color(atom.red, atom.green, atom.blue));
            g.setFont(atom.fontData.font);


            g.drawString(atom.text, (int)(xofs), baseline_pos);



            if (atom.underline && bExecAtomUnderline) {
              ypos_l = (int) (ypos +
                              (atom.fontData.getSize() + atom.fontData.descent()) * zoomfactor);
              // apply local Stroke Creation
              if( true == applyLocalStrokeCreation )
              {
                BasicStroke stroke = new BasicStroke( (float) LayoutUnits.scaledLineSize( atom.fontData.getUnscaled_CiraliFont_Fontsize(), zoomfactor ), BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND );
                g.setStroke( stroke );
              }

              if( atomctr < line.atoms.size() - 1 )
              g.drawLine((int) (xofs), ypos_l, (int) (xofs + (atom.width + atom.wswidth) * zoomfactor), ypos_l);
              else
              g.drawLine((int) (xofs), ypos_l, (int) (xofs + (atom.width) * zoomfactor), ypos_l);
            }
            xofs += (atom.width + atom.wswidth) * zoomfactor;
          }

          break;
        }

        default:
        break;
      }
      // With clipping, drawing stops after the first line whose top is below loc.uBottom.
      if( cliprect ) {
        if( null != oldstroke ) {
          g.setStroke( oldstroke );
        }
        if (ypos > loc.uBottom)
          return;
      }
    }

  // Restores the caller's stroke if it was saved.
  if( null != oldstroke ) {
    g.setStroke( oldstroke );
  }
  } // renderFrameFast


  /**
   *
   *
   * atomize
   *
   * Zerteilt einen Text in Atome unabhängig von der Verwendung der Atome
   * (Einzeilen, Boxen, etc.). Anschliessend sind die Atome mit den erforderten
   * Metriken komplett im ArrayList allokiert.
   *
   * @param createFontMgr FjdCreatesFonts
   * @param text String
   * @param font CiraliFont
   * @param metrics JfpTextmetricsTextMetrics
   * @param zoomfactor double
   * @param precise boolean
   * @return true, wenn dabei ein Font neu erzeugt wurde
   */
  public boolean atomize(  FjdCreatesFonts createFontMgr, String text, CiraliFont font, JfpTextmetricsTextMetrics metrics, double zoomfactor, boolean precise )
  {
    // The result reports whether registerFont had to create the font; the whole text uses this one
    // font.
    boolean bAnyFreshlyCreatedFonts = false;
    atoms = new ArrayList();
    //If no fontchanges inside the text we only need to register 1 font
    JfpTextmetricsFontData curfontdata = metrics.registerFont( createFontMgr, font, zoomfactor, precise );
    if( curfontdata.bFreshlyCreated )
    {
      bAnyFreshlyCreatedFonts = true;
    }
    String line;
    int charidx = 0;

    // Walks the "\n"-separated lines via parseEntry until it returns null; an empty text still
    // yields one empty line.
    for (int linectr = 0; (line = parseEntry(text, linectr, "\n")) != null;
         linectr++) {
      // Newline atoms go between lines, not after the last, so text ending in "\n" ends with a
      // newline atom followed by an empty word atom.
      if (linectr > 0) {
        // newline atom
        atoms.add(new JfpTextmetricsTextAtom(2,
                            charidx, curfontdata, font.red, font.green, font.blue, font.underline ));
      }
      String word;
      for (int wordctr = 0; (word = parseEntry(line, wordctr, " ")) != null;
           wordctr++) {
        // Only a word that is exactly "\r" is dropped; a "\r" attached to a word stays part of its
        // text.
        if(!word.equals("\r"))
        {
        // Consecutive spaces give empty words, which still become atoms with empty text and a full
        // space width.
        atoms.add( new JfpTextmetricsTextAtom( word, 1, charidx, curfontdata, metrics.width(word), metrics.width(" "), font.red, font.green, font.blue, font.underline ) );
        // charidx adds each kept word's length plus one separator; newline atoms and dropped "\r"
        // words do not advance it.
        charidx += word.length() + 1;
        }
      }
      // The last atom of each source line loses its space width, so line widths never end in a
      // space; the size check covers text that produced no atom yet, such as a text of just "\r".
      if (atoms.size() > 0)
        ( (JfpTextmetricsTextAtom) atoms.get(atoms.size() - 1)).wswidth = 0.0;
    }

  return bAnyFreshlyCreatedFonts;
  } // atomize()


  /**
   *
   *
   * atomize
   *
   * Wie atomize(), zerlegt aber Wörter, die breiter als maxwidthPt sind, in
   * mehrere Atome, die jeweils in diese Breite passen.
   *
   */
  public boolean atomize( FjdCreatesFonts createFontMgr, double maxwidthPt, String text, CiraliFont font, JfpTextmetricsTextMetrics metrics, double zoomfactor, boolean precise )
  {
    // Same as atomize, except that a word wider than maxwidthPt is cut into fragments that each
    // fit it wherever a single character does.
    boolean bAnyFreshlyCreatedFonts = false;
    atoms = new ArrayList();
    //If no fontchanges inside the text we only need to register 1 font
    JfpTextmetricsFontData curfontdata = metrics.registerFont( createFontMgr, font, zoomfactor, precise);
    if( curfontdata.bFreshlyCreated )
    {
      bAnyFreshlyCreatedFonts = true;
    }
    String line;
    int charidx = 0;

    for (int linectr = 0; (line = parseEntry(text, linectr, "\n")) != null;
         linectr++) {
      if (linectr > 0) {
        // newline atom
        atoms.add(new JfpTextmetricsTextAtom(2,
                            charidx, curfontdata, font.red, font.green, font.blue, font.underline ));
      }
      String word;
      for (int wordctr = 0; (word = parseEntry(line, wordctr, " ")) != null;
           wordctr++) {

      if(!word.equals("\r"))
        {
        // The full-word width decides whether cutting is needed at all; narrow words go straight
        // to the atom added below.
        double width = metrics.width(word);
        if( width > maxwidthPt )
        {
          int length = word.length();
          int base = 0;
          int ctr = 0;
          // Grows a fragment one character at a time from base. Example with 10 pt characters,
          // "abcdef" and a 25 pt limit: "abc" measures 30, so ctr steps back and "ab" is emitted;
          // the scan resumes with "cd", emits it when "cde" overflows, and leaves "ef" as the
          // remainder added below.
          while( ctr< length )
          {
            String sub_word = word.substring( base, ctr + 1 );

            if( metrics.width( sub_word ) > maxwidthPt )
            {
              // Stepping back is skipped for a one-character fragment, so a fragment always holds
              // at least one character even if that character alone is wider than the limit.
              if( ctr > base )
              {
                ctr--;
              }
              sub_word = word.substring( base, ctr + 1 );
              // Fragments get the normal space width, so lineAssemblerPt treats them like separate
              // words joined by a space.
              atoms.add( new JfpTextmetricsTextAtom( sub_word, 1, charidx, curfontdata, metrics.width(sub_word), metrics.width(" "), font.red, font.green, font.blue, font.underline ) );
              charidx += sub_word.length() + 1;
              // next fragment starts behind this one
              ctr++;
              base = ctr;
            }
            // After a cut ctr rises once more, so the next overflow test already spans two
            // characters of the new fragment.
            ctr++;
          }
          // The characters after the last cut become the final piece, added as an ordinary atom
          // below.
          word = word.substring( base, ctr );
          width = metrics.width(word);
        }
        atoms.add( new JfpTextmetricsTextAtom( word, 1, charidx, curfontdata, metrics.width(word), metrics.width(" "), font.red, font.green, font.blue, font.underline ) );
        charidx += word.length() + 1;
        }
      }
      if (atoms.size() > 0)
        ( (JfpTextmetricsTextAtom) atoms.get(atoms.size() - 1)).wswidth = 0.0;
    }

  return bAnyFreshlyCreatedFonts;
  } // atomize()




  /**
   * Parses the children of an XML cluster into a list of textatom elements. It takes care of different font-sizes etc.
   * @param createFontMgr FjdCreatesFonts
   * @param c_cluster XmlCursor on the cluster
   * @param metrics JfpTextmetricsTextMetrics
   * @param zoomfactor double
   * @param precise boolean
   * @return true if any font was freshly created
   */
  public boolean atomizeCluster(  FjdCreatesFonts createFontMgr, XmlCursor c_cluster, JfpTextmetricsTextMetrics metrics, double zoomfactor, boolean precise )
  {
    // Each child of the cluster is a text run with its own font attributes; runs are atomized in
    // order into one atom list, so a wrapped line can mix fonts and colors.
    boolean bAnyFreshlyCreatedFonts = false;
    // One CiraliFont instance is reused for all runs; each child's attributes are parsed into it
    // before its font is registered.
    CiraliFont font = new CiraliFont();
    String text;
    atoms = new ArrayList();
    JfpTextmetricsFontData curfontdata;
    int charidx = 0;
    // The cursor moves to the first child and advances with nextSibling until isValid fails, so it
    // is left past the last child.
    c_cluster.firstChild(); // items
    while( c_cluster.isValid() )
    {
      font.xmlParseAttributes( c_cluster );
      // Each run registers its own font; the flag records whether any run caused a fresh one.
      curfontdata = metrics.registerFont( createFontMgr, font, zoomfactor, precise);
      if( curfontdata.bFreshlyCreated )
      {
        bAnyFreshlyCreatedFonts = true;
      }
      // Read after the font is set, so every atom of this run uses this run's font data and color.
      text = c_cluster.getValue("");
      String line;
      for( int linectr = 0; ( line = parseEntry( text, linectr, "\n" ) ) != null;
      linectr++) {
        // Newline atoms carry the current run's font, so its height counts toward the line they
        // end.
        if (linectr > 0) {
          // newline atom
          atoms.add(new JfpTextmetricsTextAtom(2,
            charidx,
            curfontdata, font.red, font.green, font.blue, font.underline ));
        }
        String word;
        int wordctr;
        for (wordctr = 0; (word = parseEntry(line, wordctr, " ")) != null;
             wordctr++) {
          if(!word.equals("\r"))
          {
          atoms.add(new JfpTextmetricsTextAtom(word, 1,
                              charidx, curfontdata,
                              metrics.width(word),
                              metrics.width(" "), font.red, font.green, font.blue, font.underline ));
          charidx += word.length() + 1;
          }
        }
        // Zeroing happens at the end of each source line within a run, so where one run ends and
        // the next begins no space width separates them unless the text itself holds a space.
        if (wordctr > 0 && atoms.size() > 0)
          ( (JfpTextmetricsTextAtom) atoms.get( atoms.size() - 1)).wswidth = 0.0;
      }
      c_cluster.nextSibling(); // items
    }


    return bAnyFreshlyCreatedFonts;
  } // atomizeCluster

}
