/*
 * Writes one PDF form XObject that draws a form field's look, chosen by the kind of spec and, for
 * buttons and check boxes, by the pressed flag. writeAnnotation first writes the object header and
 * records the object in the xref table. It then builds the whole content stream in a string, and
 * only after that writes the dictionary, since /Length is taken from the finished string. Each
 * handled kind names one font in /Resources, looked up through doc.fonts, and the returned count
 * is the sum of what every write call reports.
 */
package de.belterix.pdf.form;
import de.belterix.util2.AppUtils;

import de.belterix.util.Util;

import java.io.IOException;
import java.io.OutputStream;

/**
* Dynamische Darstellung eines Elements.
*/
class PdfAppearance extends PdfObject
{
	/**
	 * Verweis auf das Element, für das das Objekt die Appearance
	 * erzeugen soll.
	 */
	FieldWidget spec;

	/**
	 * Flag für den gedrückten Zustand.
	 */
	boolean pressed= false;

	/**
	 * Konstruktor
	 */
	PdfAppearance(FieldWidget spec,boolean pressed)
	{
		this.spec= spec;
		this.pressed= pressed;
	}

	/**
	 * Rounds to three decimals by adding half a unit before the int cast, e.g. 12.34567 becomes
	 * 12346.17, is cast to 12346 and gives 12.346. For negative values the cast truncates toward
	 * zero, and the cast clamps values whose thousandfold lies outside the int range.
	 */
	private double round3(double d)
	{
		return ((int)(d*1000+0.5))/1000.0;
	}

    int writeAnnotation(OutputStream file,XrefTable xref,int objectNumber,PdfDocument doc)
	throws IOException
	{
		// N adds up the value returned by each write call; content holds the stream body, which
		// must be complete before the dictionary is written.
		int N=0;
		String content="";

		N+=writeObjectHeader(file);
		xref.addEntry(objectNumber,0,'n');

		String fontNumber;

		switch(spec.kind)
		{
			case FieldWidget.TYPE_TEXT:
				// Einzeiliges Textfeld
        	if(spec.editable)
        {
	        	// Editierbares Feld
                		if((spec.bgRed!=1.0) || (spec.bgGreen!=1.0) || (spec.bgBlue!=1.0))
                		{
                					// Background is painted only for editable fields where any
                					// colour component differs from 1.0, so a pure white field
                					// stays unpainted behind its text.
                					content+=spec.bgRed+" "+spec.bgGreen+" "+spec.bgBlue+" rg ";
                		    content+="0 0 "+round3(spec.box.width)+" "+round3(spec.box.height)+" re f ";
                		}
        }
        else
        {
            // Nur Anzeige-Feld. Es sind NICHT die Farben, die im Feld gesetzt werden können.
            content+="0.749 0.749 0.749 rg ";
            content+="0 0 "+round3(spec.box.width)+" "+round3(spec.box.height)+" re f ";
        }
  					// Text sits inside /Tx marked content and a saved graphics state; the box
  					// rectangle with W n clips all drawing to the field before black (0 g) text
  					// starts in the field font and size.
  					content+="/Tx BMC q ";
						content+="0 0 "+round3(spec.box.width)+" "+round3(spec.box.height)+" re W n 0 g BT /"+spec.fontName+" "+spec.fontSize+" Tf ";
		      	// Starts 2 units in from the left with the baseline near the middle: height 20 and
		      	// font size 10 give 10 - 4 = 6; unlike the box sizes, this value is not rounded.
		      	content+=2+" "+(spec.box.height/2.0-spec.fontSize/2.5)+" Td";
					content+=" ("+spec.value+")";
					content+=" Tj ET Q EMC ";
					content+="\n";

					// /Length is the char count of the finished content string, which is written
					// right after the stream keyword.
					N+=writeString(file,"<< /Length "+content.length());
					N+=writeString(file," /Subtype /Form");
					N+=writeString(file," /BBox [ 0 0 "+round3(spec.box.width)+" "+round3(spec.box.height)+" ]");
					// The font entry is an indirect reference, with generation 0, to the object
					// number doc.fonts gives for spec.fontName.
					fontNumber=""+doc.fonts.findDefaultFontNumber(spec.fontName);
					N+=writeString(file," /Resources << /ProcSet [ /PDF /Text ] /Font << /"+spec.fontName+" "+fontNumber+" 0 R >> >> >>\n");
					N+=writeString(file,"stream\n");
					N+=writeString(file,content);
					N+=writeString(file,"endstream\n");
					N+=writeString(file,"endobj\n");
					break;

			case FieldWidget.TYPE_TEXT_NO_DEFAULT:
          	// Mehrzeiliges Textfeld, Zeilen durch "\" getrennt
          		if(spec.editable)
		        {
			        	// Editierbares Feld
                		if((spec.bgRed!=1.0) || (spec.bgGreen!=1.0) || (spec.bgBlue!=1.0))
                		{
                					content+=spec.bgRed+" "+spec.bgGreen+" "+spec.bgBlue+" rg ";
                		    content+="0 0 "+round3(spec.box.width)+" "+round3(spec.box.height)+" re f ";
                		}
        }
        else
        {
            // Nur Anzeige-Feld. Es sind NICHT die Farben, die im Feld gesetzt werden können.
            content+="0.749 0.749 0.749 rg ";
            content+="0 0 "+round3(spec.box.width)+" "+round3(spec.box.height)+" re f ";
        }
        		content+="/Tx BMC q ";
						content+="0 0 "+round3(spec.box.width)+" "+round3(spec.box.height)+" re W n 0 g BT /"+spec.fontName+" "+spec.fontSize+" Tf\n";

      	// Asks AppUtils.fieldAt for successive pieces of the value, split at backslashes, and
      	// stops at the first null it returns.
      	for(int lineNo=0;;lineNo++)
      	{
      			String line=AppUtils.fieldAt(spec.value,lineNo,"\\");
      			if(null==line)
      			{
      					break;
      			}
      			
      			// The first piece is placed absolutely, 2 units in and fontSize + 4 below the top:
      			// height 40 and font size 10 give y = 26; every later piece moves relative to it.
      			if(lineNo==0)
      			{
							// Zeile 0 (höchste Zeile)
		      		content+="2 "+(spec.box.height-spec.fontSize-4.0)+" Td ("+line+") Tj\n";
      			}
      			else
      			{
		      		// Td moves relative to the previous line start, so each later piece moves down
		      		// by lineHeight; its first character is dropped, e.g. "xabc" shows "abc".
		      		content+="0 "+( -spec.lineHeight )+" Td ("+(line.length()>0?line.substring(1):"")+") Tj\n";
      			}
      	}
					content+="ET Q EMC \n";

					N+=writeString(file,"<< /Length "+content.length());
					N+=writeString(file," /Subtype /Form");
					N+=writeString(file," /BBox [ 0 0 "+round3(spec.box.width)+" "+round3(spec.box.height)+" ]");
					fontNumber=""+doc.fonts.findDefaultFontNumber(spec.fontName);
					N+=writeString(file," /Resources << /ProcSet [ /PDF /Text ] /Font << /"+spec.fontName+" "+fontNumber+" 0 R >> >> >>\n");
					N+=writeString(file,"stream\n");
					N+=writeString(file,content);
					N+=writeString(file,"endstream\n");
					N+=writeString(file,"endobj\n");
					break;

			case FieldWidget.TYPE_CHECKBOX:
				// Checkbox: Hintergrund
			    if(spec.editable)
			    {
			        // An editable white box gets a white path whose fill comes from the leading f
			        // of the next string; other colours are filled at once, and read-only boxes
			        // are painted 0.749 gray.
			        if((spec.bgRed==1.0) && (spec.bgGreen==1.0) && (spec.bgBlue==1.0))
			        {
			              content="q 1 g 0 0 "+round3(spec.box.width)+" "+round3(spec.box.height)+" re\n";
			        }
			        else
			        {
			              content="q "+spec.bgRed+" "+spec.bgGreen+" "+spec.bgBlue+" rg ";
			              content+="0 0 "+round3(spec.box.width)+" "+round3(spec.box.height)+" re f ";
			        }
			    }
			    else
			    {
			        content="q 0.749 g 0 0 "+round3(spec.box.width)+" "+round3(spec.box.height)+" re f ";
			    }

			    // When pressed, only the frame is drawn (re S, then Q restores the state);
			    // otherwise the frame is closed and stroked with s, and a black cross of width 1.5
			    // follows.
			    if(pressed)
			    {
			        // Nur Rahmen
			        content+="f 0 G 1 w 0.5 0.5 "+round3(spec.box.width-1.0)+" "+round3(spec.box.height-1.0)+" re S Q\n";
			    }
			    else
			    {
			        // The frame is inset by half its 1-unit line width so the stroke stays inside
			        // the box: width 12 gives 0.5 0.5 11 11.
			        content+="f 0 G 1 w 0.5 0.5 "+round3(spec.box.width-1.0)+" "+round3(spec.box.height-1.0)+" re s\n";
			        // Rahmen mit Kreuz aus zwei Linien
			        content+="0 g 1.5 w 2 2 m "+round3(spec.box.width-2.0)+" "+round3(spec.box.height-2.0)+" l S ";
			        // The diagonals keep 2 units from each edge: a 12 by 12 box gives 2 2 to 10 10
			        // and 2 10 to 10 2.
			        content+="2 "+round3(spec.box.height-2.0)+" m "+round3(spec.box.width-2.0)+" 2 l S Q\n";
			    }

					N+=writeString(file,"<< /Length "+content.length());
					N+=writeString(file," /Subtype /Form");
					N+=writeString(file," /BBox [ 0 0 "+round3(spec.box.width)+" "+round3(spec.box.height)+" ]");
					// Resources name ZaDb with the DEFAULT encoding, found through findFontNumber
					// rather than findDefaultFontNumber.
					fontNumber=""+doc.fonts.findFontNumber("ZaDb",PdfConstants.PdfEncoding.DEFAULT);
					N+=writeString(file," /Resources << /ProcSet [ /PDF /Text ] /Font << /ZaDb "+fontNumber+" 0 R >> >> >>\n");
					N+=writeString(file,"stream\n");
					N+=writeString(file,content);
					N+=writeString(file,"endstream\n");
					N+=writeString(file,"endobj\n");
					break;


			case FieldWidget.TYPE_SUBMIT:
					// Der Knopf hat nur zwei Zustände, "aus" und "gedrückt".
					if(pressed)
					{
					 	// Both states write the same stream: a gray 0.7529 face and border, a clip
					 	// 1 unit inside, and the label in yellow HeBo 12 units from the left.
					 	content+="0.7529 g ";
						content+="0 0 "+round3(spec.box.width)+" "+round3(spec.box.height)+" re f ";
						content+="0.7529 G 1 w 0.5 0.5 "+(spec.box.width-1.0)+" "+(spec.box.height-1.0)+" re s ";
						content+="q ";
						content+="1 1 "+(spec.box.width-2.0)+" "+(spec.box.height-2.0)+" re W n ";
						content+="1 1 0 rg ";
						content+="BT/HeBo 11.1719 Tf ";
						// The label baseline sits 4 units below the middle, so a box 20 high gives
						// 6; these values are not rounded.
						content+="12 "+(spec.box.height/2.0-4.0)+" Td ";
						content+="13.2944 TL (Absenden) Tj ET  ";
						content+="Q";

						N+=writeString(file,"<< /Length "+content.length());
						N+=writeString(file," /Subtype /Form");
						N+=writeString(file," /BBox [ 0 0 "+round3(spec.box.width)+" "+round3(spec.box.height)+" ]");
						fontNumber=""+doc.fonts.findDefaultFontNumber("HeBo");
						N+=writeString(file," /Resources << /ProcSet [ /PDF /Text ] /Font << /HeBo "+fontNumber+" 0 R >>  >> >>\n");
						N+=writeString(file,"stream\n");
						N+=writeString(file,content);
						N+=writeString(file,"endstream\n");
						N+=writeString(file,"endobj\n");
					}
					else
					{
						content+="0.7529 g ";
						content+="0 0 "+round3(spec.box.width)+" "+round3(spec.box.height)+" re f ";
						content+="0.7529 G 1 w 0.5 0.5 "+(spec.box.width-1.0)+" "+(spec.box.height-1.0)+" re s ";
						content+="q ";
						content+="1 1 "+(spec.box.width-2.0)+" "+(spec.box.height-2.0)+" re W n ";
						content+="1 1 0 rg ";
						content+="BT/HeBo 11.1719 Tf ";
						content+="12 "+(spec.box.height/2.0-4.0)+" Td ";
						content+="13.2944 TL (Absenden) Tj ET  ";
						content+="Q";

						N+=writeString(file,"<< /Length "+content.length());
						N+=writeString(file," /Subtype /Form");
						N+=writeString(file," /BBox [ 0 0 "+round3(spec.box.width)+" "+round3(spec.box.height)+" ]");
						fontNumber=""+doc.fonts.findDefaultFontNumber("HeBo");
						N+=writeString(file," /Resources << /ProcSet [ /PDF /Text ] /Font << /HeBo "+fontNumber+" 0 R >>  >> >>\n");
						N+=writeString(file,"stream\n");
						N+=writeString(file,content);
						N+=writeString(file,"endstream\n");
						N+=writeString(file,"endobj\n");
					}
					break;

			case FieldWidget.TYPE_SCRIPT_BUTTON:
					// Kleiner Knopf mit "i"
					if(pressed)
					{
					 	content+="0 0 1 rg ";
						// Sizes here are fixed and do not depend on spec.box; only /BBox follows
						// the box, and a box smaller than 6.875 by 7.3125 cuts off part of the
						// button.
						content+="0 0 6.875 7.3125 re f ";
						content+="0.7529 G 1 w 0.5 0.5 5.875 6.3125 re s ";
						content+="q ";
						content+="1 1 4.875 5.3125 re W n ";
						content+="1 1 0 rg ";
						content+="BT /HeBo 4.0625 Tf ";
						content+="2.8728 2.1653 Td ";
						content+="4.8343 TL (i) Tj ET Q";

						N+=writeString(file,"<< /Length "+content.length());
						N+=writeString(file," /Subtype /Form");
						N+=writeString(file," /BBox [ 0 0 "+round3(spec.box.width)+" "+round3(spec.box.height)+" ]");
						fontNumber=""+doc.fonts.findDefaultFontNumber("HeBo");
						N+=writeString(file," /Resources << /ProcSet [ /PDF /Text ] /Font << /HeBo "+fontNumber+" 0 R >>  >> >>\n");
						N+=writeString(file,"stream\n");
						N+=writeString(file,content);
						N+=writeString(file,"endstream\n");
						N+=writeString(file,"endobj\n");
					}
					else
					{
					 	content+="0 0 1 rg ";
						content+="0 0 6.875 7.3125 re f ";
						content+="0.7529 G 1 w 0.5 0.5 5.875 6.3125 re s ";
						content+="q ";
						content+="1 1 4.875 5.3125 re W n ";
						content+="1 1 0 rg ";
						content+="BT/HeBo 4.0625 Tf ";
						content+="2.8728 2.1653 Td ";
						content+="4.8343 TL (i) Tj ET Q";

						N+=writeString(file,"<< /Length "+content.length());
						N+=writeString(file," /Subtype /Form");
						N+=writeString(file," /BBox [ 0 0 "+round3(spec.box.width)+" "+round3(spec.box.height)+" ]");
						fontNumber=""+doc.fonts.findDefaultFontNumber("HeBo");
						N+=writeString(file," /Resources << /ProcSet [ /PDF /Text ] /Font << /HeBo "+fontNumber+" 0 R >> >> >>\n");
						N+=writeString(file,"stream\n");
						N+=writeString(file,content);
						N+=writeString(file,"endstream\n");
						N+=writeString(file,"endobj\n");
					}
					break;

			default:
					break;
		}
    	return N;
	}

}
