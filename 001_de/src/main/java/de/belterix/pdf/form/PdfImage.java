/*
 * Writes a JPEG picture as a PDF image XObject: the dictionary gives its name, pixel size, 8 bits
 * per component and a gray or RGB colour space, and the bytes follow unchanged.
 */
package de.belterix.pdf.form;

import de.belterix.util2.Reporter;

import java.io.IOException;
import java.io.OutputStream;

/**
* Ein PDF-Bild (Image-XObject).
*/
class PdfImage extends PdfObject
{
	static final int IMAGE_KIND_ONE=          1;
	static final int IMAGE_KIND_TWO=          2;
	static final int IMAGE_KIND_THREE=        3;
	static final int IMAGE_KIND_FOUR=         4;
    static Reporter log= Reporter.create("PdfImage");

	int width;
	int height;
	byte[] data;
	String imageName; // PDF-intern

	boolean grayscale;

	/**
	* Konstruktor
	* @param data    Byte-Array mit dem Bild (in JPEG).
	* @param width   Breite in Pixeln.
	* @param height  Höhe in Pixeln.
	*/
	PdfImage(byte[] data,int width,int height,String imageName,boolean grayscale)
	{
		this.width= width;
		this.height= height;
		this.data= data;
		this.imageName= imageName;
		this.grayscale= grayscale;
	}

	/* (Javadoc)
	 * Das Bild als XObject serialisieren.
	 */
	int writeAnnotation(OutputStream file,XrefTable xref,int objectNumber,PdfDocument doc)
	throws IOException
	{
		int N=0;

		N+=writeObjectHeader(file);
		xref.addEntry(objectNumber,0,'n');

		N+=writeString(file,"<< ");
		N+=writeString(file,"/Type /XObject\n");
		N+=writeString(file,"/Subtype /Image\n");
		N+=writeString(file,"/Name /"+imageName+"\n");
		N+=writeString(file,"/Width "+width+"\n");
		N+=writeString(file,"/Height "+height+"\n");
		N+=writeString(file,"/BitsPerComponent 8\n");
		if(grayscale)
		{
			N+=writeString(file,"/ColorSpace /DeviceGray\n");
		}
		else
		{
			N+=writeString(file,"/ColorSpace /DeviceRGB\n");
		}
		// With DCTDecode the reader decodes the JPEG itself, so data is written as it is and
		// /Length is its byte count. Width, height and grayscale must match the JPEG, and null
		// data throws a NullPointerException here, after the header and the xref entry.
		N+=writeString(file,"/Filter [ /DCTDecode ] \n");
		N+=writeString(file,"/Length "+data.length+" >>\n");
		N+=writeString(file,"stream\n");

		N+=writeBytes(file,data);

		N+=writeString(file,"endstream\n");
		N+=writeString(file,"endobj\n");
		return N;
	}
}
