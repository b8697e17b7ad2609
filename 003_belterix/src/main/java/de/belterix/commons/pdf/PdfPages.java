/*
 * Root of the page tree: keeps pages in creation order, writes a /Pages dictionary with their ids
 * and count, then writes every page right after it.
 */
package de.belterix.commons.pdf;

import de.belterix.commons.xml.CiraliXmlDocument;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

class PdfPages extends PdfObject
{
    ArrayList list=new ArrayList();

    PdfPages()
    {
    }

    int freeze(OutputStream os,PdfXref xref,int pos,PdfDocument doc) throws IOException
    {
        int wlen=freezeHead(os);
        xref.register(pos,0,'n');

        wlen+=write(os,"<< /Type /Pages\n");
        if(list.size()!=0)
        {
            wlen+=write(os,"/Kids [");

            for(int ctr=0;ctr<list.size();ctr++)
            {
                PdfPage page=(PdfPage) list.get(ctr);
                wlen+=write(os," "+page.id+" 0 R");
            }
            wlen+=write(os,"]\n");
        }

        wlen+=write(os,"" +
            "/Count "+list.size()+"\n" +
            ">>\n" +
            "endobj\n");

        for(int ctr=0;ctr<list.size();ctr++)
        {
            PdfPage page=(PdfPage) list.get(ctr);
            wlen+=page.freeze(os,xref,pos+wlen,doc);
        }

        return wlen;
    }

    int renumber(int id)
    {
        int ctr;
        // Each page's parent id is set to id before super.renumber consumes it, so it equals this
        // object's own number; renumber(3) gives this object 3, and the first page is numbered
        // from 4.
        for(ctr=0;ctr<list.size();ctr++)
        {
            PdfPage page=(PdfPage) list.get(ctr);
            page.parentid=id;
        }

        id=super.renumber(id);

        for(ctr=0;ctr<list.size();ctr++)
        {
            PdfPage page=(PdfPage) list.get(ctr);
            id=page.renumber(id);
        }
        return id;
    }
    

    /**
     * Appends the page, so the order in /Kids follows the order of createPage calls.
     */
    PdfPage createPage(int zeroBasedPageIdx,double w,double h,PdfDocument mydoc,CiraliXmlDocument xml)
    {
    	PdfPage page=new PdfPage(zeroBasedPageIdx,w,h,mydoc,xml);
        list.add(page);

        return page;
    }

}
