/*
 * Writes an array object holding "id 0 R" for each field passed to addReference, in insertion
 * order; with none added it writes an empty array. renumber assigns only this object's own id, and
 * the referenced fields' ids are read when freeze runs.
 */
package de.belterix.commons.pdf;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

class PdfPageAnnotations extends PdfObject
{
    PdfPage mother;
    ArrayList list=new ArrayList();

    
    PdfPageAnnotations(PdfPage mother)
    {
        this.mother=mother;
    }

    int freeze(OutputStream os,PdfXref xref,int pos,PdfDocument doc) throws IOException
    {
        int wlen=freezeHead(os);
        xref.register(pos,0,'n');

        wlen+=write(os,"[\n");
        if(list.size()!=0)
        {
            for(int ctr=0;ctr<list.size();ctr++)
            {
                PdfObject field=(PdfObject) list.get(ctr);
                wlen+=write(os,""+field.id+" 0 R\n");
            }
        }
        wlen+=write(os,"]\n" +
            "endobj\n");
        return wlen;
    }

    int renumber(int id)
    {
        id=super.renumber(id);
        return id;
    }

    
    boolean addReference(PdfObject field)
    {
        list.add(field);
        return true;
    }

}
