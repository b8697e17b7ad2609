package de.belterix.commons.textmetrics;

import de.belterix.commons.core.FjdCreatesFonts;
import de.belterix.commons.core.Logger;
import de.belterix.commons.xml.CiraliFont;

import java.awt.Graphics2D;

/** 
 *  Measures text widths with the fonts registered in a font data table.
 */
public class TextMetrics
{
	static Logger logger;

	static
	{
		logger = Logger.getLogger("TextMetrics");
	}

    private FontDataTable fontDataTable = new FontDataTable();

    /**
     * Every registerFont and font-taking width call replaces this, so width(String) measures in
     * the font used last. It is null before the first registration.
     */
    private FontData curfontdata = null;
    
    public TextMetrics()
    {
        fontDataTable = new FontDataTable();
    }

    public TextMetrics( Graphics2D g2d )
    {
        fontDataTable = new FontDataTable(g2d);
    }


	/** 
	 *  Parses in a Font
	 */					
	public FontData registerFont(String family, int style, int size, FjdCreatesFonts createFontMgr)
	{
        curfontdata = fontDataTable.registerFont( family, style, size, createFontMgr);
		return curfontdata;
	}


	/** 
	 *  Parses in a Cirali Font
	 */					
	public FontData registerFont(CiraliFont font, FjdCreatesFonts createFontMgr)
	{
        // Only face, bold and italic style, and size are passed; color and underline play no part
        // in measuring.
        curfontdata = fontDataTable.registerFont( font.face,
                                                  font.getAWTFontAttributes(), 
                                                  font.size,
                                                  createFontMgr);
        return curfontdata;
	}


	/** 
	 *  Measure the width of a string in the given font
	 */					
	public double width(String s, String fontfamily, int style, int size, FjdCreatesFonts createFontMgr)
	{
        curfontdata = fontDataTable.registerFont( fontfamily, style, size, createFontMgr); 
        return curfontdata.width( s );
	}


	/** 
	 *  Measure the width of a string in the given font
	 */					
	public double width(String s, CiraliFont font, FjdCreatesFonts createFontMgr)
	{
        curfontdata = fontDataTable.registerFont( font.face, font.getAWTFontAttributes(), font.size, createFontMgr);
        return curfontdata.width(s );
	}


	/** 
	 *  Measure the width of a string in the last registered font
	 */					
	public double width(String s)
	{
		return curfontdata.width(s);
	}
}
