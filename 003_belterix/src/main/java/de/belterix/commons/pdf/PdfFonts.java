/*
 * Keeps the document's font table: four standard fonts are created up front, and register adds
 * more on demand. register maps a face name and bold/italic flags to a standard PDF base font. It
 * reuses an entry whose face, italic flag and encoding match, and otherwise creates one named F1,
 * F2 and so on. The id lookups and freeze read each font's id, so renumber must run before them;
 * fonts are written in list order.
 */
package de.belterix.commons.pdf;

import java.util.ArrayList;

class PdfFonts
{
	ArrayList list=new ArrayList();
	/**
	 * Number for the next generated font name; it starts at 1 and is not advanced by the four
	 * predefined fonts.
	 */
	int fcounter=1;

	PdfFonts()
	{
		PdfFont font;
		font=new PdfFont("Helvetica","Helv",false,PdfFontEncodingInterface.PdfFontEncoding.WINANSI);
		list.add(font);

		font=new PdfFont("Helvetica-Bold","HeBo",false,PdfFontEncodingInterface.PdfFontEncoding.WINANSI);
		list.add(font);

		font=new PdfFont("ZapfDingbats","ZaDb",false,PdfFontEncodingInterface.PdfFontEncoding.DO_NOT_DECLARE);
		list.add(font);

		font=new PdfFont("Courier","Cour",false,PdfFontEncodingInterface.PdfFontEncoding.WINANSI);
		list.add(font);
	}

	/**
	 * Returns the total bytes written; each font is registered at pos plus the bytes written by
	 * the fonts before it.
	 */
	int freeze(java.io.OutputStream os,PdfXref xref,int pos,PdfDocument doc) throws java.io.IOException
	{
		int ctr;
		int wlen=0;

		if(list.size()!=0)
		{
			for(ctr=0;ctr<list.size();ctr++)
			{
				PdfFont font=(PdfFont)list.get(ctr);
				wlen+=font.freeze(os,xref,pos+wlen,doc);
			}
		}

		return(wlen);
	}

	int renumber(int id)
	{
		int ctr;

		if(list.size()!=0)
		{
			for(ctr=0;ctr<list.size();ctr++)
			{
				PdfFont font=(PdfFont)list.get(ctr);
				id=font.renumber(id);
			}
		}

		return(id);
	}

	/**
	 * Returns a Courier variant when the face starts with Courier and a Helvetica variant
	 * otherwise; for example ("Courier New", true, false) gives Courier-Bold and ("Arial", false,
	 * true) gives Helvetica-Oblique.
	 */
	String getPdfFontname(String strFacenameCirali,boolean bold,boolean italic)
	{
		String pdfface="Helvetica";

		// only bold and italic are mapped onto the Helvetica/Courier variants
		if(bold&&italic)
		{
			pdfface="Helvetica";
			if(strFacenameCirali.startsWith("Courier")) pdfface="Courier";
			pdfface+="-BoldOblique"; 
			return(pdfface);
		}

		if(bold&&!italic)
		{
			pdfface="Helvetica";
			if(strFacenameCirali.startsWith("Courier")) pdfface="Courier";
			pdfface+="-Bold"; 
			return(pdfface);
		}

		if(!bold&&italic)
		{
			pdfface="Helvetica";
			if(strFacenameCirali.startsWith("Courier")) pdfface="Courier";
			pdfface+="-Oblique"; 
			return(pdfface);
		}
		else
		{
			pdfface="Helvetica";
			if(strFacenameCirali.startsWith("Courier")) pdfface="Courier";
		}
		
		return(pdfface);
	}

	String register(String strFacenameCirali,boolean bold,boolean italic,PdfFontEncodingInterface.PdfFontEncoding encoding)
	{
		int ctr;
		PdfFont font;
		String pdfface=getPdfFontname(strFacenameCirali,bold,italic);

		if(list.size()!=0)
		{
			for(ctr=0;ctr<list.size();ctr++)
			{
				font=(PdfFont)list.get(ctr);

				// Bold is not compared on its own but is part of pdfface through its suffix, so a
				// matching face covers it; encoding is compared by reference.
				if(font.face.equals(pdfface) && font.italic==italic && font.encoding==encoding)
				{
					return(font.name);
				}
			}
		}

		// For example, the first unmatched call creates F1 and the next one F2.
		font=new PdfFont(pdfface,"F"+fcounter++,italic,encoding);
		list.add(font);
		return(font.name);
	}

	/**
	 * Returns 0 when no font has both this name and the same encoding instance.
	 */
	int getIdByNameAndEncoding(String name,PdfFontEncodingInterface.PdfFontEncoding encoding)
	{
		int ctr=0;
		
		if(list.size()!=0)
		{
			for(ctr=0;ctr<list.size();ctr++)
			{
				PdfFont font=(PdfFont)list.get(ctr);
	
				if(font.name.equals(name) && font.encoding==encoding)
				{
					return(font.id);
				}
			}
		}
		
		return(0);
	}

	int getIdByName(String name)
	{
		// Searches only WINANSI fonts, so ZaDb, registered with DO_NOT_DECLARE, is never found
		// through this method.
		return(getIdByNameAndEncoding(name,PdfFontEncodingInterface.PdfFontEncoding.WINANSI));
	}
}
