/*
 * Registers image data under generated names I1, I2 and so on, numbers and writes each image in
 * insertion order, and maps a name back to its object number.
 */
package de.belterix.pdf;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

class ImageRegistry
{
	ArrayList images = new ArrayList();
	int imageCounter = 1;

	int writeImages(OutputStream os, XrefTable xref, int pos, PdfDocument doc) throws IOException {
		int wlen = 0;
		if (images.size()==0) {
			//no images
		}
		else for (int ctr = 0; ctr < images.size(); ctr++) {
			PdfImage image = (PdfImage)images.get(ctr);
			wlen += image.write(os, xref, pos+wlen, doc);
		}
		return wlen;
	}
	
	int assignIds(int id) {
		if (images.size()==0) {
				//no images
		}
		else for (int ctr = 0; ctr < images.size(); ctr++) {
			PdfImage image = (PdfImage)images.get(ctr);
			id = image.assignObjectNumber(id);
		}
		return id;
	}

	String addImage(byte data[], int width, int height, boolean isGrayscale)
	{
			// Every call gets a fresh name, even for identical data, so the same bytes added twice
			// are stored and written twice.
			String name = "I" + imageCounter++;
			PdfImage image = new PdfImage(data, width, height, name, isGrayscale);
			images.add(image);
			return name;
	}
	
	int findImageId(String name) {
		if (images.size()==0) {
		}
		else for (int ctr = 0; ctr < images.size(); ctr++) {
			PdfImage image = (PdfImage)images.get(ctr);
			if (image.resourceName.equals(name)) {
				return image.objectNumber;
			}
		}
		// 0 signals that no image carries this name.
		return 0;
	}
}
