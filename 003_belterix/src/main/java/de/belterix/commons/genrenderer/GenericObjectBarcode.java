/*
 * Holds one barcode element. prvsetup reads position, page, value, alignment, angle, type and
 * module width from an XML cursor and creates a GenericBarcode39; update_Object then draws it into
 * a GenericRendererTrafo, so prvsetup must run first. Drawing wraps the value in start and stop
 * characters, skips empty values and barcodes wider than the available width, offsets the start
 * for alignment and paints each character, then restores the previous colour. A skipped barcode is
 * logged only until its condition clears. The two static flags apply to all instances at once.
 */
package de.belterix.commons.genrenderer;

import de.belterix.commons.core.Logger;
import de.belterix.commons.xml.XmlCursor;

import java.awt.Color;
import java.awt.geom.Point2D;

/**
 * 
 * Zentrale Klasse für Barcodes im GenericRendering
 *
 */
public class GenericObjectBarcode {
	  private static Logger logger = Logger.getLogger(GenericObjectBarcode.class.getName());

    /**
     * Static, so switching the check digit affects every barcode drawn afterwards.
     */
    public static boolean bApplyCheckDigit=false;
    public static boolean bIsHRChar2BeShown=false; // show printable characters underneath barcode
      
    // Warnings:
    public boolean bFired_OmitEmptyBarcode   =false;
    /**
     * Each flag is set when its warning is logged and reset by update_Object once the condition no
     * longer holds, so a warning is logged again after it clears and recurs.
     */
    public boolean bFired_BarcodeIsOutOfSpace=false;
      
    public GenericBarcode39 bc =null;

    /**
     * 0 left, 1 center, 2 right, 3 justify; only 1 and 2 shift the start in update_Object, so 3
     * draws like 0.
     */
    public int xml_align;
    public int xml_angle;
    public String xml_bctype;
    /**
     * For code39, prvsetup replaces this default with the "modwidth" attribute, which itself
     * defaults to 0.2.
     */
    public double  xml_modwidth=0.5;
    public Color   xml_Color; 	// Vordergrundfarbe
    
    public Location   loc;
  
    public String xml_Value;
    public int    xml_Page;
      
      public void prvsetup(XmlCursor cursor) {
          loc = new Location(cursor, false );
                  xml_Page=cursor.getIntAttribute("page",0);
      
                  String tmp=Definer.strEmptyString;
                  // The element's text is the value to encode, defaulting to the empty string.
                  xml_Value=cursor.getValue(Definer.strEmptyString);
                  tmp=cursor.getStringAttribute("align","left");
                  xml_align=0;
                  if (tmp.equals("center")) xml_align=1;
                  if (tmp.equals("right")) xml_align=2;
                  if (tmp.equals("justify")) xml_align=3;
                  // The angle is truncated, so 45.7 becomes 45.
                  xml_angle=(int)cursor.getDoubleAttribute("angle",0.0);
                  xml_bctype=cursor.getStringAttribute("type","code39");
                  // Only "code39" is accepted; any other type throws RuntimeException after the
                  // fields above are already set, leaving bc null.
                  if (true==xml_bctype.equals("code39")) {
                      bc=new GenericBarcode39(this);
                      xml_modwidth=cursor.getDoubleAttribute("modwidth",0.2);
                      // The colour is always black; no attribute is read for it.
                      xml_Color=new Color(0,0,0);
                     } else {
                     throw new RuntimeException(getClass().getName()+" - "+xml_bctype+"\n" +
                     "Dieser Barcodetyp ist nicht implementiert.");
                     }
      }
      //-----------------------------------------------------------------------
      
  public void update_Object(GenericRendererTrafo  g,GenericFontDataInterface aFontData)
  {   
      String bruttoString2BeEncoded;
      
      GenericObjectBarcode aBC=this;
      
      // The colour is saved before the try, so the finally block restores it on every exit,
      // including the early returns.
      Color oldcolor=g.m_resources.getColor();
      g.m_resources.setColor(aBC.xml_Color);
      try {
          
          double xpos=0,xl,xr,yt,yb;
          // Without a barcode table nothing is drawn, and the finally block still restores the
          // colour.
          if (null==aBC.bc) return;
          
          // The area runs from x=0 to its width and from y=-height up to 0, so bars span the full
          // height from yt down to the baseline yb.
          Point2D  ptDim=g.getSizeWithoutRotation();

          xl=0;
          xr=ptDim.getX();
          yt=-ptDim.getY();
          yb=0;
          
          xpos=xl;
          
                    // A value of only whitespace also counts as empty.
                    if (aBC.xml_Value.trim().length()<=0) {
                        // EMPTY BC-value..
                            if (false== aBC.bFired_OmitEmptyBarcode ) {
                                aBC.bFired_OmitEmptyBarcode =true;
                                logger.info("ignoring empty barcode object.");
                            }
                        return;
                        }
                    aBC.bFired_OmitEmptyBarcode =false; // falls er wieder entfernt worden war
                    
                    // The check-digit setting comes from the static flag shared by all instances.
                    bruttoString2BeEncoded = aBC.bc.getBruttoText(aBC.xml_Value,bApplyCheckDigit);
                      
                    // Setting the font here lets paintCharAsBarcode draw its readable characters
                    // in it.
                    if (null!=aFontData) 
                        g.m_resources.setFont(aFontData.getFont());
  
                    // GetWidth wraps the value itself. Example: "AB" without check at module width
                    // 0.2 needs 12.6, so an area only 10 wide omits the whole barcode.
                    if (Math.abs(xr-xl)<aBC.bc.GetWidth(aBC.xml_Value, bApplyCheckDigit,aBC.xml_modwidth)) { 
                        // "Parent-Objekt" ist zu klein fuer den kompletten Code
                            if (false== aBC.bFired_BarcodeIsOutOfSpace ) {
                                aBC.bFired_BarcodeIsOutOfSpace =true;
                                logger.info("barcode is out of space-. ==> complete barcode omitted");
                            }
                        return;
                        }
                     aBC.bFired_BarcodeIsOutOfSpace =false; // falls er wieder entfernt worden war
                    
                    switch(aBC.xml_align) {
                        // Center takes half the spare width: an area of 20 and a barcode of 12.6
                        // start at 3.7; right alignment takes all of it, 7.4.
                        case 1 : xpos+=0.5f*(xr-xl-aBC.bc.GetWidth(aBC.xml_Value, bApplyCheckDigit,aBC.xml_modwidth));
                                 break;
                        case 2 : xpos+=1.0f*(xr-xl-aBC.bc.GetWidth(aBC.xml_Value, bApplyCheckDigit,aBC.xml_modwidth));
                                 break;
                        default:; /* intentioneller leerer Block */
                    }  
                    
                    
int ctr=0;
for(;ctr<bruttoString2BeEncoded.length();ctr++)
    {
    char aChar=bruttoString2BeEncoded.charAt(ctr);
    
    // The bar height is yb-yt, the full area height.
    aBC.bc.paintCharAsBarcode(g, aChar,aFontData, xpos, yt, yb-yt, aBC.xml_modwidth);
    
    // weiter um 7 schmale und 3 breite Module
    int i=0;for(i=0;i<7;i++)
        xpos+=aBC.xml_modwidth;
    // 7 narrow plus 3 wide gives 16 modules per character, the same step GetWidth counts; at 0.2
    // that is 3.2.
    int d=0;for(d=0;d<3;d++)
        xpos+=aBC.bc.GetWidthFactor()*aBC.xml_modwidth;
    
    // Characters whose start would lie past the right edge are not drawn.
    if (xpos>xr) return;
    }
        
        } finally {
        // The colour is put back only if one was set before.
        if (null!=oldcolor) g.m_resources.setColor(oldcolor);
        }
  }
}
