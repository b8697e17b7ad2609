package de.belterix.pdf;

import de.belterix.util.StringUtils;
import java.io.IOException;
import java.io.OutputStream;

class FormField extends PdfObject
{
	static final int TEXT_SINGLE=1;
	static final int TEXT_MULTILINE=2;
	static final int CHECKBOX=3;
	static final int SUBMIT_BUTTON=5;
	static final int SCRIPT_BUTTON=6;
	
	Rect rect=new Rect();
	PdfPage page;
	
	String value,name,fontName;
	String url;
	
	double fontSize,padding;
	boolean checked,hidden=false;
	boolean readOnly;
	boolean scrollable;
	boolean noExport;
	int kind;

	AppearanceStream normalAppearance,offAppearance;
	int alignment;
	int maxLength=255;
	
	double bgRed=0;
	double bgGreen=0;
	double bgBlue=0;

	String tooltip;
	/**
	 * @param page
	 * @param rect
	 * @param name The name of the field within the document.
	 * @param value The text of the field itself.
	 * @param fontface
	 * @param fontSize
	 * @param multiline True if the text field shall be multiline, false otherwize.
	 * @param padding
	 */
	FormField(PdfPage page,Rect rect,String name,String value,String fontface,double fontSize,boolean multiline,double padding,int alignment,boolean hidden,int maxLength,double bgRed,double bgGreen,double bgBlue, boolean readOnly,String tooltip,boolean scrollable,boolean noExport)
	{
		this.rect=rect.copy();
		this.name=name;
		
		this.value=value;
		this.value=StringUtils.replaceAll(this.value,"\\","\\\\");
		this.value=StringUtils.replaceAll(this.value,"(","\\(");
		this.value=StringUtils.replaceAll(this.value,")","\\)");
		this.value=StringUtils.replaceAll(this.value,"\r","");
		this.value=StringUtils.replaceAll(this.value,"\n","\\r");
		
		this.value=WinAnsiEncoder.encodeText(this.value);

		fontName="Helv";
		if(fontface.equalsIgnoreCase("Courier") || fontface.equalsIgnoreCase("Courier New")) fontName="Cour";
		
		this.fontSize=fontSize;
		this.padding=padding;
		this.alignment=alignment;
		this.hidden=hidden;
		this.maxLength=maxLength;
		this.bgRed=bgRed;
		this.bgGreen=bgGreen;
		this.bgBlue=bgBlue;
		this.readOnly=readOnly;
		this.tooltip=escape(tooltip);
		this.scrollable=scrollable;
		this.noExport=noExport;
		this.page=page;
		kind=multiline?TEXT_MULTILINE:TEXT_SINGLE;
		
		normalAppearance=new AppearanceStream(this,false);
	}
	
	FormField(PdfPage page,Rect rect,boolean checked,String name,double bgRed,double bgGreen,double bgBlue,String tooltip,boolean scrollable)
	{
		this.name=name;
		this.rect=rect.copy();
		this.checked=checked;
		
		this.bgRed=bgRed;
		this.bgGreen=bgGreen;
		this.bgBlue=bgBlue;
		this.page=page;
		this.tooltip=escape(tooltip);
		this.scrollable=scrollable;
				
		kind=CHECKBOX;		
		normalAppearance=new AppearanceStream(this,false);
		offAppearance=new AppearanceStream(this,true);		
	}
	
	FormField(PdfPage page,Rect rect,String name,String value,String url)
	{			
		this.value=value;
		this.value=StringUtils.replaceAll(this.value,"\\","\\\\");
		this.value=StringUtils.replaceAll(this.value,"(","\\(");
		this.value=StringUtils.replaceAll(this.value,")","\\)");
		this.value=StringUtils.replaceAll(this.value,"\r","");
		this.value=StringUtils.replaceAll(this.value,"\n","\\r");
		this.value=WinAnsiEncoder.encodeText(this.value);

		
		this.name=name;
		this.rect=rect.copy();
		this.page=page;
		this.url=url;
		
		kind=SUBMIT_BUTTON;		
		
		normalAppearance=new AppearanceStream(this,false);
		offAppearance=new AppearanceStream(this,true);				
	}
	
	FormField(PdfPage page,Rect rect,String name,String value)
	{
		
		this.value=value;
		this.value=StringUtils.replaceAll(this.value,"\\","\\\\\\\\");
		this.value=StringUtils.replaceAll(this.value,"(","\\(");
		this.value=StringUtils.replaceAll(this.value,")","\\)");
		this.value=StringUtils.replaceAll(this.value,"\r","");
		this.value=StringUtils.replaceAll(this.value,"\n","\\\\r");
		
		this.value=StringUtils.replaceAll(this.value,"\"","\\\\\"");
		
		this.value=WinAnsiEncoder.encodeText(this.value);
		
		this.name=name;
		this.rect=rect.copy();
		this.page=page;
		kind=SCRIPT_BUTTON;				 		
					
		normalAppearance=new AppearanceStream(this,false);
		offAppearance=new AppearanceStream(this,true);
	}
	
	
	@Override
	int write(OutputStream os,XrefTable xref,int pos,PdfDocument doc)throws IOException
	{
		int wlen=writeHeader(os);
		xref.addEntry(pos,0,'n');
		
		if(name.length()==0) name="PDFOBJ"+objectNumber;
		
		wlen+=writeString(os,"<<\n");
		wlen+=writeString(os,"/Type /Annot\n");
		wlen+=writeString(os,"/Subtype /Widget\n");
		wlen+=writeString(os,"/Rect [ "+rect.llx+" "+rect.lly+" "+rect.urx+" "+rect.ury+" ]\n");
		if(hidden)	wlen+=writeString(os,"/F 2\n");
		else	 	wlen+=writeString(os,"/F 4\n");
		wlen+=writeString(os,"/P "+page.objectNumber+" 0 R\n");
		wlen+=writeString(os,"/T ("+name+")\n");
		
		/*
		 	
F 2 --> hidden
F 4 --> visible
F 6 --> hidden printed 		
F 0 --> visible not printed
		 */
		switch(kind)
		{
			case TEXT_SINGLE:
			case TEXT_MULTILINE:		
			{
				/*
				 * Dictionary entries common to all fields containing variable text: 
				 * DA  string   Default appearance string
				 * Q   integer  Quadding: 0 left-justified, 1 centered, 2 right-justified (default 0)
				 *
				 * Additional entries specific to a text field:
				 * Ff  integer  Field flags
				 * V   text     The field's value
				 */

				 	int flags;
				 	
					if(kind==TEXT_SINGLE)
						flags=(1<<23)+(1<<22);
					else 
						flags=(1<<23)+(1<<22)+(1<<12); //multiline
					if(readOnly)
						flags+=(1<<1);
					if(false==scrollable)
						flags+=(1<<0);
					
					wlen+=writeString(os,"/Ff "+flags+"\n");
					
					/*Text Field: /Tx
					 *FieldType: {Button,Text,Choice,Sig}
					 */
					wlen+=writeString(os,"/FT /Tx\n");
					
					if(4==alignment)
						wlen+=writeString(os,"/Q 1\n"); 
					if(2==alignment)
						wlen+=writeString(os,"/Q 2\n"); 
					
					wlen+=writeString(os,"/DA (/"+fontName+" "+fontSize+" Tf 0 g)\n");
					
					if(bgRed!=1 || bgGreen!=1 || bgBlue!=1) //Enable bg color only if a bg color other than white is set
						wlen+=writeString(os,"/MK << /BG [ "+bgRed+" "+bgGreen+" "+bgBlue+" ] >> \n"); 
					
					if(kind==TEXT_SINGLE)
						wlen+=writeString(os,"/DV ("+value+")\n"); //The default value to which the field reverts when a reset-form action is executed
					
					if(kind==TEXT_MULTILINE)
						wlen+=writeString(os,"/DV ()\n");
					
					wlen+=writeString(os,"/V ("+value+")\n"); //the current value of the field					
					
		     if(tooltip.length()>0) wlen+=writeString(os,"/TU ("+tooltip+")\n");					
					wlen+=writeString(os,"/AP << /N "+normalAppearance.objectNumber+" 0 R >>\n");
					if(kind!=TEXT_MULTILINE)
					{
						wlen+=writeString(os,"/MaxLen "+maxLength+"\n");
					}
					if(actions!=null)	wlen+=writeString(os,actions.actionDictionary());
					break;	
			}
			case CHECKBOX:
				if(false==scrollable)
					wlen+=writeString(os,"/Ff 1\n"); //If set, the field is readonly.
					 
				wlen+=writeString(os,"/FT /Btn\n");
				wlen+=writeString(os,"/DV /"+(checked?"Yes":"Off")+"\n");
				
				if(checked)
					wlen+=writeString(os,"/V /Yes\n");
				
				wlen+=writeString(os,"/AP << /N << /Yes "+normalAppearance.objectNumber+" 0 R /Off "+offAppearance.objectNumber+" 0 R >> >>\n");
				wlen+=writeString(os,"/AS /"+(checked?"Yes":"Off")+"\n");
				
				
				if(tooltip.length()>0) wlen+=writeString(os,"/TU ("+tooltip+")\n");
				if(javaScript!=null)		wlen+=writeString(os,javaScript.toAction());
				
				break;
			case SUBMIT_BUTTON:
				wlen+=writeString(os,"/FT /Btn\n");					
				wlen+=writeString(os,"/AP << /N  "+normalAppearance.objectNumber+" 0 R /D "+offAppearance.objectNumber+" 0 R >>\n");


				wlen+=writeString(os,"/A << /S /SubmitForm\n");
				wlen+=writeString(os,"/F << /FS /URL /F ("+url+") >>\n");
				wlen+=writeString(os,"/Flags 5 >>\n");
				
				//Hinweis: Der Wert 5 fuer das Flag Feld steht
				//         fuer die Optionen Fill-In Fields: Include
				//         und Enscape HTML
				
				break;
			
			case SCRIPT_BUTTON:
				wlen+=writeString(os,"/FT /Btn\n");
				wlen+=writeString(os,"/Ff 65536\n"); //push button
				wlen+=writeString(os,"/H /P\n");

				wlen+=writeString(os,"/AP << /N  "+normalAppearance.objectNumber+" 0 R /D "+offAppearance.objectNumber+" 0 R >>\n");
				wlen+=writeString(os,"/A << /S /JavaScript /JS (app.alert\\(\""+value+"\",3\\);) >> \n");
				
				
				break;
				
			default:
				break;
		}
		wlen+=writeString(os,">>\nendobj\n");
		
		wlen+=normalAppearance.write(os,xref,pos+wlen,doc);
		if(offAppearance!=null) wlen+=offAppearance.write(os,xref,pos+wlen,doc);
		
		return wlen;
	}

	
	@Override
	int assignObjectNumber(int number)
	{
		/* Caution: the steps MUST be executed in this order! */
		number=super.assignObjectNumber(number);
		
		number=normalAppearance.assignObjectNumber(number);
		
		if(offAppearance!=null) number=offAppearance.assignObjectNumber(number);
		
		
		return number;
	}
}
