/*
 * Accumulates content-stream operators as strings and writes them as a form XObject stream whose
 * bounding box is width by height. Drawing methods append operator lines in call order. write
 * computes /Length from the same strings it then emits, so both stay in step. An empty content
 * list is written as a fixed placeholder stream.
 */
package de.belterix.pdf;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import de.belterix.util.StringUtils;

/**
 * PDF form XObject.
 */
class FormXObject extends PdfObject {

	ArrayList content = new ArrayList();
	double width, height;

	FormXObject(double width, double height) {
		this.width = width;
		this.height = height;
	}

	private double round(double number) {
		// Rounds to two decimals, half up for positive values: 1.236 becomes 124.1 after scaling
		// and offset, truncates to 124, and gives 1.24. The int cast truncates toward zero, so
		// -1.236 gives -1.23.
		return ((double)((int)(number * 100 + 0.5)))/100;
	}

	String formatBBox(double x, double y, double right, double top) {
		return "/BBox [" + x + " " + y + " " + right + " " + top + "]\n";
	}

	void setGray(double gray) {
		content.add("" + round(gray) + " g\n");
	}

	void rectangle(double x, double y, double w, double h) {
		content.add(""+round(x)+" "+round(y)+" "+round(w)+" "+round(h)+" re\n");
	}

	void fill() {
		content.add("f\n");
	}
	
	void stroke() {
		content.add("s\n");
	}

	String escape2(String value) {
		// Backslashes are escaped first, so those added before parentheses are not doubled. CR is
		// dropped and LF becomes the two characters \r, so "a\r\nb" turns into "a\rb" inside the
		// literal.
		value = StringUtils.replaceAll(value, "\\", "\\\\");
		value = StringUtils.replaceAll(value, "(", "\\(");
		value = StringUtils.replaceAll(value, ")", "\\)");
		value = StringUtils.replaceAll(value, "\r", "");
		value = StringUtils.replaceAll(value, "\n", "\\r");
		return value;
	}

	void setColor(int r, int g, int b) {
		// Channels from 0 to 255 are scaled to 0 to 1: 128/255 is 0.50196, which rounds to 0.5.
		content.add(round(r / 255.0) + " " + round(g / 255.0) + " " + round(b / 255.0) + " rg\n");
	}
	
	void drawText(double x, double y, String font, double fontsize, String value) {
		content.add("BT /" + font + " " + round(fontsize) + " Tf " + round(x) + " " + round(y) +  " Td ("+escape2(value)+") Tj ET\n");
	}

	String lengthEntry() {
		int length = 0;
		if (content.size()==0) {
			// This length must match the placeholder written below; "q\ns\nQ\n" is 6 characters.
			length = "q\ns\nQ\n".length();
		}
		else for (int ctr = 0; ctr < content.size(); ctr++) {
			String tmp = (String)content.get(ctr);
			length += tmp.length();
		}
		return "/Length " + length+" ";
	}

	@Override
	int write(OutputStream os, XrefTable xref, int pos, PdfDocument doc) throws IOException {
		int wlen = writeHeader(os);
		xref.addEntry(pos,0,'n');

		wlen += writeString(os, "<< /Type /XObject /Subtype /Form /FormType 1 ");

		//BBox
		wlen += writeString(os, formatBBox(0, 0, width, height));

		//Length
		wlen += writeString(os, lengthEntry());

		// The only font resource declared is HeBo, so a font name passed to drawText resolves only
		// when it is HeBo.
		wlen += writeString(os, "/Resources << /ProcSet [/PDF] /Font << /HeBo "+doc.fonts.findDefaultFontId("HeBo")+" 0 R >> >> >>\nstream\n");
		if (content.size()==0) {
			wlen += writeString(os, "q\ns\nQ\n");
		}
		else for (int ctr = 0; ctr < content.size(); ctr++) {
			String tmp = (String)content.get(ctr);
			wlen += writeString(os, tmp);
		}
		wlen += writeString(os, "endstream\nendobj\n");
		return wlen;
	}
}
