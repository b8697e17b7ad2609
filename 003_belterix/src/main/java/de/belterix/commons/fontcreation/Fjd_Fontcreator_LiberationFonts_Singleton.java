/*
 * Hands out one shared font creator that resolves fonts from the Liberation TrueType files,
 * wrapped first by a default-font decorator and then by a cache bounded by MAX_CACHED_FONTS, 200
 * fonts.
 */
package de.belterix.commons.fontcreation;

import de.belterix.commons.core.FjdCreatesFont_DescribesFont;
import de.belterix.commons.core.FjdCreatesFonts;

import java.awt.Font;

public final class Fjd_Fontcreator_LiberationFonts_Singleton 
implements FjdCreatesFonts {

	public static FjdCreatesFonts getSingleton() {
		
		// Built on the first call and returned unchanged on every later call.
		if ( null == fontcreator ) 
					
			fontcreator = new UsingCacheDecorator( MAX_CACHED_FONTS, 
					new ProvidingDefaultFontDecorator(  
					new Fjd_Fontcreator_for_LiberationFonts()  
					) );
		
		return fontcreator;
	}
	
	private static FjdCreatesFonts fontcreator = null;
	private static int MAX_CACHED_FONTS = 200;
	
	/**
	 * Singleton-pattern.
	 */
	private Fjd_Fontcreator_LiberationFonts_Singleton() {
		
	}

	@Override
	public Font create(FjdCreatesFont_DescribesFont font2BeCreated) {

		// Delegates to the shared chain, so the static field must already have been set by
		// getSingleton.
		return fontcreator.create( font2BeCreated );
	}

}
