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
 * Base for text documents: subclasses supply writeContent, and charset decides how its characters
 * become bytes.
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
		try {
			final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			final Writer writer = new OutputStreamWriter(bytes, this.charset);
			writeContent(writer);
			writer.flush();
			// The writer must be flushed before toByteArray, or text still buffered in it is
			// missing.
			writer.close();
			return bytes.toByteArray();
		} catch (final UnsupportedEncodingException e) {
			throw new FjdException("Encoding Problem", e);
		} catch (final IOException e) {
			throw new FjdException("IO Problem", e);
		}
	}

	/**
	 * Creates or overwrites the file. Always returns true or throws.
	 */
	public boolean saveToFile(final String path) {
		try {
			final File outFile = new File(path);
			final OutputStream fos = new FileOutputStream(outFile);
			try {
				final Writer writer = new OutputStreamWriter(fos, this.charset);
				writeContent(writer);
				writer.flush();
				writer.close();
			} finally {
				fos.close();
			}
			return true;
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
	 * Unless a subclass overrides this, toBytes, saveToFile and the base writeTo all fail with an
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
