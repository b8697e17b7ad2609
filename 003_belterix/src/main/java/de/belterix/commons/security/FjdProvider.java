/*
 * Registers a security provider named FJD, version 1.0, mapping two XOR service entries to
 * implementation class names.
 */
package de.belterix.commons.security;

import java.security.Provider;

public class FjdProvider extends Provider {

	public FjdProvider(){
		super("FJD", 1.0, "FJD Security Provider");
		put("Cipher.XOR", "de.belterix.commons.security.CipherXor");
		put("Keygenerator.XOR", "de.belterix.commons.security.KeyGeneratorXor");

	}

}
