/*
 * Base for every serialized PDF object. renumber hands out object numbers in sequence, and each
 * freeze implementation writes its object starting at byte offset pos and returns how many bytes
 * it wrote, which callers add to pos to place the next object. The helpers here encode text as
 * ISO-8859-1, so a returned length counts one byte per character.
 */
package de.belterix.commons.pdf;

import de.belterix.commons.core.Jre131;

import java.io.IOException;
import java.io.OutputStream;

abstract class PdfObject
{
    
    int id=0;
    int version=0;
    PdfAdditionalActions additionalActions = null;
    PdfEventHandler actionhandler = null;

    PdfObject()
    {
    }
    
    /**
     * Takes the given number as this object's id and returns the next free one, e.g. renumber(5)
     * sets id 5 and returns 6; subclasses chain this through their child objects.
     */
    int renumber(int id)
    {
    	this.id=id++;
    	return id;
    }
    
    abstract int freeze(OutputStream os,PdfXref xref,int pos,PdfDocument doc) throws IOException;

    int freezeHead(OutputStream os) throws IOException
    {
        byte [] bin=(id + " " + version + " obj\n").getBytes("ISO-8859-1");
        os.write(bin);
        return bin.length;
    }

    int write(OutputStream os,String cont) throws IOException
    {
        byte[] bin=cont.getBytes("ISO-8859-1");
        os.write(bin);
        return bin.length;
    }

    int write(OutputStream os,byte [] cont) throws IOException
    {
        os.write(cont);
        return cont.length;
    }

    String cleanText(String text)
    {
        // Backslashes are doubled first, so the backslashes added before parentheses afterwards
        // are not doubled again; "a(b" becomes "a\(b".
        text=Jre131.replaceAll(text,"\\","\\\\");
        text=Jre131.replaceAll(text,"(","\\(");
        text=Jre131.replaceAll(text,")","\\)");
        return text;
    }


    /**
     * Escapes backslashes and parentheses, removes carriage returns
     * and turns line feeds into escaped \r sequences.
     * @param text The code to be cleaned up.
     * @return The escaped code.
     */
    public String codeEscaper(String text)
    {
    	text=Jre131.replaceAll(text,"\\","\\\\");
        text=Jre131.replaceAll(text,"(","\\(");
        text=Jre131.replaceAll(text,")","\\)");
        text=Jre131.replaceAll(text,"\r","");
        text=Jre131.replaceAll(text,"\n","\\r");
        return text;

    }
    
    /**
     * Created on the first call and cached, so every later call returns the same instance.
     */
    public PdfAdditionalActions getAdditionalActions()
    {
    	if(additionalActions!=null) return additionalActions;
    	additionalActions=new PdfAdditionalActions();
    	return additionalActions;
    }
    
    public PdfEventHandler getActionHandler()
    {
    	if(actionhandler!=null) return actionhandler;
    	actionhandler=new PdfEventHandler("A");
    	return actionhandler;
    }
    
}
