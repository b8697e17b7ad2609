/*
 * Turns a document into bytes along one path: exportFile and exportByteArray each hand a stream to
 * exportStream, and any IOException is wrapped in FjdException. The four public fields are
 * assigned by subclasses in their constructors and read by the getters, so getFileName and
 * getContentType reflect whatever a subclass set.
 */
package de.belterix.commons.documents;

import de.belterix.commons.core.FjdException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

/**
 * Base document. exportFile and exportByteArray write through exportStream, which encodes
 * exportWriter's text with the encoding field: text subclasses override exportWriter and set
 * encoding, others, such as the images, override exportStream. The parse methods always throw.
 */
public class FjdDocument implements FjdDocumentInterface
{

    public FjdDocument()
    {
    }

    public String filename = "document";
    public String extension = ".bin";
    public String mime = "";
    public String encoding = "";

    public boolean parseFile(String path)
    {
    	throw new FjdException("Method not supported by this implementation");
    }
    
    public boolean exportFile(String path)
    {
        try
        {
            File file = new File(path);
            // The file is closed in finally even when exportStream throws; exportStream normally
            // closes it first through its writer.
            OutputStream os = new FileOutputStream(file);
            try
            {
            return exportStream(os);
            }
            finally
            {
            os.close();
            }
        }
        catch (IOException e)
        {
        	throw new FjdException("IO Problem", e);
        }
    }
    
	public boolean parseStream(InputStream is)
	{
    	throw new FjdException("Method not supported by this implementation");
	}

	public boolean exportStream(OutputStream os)
	{
        try
        {
            // encoding must name a charset Java supports; otherwise the writer constructor throws,
            // and the error surfaces as an Encoding Problem.
            Writer w = new OutputStreamWriter(os, encoding);
            exportWriter(w);
            w.flush();
            // Closing the writer also closes os; for the ByteArrayOutputStream of exportByteArray
            // this has no effect, so its bytes stay readable.
            w.close();
        }
        catch (UnsupportedEncodingException e)
        {
        	throw new FjdException("Encoding Problem", e);
        }        
        catch (IOException e)
        {
        	throw new FjdException("IO Problem", e);
        }
		
		return true;
	}
	
	public byte[] exportByteArray()
	{
	    	ByteArrayOutputStream os = new ByteArrayOutputStream();
	        // An image subclass reports a failure by returning false.
	        if (!exportStream(os))
	        {
	        	throw new FjdException("IO Problem");
	        }
	        return os.toByteArray();
	}
	
	public boolean parseByteArray(byte[] bytes)
	{
    	throw new FjdException("Method not supported by this implementation");
	}

    public boolean exportWriter(Writer w) throws IOException
    {
    	throw new FjdException("Method not supported by this implementation");
    }

    // implements FjdDocumentInterface
    
	public String getContentType()
	{
		// For CsvDocument this gives application/csv; charset=iso8859-1.
		return this.mime + "; charset=" + this.encoding;
	}

	public String getEncoding()
	{
		return this.encoding;
	}

	public String getFileName()
	{
		// Appends the extension, so document plus .csv gives document.csv; for this reason
		// setFileName takes the name without an extension.
		return this.filename + this.extension;
	}

	public String getMime()
	{
		return this.mime;
	}
	
    // ---------------------------------------------
    
    public void setMime(String mime)
	{
		this.mime = mime;
	}
    
    public void setFileName(String filenamewithoutextension)
    {
        this.filename = filenamewithoutextension;
    }
}
