/*
 * Builds one text-field widget annotation on a page, with a calculate action that dispatches to
 * per-checkbox script functions. The constructor registers the widget with the page's annotations,
 * and addCheckbox collects names. write emits a fixed rectangle, field name and flags, then one
 * script comparison per collected name, so every name must be added before write runs.
 */
package de.belterix.pdf;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CheckboxWidget extends PdfObject {
    /**
     * Names are kept in insertion order with duplicates, and each entry yields its own comparison.
     */
    List checkboxNames = new LinkedList();
    PdfPage page;
    public CheckboxWidget(PdfPage page) {
        this.page = page;
        page.annots.addAnnotation(this);
    }
    
    public void addCheckbox( String aCheckboxName ) { checkboxNames.add(aCheckboxName); }
    
    @Override
    int write(OutputStream os, XrefTable xref, int pos, PdfDocument doc)
    throws IOException {
        int wlen = writeHeader(os);  
        xref.addEntry(pos,0,'n');
        wlen += writeString(os,"<<\n");
        wlen += writeString(os, "/Type /Annot\n");
        wlen += writeString(os, "/Subtype /Widget\n");
        
        // The rectangle is fixed and depends on neither the page nor any checkbox.
        wlen += writeString(os, "/Rect [ 11.21 732.07 66.73 745.16 ]\n");
        // Drucken - Annotation wird in AW mitgedruckt
        wlen += writeString(os, "/F 6\n");
        // Verlinkung zur Seite
        wlen += writeString(os, "/P "+page.objectNumber+" 0 R\n");
        
        wlen += writeString(os, "/T (SYSTEM_P1_DUMMY)\n");
        wlen += writeString(os, "/Ff 12582913\n");
        wlen += writeString(os, "/FT /Tx\n");
        // HELV nicht Helvetica
        wlen += writeString(os, "/DA (/Helv 10.0 Tf 0 g)\n");
        
        // Border color grey, background grey
        wlen += writeString(os,"/MK << /BC [ 0.75 0.75 0.75 ] /BG [ 0.74899 0.74899 0.74899 ] >>\n");
        // Eigentliche Funktionalitšt
        EventActions aa = getActions();
        ScriptAction handler = aa.getHandler("C",false);
        handler.addScript( "if(event.source)" );
        handler.addScript( "{ var n=event.source.name;");
        // One call per added name, in insertion order. Only the called function name goes through
        // dotsToUnderscores; the compared name is escaped as a script string literal.
        for (Iterator it = checkboxNames.iterator(); it.hasNext();) {
            String strCBName = (String)it.next();
            handler.addScript("if(n==\""+jsEscape(strCBName)+"\")"+PdfFormScripts.dotsToUnderscores("SYS_CB_"+strCBName) + "();");
        }
        handler.addScript( "}");
        
        // The handler's script lines must all be added before actionDictionary is written into
        // this dictionary.
        wlen += writeString(os, aa.actionDictionary());
        
        // Begrenzung?
        wlen += writeString(os, "/MaxLen 199\n");
        wlen += writeString(os, ">>\nendobj\n");
        return wlen;
    }

    /**
     * Escapes backslash, double quote, single quote, newline and carriage return so the name fits
     * inside a double-quoted script string; other characters pass unchanged, so a"b becomes a\"b.
     */
    private static String jsEscape(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\') sb.append("\\\\");
            else if (c == '"') sb.append("\\\"");
            else if (c == '\'') sb.append("\\'");
            else if (c == '\n') sb.append("\\n");
            else if (c == '\r') sb.append("\\r");
            else sb.append(c);
        }
        return sb.toString();
    }
}
