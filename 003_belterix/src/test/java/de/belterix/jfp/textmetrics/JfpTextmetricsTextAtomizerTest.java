/*
 * Checks text wrapping and font fitting in the text-metrics code. atomize or atomizeCluster first
 * fills the atomizer from plain text or from a parsed TEXTCLUSTER. lineAssemblerMm then lays those
 * atoms into lines of a given width and returns how many lines it made, and getLine reads each
 * one.
 */
package de.belterix.jfp.textmetrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.belterix.commons.xml.CiraliFont;
import de.belterix.commons.xml.CiraliXmlDocument;

import org.junit.Test;

public class JfpTextmetricsTextAtomizerTest {

  @Test
  public void wrapsTheWordsIntoLinesOfTheBoxWidth() {
    String text = "eins zwei drei vier fuenf sechs sieben acht neun zehn";
    JfpTextmetricsTextAtomizer atomizer = new JfpTextmetricsTextAtomizer();
    atomizer.atomize(null, text, new CiraliFont(), new JfpTextmetricsTextMetrics(), 1.0, true);
    int lines = atomizer.lineAssemblerMm(30, 1.0);
    assertTrue(lines > 1);
    StringBuilder all = new StringBuilder();
    for (int i = 0; i < lines; i++) {
      JfpTextmetricsTextLine line = atomizer.getLine(i);
      // Every line must stay within 30 * 2.84495, about 85.35 width units.
      assertTrue(line.width <= 30 * 2.84495);
      all.append(i > 0 ? " " : "").append(line);
    }
    // Joining the lines with single blanks must give back the input, so wrapping drops only the
    // blanks at the breaks and loses no word.
    assertEquals(text, all.toString());
  }

  @Test
  public void clusterTextMayStartWithAWindowsBlankLine() {
    CiraliXmlDocument doc = new CiraliXmlDocument();
    // &#13; followed by \n makes the atom start with a carriage return and a line feed.
    assertTrue(doc.parseString("<CIRALI><OBJECTS><TEXTCLUSTER><ATOM>&#13;\nzwei drei</ATOM></TEXTCLUSTER></OBJECTS></CIRALI>"));
    JfpTextmetricsTextAtomizer atomizer = new JfpTextmetricsTextAtomizer();
    atomizer.atomizeCluster(null, doc.locateFirstObject(), new JfpTextmetricsTextMetrics(), 1.0, true);
    // At width 100 both words fit on one line, so the count of 2 comes from the blank first line
    // and "zwei drei" is the second.
    assertEquals(2, atomizer.lineAssemblerMm(100, 1.0));
    assertEquals("zwei drei", atomizer.getLine(1).toString());
  }

  @Test
  public void drawFontFitsTheZoomedWidth() {
    JfpTextmetricsTextMetrics metrics = new JfpTextmetricsTextMetrics();
    String s = "abcdefghijklmnopqrstuvwxyz";
    JfpTextmetricsFontData fitted = metrics.registerFont(null, "Dialog", 0, 10, 2.0, false);
    assertTrue(fitted.drawWidth(s) < fitted.width(s) * 2.0);
    // With the last argument true, the font size is the point size 10 times the zoom 2.0, giving
    // 20.
    assertEquals(20, metrics.registerFont(null, "Dialog", 0, 10, 2.0, true).getFont().getSize());
  }
}
