/*
 * Creates fonts from Liberation TrueType files supplied by an external module that is reached only
 * by reflection. create maps the face name to a file name. getOrCreateEmbeddedFont serves an
 * unscaled font from a static ring map or loads it through the module's loadEmbeddedFont method,
 * then derives it to the requested style and size. Two instance flags tie the methods together. A
 * load failure latches external_module_could_not_be_loaded_from_the_classpath so later calls
 * return null at once. isLoadableFomClasspath raises the suppression flag around its probe so
 * failures are logged at debug level instead of error.
 */
package de.belterix.commons.fontcreation;

import de.belterix.commons.core.FjdCreatesFont_DescribesFont;
import de.belterix.commons.core.FjdCreatesFont_FontDescriptor;
import de.belterix.commons.core.FjdCreatesFonts;
import de.belterix.commons.core.FjdRingMap;
import de.belterix.commons.core.Logger;

import java.awt.Font;
import java.awt.FontFormatException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class Fjd_Fontcreator_for_LiberationFonts 
implements FjdCreatesFonts  {
	
	private static Logger logger = Logger
			.getLogger(Fjd_Fontcreator_for_LiberationFonts.class.getName());
	
	/**
	 * Static and shared by every instance, with 20 entries keyed by file name such as
	 * LiberationSans-Bold.ttf. The failure latch is per instance, so a new instance tries the
	 * module again while the cache keeps fonts that earlier instances loaded.
	 */
	private static FjdRingMap cacheOfUnscaledFonts = new FjdRingMap( 20 );
	
	/**
	 * @return null in case the '.ttf' could not be found on the classpath. This is
	 * typically encountered when the 'cirali_fonts.jar'-module is not part of the 
	 * classpath.
	 */
	@Override
	public Font create( FjdCreatesFont_DescribesFont font2BeCreated ){
		
		// Once the latch is set no lookup is attempted. FontFormatException and IOException are
		// logged through debug_once and turned into null instead of reaching the caller.
		try {
			return (	(	true == external_module_could_not_be_loaded_from_the_classpath	)?
														null   :
														
														create_LINUX_Translated_Font_Using_Cirali_Jar( font2BeCreated ) );
		}
		catch ( FontFormatException ex1 ) {
			logger.debug_once ( "FontFormatException exception encountered in createWithAttention2EmbeddedFonts : " + 
					font2BeCreated );
			
		} catch ( IOException ex2 ) {
			logger.debug_once ( "IOException exception encountered in createWithAttention2EmbeddedFonts : " + 
					font2BeCreated );
		}
		return null;
	}

	/**
	 * @precondition: this MAY NOT be used when a reflection-call is already ongoing. 
	 */
	public boolean isLoadableFomClasspath() {
		
		boolean bRetVal = false;
		
		if ( 	true == external_module_could_not_be_loaded_from_the_classpath ) {
			
			/* as this is handled/covered via exception handling before jet anyways.
			 * this if-statement can be used as a minor performance-improvement.
			 */
			bRetVal = false;
		}
		else
			try {
				// Set before the probe so getStreamFromEmbeddedFont logs a module failure only at
				// debug level. It is reset in finally so that later real requests log at error
				// level again.
				suppress_error_messages_during_availability_check = true;
				
				// Helvetica, plain, size 10 maps to LiberationSans-Regular.ttf. A non-null font
				// means the module answered and the file parsed. After the first success that file
				// sits in the static cache, so later probes do not reach the module.
				if ( null != create_LINUX_Translated_Font_Using_Cirali_Jar( new FjdCreatesFont_FontDescriptor( "Helvetica", Font.PLAIN, 10 ) ) )
					
					bRetVal = true;
			}
			catch ( FontFormatException exi1 ) { /* already reported 
												  * 
												  */
			}
			catch ( IOException exi2 ) { /* already reported 
										  * 
										  */
			}
			finally {
				suppress_error_messages_during_availability_check = false;
			}
		
		return bRetVal;
	}

	/**
	 * Maps the AWT style to a file-name suffix. BOLD (1) gives -Bold, ITALIC (2) gives -Italic,
	 * and their sum 3 gives -BoldItalic. PLAIN (0) and any other value give -Regular.
	 */
	private String getSubFontExtension( int awtFontstyle ) {

    		switch ( awtFontstyle ) {

            case Font.BOLD:
                return "-Bold";
            case Font.ITALIC:
                return "-Italic";
            case Font.BOLD + Font.ITALIC:
                return "-BoldItalic";
            default:
                return "-Regular";
        }
	}
	/**
	 * Face names are compared ignoring case. Helvetica and Arial go to LiberationSans, Courier and
	 * Courier New to LiberationMono, and Times New Roman to LiberationSerif. For example, Courier
	 * with BOLD+ITALIC yields LiberationMono-BoldItalic.ttf. Any other face returns null without
	 * touching the module.
	 */
	Font create_LINUX_Translated_Font_Using_Cirali_Jar( 
			FjdCreatesFont_DescribesFont font2BeCreated) 
	throws FontFormatException, IOException {

		String strRequiredTruetypeFontsStream = null;
		if ( 		font2BeCreated.getCiraliFontface().equalsIgnoreCase("Helvetica")
				|| 	font2BeCreated.getCiraliFontface().equalsIgnoreCase("Arial")	) {
			
			strRequiredTruetypeFontsStream = "LiberationSans" + 
											getSubFontExtension( font2BeCreated.getAwtFontstyle() ) + 
											".ttf" ;
			return getOrCreateEmbeddedFont( font2BeCreated, 
					strRequiredTruetypeFontsStream );
		}
		
		else if ( 		font2BeCreated.getCiraliFontface().equalsIgnoreCase("Courier")
					|| 	font2BeCreated.getCiraliFontface().equalsIgnoreCase("Courier New")) {
			
			strRequiredTruetypeFontsStream = "LiberationMono" +
				                             getSubFontExtension( font2BeCreated.getAwtFontstyle() ) + 
				                             ".ttf" ;
			return getOrCreateEmbeddedFont( font2BeCreated, 
					strRequiredTruetypeFontsStream );
		}
		
		else if ( 		font2BeCreated.getCiraliFontface().equalsIgnoreCase("Times New Roman") ) {

			strRequiredTruetypeFontsStream = "LiberationSerif" +
				                             getSubFontExtension( font2BeCreated.getAwtFontstyle() ) + 
				                             ".ttf" ;
			return getOrCreateEmbeddedFont( font2BeCreated, 
					strRequiredTruetypeFontsStream );
		}
		
		else return null;
	}

	/**
	 * @param strTruetypeFontsStreamName something like 'LiberitionMono-Regular.ttf' or 
	 * similar value 
	 * @precondition @param font2BeCreated : font with a correct AWT-fontstyle ('FONT_STYLE_PLAIN', 
	 * 'FONT_STYLE_BOLD' ...).
	 */
	private Font getOrCreateEmbeddedFont( FjdCreatesFont_DescribesFont font2BeCreated, 
			String strTruetypeFontsStreamName ) 
	throws FontFormatException, IOException {
		
		Font unscaledFont = null;
		
		if ( cacheOfUnscaledFonts.containsKey( strTruetypeFontsStreamName ) ) /* the currently
			    			  * required font with the subfont. 
			    			  */ 
		
			unscaledFont = (Font) cacheOfUnscaledFonts.get( strTruetypeFontsStreamName );
		
		else {
			
			// On a miss the stream comes through reflection. Only a font that parsed successfully
			// is cached, so a file that could not be supplied is requested again on the next call.
			unscaledFont = createUnscaledFont( strTruetypeFontsStreamName );
			
			if ( null != unscaledFont ) { 
				
				logger.debug ( "using '" + strTruetypeFontsStreamName + 
						"'-font for ciralifont: " +
						font2BeCreated );
				cacheOfUnscaledFonts.put( strTruetypeFontsStreamName, unscaledFont );
			}
		}
		
		return scaleFont2theRequiredSize( unscaledFont, font2BeCreated );
	}

	private Font scaleFont2theRequiredSize( Font unscaledFont, 
											FjdCreatesFont_DescribesFont font2BeCreated ) {

		// Applied on cache hits as well, so the cached font stays unscaled and one entry serves
		// every size requested for that style file.
		return (	null == unscaledFont )? 
				null : 
					unscaledFont.deriveFont( font2BeCreated.getAwtFontstyle(),
										font2BeCreated.getCiraliFontsize() );
	}

	private Font createUnscaledFont( String strTruetypeFontsStreamName ) 
	throws FontFormatException, IOException {
		
		InputStream inputStream = getStreamFromEmbeddedFont( strTruetypeFontsStreamName );
		
		if ( null == inputStream ) {
			return null;
		}
		try {
			return Font.createFont( Font.TRUETYPE_FONT
				                                                ,inputStream );
		} finally {
			// Runs whether parsing succeeds or throws; a thrown exception still propagates up to
			// create.
			inputStream.close();
		}
	}
	
	/**
	 * Set to true by any exception from the reflective load, and nothing here sets it back to
	 * false. From then on create returns null and isLoadableFomClasspath returns false without
	 * loading.
	 */
	private boolean external_module_could_not_be_loaded_from_the_classpath = false;
	/**
	 * True only while isLoadableFomClasspath probes. It lowers module-failure logging from error
	 * to debug and silences the per-file messages.
	 */
	private boolean suppress_error_messages_during_availability_check = false;
	/**
	 * 
	 * @param strFontsStreamName e.g."LiberationMono-Regular.ttf"
	 * @return Stream which can be used to supply a font using one of the other Font-creation 
	 * methods
	 * @throws <u>Nothing</u> returns <i>null</i> when the file was not accessible.
	 * switches internally a flag to avoid re-attemptting ...
	 */
	private InputStream getStreamFromEmbeddedFont( String strFontsStreamName ) {
		
		InputStream retval = null;
		Exception exception2BeHandled = null;
		
		try {
			retval = callLoadEmbeddedFontUsingReflectionAPI( strFontsStreamName );
			}
		
		catch ( Exception ex ) {
			exception2BeHandled = ex;
		}
		finally {

			// Both branches latch the failure flag on any exception and differ only in logging.
			// During the probe, a null stream without an exception is not logged at all.
			if ( suppress_error_messages_during_availability_check ) {
				
				if ( null != exception2BeHandled ) {
					external_module_could_not_be_loaded_from_the_classpath = true;
					logger.debug ( "the module 'cirali_fonts.jar' could not be loaded from the classpath" );			
				}

			}
			
			else {

				if ( null != exception2BeHandled ) {
					external_module_could_not_be_loaded_from_the_classpath = true;
					logger.error ( "caught an " + exception2BeHandled.getClass().getName() );
					logger.error ( "the module 'cirali_fonts.jar' could not be loaded from the classpath" );			
				}
				
				// A null stream without an exception, for example when loadEmbeddedFont returns
				// null, logs an error but does not latch the failure flag.
				if ( null == retval ) 
												
					logger.error ( "can not supply the font with the streamname: '" + 
															strFontsStreamName + "'." );			
				else logger.info ( "got the inputstream of the embedded font: " + 
																	strFontsStreamName );
			}
		}
		return retval;
	}

	/**
	 * Instantiates the loader class by name through its no-argument constructor. It then scans the
	 * loader's public methods for one named loadEmbeddedFont, ignoring case, and invokes it with
	 * the file name as the only argument.
	 */
	private InputStream callLoadEmbeddedFontUsingReflectionAPI( String strFontsStreamName ) 
			throws InstantiationException, IllegalAccessException, 
					ClassNotFoundException,IllegalArgumentException, 
					InvocationTargetException {
		
		InputStream retval = null;
		
			/* the loader class is resolved by name at runtime.
			 */
			Object loader = Class.forName("de.belterix.fonts.EmbeddedFontLoader").newInstance();
	
			if ( null != loader ) {
				
				Method[] methods = loader.getClass().getMethods();
				
				if ( null != methods )
					for ( int i=0; i < methods.length; i++ ) {
						
						String strMethodname = methods[i].getName();
						
						// Each method with that name is tried in turn. If one does not accept a
						// single String, invoke throws IllegalArgumentException, which ends the
						// scan and makes the caller latch the failure.
						if ( strMethodname.equalsIgnoreCase("loadEmbeddedFont" ) ) {
							
							Object[] args = new Object[1];
							args[0] = strFontsStreamName;
							Object retValObject = methods[i].invoke( loader, args );
				
							// A result that is not an InputStream leaves retval null, and the scan
							// continues with the next matching method.
							if ( retValObject instanceof InputStream ) 
							
								retval	= (InputStream) retValObject;
							
							if (	null != retval)
							
								i = methods.length; /* set the loop-exit-condition to 
								                     * true because we got already what
								                     * we desired.
								                     * 
								                     */ 
						}
					}
			}
			
			else external_module_could_not_be_loaded_from_the_classpath = true; /* cirali_fonts.jar can not
													 * be found
													 */ 
		
		return retval;
	}
}
