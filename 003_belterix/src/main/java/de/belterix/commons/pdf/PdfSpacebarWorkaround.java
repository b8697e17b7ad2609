/*
 * Adds itself to its page's annotations on construction, collects checkbox names through add, and
 * in freeze writes a text-field widget named SYSTEM_P1_DUMMY. That widget's "C" additional action
 * calls the SYS_CB_ function of whichever collected checkbox raised the event. The script is built
 * inside freeze, so every add must happen before the document is written.
 */
package de.belterix.commons.pdf;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class PdfSpacebarWorkaround extends PdfObject {
	
	List list = new LinkedList();
	PdfPage page;
	
	public PdfSpacebarWorkaround(PdfPage page) {
		this.page = page;
		page.annots.addReference(this);
	}

	public void add(String aCheckboxName) {
		list.add(aCheckboxName);
	}

	int freeze(OutputStream os, PdfXref xref, int pos, PdfDocument doc) throws IOException {
		int wlen = 0;
		wlen += freezeHead(os);
		xref.register(pos, 0, 'n');
		wlen += write(os,"<<\n");
		wlen += write(os,"/Type /Annot\n");
		wlen += write(os,"/Subtype /Widget\n");
		wlen += write(os,"/Rect [ 11.21 732.07 66.73 745.16 ]\n");
		wlen += write(os,"/F 6\n");
		wlen += write(os,"/P " + page.id + " 0 R\n");
		wlen += write(os,"/T (SYSTEM_P1_DUMMY)\n");
		wlen += write(os,"/Ff 12582913\n");
		wlen += write(os,"/FT /Tx\n");
		wlen += write(os,"/DA (/Helv 10.0 Tf 0 g)\n");
		wlen += write(os,"/MK << /BC [ 0.75 0.75 0.75 ] /BG [ 0.74899 0.74899 0.74899 ] >>\n");
		
		PdfAdditionalActions aa = getAdditionalActions();
		PdfEventHandler handler = aa.getHandler("C",false);
		/* call the SYS_CB_ handler of the checkbox that raised the event */
		handler.add("if(event.source)");
		handler.add("{ var n=event.source.name;");
		Iterator it = list.iterator();
		while (it.hasNext()) {
			String strCBName = (String)it.next();
			// Each name is escaped for backslash and double quote so it fits inside a JavaScript
			// string literal; a checkbox named a"b yields if(n=="a\"b") followed by a call to the
			// converted SYS_CB_ name.
			handler.add("if(n==\"" + strCBName.replace("\\", "\\\\").replace("\"", "\\\"") + "\")"+PdfJavascriptEngine.getCompatibleJavaScriptFunctionName("SYS_CB_" + strCBName) +"();");
		}
		handler.add("}");
		wlen += write(os,aa.get());

		/* max length 199 */
		wlen += write(os,"/MaxLen 199\n");
		wlen += write(os,">>\nendobj\n");
		return wlen;
	}

}
