package de.belterix.pdf.form;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/** Container for drawing objects. */

class DrawingContent extends PdfObject {

	/** Contained drawing objects. */
	ArrayList elements = new ArrayList();

	/** @see PdfObject#writeAnnotation(OutputStream, XrefTable, int, PdfDocument) */
	int writeAnnotation(OutputStream out, XrefTable xrefTable, int filePos, PdfDocument parent) throws IOException {
		int result = 0;
		// Children are written in list order, the same order assignNumber numbers them, so their
		// xref entries line up.
		for (int i = 0; i < elements.size(); i++) {
			PdfObject thisObject = (PdfObject)elements.get(i);
			result += thisObject.writeAnnotation(out, xrefTable, filePos+result, parent);
		}
		return result;
	}

	int assignNumber(int nextFree) {
		// Only the contained objects receive numbers; the container takes none.
		int result = nextFree;
		for (int i = 0; i < elements.size(); i++) {
			PdfObject thisObject = (PdfObject)elements.get(i);
			result = thisObject.assignNumber(result);
		}
		return result;
	}

	/** Adds a form XObject of the given size. */
	FormXObject addRectangle(double width, double height) {
		FormXObject newObject = new FormXObject(width,height);
		elements.add(newObject);
		return newObject;
	}
	
	/** Adds an appearance stream of the given size. */
	AppearanceStream addMarker(double width, double height) {
	    AppearanceStream newObject = new AppearanceStream(width,height);
		elements.add(newObject);
		return newObject;		
	}

}
