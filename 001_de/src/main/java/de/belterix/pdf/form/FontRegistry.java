package de.belterix.pdf.form;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/** Holds the definitions of all fonts in the document. */

class FontRegistry {

	/** List of contained fonts. */
	ArrayList fonts = new ArrayList();

	/** Counter when assigning new name. Used for serial resource names F1...Fn */
	int nextFontId = 1;

	/** Pre-defines the standard fonts. */
	FontRegistry() {
		// The four standard fonts are always registered first, with fixed resource names. They are
		// numbered and written before any later font and take part in every lookup.
		Type1Font f1 = new Type1Font("Helvetica","Helv",false,PdfConstants.PdfEncoding.WIN_ANSI);	
		fonts.add( f1 );
		Type1Font f2 = new Type1Font("Helvetica-Bold","HeBo",false,PdfConstants.PdfEncoding.WIN_ANSI);	
		fonts.add( f2 );
		Type1Font f3 = new Type1Font("ZapfDingbats","ZaDb",false,PdfConstants.PdfEncoding.DEFAULT);
		fonts.add( f3 );
		Type1Font f4 = new Type1Font("Courier", "Cour", false, PdfConstants.PdfEncoding.WIN_ANSI);
		fonts.add( f4);
	}

	/** 
	 * Write all fonts to the document.
	 * @throws IOException 
	 */
	int write(OutputStream out, XrefTable xrefTable, int filePos, PdfDocument parent) throws IOException {
		int result = 0;
		if (fonts.size() != 0) {
			for (int i = 0; i < fonts.size(); i++) {
				Type1Font thisFont = (Type1Font)fonts.get(i);
				result += thisFont.writeAnnotation( out, xrefTable, filePos+result, parent);
			}
		}
		return result;
	}
	
	/**
	 * Numbers fonts in list order, the same order write uses.
	 */
	int layout(int nextFree) {
		int result = nextFree;
		if (fonts.size() != 0) {
			for (int i = 0; i < fonts.size(); i++) {
				Type1Font thisFont = (Type1Font)fonts.get(i);
				result = thisFont.assignNumber(result);
			}
		}
		return result;
	}
	
	String selectFontName(String systemFontName, boolean fontIsBold, boolean fontIsItalic)
	{
		// Any system name not starting with "Courier" maps to Helvetica. For example, ("Courier
		// New", bold, not italic) gives "Courier-Bold" and ("Arial", not bold, italic) gives
		// "Helvetica-Oblique". Plain style gives the bare base name. A null systemFontName throws
		// NullPointerException.
		String fontBaseName = "Helvetica";
		String fontName;
		if (fontIsBold&&fontIsItalic)
		{
		    if(systemFontName.startsWith("Courier"))
		        fontBaseName = "Courier";
		    fontName = fontBaseName+"-BoldOblique";
		}
		else if (fontIsBold&&!fontIsItalic)
		{
			if(systemFontName.startsWith("Courier"))
		        fontBaseName = "Courier";
		    fontName = fontBaseName+"-Bold";
		}
		else if (!fontIsBold&&fontIsItalic)
		{
			if(systemFontName.startsWith("Courier"))
		        fontBaseName = "Courier";
		    fontName = fontBaseName+"-Oblique";
		}
		else
		{
			fontName = "Helvetica";
		    if(systemFontName.startsWith("Courier"))
		        fontName = "Courier";
		}
		    
		return fontName;
	}
	
	/** 
	 * Get the PDF resource name for a font based on flags and encoding. 
	 * Called by the caller to get the resource name to set the current font.
	 * If more than one font matches the description, the first is always used.
	 * If no font matches then a new one is created and added to the registry.
	 * Registered fonts are never freed.
	 */
	String getFontResourceName(String systemFontName, boolean fontIsBold, boolean fontIsItalic, PdfConstants.PdfEncoding encoding) {
		String fontName = selectFontName(systemFontName, fontIsBold, fontIsItalic);

		// The first matching registered font is returned, so repeated requests with the same
		// arguments give the same resource name.
		if (fonts.size() != 0) {
			for (int i = 0; i < fonts.size(); i++) {
				Type1Font thisFont = (Type1Font)fonts.get(i);
				if ( (thisFont.baseFont.equals(fontName)) &&
					 (thisFont.embedded == fontIsItalic) &&
					 (thisFont.encoding == encoding) ) {
					 return thisFont.resourceName;
				}
			}
		}
		// New fonts are named F1, F2, ... and are never removed. Each distinct combination creates
		// one object for the life of the registry.
		Type1Font newFont = new Type1Font(fontName, "F"+(nextFontId++), fontIsItalic, encoding);
		fonts.add( newFont );
		return newFont.resourceName;		
	}

	/** Find a font in the registry based on its name and encoding. */
	int findFontNumber(String resourceName, PdfConstants.PdfEncoding enc) {
		// Returns 0 when no font matches both the resource name and the encoding.
		int result = 0;
		if (fonts.size() != 0) {
			for (int i = 0; i < fonts.size(); i++) {
				Type1Font thisFont = (Type1Font)fonts.get(i);
				if (thisFont.resourceName.equals(resourceName) && (thisFont.encoding == enc) ) {
					result = thisFont.objectNumber;
					break;
				}
			}
		}
		return result;
	}

	/** Shortcut for finding common fonts with the default encoding by name. */
	int findDefaultFontNumber(String resourceName) {
		// Only fonts registered with WIN_ANSI are found. ZaDb, registered with DEFAULT, yields 0
		// here.
		return findFontNumber(resourceName, PdfConstants.PdfEncoding.WIN_ANSI);
	}

}
