package de.belterix.document;

import de.belterix.util.FjdException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

/**
 * abstraction of some object that may be delivered to web user or delivered (a file etc)
 */
public class Document2 implements Document
{
	/**
	 * Base for deliverable documents. Text subclasses override writeTo(Writer); others override
	 * writeToStream(OutputStream). Unsupported operations throw FjdException.
	 */
	public String baseName = "document";
	public String extension = ".bin";
	public String contentType = "";
	/**
	 * Names the encoding for every Writer created here, so text subclasses must set it.
	 */
	public String charset = "";

	@Override
	public byte[] toBytes()
	{
		java.io.ByteArrayOutputStream os = new java.io.ByteArrayOutputStream();
		// The bytes writeToStream writes; an image subclass reports a failure by returning false.
		if (!writeToStream(os))
		{
			throw new FjdException("IO Problem");
		}
		return os.toByteArray();
	}

	@Override
	public boolean saveToFile(String path)
	{
		try
		{
			File file = new File(path);
			// An existing file at path is overwritten with what writeToStream writes.
			java.io.OutputStream os = new java.io.FileOutputStream(file);
			try
			{
				return writeToStream(os);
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

	@Override
	public boolean writeToStream(OutputStream os)
	{
		try
		{

			java.io.Writer w = new java.io.OutputStreamWriter(os, charset);
			writeTo(w);
			w.flush();
			// Closing the writer also closes os, so the caller cannot write to it afterwards.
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

	@Override
	public boolean writeTo(Writer w) throws IOException
	{
		throw new FjdException("Method not supported by this implementation");
	}

	public boolean loadBytes(byte[] data)
	{
		throw new FjdException("Method not supported by this implementation");
	}

	public boolean loadFile(String path)
	{
		throw new FjdException("Method not supported by this implementation");
	}

	public boolean loadStream(InputStream is)
	{
		throw new FjdException("Method not supported by this implementation");
	}

	/**
	 * Get the MIME types to deliver to clients.
	 */
	@Override
	public String getContentTypeHeader()
	{
		// e.g. "application/csv; charset=iso8859-1".
		return contentType + "; charset=" + this.charset;
	}

	/**
	 * Get the character set of the encoded character stream.
	 */
	@Override
	public String getCharset()
	{
		return charset;
	}

	@Override
	public String getFileName()
	{
		// e.g. "document" + ".csv" gives "document.csv".
		return baseName + extension;
	}

	@Override
	public String getContentType()
	{
		return contentType;
	}

	public void setContentType(String contentType)
	{
		this.contentType = contentType;
	}

	@Override
	public void setBaseName(String filenamewithoutextension)
	{
		baseName = filenamewithoutextension;
	}
}
