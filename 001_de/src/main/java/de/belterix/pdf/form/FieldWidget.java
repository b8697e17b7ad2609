/*
 * Represents one form field widget of four kinds, each with its own constructor: text (single or
 * multiline), checkbox, submit button and JavaScript alert button. Constructors escape the caption
 * or value for PDF strings and create the appearance objects: one for text fields, two for the
 * others. writeAnnotation writes the widget dictionary for the chosen kind, then writes its
 * appearances directly after it, passing each one the running offset. assignNumber numbers the
 * widget and its appearances in that same order.
 */
package de.belterix.pdf.form;

import java.io.IOException;
import java.io.OutputStream;
import de.belterix.util.Util;

class FieldWidget extends PdfObject {
	PageRect box = new PageRect();
	PdfPage document;
	String value;
	String fieldName;
	String fontName;		//either Helv or Cour
	double fontSize;
	double lineHeight;
	boolean checked;
	boolean hidden = false;
	boolean required;
	boolean editable;
	boolean border;
	int kind;	//one of the TYPE_ constants

	static final int TYPE_TEXT = 1;
	static final int TYPE_TEXT_NO_DEFAULT = 2;
	static final int TYPE_CHECKBOX = 3;
	static final int TYPE_SUBMIT = 5;
	static final int TYPE_SCRIPT_BUTTON = 6;

	PdfAppearance normalAppearance;
	PdfAppearance offAppearance;
	int alignment;
	int maxLength = 255;
	double bgRed = 0.0;
	double bgGreen = 0.0;
	double bgBlue = 0.0;
	String tooltip;
	String submitUrl;

	/**
	 * Text field constructor. The value is escaped and then WinAnsi-encoded. multiline selects
	 * TYPE_TEXT_NO_DEFAULT, which writes an empty default and no /MaxLen.
	 */
	FieldWidget(PdfPage document, PageRect box, String fieldName, String defaultValue, String fontName, double fontSize, boolean multiline, double lineHeight, int alignment, boolean hidden, int maxLength, double bgRed, double bgGreen, double bgBlue, boolean required, String tooltip, boolean editable, boolean border) {
		this.box = box.copy();
		this.fieldName = fieldName;
		this.value = defaultValue;
		this.value = Util.replace(this.value, "\\", "\\\\");
		this.value = Util.replace(this.value, "(", "\\(");
		this.value = Util.replace(this.value, ")", "\\)");
		this.value = Util.replace(this.value, "\r", "");
		this.value = Util.replace(this.value, "\n", "\\r");
		this.value = WinAnsiEncoder.encodeText(this.value);
		this.fontName = "Helv";
		if (fontName.equalsIgnoreCase("Courier") || fontName.equalsIgnoreCase("Courier New")) {
			this.fontName = "Cour";
		}
		this.fontSize = fontSize;
		this.lineHeight = lineHeight;

		this.alignment = alignment;
		this.hidden = hidden;
		this.maxLength = maxLength;

		this.bgRed = bgRed;
		this.bgGreen = bgGreen;
		this.bgBlue = bgBlue;

		this.required = required;

		this.tooltip = tooltip;
		// Backslashes and parentheses are escaped, and tooltip must be non-null because
		// writeAnnotation checks its length.
		this.tooltip = Util.replace(this.tooltip, "\\", "\\\\");
		this.tooltip = Util.replace(this.tooltip, "(", "\\(");
		this.tooltip = Util.replace(this.tooltip, ")", "\\)");

		this.editable = editable;
		this.border = border;
		
		this.document = document;
		
		kind = multiline ? TYPE_TEXT_NO_DEFAULT : TYPE_TEXT;

		normalAppearance = new PdfAppearance(this, false);
	}

	/**
	 * Checkbox constructor. It sets no value or font, and the checkbox branch of writeAnnotation
	 * uses neither. It builds both an on appearance and an off appearance.
	 */
	FieldWidget(PdfPage document, PageRect box, boolean isChecked, String fieldName, double bgRed, double bgGreen, double bgBlue, String tooltip, boolean editable) {
		this.fieldName = fieldName;
		this.box = box.copy();
		
		checked = isChecked;
		this.document = document;
		this.bgRed = bgRed;
		this.bgGreen = bgGreen;
		this.bgBlue = bgBlue;
		this.tooltip = tooltip;
		this.tooltip = Util.replace(this.tooltip, "\\", "\\\\");
		this.tooltip = Util.replace(this.tooltip, "(", "\\(");
		this.tooltip = Util.replace(this.tooltip, ")", "\\)");

		this.editable = editable;

		kind = TYPE_CHECKBOX;
		normalAppearance = new PdfAppearance(this, false);
		offAppearance = new PdfAppearance(this, true);
	}

	/**
	 * Submit button constructor. The URL is stored as given and is written later inside the /F
	 * file specification.
	 */
	FieldWidget(PdfPage document, PageRect box, String fieldName, String caption, String url) {
		this.value = caption;
		this.value = Util.replace(this.value, "\\", "\\\\");
		this.value = Util.replace(this.value, "(", "\\(");
		this.value = Util.replace(this.value, ")", "\\)");
		this.value = Util.replace(this.value, "\r", "");
		this.value = Util.replace(this.value, "\n", "\\r");
		this.value = WinAnsiEncoder.encodeText(this.value);
		this.fieldName = fieldName;
		this.box = box.copy();
		this.document = document;
		submitUrl = url;
		kind = TYPE_SUBMIT;

		normalAppearance = new PdfAppearance(this, false);
		offAppearance = new PdfAppearance(this, true);
	}
	
	FieldWidget(PdfPage document, PageRect box, String fieldName, String caption) {
		this.value = caption;
		// Each backslash becomes four: the PDF string reads them as two, and JavaScript reads
		// those two as one backslash. Parentheses need only the PDF level of escaping.
		this.value = Util.replace(this.value, "\\", "\\\\\\\\");
		this.value = Util.replace(this.value, "(", "\\(");
		this.value = Util.replace(this.value, ")", "\\)");
		this.value = Util.replace(this.value, "\r", "");
		// The caption ends up inside a JavaScript string inside a PDF string, so backslashes,
		// newlines and quotes get an extra backslash level. For example, a quote is written as \\", which the
		// PDF string reads as \" for JavaScript.
		this.value = Util.replace(this.value, "\n", "\\\\r");
		this.value = Util.replace(this.value, "\"", "\\\\\"" );
		this.value = WinAnsiEncoder.encodeText(this.value);
		this.fieldName = fieldName;
		this.box = box.copy();
		this.document = document;
		kind = TYPE_SCRIPT_BUTTON;

		normalAppearance = new PdfAppearance(this, false);
		offAppearance = new PdfAppearance(this, true);
	}
	
	int writeAnnotation(OutputStream channel, XrefTable xrefTable, int documentOffset, PdfDocument main) throws IOException {
		int size = writeObjectHeader(channel);

		xrefTable.addEntry(documentOffset, 0, 'n');
		// An empty name becomes PDFOBJ plus the object number and is stored back, so later writes
		// reuse it.
		if (fieldName.length()==0) {
			fieldName = "PDFOBJ" + objectNumber;
		}
		size += writeString(channel, "<<\n");
		size += writeString(channel, "/Type /Annot\n");
		size += writeString(channel, "/Subtype /Widget\n");
		size += writeString(channel, "/Rect [ " + box.left + " " + box.bottom + " " + box.right + " " + box.top + " ]\n");
		if (hidden) {
			size += writeString(channel, "/F 2\n");			// do not show anywhere -> 2
		} else {
			size += writeString(channel, "/F 4\n");
		}
		size += writeString(channel, "/P " + document.objectNumber + " 0 R\n");
		size += writeString(channel, "/T (" + fieldName + ")\n");

		switch (kind) {
			case TYPE_TEXT_NO_DEFAULT:
			case TYPE_TEXT:
				{
					// These are PDF field flags: 1<<22 and 1<<23 are DoNotSpellCheck and
					// DoNotScroll, 1<<12 adds Multiline, 2 is Required and 1 is ReadOnly. A
					// required, read-only, single-line field gets 12582912 + 2 + 1 = 12582915.
					int another = 0;
					if (kind == TYPE_TEXT) {
						//a text type
						another = (1<<23) + (1<<22);
					} else {
						another = (1<<23) + (1<<22) + (1<<12);
					}

					if (required) {
						another += 2;
					}
					if (!editable) {
						another+=1;
					}

					size += writeString(channel, "/Ff " + (another) + "\n");
					size += writeString(channel, "/FT /Tx\n");
					// Alignment 4 maps to centered (/Q 1) and 2 maps to right-aligned (/Q 2). Any
					// other value writes no /Q, which PDF readers treat as left-aligned.
					if (4 == alignment) {
						size += writeString(channel, "/Q 1\n");
					}
					if (2 == alignment) {
						size += writeString(channel, "/Q 2\n");
					}
					size += writeString(channel, "/DA (/" + fontName + " " + fontSize + " Tf 0 g)\n");
					// /MK is written for every background except exactly 1,1,1.
					if (1.0 != bgRed || 1.0 != bgGreen || 1.0 != bgBlue) {
						String line = "/MK << /BG [ " + bgRed + " " + bgGreen + " " + bgBlue + " ] >> \n";
						size += writeString(channel, line);
					}
					// Single-line fields use the value as their /DV default. Multiline fields get
					// an empty /DV. Both kinds write the value as /V.
					if (kind == TYPE_TEXT) {
						String line = "/DV (" + value + ")\n";
						size += writeString(channel, line);
					} 
					if (kind == TYPE_TEXT_NO_DEFAULT) {
						String line = "/DV ()\n";
						size += writeString(channel, line);
					}
					String line = "/V (" + value + ")\n";
					size += writeString(channel, line);

					if (tooltip.length() > 0) {
						size += writeString(channel, "/TU (" + tooltip + ")\n");
					}

					size += writeString(channel, "/AP << /N " + normalAppearance.objectNumber + " 0 R >>\n");
					if (kind != TYPE_TEXT_NO_DEFAULT) {
						size += writeString(channel, "/MaxLen " + maxLength + "\n");
					}

					if (acroForm != null) {
						size += writeString(channel, acroForm.serialize());
					}
				}
				break;
			case TYPE_CHECKBOX:
				{
					// A non-editable checkbox sets only the ReadOnly flag (1). The on state is
					// named Yes and the off state Off. /V appears only when the box is checked, so
					// an unchecked box carries no value.
					if (!editable) {
						size += writeString(channel, "/Ff 1\n");
					}
					size += writeString(channel, "/FT /Btn\n");
					size += writeString(channel, "/DV /" + (checked ? "Yes" : "Off") + "\n");
					if (checked) {
						size += writeString(channel, "/V /Yes\n");
					}
					// The Yes state maps to normalAppearance and Off maps to offAppearance. /AS
					// selects which one is shown first.
					size += writeString(channel, "/AP << /N << /Yes " + normalAppearance.objectNumber  + " 0 R /Off " + offAppearance.objectNumber + " 0 R >> >>\n");
					size += writeString(channel, "/AS /" + (checked ? "Yes" : "Off") + "\n");
					if (tooltip.length() > 0) {
						size += writeString(channel, "/TU (" + tooltip + ")\n");
					}
					if (font != null) {
						size += writeString(channel, font.build());
					}
				}
				break;
			case TYPE_SUBMIT:
				size += writeString(channel, "/FT /Btn\n");
				// /D is the appearance shown while the button is pressed, and it uses the off
				// appearance object.
				size += writeString(channel, "/AP << /N  " +normalAppearance.objectNumber + " 0 R /D " + offAppearance.objectNumber + " 0 R >>\n");
				size += writeString(channel, "/A << /S /SubmitForm\n");
				size += writeString(channel, "/F << /FS /URL /F (" + submitUrl + ") >>\n");
				size += writeString(channel, "/Flags 5 >>\n");
				break;
			case TYPE_SCRIPT_BUTTON:
				size += writeString(channel, "/FT /Btn\n");
				// 65536 is the Pushbutton flag (bit 17). /H /P shows a pushed look while the
				// button is clicked.
				size += writeString(channel, "/Ff 65536\n");
				size += writeString(channel, "/H /P\n");
				size += writeString(channel, "/AP << /N  " + normalAppearance.objectNumber + " 0 R /D " + offAppearance.objectNumber + " 0 R >>\n");
				// The parentheses are written as \( and \) so they do not close the PDF string.
				// value already carries the extra escaping applied in the caption constructor.
				size += writeString(channel, "/A << /S /JavaScript /JS (app.alert\\(\""+value+"\",3\\);) >> \n");
				break;
		}

		size += writeString(channel, ">>\nendobj\n");
		// The appearances follow the widget in the output. Each is given documentOffset plus the
		// bytes written so far as its own start offset for the xref table.
		size += normalAppearance.writeAnnotation(channel, xrefTable, documentOffset+size, main);
		if (offAppearance != null) {
			size += offAppearance.writeAnnotation(channel, xrefTable, documentOffset + size, main);
		}
		return size;
	}
	
	/**
	 * Numbers the widget, then the normal appearance, then the off appearance, which is the order
	 * writeAnnotation writes them and adds their xref entries. Returns the next free number. Keep
	 * the two orders the same when adding objects.
	 */
	int assignNumber(int start) {
		int number=start;
		number = super.assignNumber(number);
		number = normalAppearance.assignNumber(number);
		if (offAppearance != null) {
			number = offAppearance.assignNumber(number);
		}
		return number;
	}

}
