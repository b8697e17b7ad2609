package de.belterix.jfp.textmetrics;

/**
 * One atom of a text box: a word (type 1) or a line break (type 2), with the position of its
 * first character in the text, its font and colour. Widths are in points at zoom 1.
 */
public class JfpTextmetricsTextAtom {
  public int type;
  public String text;
  public int firstcharpos;
  public double width;
  /** width of the space after the atom */
  public double wswidth;
  public JfpTextmetricsFontData fontData;
  public int red = 0;
  public int green = 0;
  public int blue = 0;
  public boolean underline = false;

  /** line break atom */
  JfpTextmetricsTextAtom(int type, int firstcharpos, JfpTextmetricsFontData fontData, int red, int green, int blue, boolean underline) {
    this(null, type, firstcharpos, fontData, 0, 0, red, green, blue, underline);
  }

  JfpTextmetricsTextAtom(String text, int type, int firstcharpos, JfpTextmetricsFontData fontData, double width, double wswidth, int red, int green, int blue, boolean underline) {
    this.text = text;
    this.type = type;
    this.firstcharpos = firstcharpos;
    this.fontData = fontData;
    this.width = width;
    this.wswidth = wswidth;
    this.red = red;
    this.green = green;
    this.blue = blue;
    this.underline = underline;
  }
}
