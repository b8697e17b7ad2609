/*
 * Builds a push-button widget that submits the form to a URL. The constructor copies the rectangle
 * and draws two form XObjects, the normal and the pressed look. writeAnnotation writes the widget
 * dictionary, which refers to the parent page, both appearances and a SubmitForm action. The page
 * and appearance object numbers are read only while writing, so they must be assigned before
 * writeAnnotation runs.
 */
package de.belterix.pdf.form;

import de.belterix.util.Util;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Ein SUBMIT-Button mit eigenen Appearance-Streams.
 */
public class SubmitButtonAnnotation extends PdfObject
{
    /**
     * Replaced in the constructor by a copy, so later changes to the caller's rectangle do not
     * move the button.
     */
    PageRect     rect          = new PageRect();
    PdfPage      document;   // parent
    String       name;       // field name
    String       value;
    String       submitUrl;  // URL to submit to
    FormXObject  normalAppearance;
    FormXObject  downAppearance;
        SubmitButtonAnnotation(PdfPage p,PageRect r,
                               String name,
                               String value,
                               String url
                              )
    {   super();
        this.value=value;
        this.value=Util.replace(this.value,"\\","\\\\");
        this.value=Util.replace(this.value,"(","\\(");
        this.value=Util.replace(this.value,")","\\)");
        this.value=Util.replace(this.value,"\r","");
        this.value=Util.replace(this.value,"\n","\\r");
        this.name=name;
        this.rect=r.copy();
        this.document=p;
        this.submitUrl=url;
       
        // Reads the cached r.width and r.height, so r must have passed through scaleAndFlip or
        // roundToHundredths; expand and shrink alone leave these values unchanged.
        this.normalAppearance=p.document.catalog.content.addRectangle(r.width,r.height);
        this.downAppearance=p.document.catalog.content.addRectangle(r.width,r.height);
       
        // Die Appearance-Streams dieses Buttons sind grau
        // mit einem gelben Text.
        this.normalAppearance.setGray(0.75);
        // The light layer spans the box, the dark layer starts at 2,2, and the face runs from 2,2
        // to width-2,height-2. This leaves a light strip along the left and bottom and a dark
        // strip along the right and top.
        this.normalAppearance.appendRect(0.0,
                                         0.0,
                                         r.width, r.height);
        this.normalAppearance.fillPath();
        this.normalAppearance.setGray(0.25);
        this.normalAppearance.appendRect(2.0,
                                         2.0,
                                         r.width, r.height);
        this.normalAppearance.fillPath();
        this.normalAppearance.setGray(0.5);
        this.normalAppearance.appendRect(2.0,2.0,
                                         r.width-4.0,
                                         r.height-4.0);
        this.normalAppearance.fillPath();
        this.normalAppearance.strokePath();
        this.normalAppearance.setRgb(255,255,0);
        this.normalAppearance.drawText(18.0,6.0,"HeBo",8.0,"Speichern");

        // Der Appearance-Stream für den gedrückten Button ist
        // invertiert.
        this.downAppearance.setGray(0.5);
        this.downAppearance.appendRect(0.0,0.0,
                                         r.width, r.height);
        this.downAppearance.fillPath();
        this.downAppearance.setGray(0.25);
        this.downAppearance.appendRect(2.0, 2.0,
                                         r.width, r.height);
        this.downAppearance.fillPath();
        this.downAppearance.setGray(0.75);
        this.downAppearance.appendRect(2.0,2.0,
                                         r.width-4.0,
                                         r.height-4.0);
        this.downAppearance.fillPath();
        this.downAppearance.strokePath();
        this.downAppearance.setRgb(255,255,0);
        this.downAppearance.drawText(18,6.0,"HeBo",8.0,"Speichern");
    }

    int assignNumber(int nr)
    {   return super.assignNumber(nr);
    }

    int writeAnnotation(OutputStream out,
                        XrefTable xref,
                        int offset,
                        PdfDocument doc)
    throws IOException
    {   int anz=0;
        anz += this.writeObjectHeader(out);
        // offset must be the byte position where this header starts; it is recorded with
        // generation 0 as an in-use entry.
        xref.addEntry(offset,0,'n');
        // An empty name becomes OBJ plus the object number, e.g. OBJ12, and is stored back, so
        // later writes reuse it.
        if (this.name.length()==0)
        {   this.name="OBJ"+this.objectNumber;
        }
        anz += this.writeString(out,"<<\n");
        anz += this.writeString(out,"/Type /Annot\n");
        anz += this.writeString(out,"/Subtype /Widget\n");
        anz += this.writeString(out,"/Rect [ "+this.rect.left+" "+
                                                 this.rect.bottom+" "+
                                                 this.rect.right+" "+
                                                 this.rect.top+" ]\n");
        // /F 4 sets the print flag, /Ff 65536 marks the button as a push button, and /Flags 33
        // combines the submit flags 1 and 32.
        anz += this.writeString(out,"/F 4\n");
        anz += this.writeString(out,"/P "+this.document.objectNumber+" 0 R\n");
        // Backslashes are escaped before parentheses so that name and URL remain valid PDF literal
        // strings.
        anz += this.writeString(out,"/T ("+Util.replace(Util.replace(Util.replace(this.name,"\\","\\\\"),"(","\\("),")","\\)")+")\n");
        anz += this.writeString(out,"/FT /Btn\n");
        anz += this.writeString(out,"/Ff 65536\n");
        anz += this.writeString(out,"/AP << /N  "+this.normalAppearance.objectNumber+" 0 R"+
                                          " /D "+this.downAppearance.objectNumber+" 0 R >>\n");
        anz += this.writeString(out,"/A << /S /SubmitForm\n");
        anz += this.writeString(out,"/F << /FS /URL /F ("+Util.replace(Util.replace(Util.replace(this.submitUrl,"\\","\\\\"),"(","\\("),")","\\)")+") >>\n");
        anz += this.writeString(out,"/Flags 33 >>\n");
        // The border and background greys roughly equal the 0.5 and 0.75 greys drawn in the normal
        // appearance.
        anz += this.writeString(out,"/MK << /BC [ 0.50195 0.50195 0.50195 ] /CA (Speichern)"+
                                    "/BG [ 0.75293 0.75293 0.75293 ] >>\n");
        anz += this.writeString(out,">>\nendobj\n");
        return anz;
    }
 }
