/*
 * Builds a PDF choice-field widget, either a combo box or a list box. The constructor escapes the
 * value and tooltip, picks the Helv or Cour font, and fills an appearance form from the document's
 * form templates with a background and, for a non-blank value, the value text. write() refers to
 * that form and the page by object number, so those numbers must be set before it runs.
 */
package de.belterix.pdf;

import de.belterix.util.StringUtils;
import java.io.IOException;
import java.io.OutputStream;

public class ChoiceWidget extends PdfObject
{
	Rect rect=new Rect();
	PdfPage page;
	String fieldName,value,caption;	
	AppearanceForm appearance;
	boolean mustFill;
	String[] options;
	String fontName;
	double fontSize;	
	double bgRed=0;
	double bgGreen=0;
	double bgBlue=0;
	boolean readOnly;		
	String tooltip;
	boolean comboBox;
	
	
	ChoiceWidget(PdfPage page,Rect rect,String fieldName,String fontface,double fontSize,String[] options,String value,boolean mustFill,double bgRed,double bgGreen,double bgBlue,boolean readOnly,String tooltip, boolean comboBox)
	{
		this.value=value;
		// Backslashes are doubled first so the ones added before parentheses are not doubled
		// again; CR is dropped and LF becomes the \r escape, e.g. a(b)+LF+c turns into a\(b\)\rc.
		this.value=StringUtils.replaceAll(this.value,"\\","\\\\");
		this.value=StringUtils.replaceAll(this.value,"(","\\(");
		this.value=StringUtils.replaceAll(this.value,")","\\)");
		this.value=StringUtils.replaceAll(this.value,"\r","");
		this.value=StringUtils.replaceAll(this.value,"\n","\\r");

		
		this.bgRed=bgRed;
		this.bgGreen=bgGreen;
		this.bgBlue=bgBlue;
		this.readOnly=readOnly;		
		this.tooltip=tooltip;
		// Only backslash and parentheses are escaped here; line breaks are kept as they are.
		this.tooltip=StringUtils.replaceAll(this.tooltip,"\\","\\\\");
		this.tooltip=StringUtils.replaceAll(this.tooltip,"(","\\(");
		this.tooltip=StringUtils.replaceAll(this.tooltip,")","\\)");
		
		this.comboBox=comboBox;
		
		this.fieldName=fieldName;
		this.rect=rect.copy();
		this.page=page;
		this.mustFill=mustFill;
		
	
		
		this.options=options;
		
		 fontName="Helv";
		// The font match ignores case; every other face falls back to Helv.
		if(fontface.equalsIgnoreCase("Courier") || fontface.equalsIgnoreCase("Courier New")) fontName="Cour";
		
		this.fontSize=fontSize;
		
		appearance=page.document.catalog.forms.addTemplate(rect.width, rect.height);
		if(value.trim().length()>0)
		{
			appearance.beginMarkedContent("Tx");
	
			if(comboBox)
			{			
				// Exact equality with 1, so only pure white counts as the default; the gray 0 call
				// then just sets black for the text, with no background rectangle.
				if(bgRed==1 && bgGreen==1 && bgBlue==1)
				{
					appearance.setGray(0); //no background fill for combo box with default colors
				}
				else
				{
					 //bg color != white for combo box with selected settings
					appearance.setRgb(bgRed, bgGreen, bgBlue);
					appearance.rectangle(0, 0, rect.width, rect.height);
					appearance.fill();
					appearance.setRgb(0, 0, 0);
				}
			}
			else
			{
				// List boxes always get a 0.749 gray background whatever the bg arguments are,
				// matching the fixed /MK entry in write().
				appearance.setGray(0.749);
				appearance.rectangle(0,0,rect.width, rect.height);
				appearance.fill();
				appearance.setRgb(0, 0, 0); //black
			}
					
			// Passes the unescaped parameter because drawText escapes it itself. The baseline sits
			// one font size below the top with a 2-unit left inset, e.g. height 20 and size 12
			// give y=8.
			appearance.drawText(2,rect.height-fontSize,fontName,fontSize,WinAnsiEncoder.encodeText(value));
			appearance.endMarkedContent();
		}
		else
		{		
				// A blank or whitespace-only value gets the same background, but no text and no Tx
				// marked-content block.
				if(comboBox)
				{					
					if(bgRed==1 && bgGreen==1 && bgBlue==1)
					{
						appearance.setGray(0); //no background fill for combo box with default colors
					}
					else
					{
						 //bg color != white for combo box with selected settings
						appearance.setRgb(bgRed, bgGreen, bgBlue);
						appearance.rectangle(0, 0, rect.width, rect.height);
						appearance.fill();
						appearance.setRgb(0, 0, 0);
					}
				}
				else
				{
					appearance.setGray(0.749);
					appearance.rectangle(0,0,rect.width, rect.height);
					appearance.fill();
					appearance.setRgb(0, 0, 0); //black
				}
		}
	}
	
	@Override
	int write(OutputStream os,XrefTable xref,int pos, PdfDocument doc)throws IOException
	{
		int wlen=writeHeader(os);
		xref.addEntry(pos,0,'n');
		
		// An empty name becomes e.g. OBJ17 for object 17, and the field keeps that name
		// afterwards.
		if(fieldName.length()==0) fieldName="OBJ"+objectNumber;
		
		wlen+=writeString(os,"<<\n");
		wlen+=writeString(os,"/Type /Annot\n");		
		wlen+=writeString(os,"/F 4\n");
		wlen+=writeString(os,"/AP << /N  "+appearance.objectNumber+" 0 R >>\n");
		wlen+=writeString(os,"/Subtype /Widget\n");
		wlen+=writeString(os,"/Rect [ "+rect.llx+" "+rect.lly+" "+rect.urx+" "+rect.ury+" ]\n");
		// 131072 is 1<<17, the combo flag.
		if(comboBox)
			wlen+=writeString(os,"/Ff 131072\n");//Combo Box		 
		else
			wlen+=writeString(os,"/Ff 131073\n"); //List Box 		
		wlen+=writeString(os,"/P "+page.objectNumber+" 0 R\n");
		wlen+=writeString(os,"/T ("+escape(fieldName)+")\n");
		wlen+=writeString(os,"/FT /Ch\n");

		wlen+=writeString(os,"/DA (/"+fontName+" "+fontSize+" Tf 0 g)\n");
		wlen+=writeString(os,"/Opt [ ");
		for(int ctr=0;ctr<options.length;ctr++)
		{
			wlen+=writeString(os,"(");
			wlen+=writeString(os,escape(options[ctr]));
			wlen+=writeString(os,") ");			
		}
		wlen+=writeString(os,"]\n");
		// The value was already escaped in the constructor, so it is written as is, unlike the
		// name and options.
		wlen+=writeString(os,"/V (");
		wlen+=writeString(os,value);
		wlen+=writeString(os,")\n");
		
		/* Background color*/
		if(comboBox)
		{
			if(bgRed!=1 || bgGreen!=1 || bgBlue!=1) //Enable bg color only for selected combo box widget
				wlen+=writeString(os,"/MK << /BG [ "+bgRed+" "+bgGreen+" "+bgBlue+" ] >>\n");			
		}
		else
			wlen+=writeString(os,"/MK << /BG [ 0.749 0.749 0.749 ] >>\n");
		/* Background color*/
     if(tooltip.length()>0) wlen+=writeString(os,"/TU ("+tooltip+")\n");
		if(actions!=null)	wlen+=writeString(os,actions.actionDictionary());		
		wlen+=writeString(os,">>\nendobj\n");		
		
		return wlen;
	}
	
	
	@Override
	int assignObjectNumber(int number)
	{
		// Numbers only this widget; the appearance form is not numbered here.
		number=super.assignObjectNumber(number);
		
		return number;
	}

	
};
