package de.belterix.commons.core;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/*
 * Base64 en-/decoding of the form's embedded data (images, plugin classes, veiled nodes, certificates).
 * Hands on to java.util.Base64.
 */
public class Base64
{
	/** chunked: lines of 76 characters, as MIME writes them */
	public static byte[] encodeBase64(byte[] data, boolean chunked)
	{
		return chunked ? java.util.Base64.getMimeEncoder().encode(data) : java.util.Base64.getEncoder().encode(data);
	}

	/** lenient: line breaks and other characters outside the alphabet are skipped */
	public static byte[] decodeBase64(byte[] data, boolean lenient)
	{
		return lenient ? java.util.Base64.getMimeDecoder().decode(data) : java.util.Base64.getDecoder().decode(data);
	}

	public static InputStream getDecodedInputStream(String data)
	{
		return new ByteArrayInputStream(decodeBase64(data.getBytes(), true));
	}

	public byte[] encode(byte[] data)
	{
		return encodeBase64(data, false);
	}

	public byte[] decode(byte[] data)
	{
		return decodeBase64(data, true);
	}
}
