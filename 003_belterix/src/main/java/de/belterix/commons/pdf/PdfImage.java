/*
 * Holds one DCT-compressed (JPEG) image and writes it as an image XObject stream that declares its
 * size, color space and data length.
 */
package de.belterix.commons.pdf;

import de.belterix.commons.core.Logger;

class PdfImage extends PdfObject
{
	static final int TEXTFIELD=1;
	static final int TEXTAREA=2;
	static final int CHECKBOX=3;
	static final int CHECKBOXOFF=4;
	static Logger logger=Logger.getLogger("PdfImage"); 

	int width;
	int height;
	/**
	 * Written unchanged under /DCTDecode, so the bytes must already be DCT-encoded; /Length is
	 * taken from this array's length.
	 */
	byte[] data;
	String name;
	boolean isGrayscale;

	PdfImage(byte[] data,int width,int height,String name, boolean isGrayscale)
	{
		this.width=width;
		this.height=height;
		this.data=data;
		this.name=name;
		this.isGrayscale=isGrayscale;
	}

	int freeze(java.io.OutputStream os,PdfXref xref,int pos,PdfDocument doc) throws java.io.IOException
	{
		int wlen=freezeHead(os);

		xref.register(pos,0,'n');

		wlen+=write(os,"<< ");

		wlen+=write(os,"/Type /XObject\n");
		wlen+=write(os,"/Subtype /Image\n");
		wlen+=write(os,"/Name /"+name+"\n");
		wlen+=write(os,"/Width "+width+"\n");
		wlen+=write(os,"/Height "+height+"\n");
		wlen+=write(os,"/BitsPerComponent 8\n");
		// Uses 8 bits per component, with DeviceGray or DeviceRGB chosen by isGrayscale.
		if(isGrayscale)
		{
			wlen+=write(os,"/ColorSpace /DeviceGray\n");
		}
		else
		{
			wlen+=write(os,"/ColorSpace /DeviceRGB\n");
		}
		wlen+=write(os,"/Filter [ /DCTDecode ] \n");
		wlen+=write(os,"/Length "+data.length+" >>\nstream\n");
		// The raw bytes follow the stream line directly, and their count is added so that later
		// xref offsets stay correct.
		wlen+=write(os,data);
		wlen+=write(os,"endstream\nendobj\n");
		return(wlen);
	}
}
