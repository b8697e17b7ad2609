/*
 * Base class for objects written into the PDF body. A subclass gets its number through
 * assignNumber and later writes itself in writeAnnotation using these helpers. The helpers encode
 * text as ISO-8859-1 and return the byte count, so callers can sum offsets for the cross-reference
 * table. The acroForm and font members are created on first request and reused afterwards.
 */
package de.belterix.pdf.form;

import de.belterix.util.Util;
import java.io.IOException;
import java.io.OutputStream;

abstract class PdfObject
{
    int objectNumber=0;
    int generation=0;
    ActionCollection  acroForm=null;
    FieldScript  font=null;

    // Übernimmt die übergebene Nummer und liefert die nächste freie
    int assignNumber(int nr)
    {   this.objectNumber=nr++;
        return nr;
    }
    abstract int writeAnnotation(OutputStream out,
                                 XrefTable xref,
                                 int offset,
                                 PdfDocument doc)
    throws IOException;

    int writeObjectHeader(OutputStream out)
    throws IOException
    {   byte[] bytes=(this.objectNumber+
                      " "+this.generation+
                      " obj\n").getBytes("ISO-8859-1");
        out.write(bytes);
        return bytes.length;
    }

    int writeString(OutputStream out,String s)
    throws IOException
    {   byte[] bytes=s.getBytes("ISO-8859-1");
        out.write(bytes);
        return bytes.length;
    }

    int writeBytes(OutputStream out,byte[] bytes)
    throws IOException
    {   out.write(bytes);
        return bytes.length;
    }

    String escapeString(String txt)
    {   String tmp=Util.replace(txt,"\\","\\\\");
        tmp=Util.replace(tmp,"(","\\(");
        tmp=Util.replace(tmp,")","\\)");
        return tmp;
    }

    public String escapeStringFully(String txt)
    {   String tmp=Util.replace(txt,"\\","\\\\");
        tmp=Util.replace(tmp,"(","\\(");
        tmp=Util.replace(tmp,")","\\)");
        // CR is dropped and LF becomes the two characters backslash and r, so a CRLF pair ends up
        // as one escaped line break.
        tmp=Util.replace(tmp,"\r","");
        tmp=Util.replace(tmp,"\n","\\r");
        return tmp;
    }

    public ActionCollection getAcroForm()
    {   ActionCollection res;
        if (null!=this.acroForm)
        {   res=this.acroForm;
        }
        else
        {   this.acroForm=new ActionCollection();
            res=this.acroForm;
        }
        return res;
    }

    public FieldScript  getFont()
    {   FieldScript res;
        if (null!=this.font)
        {   res=font;
        }
        else
        {   this.font=new FieldScript("A");
            res=font;
        }
        return res;
    }
    
   }
