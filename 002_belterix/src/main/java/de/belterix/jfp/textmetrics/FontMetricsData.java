package de.belterix.jfp.textmetrics;

import de.belterix.commons.genrenderer.GenericFontDataInterface;
import de.belterix.commons.textmetrics.TmHelvWin;
import de.belterix.commons.core.FjdCreatesFonts;
import de.belterix.util.LoadFontDescriptor;
import de.belterix.util.DebugLog;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

/**
 class holding data to display text on the graphics-surface
 TextMetrics holds one instance for each font and size that is in use
 */

public class FontMetricsData
implements GenericFontDataInterface{
  static DebugLog LOG = DebugLog.create("JfpTextmetricsFontData");

  public FontMetrics fontMetrics = null;
  public FontMetrics zoomedFontMetrics = null;

  public Font font = null;
  public String fontFace = "";
  private FjdCreatesFonts fontManager;

  public int style = 0;
  public boolean bold = false;
  public boolean italic = false;
  public boolean precise;

  private double sizeTimes10 = 0.0;
  private double requestedSize; // (point)fontsize that was requested
  private int intSize; // int version of requested size(allows lookup into the glyph-width table)
  private boolean isHelvetica = false;

  public boolean fresh = false;

  private TmHelvWin glyphWidths = new TmHelvWin(); // table with glyph-widths(only used if isHelvetica == true)

  private Graphics2D graphics;

  /**
   * Reference text for fitting; both widths of it are compared to choose the zoomed size.
   */
  private static final String ALPHABET = "abcdefghijklmnopqrstuvwxyz1234567890äöüÄÖÜß";

  /**
   ctor...
   precise = false will search for the largest font size whose zoomed text width stays below the nominal width
   */
  protected FontMetricsData(
      FjdCreatesFonts createFontMgr,
      String fontFace,
      int style,
      double requestedSize,
      Graphics2D graphics,
      double zoomfactor,
      boolean precise) {
    this.graphics = graphics;
    this.precise = precise;
    fontManager = createFontMgr;

    // construct a "normal" font, and get its metrics(fallback)
    font = createFont(fontFace,
                      style,
                      (int)(requestedSize * 10)); // Font sizes are truncated to integers.

    if(null!= font) {
      fontMetrics = graphics.getFontMetrics(font);
    }

    if(!precise) {
      boolean unzufrieden = true;
      // Rounded start size, e.g. 10pt at zoom 1.5 starts at 15 and steps down by 1.
      int prefsize = (int)((requestedSize * zoomfactor) + 0.5); // size for iteration(start)
      // Target width; the zoomed font must come out strictly narrower than this.
      double soll = getStringWidth(ALPHABET) * zoomfactor;
      double ist;
  
      while((true == unzufrieden) &&
            (0 <= prefsize)) { // Time to reduce end size - create a new font, and a new FontMetrics
        font = createFont(fontFace, style, prefsize);
  
        if(null != font) {
          // do all checks based on zoomedFontMetrics!
          zoomedFontMetrics = graphics.getFontMetrics(font);
       }
  
        // If font creation fails, this measures with the metrics of the previous step.
        ist = getZoomedStringWidth(ALPHABET);
  
        if(ist < soll) {
          unzufrieden = false;
        } else {
          prefsize--;
        }
      } // while not yet satisfied with accuracy of Fontsize
  
      if(prefsize <= 0) {
        LOG.error("could not find a fontsize that fits-.");
      }
    } else { // if exact font size is wanted
      // just construct one font for the size passed
      font = createFont(fontFace, style, (int)(requestedSize * zoomfactor + 0.5));
  
      if(null != font) {
        // do all checks based on zoomedFontMetrics!
        zoomedFontMetrics = graphics.getFontMetrics(font);
      }
    } // if need to return one exact font, not one that fits

    // Fields are set only after fitting, so getStringWidth above runs with isHelvetica still false
    // and always uses fontMetrics.
    this.requestedSize = requestedSize;
    this.fontFace = fontFace;
    this.style = style;
    this.sizeTimes10 = requestedSize * 10;
    this.intSize = (int)requestedSize;

    if((style & Font.BOLD) == Font.BOLD) {
      bold = true;
    }

    if((style & Font.ITALIC) == Font.ITALIC) {
      italic = true;
    }

    if(fontFace.equals("Helvetica")) {
      isHelvetica = true;
    }
  } // 6 / ctor


  /**
   refit the font to match exactly letter-widths for a specific zoom level
   */
  public void rescale(double zoomfactor) {
    // Restarts from intSize, the truncated size, so 10.5pt rescales as if it were 10.
    double ist;

    if(precise) {
      font = createFont(fontFace,
                        style,
                        (int)((intSize * zoomfactor) + 0.5)); // Font sizes are truncated to integers.

      if(null != font) {
        // do all checks based on zoomedFontMetrics!
        zoomedFontMetrics = graphics.getFontMetrics(font);
      }

      return;
    } // if should create one font for the requested size only

    boolean unzufrieden = true;
    int prefsize = (int)((intSize * zoomfactor) + 0.5); // size for iteration(start)
    double soll = getStringWidth(ALPHABET) * zoomfactor;

    while(unzufrieden) { // Time to reduce end size - create a new font, and a new FontMetrics
      // do all checks based on zoomedFontMetrics!
      font = createFont(fontFace, style, prefsize);

      if(null != font) {
        zoomedFontMetrics = graphics.getFontMetrics(font);
      }

      ist = getZoomedStringWidth(ALPHABET);

      if (ist < soll){
        unzufrieden = false;
        } else {
        prefsize--;
        }
    } // while not yet satisfied with accuracy of Fontsize
  } //1 / rescale

  private Font createFont(String fontName, int style, int size) {
    Font retVal = null;

    if(null != fontManager) {
      retVal = fontManager.create(new LoadFontDescriptor(fontName, style, size));
    }

    if(null == retVal) { // fallback
      retVal = new Font(fontName, style, size);
    }

    return retVal;
  } //1 / createFont

  public double getZoomedStringWidth(String s) {
    return zoomedFontMetrics.getStringBounds(s, graphics).getWidth();
  } //1 / getZoomedStringWidth

  /**
   get width of string IN NOMINALZOOM!
   */
  public double getStringWidth(String s) {
    double ctr, ret = 0.0;
    char ch;

    for(ctr = 0; ctr < s.length(); ctr++) {
      ch = s.charAt((int)ctr);

      if(isHelvetica && ch < 256 && intSize >= 5 && intSize <= 15) {
        if (bold) {
          ret += glyphWidths.bold[intSize - 5][(int)ch];
        }
        else if(italic) {
          ret += glyphWidths.italic[intSize - 5][(int)ch];
        } else {
          ret += glyphWidths.plain[intSize - 5][(int)ch];
        }
      } else {
        ret = ret + (double)fontMetrics.charWidth(ch) / 10.0;
      }
    } // for each character in text

    return ret;
  } //1 / getStringWidth

  public double getTextHeight() {
    return (double)(fontMetrics.getAscent() + fontMetrics.getDescent()) / 10.0;
  } //1 / getTextHeight

  public double getAscent() {
    return fontMetrics.getAscent() / 10.0;
  } //1 / getAscent

  /**
   @return max height of a line created with font
   */
  public double getLineHeight() {
    // Helvetica sizes 5 to 20 read lineHeights rows 0 to 15; other cases use the metrics.
    if(isHelvetica && intSize >= 5 && intSize <=20) {
      return glyphWidths.lheight[intSize - 5];
    }

    return fontMetrics.getHeight() / 10.0;
  } //1 / getLineHeight

  public double getDescent() {
    return fontMetrics.getDescent() / 10.0;
  } //1 / getDescent

  public double getLeadingAndDescent() {
    return (fontMetrics.getHeight() - fontMetrics.getAscent()) / 10.0;
  } //1 / getLeadingAndDescent

  public double getSize() {

    return sizeTimes10/10.0;

  } //1 / getSize

  @Override
  public String toString() {
    String strRetVal =
      this.fontFace
      + " "
      + this.getSize()
      + "pt"
      + " bold:"
      + this.bold
      + " italic:"
      + this.italic
    ;

    return strRetVal;
  } //1 / toString

  /**
   Getter for property requestedSize.
   @return Value of property requestedSize.
   */
  public double getRequestedSize() {
    return this.requestedSize;
  }

    @Override
    public double font_getSize(){
        return this.font.getSize();
    }
    @Override
    // returns the width of 'str' measured with the nominal font metrics
    public double fontmetrics_stringWidth(String str) {
        return this.fontMetrics.stringWidth(str);
    }

    @Override
    public Font getFont() {
        return font;
    }

    /**
     * Getter for the leading of the nominal font metrics
     * @return leading divided by 10
     */
    public double getLeading(){
        return this.fontMetrics.getLeading() / 10.0;

    } //1 / getLeading

} // class FontMetricsData
