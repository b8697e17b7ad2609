/*
 * Loads an RSA public key from a PEM certificate and a private key from a PKCS#12 file into
 * fields. Each loader returns false on any failure rather than throwing. Encryption uses the
 * stored public key, so getPublicKeyFromCertificate must succeed first. Decryption takes its key
 * as a parameter, typically from getPrivateKey. A failing cipher operation is thrown as
 * IllegalStateException.
 */
package de.belterix.commons.security;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.util.Enumeration;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * RSA on the JDK's crypto: encrypts with the public key of the receiver's X.509 certificate (PEM)
 * and decrypts with the private key of a password protected PKCS#12 key file.
 */
public class FjdRSA
{
	private PublicKey publicKey;
	private PrivateKey privateKey;

	public boolean getPublicKeyFromCertificate(String strPemCertificate)
	{
		try
		{
			// publicKey is assigned only after the whole chain succeeds, so a bad or null
			// certificate leaves any earlier key in place.
			publicKey = CertificateFactory.getInstance("X.509")
				.generateCertificate(new ByteArrayInputStream(strPemCertificate.getBytes("US-ASCII"))).getPublicKey();
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	public boolean getPrivateKeyFromCertificateFile(String strPath, String strPassword)
	{
		// The stream is closed by try-with-resources. The same password opens the store and each
		// key entry.
		try (InputStream in = new FileInputStream(strPath))
		{
			KeyStore store = KeyStore.getInstance("PKCS12");
			store.load(in, strPassword.toCharArray());
			// The first alias whose entry is a PrivateKey wins; aliases holding only certificates
			// are skipped.
			for (Enumeration<String> aliases = store.aliases(); aliases.hasMoreElements();)
			{
				Key key = store.getKey(aliases.nextElement(), strPassword.toCharArray());
				if (key instanceof PrivateKey)
				{
					privateKey = (PrivateKey) key;
					return true;
				}
			}
		}
		catch (Exception e)
		{
		}
		// Reached on a missing file, a wrong password or no private key; privateKey keeps its
		// previous value.
		return false;
	}

	public PrivateKey getPrivateKey()
	{
		return privateKey;
	}

	public byte[] encryptBytes(byte[] data)
	{
		return crypt(Cipher.ENCRYPT_MODE, publicKey, data);
	}

	public byte[] encryptAES(SecretKey aesKey)
	{
		// Encrypts the raw key bytes, for example the 16 bytes of a 128-bit AES key.
		return encryptBytes(aesKey.getEncoded());
	}

	public byte[] decryptBytes(byte[] data, PrivateKey key)
	{
		return crypt(Cipher.DECRYPT_MODE, key, data);
	}

	public SecretKey decryptAESKey(byte[] encryptedKey, PrivateKey key)
	{
		// Reverses encryptAES by wrapping the decrypted bytes as an AES key.
		return new SecretKeySpec(decryptBytes(encryptedKey, key), "AES");
	}

	private static byte[] crypt(int mode, Key key, byte[] data)
	{
		try
		{
			// PKCS#1 padding limits one call to the key size in bytes minus 11, for example 245
			// bytes with a 2048-bit key.
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(mode, key);
			return cipher.doFinal(data);
		}
		catch (GeneralSecurityException e)
		{
			throw new IllegalStateException("RSA: " + e.getMessage(), e);
		}
	}
}
