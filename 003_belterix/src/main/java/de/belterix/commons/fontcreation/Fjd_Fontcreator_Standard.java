/*
 * Picks a font source by platform. On Win32 it maps requests to installed system fonts. Otherwise
 * it uses the Liberation fonts when their module can be loaded. It returns null when neither
 * applies.
 */
package de.belterix.commons.fontcreation;

import de.belterix.commons.core.Ct;
import de.belterix.commons.core.FjdCreatesFont_DescribesFont;
import de.belterix.commons.core.FjdCreatesFonts;

import java.awt.Font;

class Fjd_Fontcreator_Standard
implements FjdCreatesFonts {
	
	private Fjd_Fontcreator_WIN32_Plattform win32Fonts_Fontcreator = 
			new Fjd_Fontcreator_WIN32_Plattform();
	private Fjd_Fontcreator_for_LiberationFonts liberationFonts_fontcreator = 
			new Fjd_Fontcreator_for_LiberationFonts();
	
	@Override
	public Font create( FjdCreatesFont_DescribesFont font2BeCreated ){
		
		if ( Ct.isRunningOnWin32Platform() )
		
			return win32Fonts_Fontcreator.create( font2BeCreated );
		
		else if ( liberationFonts_fontcreator.isLoadableFomClasspath() )
		
			return liberationFonts_fontcreator.create( font2BeCreated );
		
			else return null; /* no suitable font creator available; 
							    * the caller has to fall back to a default font.
								*/
	}
}
