/*
 * Writes the document information dictionary with title and author plus fixed producer and creator
 * entries.
 */
package de.belterix.commons.pdf;

class PdfInfo extends PdfObject
{
	/**
	 * These defaults are written as they stand; only values passed through the setters go through
	 * cleanText.
	 */
	String title="[no title]";
	String author="Sample Vendor Ltd";

	PdfInfo()
	{
	}

	int freeze(java.io.OutputStream os,PdfXref xref,int pos,PdfDocument doc) throws java.io.IOException
	{
		int wlen=freezeHead(os);
		xref.register(pos,0,'n');
		wlen+=write(os,"<<\n");			
		wlen+=write(os,"/Title ("+title+")\n");
			wlen+=write(os,"/Producer (cirali-pdf Pdf-V74 http://www.vendor.example)\n");
			wlen+=write(os,"/Creator ("+PdfDefiner.strCreatorName+" "+PdfDefiner.strCreatorVersion+" http://www.vendor.example)\n");
		wlen+=write(os,"/Author ("+author+")\n");
		wlen+=write(os,">>\nendobj\n");

		return(wlen);
	}

	void setTitle(String title)
	{
		// Stored after cleanText, since freeze writes the value between parentheses without
		// further processing.
		this.title=cleanText(title);
	}

	void setAuthor(String author)
	{
		this.author=cleanText(author);
	}
}
