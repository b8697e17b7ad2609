package de.belterix.commons.security;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * AES session key of an encrypted form or SOAP message, on the JDK's crypto. The key itself is
 * passed on RSA-encrypted by FjdRSA.
 */
public class FjdAES
{
	private SecretKey sessionKey;

	/** Makes a new random 128 bit session key. */
	public boolean generateAESKey()
	{
		try
		{
			KeyGenerator generator = KeyGenerator.getInstance("AES");
			generator.init(128);
			sessionKey = generator.generateKey();
			return true;
		}
		catch (GeneralSecurityException e)
		{
			return false;
		}
	}

	public SecretKey getSessionKey()
	{
		return sessionKey;
	}

	public void setSessionKey(SecretKey key)
	{
		sessionKey = key;
	}

	public byte[] encryptBytesWithAES(byte[] data)
	{
		return crypt(Cipher.ENCRYPT_MODE, data);
	}

	public byte[] decryptBytesWithAES(byte[] data)
	{
		return crypt(Cipher.DECRYPT_MODE, data);
	}

	private byte[] crypt(int mode, byte[] data)
	{
		try
		{
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(mode, sessionKey);
			return cipher.doFinal(data);
		}
		catch (GeneralSecurityException e)
		{
			throw new IllegalStateException("AES: " + e.getMessage(), e);
		}
	}
}
