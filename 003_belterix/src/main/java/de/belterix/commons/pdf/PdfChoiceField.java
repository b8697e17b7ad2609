/*
 * Represents a choice (combo box) form field as a widget annotation. The constructor escapes the
 * value and tooltip for PDF string syntax, picks a Helv or Cour font and draws the field's normal
 * appearance into an XObject created through the page's document catalog. freeze, run after ids
 * are assigned, writes the annotation dictionary that references that appearance and the page,
 * lists the options, the current value and colour entries, and appends any additional actions.
 */
package de.belterix.commons.pdf;

import de.belterix.commons.core.Jre131;

import java.io.IOException;
import java.io.OutputStream;

public class PdfChoiceField extends PdfObject {

	PdfRect rect = new PdfRect();
	PdfPage page;
	String name;
	String value;
	String url;
	PdfAppearance app_n;
	boolean editable;
	String[] options;
	String deffont;
	double fontsize;
	double red = 0;
	double green = 0;
	double blue = 0;
	boolean mustfill;
	String nobarrier;
	boolean active;

	PdfChoiceField(PdfPage page, PdfRect rect, String name, String fontface, double fontsize, String[] options, String value, boolean editable, double red, double green, double blue,
			boolean mustfill, String nobarrier, boolean active) {
		this.value = value;
		// Backslashes are escaped before parentheses so the new backslashes are not doubled;
		// carriage returns are dropped and line feeds become the \r escape, ready for the /V
		// string.
		this.value = Jre131.replaceAll(this.value, "\\", "\\\\");
		this.value = Jre131.replaceAll(this.value, "(", "\\(");
		this.value = Jre131.replaceAll(this.value, ")", "\\)");
		this.value = Jre131.replaceAll(this.value, "\r", "");
		this.value = Jre131.replaceAll(this.value, "\n", "\\r");
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.mustfill = mustfill;
		this.nobarrier = nobarrier;
		// Backslashes, then parentheses, are escaped, so the text fits into the /TU string.
		this.nobarrier = Jre131.replaceAll(this.nobarrier, "\\", "\\\\");
		this.nobarrier = Jre131.replaceAll(this.nobarrier, "(", "\\(");
		this.nobarrier = Jre131.replaceAll(this.nobarrier, ")", "\\)");
		this.active = active;
		this.name = name;
		this.rect = rect.copy();
		this.page = page;
		this.editable = editable;
		this.options = options;
		this.deffont = "Helv";
		if ((fontface.equalsIgnoreCase("Courier")) || (fontface.equalsIgnoreCase("Courier New"))) {
			this.deffont = "Cour";
		}
		this.fontsize = fontsize;
		// The appearance box matches the field rectangle; fontface, value and nobarrier must be
		// non-null because they are dereferenced here and in freeze.
		this.app_n = page.mydoc.catalog.xobjects.createAppearance(rect.width, rect.height);

		if (value.trim().length() > 0) {
			this.app_n.bmc("Tx");
			if (active) {
				// Plain white counts as no background, so only the black fill gray for the text is
				// set; any other colour is painted as a full-size rectangle before switching back
				// to black.
				if ((red == 1) && (green == 1) && (blue == 1)) {
					this.app_n.setGray(0);
				} else {
					this.app_n.setColor(red, green, blue);
					this.app_n.setRectangle(0, 0, rect.width, rect.height);
					this.app_n.fill();
					this.app_n.setColor(0, 0, 0);
				}
			} else {
				this.app_n.setGray(PdfDefiner.DISABLED_FIELD_GRAY);
				this.app_n.setRectangle(0, 0, rect.width, rect.height);
				this.app_n.fill();
				this.app_n.setColor(0, 0, 0);
			}

			// The unescaped parameter is passed because text() escapes it itself; the baseline
			// sits fontsize below the top with a 2-unit left inset, e.g. height 20 and size 10
			// give y = 10.
			this.app_n.text((double) 2, rect.height - fontsize, this.deffont, fontsize, PdfEncoding.getWinAnsiEncodedString(value));
			this.app_n.emc();
		} else {
			if (active && (red == 1) && (green == 1) && (blue == 1))
				this.app_n.setGray(PdfDefiner.STANDARD_BORDER_GRAY);
			else if (active) {
				this.app_n.setColor(red, green, blue);
				this.app_n.setRectangle(0, 0, rect.width, rect.height);
				this.app_n.fill();
				this.app_n.setColor(0, 0, 0);
			}

			if (!active) {
				this.app_n.setGray(PdfDefiner.DISABLED_FIELD_GRAY);
				this.app_n.setRectangle(0, 0, rect.width, rect.height);
				this.app_n.fill();
				this.app_n.setColor(0, 0, 0);
			}
		}
	}

	int freeze(OutputStream os, PdfXref xref, int pos, PdfDocument doc) throws IOException {
		int wlen = 0;
		wlen += freezeHead(os);
		xref.register(pos, 0, 'n');

		if (name.length() == 0) {
			// An empty name falls back to OBJ plus the object id, e.g. OBJ17, which is only
			// meaningful after renumber.
			name = ("OBJ" + this.id);
		}

		wlen += write(os, "<<" + "\n");
		wlen += write(os, "/Type /Annot" + "\n");
		wlen += write(os, "/F 4" + "\n");
		wlen += write(os, "/AP << /N  " + app_n.id + " 0 R >>" + "\n");
		wlen += write(os, "/Subtype /Widget" + "\n");
		wlen += write(os, "/Rect [ " + rect.left + " " + rect.bottom + " " + rect.right + " " + rect.top + " ]" + "\n");
		if (active)
			wlen += write(os, "/Ff 131072" + "\n");
		else
			wlen += write(os, "/Ff 131073" + "\n");
		wlen += write(os, "/P " + page.id + " 0 R" + "\n");

		wlen += write(os, "/T (" + cleanText(name) + ")" + "\n");
		wlen += write(os, "/FT /Ch" + "\n");
		wlen += write(os, "/DA (/" + deffont + " " + fontsize + " Tf 0 g)" + "\n");
		wlen += write(os, "/Opt [ ");
		for (int ctr = 0; ctr < options.length; ctr++) {
			wlen += write(os, "(");
			wlen += write(os, cleanText(options[ctr]));
			wlen += write(os, ") ");
		}
		wlen += write(os, "]" + "\n");
		wlen += write(os, "/V (");
		wlen += write(os, value);
		wlen += write(os, ")" + "\n");
		if (active) {
			if ((red != 1) || (green != 1) || (blue != 1))
				wlen += write(os, "/MK << /BG [ " + red + " " + green + " " + blue + " ] >>" + "\n");
		} else {
			// These gray components equal PdfDefiner.DISABLED_FIELD_GRAY, which the constructor
			// uses for the drawn appearance.
			wlen += write(os, "/MK << /BG [ 0.749 0.749 0.749 ] >>" + "\n");
		}
		if (nobarrier.length() > 0)
			wlen += write(os, "/TU (" + nobarrier + ")" + "\n");
		if (additionalActions != null)
			wlen += write(os, additionalActions.get());
		wlen += write(os, ">>" + "\n");
		wlen += write(os, "endobj" + "\n");
		return wlen;
	}

	int renumber(int id) {
		return super.renumber(id);
	}
}
