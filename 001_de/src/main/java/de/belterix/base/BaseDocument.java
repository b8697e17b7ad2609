package de.belterix.base;

import de.belterix.util2.FjdException;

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
 * Base for documents: text subclasses supply writeContent, and charset decides how its characters
 * become bytes; other subclasses, such as the images, override writeTo. toBytes and saveToFile
 * write through writeTo.
 */
public class BaseDocument implements Document2 {

	public String baseName = "document";

	public String extension = ".bin";

	public String contentType = "";

	public String charset = "";

	/**
	 * Never returns null. Every failure becomes an unchecked FjdException.
	 */
	public byte[] toBytes() {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// An image subclass's writeTo reports a failure by returning false.
		if (!writeTo(bytes)) {
			throw new FjdException("IO Problem");
		}
		return bytes.toByteArray();
	}

	/**
	 * Creates or overwrites the file. Returns what writeTo returns, or throws.
	 */
	public boolean saveToFile(final String path) {
		try {
			final File outFile = new File(path);
			final OutputStream fos = new FileOutputStream(outFile);
			try {
				return writeTo(fos);
			} finally {
				fos.close();
			}
		} catch (final IOException e) {
			throw new FjdException("IO Problem", e);
		}
	}

	/**
	 * Closing the writer also closes out, so nothing more can be written to the caller's stream.
	 */
	public boolean writeTo(final OutputStream out) {
		try {
			final Writer writer = new OutputStreamWriter(out, this.charset);
			writeContent(writer);
			writer.flush();
			writer.close();
			return true;
		} catch (final UnsupportedEncodingException e) {
			throw new FjdException("Encoding Problem", e);
		} catch (final IOException e) {
			throw new FjdException("IO Problem", e);
		}
	}

	/**
	 * Unless a subclass overrides this or writeTo, toBytes, saveToFile and writeTo all fail with an
	 * unchecked FjdException.
	 */
	public boolean writeContent(final Writer writer) throws IOException {
		throw new FjdException("Method not supported by this implementation");
	}

	/** throws exception if not overriden  */
	public boolean fromBytes(final byte[] bytes) {
		throw new FjdException("Method not supported by this implementation");
	}

	/** throws exception if not overriden  */
	public boolean loadFromFile(final String path) {
		throw new FjdException("Method not supported by this implementation");
	}

	/** throws exception if not overriden  */
	public boolean readFrom(final InputStream in) {
		throw new FjdException("Method not supported by this implementation");
	}

	public String getMimeType() {
		// For example "application/csv; charset=iso8859-1".
		return this.contentType + "; charset=" + this.charset;
	}

	public String getCharset() {
		return this.charset;
	}

	public String getFileName() {
		return this.baseName + this.extension;
	}

	public String getContentType() {
		return this.contentType;
	}

	public void setContentType(final String theType) {
		this.contentType = theType;
	}

	public void setBaseName(final String newBaseName) {
		this.baseName = newBaseName;
	}
}
