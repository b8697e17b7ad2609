/*
 * Describes one page and writes it as a page dictionary, followed by its content stream and then
 * its annotation array. assignNumber numbers them in the same order (page, contents, annotations),
 * which keeps the positional xref entries aligned with the object numbers. Font and image
 * references are resolved through the document's registries at write time, so those registries
 * must be numbered before the page is written.
 */
package de.belterix.pdf.form;

import de.belterix.xml.FormDocument;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * A single page in a PDF document.
 *
 */
class PdfPage extends PdfObject
{
	
    /** Page contents. */
    ContentStream contents = new ContentStream(this);
   
    /** Array of form fields and other annotations. */
    AnnotationArray annotations = new AnnotationArray(this);
   
    /** Page-level JavaScript actions. */
    ActionCollection javaScript = null;

    /** Parent page tree. */
    int parentNumber = 0;

    /** Current page No (0 .. n-1) */
    int index = 0;

    /** Page width and height. */
    double width, height;
    
    /** Fonts used on this page. */
    ArrayList fontNames = new ArrayList();
    
    /**
     * Resource names of images drawn on this page; their object numbers are looked up in the
     * document's ImageRegistry.
     */
    ArrayList imageNames = new ArrayList();
    
    PdfDocument document = null;
    
    /** Create a new page. */
    PdfPage(int index_param, double wdt, double hgt, PdfDocument theDoc, FormDocument doc)
    {
        index = index_param;
        document = theDoc;
        width = wdt;
        height = hgt;
        // The document and its options must be set before a page is built, because the constructor
        // reads the options here.
        if(true==document.options.showGreyFields)
            javaScript = PdfJavascriptEngine.pageOpenActions();
    }

    /** Writes the page to an output stream. */
    int writeAnnotation(OutputStream out,XrefTable xrefTable,int filePtr,PdfDocument parent) throws IOException
    {
        int result = 0;
        int i;
        result += writeObjectHeader(out);
        xrefTable.addEntry(filePtr,0,'n');
        // width and height are doubles, so they print with a decimal point; for example, 595 and
        // 842 give "/MediaBox [ 0 0 595.0 842.0 ]".
        String pageDictionary = "<< /Type /Page\n"+
                                "/Parent "+parentNumber+" 0 R\n"+
                                "/Annots "+annotations.objectNumber+" 0 R\n"+
                                "/MediaBox [ 0 0 "+width+" "+ height +" ]\n"+ 
                                "/Contents [ "+contents.objectNumber+" "+contents.generation+" R ]\n";
        if (null != javaScript)
        {
            pageDictionary += javaScript.serialize();
        }
        pageDictionary += "/Resources\n<<";
        pageDictionary += " /ProcSet [ /PDF /ImageC ] \n";
        
        if (fontNames.size() != 0)
        {
            pageDictionary += " /Font << ";
            for (i = 0; i < fontNames.size(); i++)
            {
                String thisFontName = (String)fontNames.get(i);
                // The lookup uses WIN_ANSI encoding; a name not registered with that encoding
                // yields object number 0.
                int fontNumber = document.fonts.findDefaultFontNumber(thisFontName);
                pageDictionary += "/"+thisFontName+" "+fontNumber+" 0 R\n";
            }
            pageDictionary += ">>";
        }
        if(imageNames.size() != 0)
        {
            pageDictionary += "/XObject<<";
            for(i = 0; i < imageNames.size(); i++)
            {
                String thisImageName = (String)imageNames.get(i);
                int imageNumber = document.images.findImageNumber(thisImageName);
                pageDictionary += "/" +thisImageName+" "+imageNumber+ " 0 R\n";
            }
            pageDictionary += ">>\n";
        }
        // The first >> closes /Resources, and the second closes the page dictionary.
        pageDictionary += ">>\n"+
                        	">>\n"+
                           "endobj\n";
        
        result += writeString(out,pageDictionary);
        
        // Adding result to filePtr gives the content stream, and then the annotation array, their
        // own start offsets for the xref entries.
        result += contents.writeAnnotation(out,xrefTable,filePtr + result,parent);
        result += annotations.writeAnnotation(out,xrefTable,filePtr + result,parent);
        return result;
    }

    int assignNumber(int nextFree)
    {
        int result;
        result = super.assignNumber(nextFree);
        result = contents.assignNumber(result);
        result = annotations.assignNumber(result);
        return result;
    }
    
    String addImage(byte[] theData,
			int        width,
			int        height,
            boolean    grayscale)
    {
        // The registry creates a fresh name (I1, I2, …) on every call, so the same data added
        // twice becomes two images.
        String imageName = document.addImage(theData, width, height, grayscale);
        imageNames.add(imageName);
        return imageName;
    }

    void addFont(String resourceName)
    {
        // The linear scan keeps each resource name once, so /Font lists no duplicates.
        if (fontNames.size() != 0)
        {
            for (int i = 0; i < fontNames.size(); i++)
            {
               if (((String)fontNames.get(i)).equals(resourceName)) return;
            }
        }
        fontNames.add(resourceName);
    }
}
