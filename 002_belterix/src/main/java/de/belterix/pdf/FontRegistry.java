/*
 * Keeps the Type1 font resources of a document, hands out resource names for face, style and
 * encoding combinations, and resolves names to object numbers. Four standard fonts are registered
 * up front under fixed names, and other combinations get F1, F2 and so on at their first request.
 * findFontId returns numbers produced by assignIds, so assignIds must run before those numbers are
 * written anywhere.
 */
package de.belterix.pdf;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

class FontRegistry
{
	ArrayList fonts = new ArrayList();
	/**
	 * Suffix for the next generated name; it starts at 1 and only increases, so a generated name
	 * is never handed out twice.
	 */
	int fontCounter = 1;

	FontRegistry()
	{
		PdfFont font = new PdfFont("Helvetica", "Helv", false, PdfEncodings.PdfEncoding.WIN_ANSI);
		fonts.add(font);

		font = new PdfFont("Helvetica-Bold", "HeBo", false, PdfEncodings.PdfEncoding.WIN_ANSI);
		fonts.add(font);

		font = new PdfFont("ZapfDingbats", "ZaDb", false, PdfEncodings.PdfEncoding.EMPTY);
		fonts.add(font);

		font = new PdfFont("Courier", "Cour", false, PdfEncodings.PdfEncoding.WIN_ANSI);
		fonts.add(font);
	}

	int writeFonts(OutputStream os, XrefTable xref, int pos, PdfDocument doc) throws IOException {
		int wlen = 0;
		if (fonts.size()==0) {
			//there are some always
		}
		else for (int ctr = 0; ctr < fonts.size(); ctr++) {
			PdfFont font = (PdfFont)fonts.get(ctr);
			wlen += font.write(os, xref, pos+wlen, doc);
		}
		return wlen;
	}

	int assignIds(int id) {
		if (fonts.size()==0) {
			//there are some always
		}
		else for (int ctr = 0; ctr < fonts.size(); ctr++) {
			PdfFont font = (PdfFont)fonts.get(ctr);
			id = font.assignObjectNumber(id);
		}
		return id;
	}
	
	/**
	 * A face whose name starts with "Courier" maps to Courier and any other face to Helvetica,
	 * then the style suffix is appended: bold and italic Courier gives "Courier-BoldOblique", and
	 * italic alone on any other face gives "Helvetica-Oblique".
	 */
	String mapPdfFaceName(String strFacenameCirali, boolean bold, boolean italic) {
		String pdfface = "Helvetica";
		if (bold && italic) {
			if (false == strFacenameCirali.startsWith("Courier")) {
				pdfface = "Helvetica";
			}
			else {
				pdfface = "Courier";
			}
			pdfface += "-BoldOblique";
		}
		else if (bold && !italic) {
			if (false == strFacenameCirali.startsWith("Courier")) {
				pdfface = "Helvetica";
			}
			else {
				pdfface = "Courier";
			}
			pdfface += "-Bold";
		}
		else if (!bold && italic) {
			if (false == strFacenameCirali.startsWith("Courier")) {
				pdfface = "Helvetica";
			}
			else {
				pdfface = "Courier";
			}
			pdfface += "-Oblique";
		}
		else {
			if (false == strFacenameCirali.startsWith("Courier")) {
				pdfface = "Helvetica";
			}
			else {
				pdfface = "Courier";
			}
		}
		return pdfface;
	}

	String getFontResourceName(String strFacenameCirali, boolean bold, boolean italic, PdfEncodings.PdfEncoding encoding)
	{
		String pdfface = mapPdfFaceName(strFacenameCirali, bold, italic);

		if (fonts.size()==0) {
			//there are some always
		}
		else for (int ctr = 0; ctr < fonts.size(); ctr++) {
			PdfFont font = (PdfFont)fonts.get(ctr);
			// A match needs the same base font, italic flag and encoding. The built-in fonts have
			// italic false, so a plain Helvetica request with WinAnsi returns "Helv".
			if (font.baseFont.equals(pdfface) && font.italic==italic
					&& font.encoding==encoding) {
				return font.resourceName;				
			}
		}
		
		// With no match a new font is registered: the first such request becomes "F1" and moves
		// the counter to 2.
		PdfFont font = new PdfFont(pdfface, "F"+fontCounter++, italic, encoding);
		fonts.add(font);
		return font.resourceName;
	}

	int findFontId(String resourceName, PdfEncodings.PdfEncoding encoding) {
		if (fonts.size()==0) {
		}
		else for (int ctr = 0; ctr < fonts.size(); ctr++) {
			PdfFont font = (PdfFont)fonts.get(ctr);
			if (font.resourceName.equals(resourceName) && font.encoding == encoding) {
				return font.objectNumber;				
			}
		}
		// 0 signals that no font has this name with this encoding.
		return 0;
	}

	int findDefaultFontId(String resourceName) {
		return findFontId(resourceName, PdfEncodings.PdfEncoding.WIN_ANSI);
	}
}
