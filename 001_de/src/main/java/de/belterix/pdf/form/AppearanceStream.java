/*
 * Collects content-stream operators as text and writes them as one form XObject whose bounding box
 * is the widget size. Callers add their commands first. writeAnnotation then writes the
 * dictionary, the computed /Length and the commands in the order they were added.
 */
package de.belterix.pdf.form;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import de.belterix.util.Util;

/**
* Appearance stream (form XObject) for form field widgets, built from
* content stream commands:
			fillGray
			rectangle
			fill
			setFillRgb
			showText
*/
class AppearanceStream extends PdfObject {
	ArrayList commands = new ArrayList();
	double width;
	double height;

	AppearanceStream(double width, double height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Rounds half up to two decimals: 0.749 becomes 74.9 + 0.5 = 75.4, which truncates to 75 and
	 * gives 0.75.
	 */
	private double round2(double value) {
		return (double)((int)(value * 100.0 + 0.5)) /100.0;
	}
	
	String formatBBox(double left, double bottom, double right, double top) {
		return "/BBox [" + left + " " + bottom + " " + right + " " + top + "]\n";
	}
	
	void fillGray(double percent) {
		commands.add("" + round2(percent) + " g\n");
	}
	
	void rectangle(double x, double y, double width, double height) {
		commands.add("" + round2(x) + " " + round2(y) + " " + round2(width) + " " + round2(height) + " re\n");
	}
	
	void fill() {
		commands.add("f\n");
	}
	
	void stroke() {
		commands.add("s\n");
	}

	void beginMarkedContent(String s) {
		commands.add("/" + s + " BMC\n");
	}
	
	void endMarkedContent() {
		commands.add("EMC\n");
	}
	
	/**
	 * Backslashes are doubled first, so the backslashes added for parentheses are not doubled
	 * again: a(b becomes a\(b. Carriage returns are dropped, and each line feed becomes the escape
	 * \r.
	 */
	String escape(String content) {
		String result = content;
		result = Util.replace(result, "\\", "\\\\");
		result = Util.replace(result, "(", "\\(");
		result = Util.replace(result, ")", "\\)");
		result = Util.replace(result, "\r", "");
		result = Util.replace(result, "\n", "\\r");
		return result;
	}
	
	void setFillRgb(double r, double g, double b) {
		commands.add(""+round2(r) + " " + round2(g) + " " + round2(b) + " rg\n");
	}
	
	void showText(double x, double y, String fontName, double size, String text) {
		commands.add("BT /"+fontName + " " + round2(size) + " Tf " + round2(x) + " " + round2(y) + " Td (" + escape(text) + ") Tj ET\n");
	}
	
	/**
	 * Counts the characters of all commands. An empty list counts the 6-character placeholder that
	 * writeAnnotation writes in its place, so /Length matches the stream body in both cases.
	 */
	String lengthEntry() {
		int channel = 0;
		if (commands.size() == 0) {
			channel = "q\ns\nQ\n".length();
		} else {
			for (int i=0; i<commands.size(); i++) {
				channel += ((String)commands.get(i)).length();
			}
		}
		return("/Length " + channel + " ");
	}

	int writeAnnotation(OutputStream channel, XrefTable xrefTable, int documentOffset, PdfDocument main) throws IOException {
		int size = writeObjectHeader(channel);
		xrefTable.addEntry(documentOffset, 0, 'n');
		size += writeString(channel, "<< /Subtype /Form ");
		size += writeString(channel, formatBBox(0, 0, width, height));
		size += writeString(channel, lengthEntry());
		// The font resources give the names Helv, Cour and ZaDb the object numbers found in the
		// document's font table, so showText can use those names.
		size += writeString(channel, "/Resources << /ProcSet [/PDF /Text ] /Font << /Helv " + main.fonts.findDefaultFontNumber("Helv") +" 0 R /Cour "+main.fonts.findDefaultFontNumber("Cour")+" 0 R /ZaDb " +main.fonts.findDefaultFontNumber("ZaDb")+ " 0 R  >> >> >>\nstream\n");
		if (commands.size() == 0) {
			size += writeString(channel, "q\ns\nQ\n");
		} else {
			for (int i=0; i<commands.size(); i++) {
				size += writeString(channel, (String)commands.get(i));
			}
		}
		size += writeString(channel, "endstream\nendobj\n");
		return size;
	}

}
