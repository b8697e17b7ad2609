package de.belterix.jfp.fonts;

import de.belterix.render.core.FontMetrics2;
import de.belterix.util2.Reporter;
import de.belterix.util2.FontDescriptor;
import de.belterix.commons.core.FjdCreatesFonts;
import de.belterix.commons.textmetrics.TmHelvWin;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * In this class, the 2-Dimensional font metrics are obtained from Java.
 * a caller does have nothing to other to do than 
 *   -- create the object
 *   -- call the different measurement functions
 */

public class TextMetrics implements FontMetrics2
{
    static Reporter log= Reporter.create ("JfpTextmetricsFontData");

    /**
     * All values read from these metrics are divided by 10.0 to give points at the given size.
     */
    public FontMetrics metrics      = null;         // metrics of the font created at ten times the point size
    public java.awt.FontMetrics scaledMetrics= null;  // this holds the metrics adapted to the given resolution
    public java.awt.Font font       = null;
    public String fontName  = "";       // the font face name
    private FjdCreatesFonts fontRegistry;


    public int style        = 0;        //
    public boolean bold   = false;
    public boolean italic = false;
    public boolean fixedSize= false;    // if true, ignore scaling patameters etc           

    private double pointSize10         = 0.0;            // the pointsize for physical render-format metrics                
    private double pointSize;                       // the point size as given

    //
    // precomputed width tables are used for Helvetica
    //
    private int intSize;
    private boolean isHelvetica= false;

    public boolean measured   = false;

    // the measurements are here buffered in arrays, one for each char (up to 255)
    private TmHelvWin glyphWidths= new TmHelvWin();
    private Graphics2D graphics;

    private static final String SAMPLE_TEXT= "abcdefghijklmnopqrstuvwxyz1234567890äöüÄÖÜß";

    /**
     * a TextMetrics object with an embedded java2d Font and the ability to 
     * measure text.
     * Unless the size is fixed, the scaled font size is reduced until the sample text
     * is narrower than the unscaled width times the scale.
     * 
     * @param theBase
     * @param graphics2D
     */
    protected TextMetrics (FjdCreatesFonts theBase, String face, int style, double size, Graphics2D graphics2D, double scaleX, boolean setFixedSize) {
        this.graphics = graphics2D;
        this.fixedSize = setFixedSize;
        fontRegistry= theBase;
        
        // The tenfold size is truncated to int, so 10.5 points becomes 105.
        font = createFont(face, style, (int) (size * 10));
        if(font != null) metrics = graphics2D.getFontMetrics(font);  // standard java metrics
        
        if (false == setFixedSize) {
            boolean more= true;
            // With size 10 and scaleX 1.5 the first probe is 15. Each pass lowers it by one until
            // the sample text is narrower than desired.
            int iProbe= (int)((size * scaleX) + 0.5);    // 0.5 -> round!
            // This runs before isHelvetica, intSize, bold and italic are set, so the desired width
            // here always comes from the Java metrics, not the tables.
            double dDesiredWidth= measureText (SAMPLE_TEXT) * scaleX;        
            while (more && (iProbe >= 0) ) {
                font = createFont (face,style,iProbe);
                if (font != null) {
                    scaledMetrics = graphics2D.getFontMetrics (font);  
                }
                // getBoundsWidth uses scaledMetrics. createFont never returns null, so the first
                // pass always sets it.
                double dResolvedSampleWidth = getBoundsWidth (SAMPLE_TEXT);
                if (dResolvedSampleWidth < dDesiredWidth) {
                    more= false;
                } else {
                    iProbe--;
                }
            }
            if(iProbe <= 0) {
                // das ist nicht gut: eine Schriftart die auf 1 Pixel schrumpft?
                log.error ("could not find a fontsize that fits-.");
            }
        } else {
            font = createFont(face, style, (int) ((size * scaleX) + 0.5 ));
            if (font != null) {
                scaledMetrics = graphics2D.getFontMetrics(font); 
            }            
        }
        
        this.pointSize= size;
        
        fontName        = face;            
        this.style      = style;
        this.pointSize10  = size * 10;
        // Truncates, so 10.5 becomes 10. This value drives the table index and rescale.
        this.intSize= (int)size;
        if((style & Font.BOLD) == Font.BOLD) bold = true;
        if((style & Font.ITALIC) == Font.ITALIC) italic = true;         
        
        // set this flag if we query fonts from helvetica
        if(face.equals ("Helvetica")) { 
            isHelvetica= true;
        }
    }

    // recompute the scaled font for a new scale
    public void rescale (double aScale) {
        
        if (fixedSize) {
            // rescale starts from the point size as given, so 10.5 at scale 2 gives 21.
            this.font = createFont(fontName,  style,(int)((pointSize * aScale) + 0.5 ));
            if (font != null) {
                this.scaledMetrics = graphics.getFontMetrics (font);  
            }
            return;
        }
        
        boolean more= true;
        
        int iProbe= (int)((pointSize * aScale) + 0.5);    // 0.5 -> round!
        // Here measureText can already use the Helvetica tables, so the target may differ from the
        // one the constructor computed.
        double dDesiredWidth= measureText (SAMPLE_TEXT) * aScale;        
        while (more) {
            this.font = createFont (fontName , this.style,iProbe);
            if (this.font != null) {
                this.scaledMetrics = graphics.getFontMetrics (font);  
            }
            double dResolvedSampleWidth = getBoundsWidth (SAMPLE_TEXT);
            if (dResolvedSampleWidth < dDesiredWidth) {
                more= false;
            } else {
                iProbe--;
            }
        }
    }
    

    /** look the font up in the font registry, else create it
     * 
     * @param faceName
     * @param style  (java like style)
     * @param size   in points
     */
    private Font createFont (String faceName, int style, int size) {                          
       // Looks in the registry first and falls back to a new java.awt.Font, so the result is never
       // null.
       Font fontObj = null;
       if(null != fontRegistry) {
            fontObj= fontRegistry.create (new FontDescriptor (faceName, style, size));       
        }
        if(null == fontObj) {
            fontObj = new java.awt.Font (faceName, style, size);
        }
        return fontObj;
    }
    
    
    /**
     * width of the text's bounds, measured with the scaled metrics
     */
    
    public double getBoundsWidth (String text) {
        Rectangle2D bounds = scaledMetrics.getStringBounds (text,graphics);
        
        double width= bounds.getWidth ();
        return width;
    }

    public double measureText (String sText) {
        double dResult= 0;
        for (int i = 0; i < sText.length (); i++) {
            char a_for_ascii= sText.charAt (i);
            // The tables cover only Helvetica, characters below 256 and integer sizes 5 to 15,
            // which maps to rows 0 to 10. Bold wins over italic, so bold italic uses the bold
            // widths.
            if ((true == isHelvetica) && (a_for_ascii < 256) && intSize >= 5 && intSize <= 15) {
                    if(bold) {
                        dResult+= glyphWidths.bold[intSize-5][a_for_ascii];
                    } else if(italic) {
                        dResult+= glyphWidths.italic[intSize-5][a_for_ascii];
                    } else {
                        dResult+= glyphWidths.plain[intSize-5][a_for_ascii];
                    }
            } else {
                // A width of 55 from the tenfold metrics gives 5.5 points.
                dResult+= (this.metrics.charWidth (sText.charAt (i))) / 10.0;
            }
        }
        return dResult;
    }    
    

    /** 
     * height of a line including descent
     */
    
    public double getLineHeight3 () {
        double dHeight = (metrics.getAscent () + metrics.getDescent ()) / 10.0;
        return dHeight;
    }
        

    /**
     * height of letter without descent
     */
    public double getAscent () {
        return metrics.getAscent () / 10.0;
    }   

    public double getLineSpacing() {
        double dHeight;
        // The height table covers sizes 5 to 20, which is wider than the width tables.
        if(isHelvetica && intSize >= 5 && intSize <= 20) {
            dHeight= glyphWidths.lheight[intSize-5];
        }
        else {
            dHeight= metrics.getHeight () / 10.0;
        }
        return dHeight;
    }
    public double getDescent () {
        return metrics.getDescent () / 10.0;
    }
    public double getDescentWithLeading () {
        // Height minus ascent equals descent plus leading.
        double height = (metrics.getHeight () - metrics.getAscent ()) / 10.0;
        return height;
    }
    
    public double getPointSize () {
        return this.pointSize10 / 10.0 ;
    }
    
    public String toString() {
        String sRet= fontName + " " + getPointSize() + "pt" + " bold:" + bold + " italic:" + italic;  
        return sRet;        
    }

	public double getScale() {
		// Returns the point size as given, not the scale factor.
		return pointSize;
	}

	public double getLineHeight() {
		// The integer size of the scaled font.
		return font.getSize ();
	}

	public double measure(String text) {
		// Divided by ten, so the result is in points like measureText.
		double width= metrics.stringWidth(text) / 10.0;
		return width; 
	}

	public Font getFont () {
		return font;
	}

	public double getLeading() {
		return metrics.getLeading () / 10.0;
	}
    
}
