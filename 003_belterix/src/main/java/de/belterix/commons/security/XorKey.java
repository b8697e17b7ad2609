/*
 * Wraps one byte as a Key whose encoding is that single byte, so XorCipher xors every input byte
 * with it.
 */
package de.belterix.commons.security;

import java.security.Key;

/**
 * One byte key of the XorCipher.
 */
public class XorKey implements Key
{
	private final byte value;

	public XorKey(byte value)
	{
		this.value = value;
	}

	public String getAlgorithm()
	{
		return "XOR";
	}

	public String getFormat()
	{
		return "RAW";
	}

	public byte[] getEncoded()
	{
		return new byte[] { value };
	}
}
