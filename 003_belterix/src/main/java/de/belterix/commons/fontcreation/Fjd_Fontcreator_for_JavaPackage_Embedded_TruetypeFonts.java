/*
 * Base for font creators that read TrueType files stored as resources under a prefix given by the
 * subclass. getOrCreateEmbeddedFont looks the file name up in a static ring map of unscaled fonts
 * and parses the resource on a miss. It caches the font only when parsing succeeds, then derives a
 * font of the requested style and size. A missing resource gives null; parse and read errors
 * propagate to the subclass.
 */
package de.belterix.commons.fontcreation;

import de.belterix.commons.core.FjdCreatesFont_DescribesFont;
import de.belterix.commons.core.FjdCreatesFonts;
import de.belterix.commons.core.FjdRingMap;
import de.belterix.commons.core.Logger;

import java.awt.Font;
import java.awt.FontFormatException;
import java.io.IOException;
import java.io.InputStream;

abstract class Fjd_Fontcreator_for_JavaPackage_Embedded_TruetypeFonts 
implements FjdCreatesFonts {

	protected static Logger logger = Logger.getLogger(
			Fjd_Fontcreator_for_JavaPackage_Embedded_TruetypeFonts.class.getName());
	private String strPackageName;
	
	private Fjd_Fontcreator_for_JavaPackage_Embedded_TruetypeFonts() { };
	
	protected Fjd_Fontcreator_for_JavaPackage_Embedded_TruetypeFonts( 
			String strPackageName ) {
		
		this.strPackageName = strPackageName;
	}
	
	/**
	 * Static and shared by all subclasses, it holds 20 entries keyed by the file name alone,
	 * without the package prefix.
	 */
	private static FjdRingMap cacheOfUnscaledFonts = new FjdRingMap( 20 );

	protected Font getOrCreateEmbeddedFont( FjdCreatesFont_DescribesFont font2BeCreated, 
			String strTruetypeFontsStreamName ) 
	throws FontFormatException, IOException {
		
		Font unscaledFont = null;
		
		if ( cacheOfUnscaledFonts.containsKey( strTruetypeFontsStreamName ) ) /* the currently
			    			  * required font with the subfont. 
			    			  */ 
		
			unscaledFont = (Font) cacheOfUnscaledFonts.get( strTruetypeFontsStreamName );
		
		else {
			
			unscaledFont = createUnscaledFont( strTruetypeFontsStreamName );
			
			if ( null != unscaledFont ) { 
				logger.debug ( "using '" + strTruetypeFontsStreamName + 
						"'-font for ciralifont: " +
						font2BeCreated );
				cacheOfUnscaledFonts.put( strTruetypeFontsStreamName, unscaledFont );
			}
		}
		
		// A null unscaled font passes through as null. Otherwise deriveFont applies the requested
		// style and size on every call, cache hits included, so one cached entry serves all sizes.
		return scaleFont2theRequiredSize( unscaledFont, font2BeCreated );
	}
	private Font scaleFont2theRequiredSize( Font unscaledFont, 
			FjdCreatesFont_DescribesFont font2BeCreated ) {

		return (	null == unscaledFont )? 
				null : 
					unscaledFont.deriveFont( font2BeCreated.getAwtFontstyle(),
										font2BeCreated.getCiraliFontsize() );
	}

	private Font createUnscaledFont( String strTruetypeFontsStreamName ) 
	throws FontFormatException, IOException {
		
		 // The prefix is joined directly to the file name, so it must end in a separator. Since
		 // getClass returns the runtime subclass, a relative name resolves against that subclass's
		 // package.
		 InputStream	inputStream = this.getClass().getResourceAsStream( strPackageName +
																			strTruetypeFontsStreamName);
		
		if ( null == inputStream ) {
			return null;
		}
		try {
			return Font.createFont( Font.TRUETYPE_FONT
				                                                ,inputStream );
		} finally {
			// Closed in finally so the stream is released even when createFont throws.
			inputStream.close();
		}
	}
}
