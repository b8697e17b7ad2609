/*
 * Push-button widget that submits the form to url. The constructor draws a normal and a pressed
 * appearance as form XObjects, and freeze writes the widget annotation that references both by id,
 * together with a SubmitForm action. An empty name falls back to "OBJ" plus the id, chosen only at
 * freeze time because ids are assigned by renumber.
 */
package de.belterix.commons.pdf;

import de.belterix.commons.core.Jre131;

import java.io.IOException;
import java.io.OutputStream;

public class PdfSaveButton extends PdfObject
{
    
    PdfRect rect=new PdfRect();
    PdfPage page;
    String name;
    String value;
    String url;

    PdfXObject app_n;
    PdfXObject app_d;


    /**
     * The value gets the same escaping that codeEscaper applies.
     */
    PdfSaveButton(PdfPage page,PdfRect rect,String name,String value,String url)
    {
        this.value=value;
        this.value=Jre131.replaceAll(this.value,"\\","\\\\");
        this.value=Jre131.replaceAll(this.value,"(","\\(");
        this.value=Jre131.replaceAll(this.value,")","\\)");
        this.value=Jre131.replaceAll(this.value,"\r","");
        this.value=Jre131.replaceAll(this.value,"\n","\\r");

        
        this.name=name;
        this.rect=rect.copy();
        this.page=page;
        this.url=url;
        // Both appearances take the size of the given rect and draw the same layers with the outer
        // and inner grey levels swapped (0.75 and 0.5), so the down state looks pressed.
        app_n=page.mydoc.catalog.xobjects.create(rect.width,rect.height);
        app_d=page.mydoc.catalog.xobjects.create(rect.width,rect.height);

        app_n.setGray(0.75f);
        app_n.setRectangle(0,0,rect.width,rect.height);
        app_n.fill();
        app_n.setGray(0.25f);
        app_n.setRectangle(2,2,rect.width,rect.height);
        app_n.fill();
        app_n.setGray(0.5f);
        app_n.setRectangle(2,2,rect.width-4,rect.height-4);
        app_n.fill();
        app_n.strike();
        app_n.setColor(255,255,0);
        app_n.text(18,6,"HeBo",8,"Speichern");
        
        app_d.setGray(0.5f);
        app_d.setRectangle(0,0,rect.width,rect.height);
        app_d.fill();
        app_d.setGray(0.25f);
        app_d.setRectangle(2,2,rect.width,rect.height);
        app_d.fill();
        app_d.setGray(0.75f);
        app_d.setRectangle(2,2,rect.width-4,rect.height-4);
        app_d.fill();
        app_d.strike();
        app_d.setColor(255,255,0);
        app_d.text(18,6,"HeBo",8,"Speichern");
        
    }


    int freeze(OutputStream os,PdfXref xref,int pos,PdfDocument doc) throws IOException
    {
        int wlen=freezeHead(os);
        xref.register(pos,0,'n');

        if(name.length()==0) name="OBJ"+id;
        wlen+=write(os,"<<\n");

        wlen+=write(os,"/Type /Annot\n");
        wlen+=write(os,"/Subtype /Widget\n");
        wlen+=write(os,"/Rect [ "+rect.left+" "+rect.bottom+" "+rect.right+" "+rect.top+" ]\n");
        wlen+=write(os,"/F 4\n");
        wlen+=write(os,"/P "+page.id+" 0 R\n");
        wlen+=write(os,"/T ("+name+")\n");
        wlen+=write(os,"/FT /Btn\n");
        wlen+=write(os,"/Ff 65536\n"); // PUSH Button
        wlen+=write(os,"/AP << /N  "+app_n.id+" 0 R /D "+app_d.id+" 0 R >>\n");
        wlen+=write(os,"/A << /S /SubmitForm\n");
        // The URL goes through cleanText so that parentheses or backslashes in it cannot end the
        // PDF string literal early.
        wlen+=write(os,"/F << /FS /URL /F ("+cleanText(url)+") >>\n");

        wlen+=write(os,"/Flags 33 >>\n");
        wlen+=write(os,"/MK << /BC [ 0.50195 0.50195 0.50195 ] /CA (Speichern)/BG [ 0.75293 0.75293 0.75293 ] >>\n");
        wlen+=write(os,">>\n" +
            "endobj\n");
        return wlen;
    }

    /**
     * Only the widget itself takes a number here.
     */
    int renumber(int id)
    {
        return super.renumber(id);
    }

}
