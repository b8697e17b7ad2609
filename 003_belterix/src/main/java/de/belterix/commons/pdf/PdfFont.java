/*
 * Writes one Type1 font resource dictionary as an indirect object, with or without an /Encoding
 * entry, depending on the font's encoding.
 */
package de.belterix.commons.pdf;

class PdfFont extends PdfObject implements PdfFontEncodingInterface
{
	String face="";
	String name="";
	boolean italic=false;
	PdfFontEncoding encoding=PdfFontEncoding.WINANSI;

	PdfFont(String face,String name,boolean italic,PdfFontEncoding encoding)
	{
		this.face=face;
		this.name=name;
		this.italic=italic;
		this.encoding=encoding;
	}

	int freeze(java.io.OutputStream os,PdfXref xref,int pos,PdfDocument doc) throws java.io.IOException
	{		
		int wlen=freezeHead(os);
		xref.register(pos,0,'n');		
			// DO_NOT_DECLARE or null omits /Encoding; the check compares against the shared
			// constant instance by reference.
			if(PdfFontEncoding.DO_NOT_DECLARE!=encoding && null!=encoding)
			{		
				wlen+=write(os,"<< /Type /Font\n");
				wlen+=write(os,"/Subtype /Type1\n");
				// /Name is the resource name used in content streams, such as Helv or F1, and
				// /BaseFont is the standard PDF font name.
				wlen+=write(os,"/Name /"+name+"\n");
				wlen+=write(os,"/BaseFont /"+face+"\n");
				wlen+=write(os,"/Encoding /"+encoding.strGetPdfEncodingName()+"\n");
				wlen+=write(os,">>\nendobj\n");
			}
			else
			{
				wlen+=write(os,"<< /Type /Font\n");
				wlen+=write(os,"/Subtype /Type1\n");
				wlen+=write(os,"/Name /"+name+"\n");
				wlen+=write(os,"/BaseFont /"+face+"\n");
				wlen+=write(os,">>\nendobj\n");
			}
		return(wlen);
	}
}
