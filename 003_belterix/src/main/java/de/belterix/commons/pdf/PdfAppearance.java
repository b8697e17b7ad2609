/*
 * Builds a form XObject appearance stream for a widget: the drawing methods append finished
 * content-stream operator strings to list in call order. freeze then writes the stream dictionary
 * with a bounding box, a /Length summed from those strings and a font resource dictionary,
 * followed by the strings themselves. An appearance with no operators gets a fixed placeholder
 * stream instead, and length() and freeze() pick the same placeholder so the declared length
 * matches what is written.
 */
package de.belterix.commons.pdf;

import de.belterix.commons.core.Jre131;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

class PdfAppearance extends PdfObject {

	/**
	 * Content-stream lines in the order they will be written; each entry already ends in a
	 * newline.
	 */
	ArrayList list = new ArrayList();

	double width, height;

	PdfAppearance(double width, double height) {
		this.width = width;
		this.height = height;
	}

	/** Form.Appearance: Output number with a certain precision */
	private double round(double in) {
		// Rounds to two decimals by adding 0.5 and truncating: 0.749 gives 74.9 + 0.5 = 75.4,
		// truncated to 75, so 0.75.
		return (int) (in * 100 + 0.5) / (double) 100;
	}

	String bBox(double x, double y, double width, double height) {
		return "/BBox [" + x + " " + y + " " + width + " " + height + "]" + "\n";
	}

	void setGray(double gray) {
		list.add("" + round(gray) + " g" + "\n");
	}

	void setRectangle(double x, double y, double w, double h) {
		list.add("" + round(x) + " " + round(y) + " " + round(w) + " " + round(h) + " re" + "\n");
	}

	void fill() {
		list.add("f" + "\n");
	}

	void strike() {
		list.add("s" + "\n");
	}

	void bmc(String name) {
		list.add("/" + name + " BMC" + "\n");
	}

	void emc() {
		list.add("EMC" + "\n");
	}

	String conv(String value) {
		// Backslashes are escaped first so the backslashes added before parentheses are not
		// doubled again; carriage returns are dropped and each line feed becomes the \r escape
		// inside the PDF string.
		value = Jre131.replaceAll(value, "\\", "\\\\");
		value = Jre131.replaceAll(value, "(", "\\(");
		value = Jre131.replaceAll(value, ")", "\\)");
		value = Jre131.replaceAll(value, "\r", "");
		value = Jre131.replaceAll(value, "\n", "\\r");
		return value;
	}

	void setColor(double r, double g, double b) {
		list.add(round(r) + " " + round(g) + " " + round(b) + " rg" + "\n");
	}

	void text(double x, double y, String font, double fontsize, String value) {
		list.add("BT " + "/" + font + " " + round(fontsize) + " Tf " + round(x) + " " + round(y) + " Td " + "(" + conv(value) + ") " + "Tj " + "ET" + "\n");
	}

	String length() {
		int length = 0;
		if (list.size() == 0) {
			// Must stay identical to the placeholder written in freeze, or /Length will not match
			// the stream body.
			length = "q\ns\nQ\n".length();
		} else {
			for (int ctr = 0; ctr < list.size(); ctr++) {
				String tmp = (String) list.get(ctr);
				length += tmp.length();
			}
		}
		return "/Length " + length + " ";
	}

	int freeze(OutputStream os, PdfXref xref, int pos, PdfDocument doc) throws IOException {
		int wlen = 0;
		wlen += freezeHead(os);
		xref.register(pos, 0, 'n');
		wlen += write(os, "<< " + "/Subtype /Form" + " ");
		wlen += write(os, bBox(0, 0, width, height));
		wlen += write(os, length());
		// Font references are looked up through doc.fonts while writing, so their object ids must
		// already be assigned when freeze runs.
		wlen += write(os, "/Resources << /ProcSet [/PDF /Text ] " + "/Font << " + "/Helv " + doc.fonts.getIdByName("Helv") + " 0 R " + "/Cour " + doc.fonts.getIdByName("Cour") + " 0 R "
				+ "/ZaDb " + doc.fonts.getIdByNameAndEncoding("ZaDb", PdfFontEncodingInterface.PdfFontEncoding.DO_NOT_DECLARE) + " 0 R " + " >> " + ">> " + ">>" + "\n" + "stream" + "\n");
		if (list.size() == 0) {
			wlen += write(os, "q\ns\nQ\n");
		} else {
			for (int ctr = 0; ctr < list.size(); ctr++) {
				String tmp = (String) list.get(ctr);
				wlen += write(os, tmp);
			}
		}
		wlen += write(os, "endstream" + "\n");
		wlen += write(os, "endobj" + "\n");
		return wlen;
	}

}
