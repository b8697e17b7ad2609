/*
 * Builds a choice (combo) field widget. The constructor escapes the value and draws into an
 * appearance stream obtained through the page's document catalog. writeAnnotation later writes the
 * widget dictionary, which refers to that stream by its object number. The active flag controls
 * the background drawn here, and later the read-only bit and the /MK background, so the two stay
 * consistent.
 */
package de.belterix.pdf.form;

import java.io.IOException;
import java.io.OutputStream;
import de.belterix.util.Util;

/**
 * Choice field widget, active or read-only, written as one annotation object with its own
 * appearance stream.
 */
public class ChoiceField extends PdfObject {
	PageRect box = new PageRect();
	PdfPage document;
	String fieldName;
	String value;
	String label;
	AppearanceStream appearance;
	boolean editable;
	String[] options;
	String fontName;
	double fontSize;
	double bgRed = 0.0;
	double bgGreen = 0.0;
	double bgBlue = 0.0;
	boolean required;
	String alternateName;
	boolean active;

	ChoiceField(PdfPage document, PageRect box, String fieldName, String fontName, double fontSize, String[] options, String value, boolean editable, double bgRed, double bgGreen, double bgBlue, boolean required, String alternateName, boolean active) {
		this.value = value;
		// Backslashes are escaped before parentheses so the added backslashes are not doubled. The
		// escaped value is written as /V without further change.
		this.value = Util.replace(this.value, "\\", "\\\\");
		this.value = Util.replace(this.value, "(", "\\(");
		this.value = Util.replace(this.value, ")", "\\)");
		this.value = Util.replace(this.value, "\r", "");
		this.value = Util.replace(this.value, "\n", "\\r");

		this.bgRed = bgRed;
		this.bgGreen = bgGreen;
		this.bgBlue = bgBlue;

		this.required = required;

		// Backslashes, then parentheses, are escaped here, and alternateName must be non-null.
		this.alternateName = escapeString(alternateName);

		this.active = active;

		this.fieldName = fieldName;
		this.box = box.copy();
		this.document = document;
		this.editable = editable;
		this.options = options;

		// Courier or Courier New, in any letter case, selects the Cour resource, and every other
		// font name falls back to Helv. fontName must be non-null.
		this.fontName = "Helv";
		if (fontName.equalsIgnoreCase("Courier") || fontName.equalsIgnoreCase("Courier New")) {
			this.fontName = "Cour";
		}
		this.fontSize = fontSize;
		appearance = document.document.catalog.content.addMarker(box.width, box.height);
		// A value that is empty after trimming gets the same background as a filled one, but no
		// text and no Tx marked content.
		if (value.trim().length() > 0) {
			appearance.beginMarkedContent("Tx");
			if (active) {
				// A pure white background (1,1,1) draws no rectangle and only sets a black fill
				// for the text. Any other color first fills the whole box, then resets the fill to
				// black.
				if (1.0 == bgRed && 1.0 == bgGreen && 1.0==bgBlue) {
					appearance.fillGray(0.0);
				} else {
					appearance.setFillRgb(bgRed, bgGreen, bgBlue);
					appearance.rectangle(0.0, 0.0, box.width, box.height);
					appearance.fill();
					appearance.setFillRgb(0.0, 0.0, 0.0);
				}
			} else {
				// Inactive fields always get a 0.749 gray fill, matching the /MK /BG written for
				// them.
				appearance.fillGray(PdfConstants2.GRAY_LEVEL);
				appearance.rectangle(0.0, 0.0, box.width, box.height);				
				appearance.fill();
				appearance.setFillRgb(0.0, 0.0, 0.0);
			}
			// Text starts 2 units from the left, with its baseline one font size below the top.
			// For a box 20 high and font size 12, y is 20 - 12 = 8.
			appearance.showText(2.0, box.height -fontSize, this.fontName, fontSize, WinAnsiEncoder.encodeText(value));
			appearance.endMarkedContent();
		} else {
			if (this.active) {
				if (1.0 == bgRed && 1.0 == bgGreen && 1.0==bgBlue) {
					appearance.fillGray(0.0);
				} else {
					appearance.setFillRgb(bgRed, bgGreen, bgBlue);
					appearance.rectangle(0.0, 0.0, box.width, box.height);
					appearance.fill();
					appearance.setFillRgb(0.0, 0.0, 0.0);
				}
			} else {
				appearance.fillGray(PdfConstants2.GRAY_LEVEL);
				appearance.rectangle(0.0, 0.0, box.width, box.height);				
				appearance.fill();
				appearance.setFillRgb(0.0, 0.0, 0.0);
			}
		}
	}
	
	/**
	 * Numbers only this object through the superclass. The appearance stream is neither numbered
	 * nor written here; it is only referenced by its objectNumber.
	 */
	int assignNumber(int start) {
		int number=start;
		number = super.assignNumber(number);
		return number;
	}

	int writeAnnotation(OutputStream channel, XrefTable xrefTable, int documentOffset, PdfDocument main) throws IOException {
		int size = writeObjectHeader(channel);
		xrefTable.addEntry(documentOffset, 0, 'n');
		// An empty name is replaced in the field itself by OBJ plus the object number, for example
		// OBJ17, so any later write keeps that name.
		if (fieldName.length()==0) {
			fieldName = "OBJ" + objectNumber;
		}
		size += writeString(channel, "<<\n");
		size += writeString(channel, "/Type /Annot\n");
		size += writeString(channel, "/F 4\n");
		size += writeString(channel, "/AP << /N  " + appearance.objectNumber + " 0 R >>\n");
		size += writeString(channel, "/Subtype /Widget\n");
		size += writeString(channel, "/Rect [ " + box.left + " " + box.bottom + " " + box.right + " " + box.top + " ]\n");
		// 131072 is the PDF Combo flag (bit 18). Inactive fields add 1, the ReadOnly bit, which
		// gives 131073.
		if (active) {
			size += writeString(channel, "/Ff 131072\n");
		} else {
			size += writeString(channel, "/Ff 131073\n");
		}

		size += writeString(channel, "/P " + document.objectNumber + " 0 R\n");
		size += writeString(channel, "/T (" + PdfJavascriptEngine.escape(fieldName) + ")\n");
		size += writeString(channel, "/FT /Ch\n");

		size += writeString(channel, "/DA (/" + fontName + " " + fontSize + " Tf 0 g)\n");

		size += writeString(channel, "/Opt [ ");
		for (int i=0; i<options.length; i++) {
			size += writeString(channel, "(");
			size += writeString(channel, escapeString(options[i]));
			size += writeString(channel, ") ");
		}
		size += writeString(channel, "]\n");

		size += writeString(channel, "/V (");
		size += writeString(channel, value);
		size += writeString(channel, ")\n");

		// Active fields write /MK only for a non-white background, following the same rule the
		// constructor uses for drawing the rectangle. Inactive fields always get a gray
		// background.
		if (active) {
			if (1.0 != bgRed || 1.0 != bgGreen || 1.0 != bgBlue) {
				String line = "/MK << /BG [ " + bgRed + " " + bgGreen + " " + bgBlue + " ] >>\n";
				size += writeString(channel, line);
			}
		} else {
			size += writeString(channel, "/MK << /BG [ 0.749 0.749 0.749 ] >>\n");			
		}
		if (alternateName.length()>0) {
			size += writeString(channel, "/TU (" + alternateName + ")\n");
		}

		if (acroForm != null) {
			size += writeString(channel, acroForm.serialize());
		}

		size += writeString(channel, ">>\nendobj\n");
		return size;
	}

}
