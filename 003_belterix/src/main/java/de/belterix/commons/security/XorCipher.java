package de.belterix.commons.security;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.SecureRandom;

/**
 * Xors every byte with the key's bytes; the same call encrypts and decrypts.
 */
public class XorCipher
{
	private byte[] key;

	public void engineInit(int opmode, Key theKey, SecureRandom random) throws InvalidKeyException
	{
		key = theKey.getEncoded();
	}

	public byte[] engineDoFinal(byte[] input, int offset, int len)
	{
		byte[] out = new byte[len];
		for (int i = 0; i < len; i++)
		{
			out[i] = (byte) (input[offset + i] ^ key[i % key.length]);
		}
		return out;
	}
}
