package de.belterix.commons.pdf;

import de.belterix.commons.core.Jre131;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Looks like PdfSendButton, but clicking shows strMessage in an alert instead of submitting.
 * Entering the field still calls SYS_PA2_SUBMIT().
 */
public class PdfSendButtonShadow extends PdfObject {
	PdfRect rect = new PdfRect();
	PdfPage page;
	String name;
	String value;
	String strMessage;
	PdfXObject app_n;
	PdfXObject app_d;
	
	PdfSendButtonShadow(PdfPage page, PdfRect rect, String name, String value, String strMessage) {
		/*IMPORTANT:	stringify value */
		this.value = value;
		// The backslash must be escaped first, or the backslashes added for "(" and ")" would be
		// doubled.
		this.value = Jre131.replaceAll(this.value,"\\", "\\\\");
		this.value = Jre131.replaceAll(this.value,"(", "\\" + "(");
		this.value = Jre131.replaceAll(this.value,")", "\\" + ")");
		// CR is removed before LF becomes the \r escape, so CRLF yields one line break.
		this.value = Jre131.replaceAll(this.value, "\r", "");
		this.value = Jre131.replaceAll(this.value, "\n", "\\r");
		/*IMPORTANT:	save Name for later */
		this.name = name;
		/*save rect for later, store owner */
		this.rect = rect.copy();
		this.page = page;
		/*save message for later */
		this.strMessage = strMessage;
		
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
		// Offset 2 at full size; after the inner face (2..w-2) is drawn, a 2-unit shadow band
		// remains at the top and right.
		app_n.setRectangle(2,2,rect.width,rect.height);
		app_n.fill();
		/* build N APPEAR INNER FACE */
		app_n.setGray(0.5);
		app_n.setRectangle(2,2,rect.width-4,rect.height-4);
		app_n.fill();
		/* build N APPEAR BUTTONTEXT  */
		app_n.strike();
		app_n.setColor(255,255,0);
		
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
		// D uses 0.75 for the face where N uses 0.5, so the pressed state looks inverted.
		app_d.setRectangle(2,2,rect.width-4,rect.height-4);
		app_d.fill();
		/* build D APPEAR BUTTONTEXT */
		app_d.strike();
		app_d.setColor(255,255,0);
		app_d.text(18, 6,"HeBo",8,value);
		
		// On field entry: focus this field, then call SYS_PA2_SUBMIT().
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
	
	int freeze(OutputStream os, PdfXref xref, int pos, PdfDocument doc) throws IOException {
		int wlen = 0;
		wlen += freezeHead(os);
		xref.register(pos, 0, 'n');
		/* auto-generate name, if required */
		if (this.name.length() == 0) {
			// The name is generated once the id is final, e.g. "OBJ17".
			this.name = "OBJ" + this.id;
		}
		wlen += write(os,"<<\n");
		wlen += write(os,"/Type /Annot\n");
		wlen += write(os,"/Subtype /Widget\n");
		wlen += write(os,"/Rect [ " + rect.left + " " + rect.bottom + " " + rect.right + " " + rect.top + " ]\n");
		wlen += write(os,"/F 4\n");
		wlen += write(os,"/P " + page.id + " 0 R\n");
		wlen += write(os,"/T (" + name + ")\n");
		wlen += write(os,"/FT /Btn\n");
		/* Ff field flag on for "PushButton" */
		wlen += write(os,"/Ff 65536\n");
		// /TU is the tooltip text; strMessage goes into a PDF literal string, escaped.
		wlen += write(os,"/TU(" + PdfField.escapePdfString(strMessage) + ")\n");
		wlen += write(os,"/AP << /N  " + app_n.id + " 0 R /D " + app_d.id + " 0 R >>\n");
		// The parentheses of the call are escaped as \( and \) to stay inside the PDF string. In
		// app.alert, 3 is the status icon.
		wlen += write(os,"/A << /S /JavaScript /JS (app.alert\\(\"" + PdfField.escapePdfString(Jre131.replaceAll(Jre131.replaceAll(strMessage, "\\", "\\\\"), "\"", "\\\"")) + "\",3\\);) >> \n");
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
