package de.belterix.document;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

/**
 * Ein auslieferbares Dokument: Inhalt als Bytes, Datei, Strom oder Text, dazu Inhaltstyp und Dateiname.
 */
public interface Document {
	byte[] toBytes();

	boolean saveToFile(String path);

	boolean writeToStream(OutputStream os);

	boolean writeTo(Writer w) throws IOException;

	String getContentTypeHeader();

	String getCharset();

	String getFileName();

	String getContentType();

	void setBaseName(String filenamewithoutextension);
}
