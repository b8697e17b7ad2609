/*
 * Maps the requested faces 'Courier' and 'Helvetica', compared ignoring case, to the Windows fonts
 * 'Courier New' and 'Arial'. It keeps the requested AWT style and size and returns null for every
 * other face, such as 'Times New Roman', so a caller can fall back.
 */
package de.belterix.commons.fontcreation;

import de.belterix.commons.core.FjdCreatesFont_DescribesFont;
import de.belterix.commons.core.FjdCreatesFonts;
import de.belterix.commons.core.Logger;

import java.awt.Font;

class Fjd_Fontcreator_WIN32_Plattform 
implements FjdCreatesFonts {
	
	private static Logger logger = Logger
			.getLogger(Fjd_Fontcreator_WIN32_Plattform.class.getName());
	
	@Override
	public Font create( FjdCreatesFont_DescribesFont font2BeCreated ){
		
		// getCiraliFontface must not return null here, or calling equalsIgnoreCase on it throws a
		// NullPointerException.
		if ( font2BeCreated.getCiraliFontface().equalsIgnoreCase("Courier") ) {
			
			logger.info ( "using 'Courier New'-fontface for ciralifont: " + 
					font2BeCreated );
			return new Font(  "Courier New" ,
					font2BeCreated.getAwtFontstyle() ,
					font2BeCreated.getCiraliFontsize() );
		}
		
		else if ( font2BeCreated.getCiraliFontface().equalsIgnoreCase("Helvetica") ) {
			
			logger.info ( "using 'Arial'-fontface for ciralifont: " + 
					font2BeCreated );
			return new Font(  "Arial" ,
					font2BeCreated.getAwtFontstyle() ,
					font2BeCreated.getCiraliFontsize() );
		}
		
		else return null;
	}
}
