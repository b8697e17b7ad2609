package de.belterix.pdf.form;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
* Textfeld-Widget, dessen Skript die registrierten Callbacks aufruft.
*/
public class PdfWidget extends PdfObject
{
	List callbackNames= new LinkedList();

	/**
	 * Verweis auf die Seite, die das Element enthält.
	 */
	PdfPage page;

	/**
	 * Konstruktor
	 */
	public PdfWidget(PdfPage page)
	{
		this.page= page;
		// Creating a widget registers it on its page, so no separate add is needed.
		page.annotations.addKid(this);
	}

    public void addCallback(String name)
    {
		this.callbackNames.add(name);
    }

    int writeAnnotation(OutputStream file,XrefTable xref,int objectNumber,PdfDocument doc)
	throws IOException
	{
		int N= 0;

		N+=writeObjectHeader(file);
		xref.addEntry(objectNumber,0,'n');

		N+=writeString(file,"<<\n");
		N+=writeString(file,"/Type /Annot\n");
		N+=writeString(file,"/Subtype /Widget\n");
		N+=writeString(file,"/Rect [ 11.21 732.07 66.73 745.16 ]\n");
		N+=writeString(file,"/F 6\n");
		N+=writeString(file,"/P "+page.objectNumber+" 0 R\n");
		N+=writeString(file,"/T (SYSTEM_P1_DUMMY)\n");
		N+=writeString(file,"/Ff 12582913\n");
		N+=writeString(file,"/FT /Tx\n");
		N+=writeString(file,"/DA (/Helv 10.0 Tf 0 g)\n");
		N+=writeString(file,"/MK << /BC [ 0.75 0.75 0.75 ] /BG [ 0.74899 0.74899 0.74899 ] >>\n");

		// Build the callback dispatch script and append it inline
		ActionCollection coll= getAcroForm();
				
		// Lines are added to this script on every call of writeAnnotation.
		FieldScript script= coll.getOrCreateAction("C",false);

		script.addLine("if(event.source)");
		script.addLine("{ var n=event.source.name;");
		
    for(Iterator i=callbackNames.iterator();i.hasNext();)
    {
    	String cbName=(String)i.next();
			// The name is escaped for the string literal; the function name is mapped like
			// FormPdfGenerator's, e.g. "save" gives if(n=="save")SYS_CB_save();
			script.addLine("if(n==\""+ScriptButtonAnnotation.escapeScriptString(cbName)+"\")"+"SYS_CB_"+FormPdfGenerator.toScriptName(cbName)+"();");
    }
		script.addLine("}");
		
		// The serialized collection lands inside this dictionary, between /MK and /MaxLen.
		N+=writeString(file,coll.serialize());
		
		N+=writeString(file,"/MaxLen 199\n");
		N+=writeString(file,">>\n");
		N+=writeString(file,"endobj\n");
		return N;
	}
}
