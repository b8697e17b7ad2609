/*
 * Collects the interactive form fields of a document and writes them as one form dictionary,
 * followed by every field object. Each add method builds a field, appends it to fields and also
 * registers it with the page's annotation list, so the same object is referenced from both places.
 * assignObjectNumber numbers this dictionary first and then each field in list order. write emits
 * references to those numbers before it writes the fields, so numbering must run before writing.
 * The calculation-order widget is kept both in calculationOrder and in fields.
 */
package de.belterix.pdf;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * AcroForms are the data structures used by Adobe Acrobat and Acrobat Reader to handle 
 * the buttons and fields related to a page or a form.
 */
class AcroForm extends PdfObject {

	/**
	 * Holds PdfObject entries in insertion order; that order fixes the /Fields reference list and
	 * the order in which fields are numbered and written.
	 */
	ArrayList fields = new ArrayList();
	/**
	 * Set only through setCalculationOrder; while null, no /CO entry is written.
	 */
	CheckboxWidget calculationOrder = null;
	
	@Override
	int write(OutputStream os, XrefTable xref, int pos, PdfDocument doc) throws IOException {
		int wlen = writeHeader(os);
		// The xref entry records pos, this dictionary's own offset; the fields written later start
		// at pos+wlen.
		xref.addEntry(pos,0,'n');
		wlen += writeString(os, "<< /Fields [");
		
		if (fields.size()==0) {
			// no fields
		}
		else for (int ctr = 0; ctr < fields.size(); ctr++) {
			PdfObject field = (PdfObject)fields.get(ctr);
			// Each field adds " N 0 R": with fields numbered 5 and 6 the array reads "[ 5 0 R 6 0
			// R ]", and with no fields it stays an empty array.
			wlen += writeString(os, " " + field.objectNumber + " 0 R");
		}
			wlen += writeString(os,  " ]\n");
			// Helv and Cour are looked up with WinAnsi encoding and ZaDb with no encoding,
			// matching how FontRegistry registers them; a lookup that finds nothing yields object
			// number 0.
			wlen += writeString(os,  "/DR << /Font << /Helv " + doc.fonts.findDefaultFontId("Helv") + " 0 R /Cour " + doc.fonts.findDefaultFontId("Cour") + " 0 R /ZaDb " + doc.fonts.findFontId("ZaDb", PdfEncodings.PdfEncoding.EMPTY) + " 0 R >> >>\n");
			// The default appearance string selects Helv at size 0 with gray level 0.
			wlen += writeString(os,  "/DA (/Helv 0 Tf 0 g )\n");

			if (null != calculationOrder) {
				wlen += writeString(os,  "/CO [ " + calculationOrder.objectNumber + " 0 R ] \n");
			}
			wlen += writeString(os,  ">>\nendobj\n");
	
		//add the fields
		for (int ctr = 0; ctr < fields.size(); ctr++) {
			PdfObject field = (PdfObject)fields.get(ctr);
			// Fields follow after the dictionary closes, each at the running offset pos+wlen, so
			// their xref entries match their byte positions.
			wlen += field.write(os, xref, pos+wlen, doc);
		}
	
		return wlen;
	}

	@Override
	int assignObjectNumber(int id) {
		int ctr;
		for (ctr = 0; ctr < fields.size(); ctr++) {
			PdfObject field = (PdfObject)fields.get(ctr);
		}

		// This dictionary takes the next number, then each field's assignObjectNumber receives the
		// id returned by the one before it.
		id = super.assignObjectNumber(id);

		for (ctr = 0; ctr < fields.size(); ctr++) {
			PdfObject field = (PdfObject)fields.get(ctr);
			id = field.assignObjectNumber(id);
		}
		
		return id;
	}

	FormField addTextField(PdfPage page, Rect rect, String name, String text, String fontface, double fontsize, 
		boolean multiline, double lineheight, int alignment, boolean hidden, int maxlen, 
		double red, double green, double blue, boolean mustfill, String nobarrier, boolean active, boolean borders) {

	    //encode text for the widget appearance
	    String value = WinAnsiEncoder.encodeText(text);

	    FormField field = new FormField(page, rect, name, value, fontface, fontsize, multiline, lineheight, 
			alignment, hidden, maxlen, red, green, blue, mustfill, nobarrier, active, borders);
		
		fields.add(field);

		// Adding the same object to the page's annotations makes it appear both in /Fields and in
		// that page's annotation array.
		page.annots.addAnnotation(field);
		return field;
	}

	FormField addCheckbox(PdfPage page, Rect rect, boolean onoff, String name, double red, double green, double blue, String nobarrier, boolean active) {
		FormField field = new FormField(page, rect, onoff, name, red, green, blue, nobarrier, active);
		fields.add(field);
		page.annots.addAnnotation(field);
		return field;
	}

	boolean addPushButton(PdfPage page, Rect rect, String name, String value, String url) {
		SubmitButton button = new SubmitButton(page, rect, name, value, url);
		fields.add(button);
		page.annots.addAnnotation(button);
		
		return true;
	}

	boolean addSendButton(PdfPage page, Rect rect, String name, String value, String url) {
		ScriptButton button = new ScriptButton(page, rect, name, value, url);
		fields.add(button);
		page.annots.addAnnotation(button);
		
	    // The shadow name drops the first 15 characters of name, the length of "SYS_SEND_BUTTON",
	    // so "SYS_SEND_BUTTON1" gives "SYS_SEND_BTN_SHADOW1". A shorter name makes substring throw
	    // StringIndexOutOfBoundsException. The message asks the user to fill in the red-outlined
	    // required fields before sending.
	    CheckboxWidget2 buttonShadow = new CheckboxWidget2(page, rect, "SYS_SEND_BTN_SHADOW"+name.substring("SYS_SEND_BUTTON".length()), value, "Bitte f\u00fcllen Sie vor dem Absenden alle rot umrandeten Pflichfelder des Formulares aus.");
		fields.add(buttonShadow);
		page.annots.addAnnotation(buttonShadow);
		
		return true;
	}
	
	PdfObject addChoiceField(PdfPage page, Rect rect, String name, String fontface, double fontsize, String[] options, 
				String value, boolean editable, double red, double green, double blue, 
				boolean mustfill, String nobarrier, boolean active) {
		ChoiceWidget field = new ChoiceWidget(page, rect, name, fontface, fontsize, options, value, editable, red, green, blue, mustfill, nobarrier, active);
		fields.add(field);
		page.annots.addAnnotation(field);
		return field;
	}

	boolean addShortTextField(PdfPage page, Rect rect, String value, String name) {
		FormField field = new FormField(page, rect, name, value);
		fields.add(field);
		page.annots.addAnnotation(field);
		return true;
	}

	boolean setCalculationOrder(CheckboxWidget calculationOrder) {
		this.calculationOrder = calculationOrder;

		// The widget goes into fields but onto no page's annotations, so it is numbered and
		// written with the form without being listed on a page. Calling this twice adds it twice,
		// while /CO refers only to the latest.
		fields.add(calculationOrder);
		return true;
	}
}
