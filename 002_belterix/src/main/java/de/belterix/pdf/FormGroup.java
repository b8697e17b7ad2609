/*
 * Holds form XObjects and appearance templates, numbering and writing each one in list order
 * without giving the group itself a number or an xref entry.
 */
package de.belterix.pdf;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

// just a PdfObjectList with a dummy header
class FormGroup extends PdfObject {

    ArrayList items = new ArrayList();
    
	@Override
	int write(OutputStream os, XrefTable xref, int pos, PdfDocument doc) throws IOException 
	{
		// The header bytes count toward wlen, so the first item's offset already lies past them.
		int wlen = writeHeader(os);
		
		for (int ctr = 0; ctr < items.size(); ctr++)
		{
			PdfObject obj = (PdfObject)items.get(ctr);
			wlen += obj.write(os, xref, pos+wlen, doc);
		}
		
		return wlen;
	}

	@Override
	int assignObjectNumber(int id)
	{
		for (int ctr = 0; ctr < items.size(); ctr++)
		{
			PdfObject field = (PdfObject)items.get(ctr);
			id = field.assignObjectNumber(id);
		}
		
		return id;
	}

	FormXObject addFormXObject(double width, double height)
	{
		FormXObject obj = new FormXObject(width,height);
		items.add(obj);
		return obj;
	}

	AppearanceForm addTemplate(double width, double height) {
		AppearanceForm obj = new AppearanceForm(width,height);
		items.add(obj);
		return obj;
	}
}
