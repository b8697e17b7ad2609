package de.belterix.commons.pdf;

import de.belterix.commons.core.Jre131;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Push-button widget that submits the form to url. It has a normal (N) and a pressed (D)
 * appearance, each drawn into its own XObject.
 */
public class PdfSendButton extends PdfObject {
	PdfRect rect = new PdfRect();
	PdfPage page;
	String name;
	String value;
	String url;
	PdfXObject app_n;
	PdfXObject app_d;
	
	PdfSendButton(PdfPage page, PdfRect rect, String name, String value, String url) {
		/*IMPORTANT:	stringify value */
		this.value = value;
		// The backslash must be escaped first. Otherwise the backslashes added before parentheses
		// would be doubled, e.g. "a(b" must become "a\(b", not "a\\(b".
		this.value = Jre131.replaceAll(this.value,"\\", "\\\\");
		this.value = Jre131.replaceAll(this.value,"(", "\\" + "(");
		this.value = Jre131.replaceAll(this.value,")", "\\" + ")");
		// CR is dropped before LF is turned into the \r escape, so "a\r\nb" ends up with a single
		// line break.
		this.value = Jre131.replaceAll(this.value, "\r", "");
		this.value = Jre131.replaceAll(this.value, "\n", "\\r");
		/*IMPORTANT:	save Name for later */
		this.name = name;
		/*save rect for later, store owner */
		this.rect = rect.copy();
		this.page = page;
		/*save url for later */
		this.url = url;
		
		/*build the presentation N (normal) */
		app_n = page.mydoc.catalog.xobjects.create(rect.width,rect.height);
		/*build the presentation D (down) */
		app_d = page.mydoc.catalog.xobjects.create(rect.width,rect.height);
		/* build N APPEAR BACKGROUND  */
		app_n.setGray(0.75);
		app_n.setRectangle(0,0,rect.width,rect.height);
		app_n.fill();
		/* build N APPEAR SHADOW 3D */
		app_n.setGray(0.25);
		// The shadow is offset by 2 at full size. The inner face drawn next spans 2..w-2, so a
		// 2-unit shadow band stays visible at the top and right, and background at the bottom and
		// left.
		app_n.setRectangle(2,2,rect.width,rect.height);
		app_n.fill();
		/* build N APPEAR INNER FACE */
		app_n.setGray(0.5);
		app_n.setRectangle(2,2,rect.width-4,rect.height-4);
		app_n.fill();
		/* build N APPEAR BUTTONTEXT  */
		app_n.strike();
		app_n.setColor(255,255,0);
		
		// This draws the constructor argument; this.value holds the PDF-escaped form used for /CA.
		app_n.text(18, 6,"HeBo",8,value);
		
		/* build D APPEAR BACKGROUND  */
		app_d.setGray(0.5);
		app_d.setRectangle(0,0,rect.width,rect.height);
		app_d.fill();
		/* build D APPEAR SHADOW 3D */
		app_d.setGray(0.25);
		app_d.setRectangle(2,2,rect.width,rect.height);
		app_d.fill();
		/* build D APPEAR INNER FACE */
		app_d.setGray(0.75);
		// D swaps the 0.5 and 0.75 grays of N, so the pressed face reads as inverted.
		app_d.setRectangle(2,2,rect.width-4,rect.height-4);
		app_d.fill();
		/* build D APPEAR BUTTONTEXT */
		app_d.strike();
		app_d.setColor(255,255,0);
		app_d.text(18, 6,"HeBo",8,value);
		
		// When the field is entered, the handler focuses the field, then calls SYS_PA2_SUBMIT().
		// That function must exist in the document's JavaScript.
		PdfAdditionalActions aa = getAdditionalActions();
		//"enter field"
		PdfEventHandler handler = aa.getHandler("E",true);
		handler.beginJavascriptBlock();
		handler.add(
			"getField(\"" + name + "\").setFocus();\n"
			);
		handler.add(
			"SYS_PA2_SUBMIT();\n"
			);
		handler.endJavascriptBlock();
	}
	
	/**
	 * Writes the widget dictionary and returns the number of bytes written. The xref entry for pos
	 * is registered before the body is written.
	 */
	int freeze(OutputStream os, PdfXref xref, int pos, PdfDocument doc) throws IOException {
		int wlen = 0;
		wlen += freezeHead(os);
		xref.register(pos, 0, 'n');
		/* auto-generate name, if required */
		if (this.name.length() == 0) {
			// An empty name is replaced only at write time, when the id is final, e.g. id 17 gives
			// "OBJ17".
			this.name = "OBJ" + this.id;
		}
		wlen += write(os,"<<\n");
		wlen += write(os,"/Type /Annot\n");
		wlen += write(os,"/Subtype /Widget\n");
		wlen += write(os,"/Rect [ " + rect.left + " " + rect.bottom + " " + rect.right + " " + rect.top + " ]\n");
		// Annotation flag 4 is Print.
		wlen += write(os,"/F 4\n");
		wlen += write(os,"/P " + page.id + " 0 R\n");
		wlen += write(os,"/T (" + name + ")\n");
		wlen += write(os,"/FT /Btn\n");
		/* Ff field flag on for "PushButton" */
		wlen += write(os,"/Ff 65536\n");
		wlen += write(os,"/AP << /N  " + app_n.id + " 0 R /D " + app_d.id + " 0 R >>\n");
		wlen += write(os,"/A << /S /SubmitForm\n");
		wlen += write(os,"/F << /FS /URL /F (" + cleanText(url) + ") >>\n");
		// 5 sets SubmitForm flag bits 1 and 3 (Include/Exclude and ExportFormat).
		wlen += write(os,"/Flags 5 >>\n");
		wlen += write(os,"/MK << /BC [ 0.50195 0.50195 0.50195 ] /CA (" + value + ")/BG [ 0.75293 0.75293 0.75293 ] >>\n");
		if (additionalActions != null) wlen += write(os, additionalActions.get());
		wlen += write(os,">>\nendobj\n");
		return wlen;
	}

	int renumber(int id) {
	    id = super.renumber(id);
		return id;
	}
}
