/*
 * Builds a PDF push-button widget that submits the form to a URL and shows the fixed label
 * "Speichern" in both its pressed and unpressed appearance. The constructor copies the rectangle
 * and draws two FormXObjects taken from the document's form list; write then emits the widget
 * annotation with a SubmitForm action. assignObjectNumber has to run before write, because write
 * uses objectNumber in the header and for the fallback field name.
 */
package de.belterix.pdf;

import de.belterix.util.StringUtils;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Objekt zur Darstellung eines einfachen Submit-Buttons
 */
public class SubmitButton extends PdfObject
{
	
	Rect 		rect=new Rect();
	PdfPage 	page;
	String 		fieldName;
	String 		caption;
	String 		submitUrl;
	FormXObject normalAppearance;
	FormXObject downAppearance;
	
	
	SubmitButton(PdfPage page,Rect rect,String fieldName,String caption,String submitUrl)
	{
		
		/*
		** Parameter umsetzen
		*/
		this.caption=caption;
		
		/* Escapen fuer Caption */
		this.caption=StringUtils.replaceAll(this.caption,"\\","\\\\");
		// The escaped caption is kept in the field, but the appearances and the /MK entry use the
		// fixed label instead of it.
		this.caption=StringUtils.replaceAll(this.caption,"(","\\(");
		this.caption=StringUtils.replaceAll(this.caption,")","\\)");
		this.caption=StringUtils.replaceAll(this.caption,"\r","");
		this.caption=StringUtils.replaceAll(this.caption,"\n","\\r");


		this.fieldName=fieldName;
		
		// The copy keeps later changes to the caller's Rect from moving this widget.
		this.rect=rect.copy();
		
		this.page=page;
		
		this.submitUrl=submitUrl;

		/* Form Objekte anlegen */
		normalAppearance=page.document.catalog.forms.addFormXObject(rect.width,rect.height);
		downAppearance=  page.document.catalog.forms.addFormXObject(rect.width,rect.height);
		
		/* Aussehen Text-Button (nicht gedrueckt))*/

		normalAppearance.setGray(0.75); /* Hellerer Rand */
		normalAppearance.rectangle(0,0,rect.width,rect.height);
		normalAppearance.fill();

		normalAppearance.setGray(0.25);
		// This layer is offset by 2 in both directions and the next is inset by 2 on each side,
		// leaving a 2-unit border of the outer grays.
		normalAppearance.rectangle(2,2,rect.width,rect.height);
		normalAppearance.fill();

		normalAppearance.setGray(0.5);
		normalAppearance.rectangle(2,2,rect.width-4,rect.height-4);
		normalAppearance.fill();
		normalAppearance.stroke();

		normalAppearance.setColor(255,255,0); // Gelb
		normalAppearance.drawText(18,6,"HeBo",8,"Speichern");

		

		/* Aussehen Text-Button (gedrueckt))*/

		downAppearance.setGray(0.5);
		downAppearance.rectangle(0,0,rect.width,rect.height);
		downAppearance.fill();

		downAppearance.setGray(0.25);
		downAppearance.rectangle(2,2,rect.width,rect.height);
		downAppearance.fill();

		// The pressed look reuses the normal layers with the 0.75 and 0.5 grays swapped.
		downAppearance.setGray(0.75);
		downAppearance.rectangle(2,2,rect.width-4,rect.height-4);
		downAppearance.fill();
		downAppearance.stroke();

		
		downAppearance.setColor(255,255,0); // Gelb
		downAppearance.drawText(18,6,"HeBo",8,"Speichern");

	
	}

/*
** Schreibt das Widget-Annotation-Objekt des Buttons in den Stream.
*/
@Override
int write(OutputStream os, XrefTable xref, int pos, PdfDocument doc) throws IOException
{
        int wlen=0;
        
		wlen+=writeHeader(os);
		// pos is the byte offset where this object starts; it is recorded as an in-use entry of
		// generation 0.
		xref.addEntry(pos,0,'n');
		
		// An empty field name is replaced with one built from the object number, so object 17 is
		// written as "OBJ17".
		if(fieldName.length()==0)
			fieldName="OBJ"+objectNumber;


		wlen+=writeString(os,"<<\n");
		wlen+=writeString(os,"/Type /Annot\n");
		wlen+=writeString(os,"/Subtype /Widget\n");
		wlen+=writeString(os,"/Rect [ "+rect.llx+ " "+rect.lly+ " "+rect.urx+ " "+rect.ury+ " ]\n");
		wlen+=writeString(os,"/F 4\n");
		wlen+=writeString(os,"/P "+page.objectNumber+" 0 R\n");
        // fieldName and submitUrl are escaped only when written, so the stored values stay
        // unescaped.
        wlen+=writeString(os,"/T ("+escape(fieldName)+")\n");
        wlen+=writeString(os,"/FT /Btn\n");
        wlen+=writeString(os,"/Ff 65536\n");
        wlen+=writeString(os,"/AP << /N  "+normalAppearance.objectNumber+" 0 R /D "+downAppearance.objectNumber+" 0 R >>\n");

        wlen+=writeString(os,"/A << /S /SubmitForm\n");
        wlen+=writeString(os,"/F << /FS /URL /F ("+escape(submitUrl)+") >>\n");
	    // 33 is 1 + 32, setting bits 1 and 6 of the SubmitForm flags.
	    wlen+=writeString(os,"/Flags 33 >>\n");
	    
	    
	    /* MK-Dictionary definieren. Darin wird das Aussehen des Buttons definiert */
	    wlen+=writeString(os,"/MK << /BC [ 0.50195 0.50195 0.50195 ] /CA (Speichern)/BG [ 0.75293 0.75293 0.75293 ] >>\n");
	    
        
		wlen+=writeString(os,">>\nendobj\n");
		
		// The returned byte count lets the caller advance pos to the start of the next object.
		return wlen;
	}

/*
** Zuweisung einer Objektnummer
*/
	@Override
	int assignObjectNumber(int number)
	{
		// Passing 12 sets objectNumber to 12 and returns 13 as the next free number.
		return super.assignObjectNumber(number);
	}

}

/* Ende der Klasse SubmitButton */
