/*
 * Contract for exportable documents: the export methods turn a document into a file, stream, byte
 * array or text, and the getters describe it for delivery by content type and file name.
 */
package de.belterix.commons.documents;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

public interface FjdDocumentInterface
{

	public abstract boolean exportFile(String path);

	public abstract boolean exportStream(OutputStream os);

	public abstract byte[] exportByteArray();

	public abstract boolean exportWriter(Writer w) throws IOException; 

	public abstract String getMime();

	public abstract String getEncoding();

	public abstract String getContentType();

	public abstract String getFileName();

	public abstract void setFileName(String filenamewithoutextension);

}
