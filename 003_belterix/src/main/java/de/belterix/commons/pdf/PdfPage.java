/*
 * Builds one page object: drawing goes into its content stream, fields are referenced through its
 * annotation array, and the font and image names used on the page are collected for its resource
 * dictionary. renumber and freeze walk the page, its stream and its annotations in the same order,
 * so the stream and annotation objects directly follow the page in the output. The object ids of
 * fonts and images are looked up from the document by name only when freeze runs.
 */
package de.belterix.commons.pdf;

import de.belterix.commons.xml.CiraliXmlDocument;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

class PdfPage extends PdfObject
{
    
    PdfStream stream=new PdfStream(this);
    PdfPageAnnotations annots=new PdfPageAnnotations(this);
    /**
     * Page-open additional actions, set only when the options ask for open-document JavaScript;
     * otherwise nothing from it is added to the page dictionary.
     */
    PdfAdditionalActions aa=null;
    /**
     * Id of the parent pages object, filled in by the pages renumbering before this page is
     * numbered.
     */
    int parentid=0;
    double width,height;
    ArrayList fontnamelist=new ArrayList();
    ArrayList imagenamelist=new ArrayList();
    PdfDocument mydoc=null;
    
    int zeroBasedPageIdx = 0;

    PdfPage(int zeroBasedPageIdx,double w,double h,PdfDocument mydoc,CiraliXmlDocument xml)
    {
    	this.zeroBasedPageIdx=zeroBasedPageIdx;
        this.mydoc=mydoc;
        width=w;height=h;
        
        if(true==this.mydoc.pdfOptions.generate_javascript_for_opendoc)            	
        aa=PdfJavascriptEngine.getRequiredFieldsDocumentScript_OnPageOpen();
    }

    
    int freeze(OutputStream os,PdfXref xref,int pos,PdfDocument doc) throws IOException
    {
        int wlen=freezeHead(os);
        xref.register(pos,0,'n');

        String tmp="" +
        "<< /Type /Page\n" +
        "/Parent "+parentid+" 0 R\n" +
        "/Annots "+annots.id+" 0 R\n" +
        "/MediaBox [ 0 0 "+width+" "+height+" ]\n" +
        "/Contents [ "+stream.id+" "+stream.version+" R ]\n";

        if(null!=aa) tmp+=aa.get();

        tmp+="/Resources\n<<";
        tmp+=" /ProcSet [ /PDF /ImageC ] \n";

        int ctr;
        if(fontnamelist.size()!=0)
        {
            tmp+=" /Font << ";
            for(ctr=0;ctr<fontnamelist.size();ctr++)
            {
                String t=(String)fontnamelist.get(ctr);
                int fontobjid =mydoc.fonts.getIdByName(t);
                tmp+="/"+t+" "+fontobjid+" 0 R\n";
            }
            tmp+=">>";
        }
        
        
        if(imagenamelist.size()!=0)
        {
        	tmp+="/XObject<<";
            for(ctr=0;ctr<imagenamelist.size();ctr++)
            {
                String t=(String)imagenamelist.get(ctr);
                int imageobjid =mydoc.images.getIdByName(t);
                tmp+="/"+t+" "+imageobjid+" 0 R\n";
            }
            tmp+=">>\n";
        	
        	
        }

        
        
        tmp+=">>\n" +
        ">>\n" +
        "endobj\n";
        wlen+=write(os,tmp);
        // The stream and annotation objects are written right after the page dictionary, each
        // starting at pos plus the bytes written so far.
        wlen+=stream.freeze(os,xref,pos+wlen,doc);
        wlen+=annots.freeze(os,xref,pos+wlen,doc);

        return wlen;
    }

    int renumber(int id)
    {
        id=super.renumber(id);
        id=stream.renumber(id);
        return annots.renumber(id);
    }

    
    /**
     * Register an image inside the parent document.
     * Might be used by other class-objects.
     * 
     * @param data raw image data
     * @param _width image-width
     * @param _height image-height
     * @param _isGrayscale if the image is a grayscale-image
     * @return name of the image as it has to appear in the page-ressource-area
     */
    String registerImage(byte [] data, int _width, int _height, boolean _isGrayscale)
    {
    	String name = mydoc.registerImage(data,_width,_height,_isGrayscale);
        // Unlike registerFont, this appends the name without checking for repeats.
        imagenamelist.add(name);
        return name;
    	
    }
    
    
    
    /**
     * Adds a font name once; a name already in the list is ignored, so the /Font resource lists
     * each font a single time.
     */
    void registerFont(String name)
    {
        if(fontnamelist.size()!=0)
        {
            for (int ctr = 0; ctr < fontnamelist.size(); ctr++)
            {
                String tmp = (String) fontnamelist.get(ctr);
                if (tmp.equals(name)) return;
            }
        }

        fontnamelist.add(name);
    }
}
