/*
 * Writes one JPEG image as a PDF image object: the object header, an xref entry at the given
 * offset, a dictionary giving size, colour space and the DCTDecode filter, then the JPEG bytes
 * unchanged as the stream.
 */
package de.belterix.pdf;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Ein Bild als Image-XObject; die JPEG-Daten werden unveraendert als DCTDecode-Strom geschrieben.
 */
class PdfImage extends PdfObject {
	int width;
	int height;
	byte[] data;
	String resourceName;
	boolean isGrayscale;

	PdfImage(byte[] data, int width, int height, String resourceName, boolean isGrayscale) {
		this.data = data;
		this.width = width;
		this.height = height;
		this.resourceName = resourceName;
		this.isGrayscale = isGrayscale;
	}

	@Override
	int write(OutputStream os, XrefTable xref, int pos, PdfDocument doc) throws IOException {
		int wlen = writeHeader(os);
		// Records pos as this object's offset, with generation 0 and 'n' marking the entry as in
		// use.
		xref.addEntry(pos, 0, 'n');
		// /Length is data.length because the bytes go out unchanged; isGrayscale picks DeviceGray,
		// otherwise DeviceRGB.
		wlen += writeString(os, "<< /Type /XObject\n/Subtype /Image\n/Name /" + resourceName + "\n/Width " + width
				+ "\n/Height " + height + "\n/BitsPerComponent 8\n/ColorSpace "
				+ (isGrayscale ? "/DeviceGray" : "/DeviceRGB") + "\n/Filter [ /DCTDecode ]\n/Length " + data.length
				+ " >>\nstream\n");
		wlen += writeBytes(os, data);
		wlen += writeString(os, "endstream\nendobj\n");
		// The sum of the header, dictionary, data and trailer byte counts.
		return wlen;
	}
}
