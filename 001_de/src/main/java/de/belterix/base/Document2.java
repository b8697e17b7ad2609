/*
 * Declares the output side of a document: writing its content or bytes, saving to a file, and
 * reporting MIME type, charset and file name; BaseDocument implements it.
 */
package de.belterix.base;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

public interface Document2 {

	public boolean writeContent(final Writer writer)throws IOException;

	/** saves the document to the given file */
	public boolean saveToFile(final String path);

	public boolean writeTo(final OutputStream out);

	public byte[] toBytes();

	public String getContentType();

	public String getCharset();

	public String getMimeType();

	public String getFileName();

	public void setBaseName(final String newBaseName);
}
