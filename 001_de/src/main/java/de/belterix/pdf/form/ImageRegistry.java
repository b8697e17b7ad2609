package de.belterix.pdf.form;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/** Holds all images and writes them to a PDF stream. */
class ImageRegistry {
	
	/** List of images. */
	ArrayList images = new ArrayList();
	
	/** Next unused image name counter. Values 1..N. */
	int nextId = 1;
	
	/** 
	 * Write all registered images to  document.
	 * @throws IOException 
	 */
	int write(OutputStream out, XrefTable xrefTable, int filePos, PdfDocument parent) throws IOException {
		int result = 0;
		if (images.size() != 0) {
			for (int i = 0; i < images.size(); i++) {
				PdfImage thisImage = (PdfImage)images.get(i);
				result += thisImage.writeAnnotation(out, xrefTable, filePos+result, parent);
			}
		}
		return result;
	}
	
	/**
	 * Numbers images in list order, the same order write uses.
	 */
	int layout(int nextFree) {
		int result = nextFree;
		if (images.size() != 0) {
			for (int i = 0; i < images.size(); i++) {
				PdfImage thisImage = (PdfImage)images.get(i);
				result = thisImage.assignNumber(result);
			}
		}
		return result;
	}
	
	/** 
	 * Add an image to the registry and return its name.
	 */
	String addImage(byte[] theData, int width, int height, boolean grayscale) {
		// Names run I1, I2, ... in registration order, and the counter is never reset. Every call
		// gets a new name and a new image object, even for the same data.
		String newName = "I"+(nextId++);
		PdfImage newImage = new PdfImage(theData, width, height, newName, grayscale);
		images.add(newImage);
		return newName;
	}
	
	/** Find an image's object number by its name. */
	int findImageNumber(String imageName) {
		// Returns 0 when no image has that name. Names are unique, so at most one image matches.
		int result = 0;
		if (images.size() != 0) {
			for (int i = 0; i < images.size(); i++) {
				PdfImage thisImage = (PdfImage)images.get(i);
				if (thisImage.imageName.equals(imageName)) {
					result = thisImage.objectNumber;
					break;
				}
			}
		}
		return result;
	}
	
}
