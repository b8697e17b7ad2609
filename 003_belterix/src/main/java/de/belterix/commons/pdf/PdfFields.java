/*
 * Collects a document's form fields, checkboxes, buttons, choice fields and info fields in one
 * list and writes them as the form dictionary, followed by each field object. Each add method
 * builds the field, appends it to the list and registers it with its page's annotations. So the
 * list order fixes both the /Fields array and the order in which the field objects follow the
 * dictionary. renumber gives this object its id before the fields get theirs, and freeze writes
 * those ids as references.
 */
package de.belterix.commons.pdf;

import java.util.ArrayList;

class PdfFields extends PdfObject 
{
	/**
	 * Holds the fields in insertion order; each entry is read back by a cast to PdfObject, so only
	 * PdfObject subclasses may be added.
	 */
	ArrayList list=new ArrayList();
	/**
	 * Set only by addSpacebarWorkaround; when it is non-null, the same object is also in list, so
	 * it is numbered and written like a field.
	 */
	PdfSpacebarWorkaround aPdfSpacebarWorkaround=null;
	
	/**
	 * Returns the total bytes written, including every field; pos is where this object starts, so
	 * each field is registered at pos plus the bytes written so far. Example: if the dictionary
	 * takes 200 bytes and the first field 150, the second field starts at pos+350.
	 */
	int freeze(java.io.OutputStream os,PdfXref xref,int pos,PdfDocument doc) throws java.io.IOException
	{
		int ctr;
		int wlen=freezeHead(os);
		// Registers this object's offset before anything is written, with generation 0 and the
		// in-use flag 'n'.
		xref.register(pos,0,'n');
		wlen+=write(os,"<< /Fields [");
			if(list.size()!=0)
			{
				for(ctr=0;ctr<list.size();ctr++)
				{
					PdfObject field=(PdfObject)list.get(ctr);
					wlen+=write(os," " + field.id + " 0 R");
				}
			}
		wlen+=write(os," ]\n");
		// ZaDb is looked up with DO_NOT_DECLARE because the font table stores it with that
		// encoding; getIdByName searches only WINANSI fonts and would return 0. A font that is not
		// found is referenced as 0.
		wlen+=write(os,"/DR << /Font << /Helv " + doc.fonts.getIdByName("Helv") + " 0 R /Cour "+doc.fonts.getIdByName("Cour")+" 0 R /ZaDb "+doc.fonts.getIdByNameAndEncoding("ZaDb", PdfFontEncodingInterface.PdfFontEncoding.DO_NOT_DECLARE)+" 0 R >> >>\n");
		// In PDF, font size 0 means auto-size and 0 g selects black.
		wlen+=write(os,"/DA (/Helv 0 Tf 0 g )\n");
		if(null!=aPdfSpacebarWorkaround)
		{
			wlen+=write(os,"/CO [ " + aPdfSpacebarWorkaround.id + " 0 R ] \n");
		}
		wlen+=write(os,">>\nendobj\n");
		// Fields are written after the dictionary's endobj, so each is a separate indirect object.
		for(ctr=0;ctr<list.size();ctr++)
		{
			PdfObject field=(PdfObject)list.get(ctr);
			wlen+=field.freeze(os,xref,pos+wlen,doc);
		}
		return(wlen);
	}
	int renumber(int id)
	{
		int ctr;
		for(ctr=0;ctr<list.size();ctr++)
		{
			PdfObject field=(PdfObject)list.get(ctr);
		}
		// This object takes the first id, then each field in list order; the returned id is the
		// next free one.
		id=super.renumber(id);
		for(ctr=0;ctr<list.size();ctr++)
		{
			PdfObject field=(PdfObject)list.get(ctr);
			id=field.renumber(id);
		}
		return(id);
	}
	PdfField addTextfield(PdfPage page,PdfRect rect,String name,String _value,String fontface,double fontsize,boolean multiline,double lineheight,int alignment,boolean hidden,int maxlen,double red,double green,double blue,boolean mustfill,String nobarrier,boolean active,boolean border)
	{
		// Only text field values are WinAnsi-encoded here; the other add methods pass their values
		// on unchanged.
		String value=PdfEncoding.getWinAnsiEncodedString(_value);
		PdfField field=new PdfField(page,rect,name,value,fontface,fontsize,multiline,lineheight,alignment,hidden,maxlen,red,green,blue,mustfill,nobarrier,active,border);
		list.add(field);
		page.annots.addReference(field);
		return(field);
	}
	PdfField addCheckbox(PdfPage page,PdfRect rect,boolean onoff,String name,double red,double green,double blue,String nobarrier,boolean active)
	{
		PdfField field=new PdfField(page,rect,onoff,name,red,green,blue,nobarrier,active);
		list.add(field);
		page.annots.addReference(field);
		return(field);
	}
	boolean addSaveButton(PdfPage page,PdfRect rect,String name,String value,String url)
	{
		PdfSaveButton button=new PdfSaveButton(page,rect,name,value,url);
		list.add(button);
		page.annots.addReference(button);
		return(true);
	}
	boolean addSendButton(PdfPage page,PdfRect rect,String name,String value,String url)
	{
		PdfSendButton button=new PdfSendButton(page,rect,name,value,url);
		list.add(button);
		page.annots.addReference(button);
		// add the shadow of the send button at the same position
		PdfSendButtonShadow buttonShadow=new PdfSendButtonShadow(page,rect,"SYS_SEND_BTN_SHADOW"+name.substring("SYS_SEND_BUTTON".length()),value,"Bitte füllen Sie vor dem Absenden alle rot umrandeten Pflichfelder des Formulares aus.");
		list.add(buttonShadow);
		page.annots.addReference(buttonShadow);
		return(true);
	}
	PdfObject addChoiceField(PdfPage page,PdfRect rect,String name,String fontface,double fontsize,String[] options,String value,boolean editable,double red,double green,double blue,boolean mustfill,String nobarrier,boolean active) 
	{
		PdfChoiceField field=new PdfChoiceField(page,rect,name,fontface,fontsize,options,value,editable,red,green,blue,mustfill,nobarrier,active);
		list.add(field);
		page.annots.addReference(field);
		return(field);
	}
	boolean addInfo(PdfPage page,PdfRect rect,String value,String name) 
	{
		PdfField field=new PdfField(page,rect,name,value);
		list.add(field);
		page.annots.addReference(field);
		return(true);
	}
	boolean addSpacebarWorkaround(PdfSpacebarWorkaround aPdfSpacebarWorkaround) 
	{
		this.aPdfSpacebarWorkaround=aPdfSpacebarWorkaround;
		// No page annotation reference is added here, unlike the other add methods.
		list.add(aPdfSpacebarWorkaround);
		return(true);
	}
}
