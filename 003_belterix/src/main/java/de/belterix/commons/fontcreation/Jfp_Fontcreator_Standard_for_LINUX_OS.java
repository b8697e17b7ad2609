/*
 * Serves fonts on non-Win32 platforms. Each request first checks whether the Liberation module
 * yields a font and uses it if so; otherwise the request goes to jfpx_fontcreator.
 */
package de.belterix.commons.fontcreation;

import de.belterix.commons.core.FjdCreatesFont_DescribesFont;
import de.belterix.commons.core.FjdCreatesFonts;

import java.awt.Font;

class Jfp_Fontcreator_Standard_for_LINUX_OS 
implements FjdCreatesFonts {

	private Fjd_Fontcreator_for_LiberationFonts liberationFonts_fontcreator = 
			new Fjd_Fontcreator_for_LiberationFonts();
	private Jfp_Fontcreator_for_Jfp_JAR_Embedded_TruetypeFonts jfpx_fontcreator = 
			new Jfp_Fontcreator_for_Jfp_JAR_Embedded_TruetypeFonts();
	
	@Override
	public Font create(FjdCreatesFont_DescribesFont font2BeCreated) {
		
		// A successful probe commits the request to Liberation even for a face it does not map,
		// which then returns null. After a latched load failure every request goes to
		// jfpx_fontcreator.
		if ( liberationFonts_fontcreator.isLoadableFomClasspath() )
			
			return liberationFonts_fontcreator.create( font2BeCreated );
		else
			return jfpx_fontcreator.create( font2BeCreated );
	}
}
