package de.synevan.lal;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Ver- und Entschluesselung der Dateien der eingebetteten Betriebsweise (*.cry: Profil,
 * pi.properties). AES/CBC; die Datei beginnt mit dem 16 Byte langen IV. Der Schluessel ist der
 * SHA-256-Wert des Passwort-Hashs (ohne gesetzten Hash der des Standardwerts).
 */
public class FileCryptor {

    private String quelle;
    private String ziel;
    private String passwordHash = "InVeKoS";

    public FileCryptor() {
    }

    public FileCryptor(String quelle, String ziel) {
        this.quelle = quelle;
        this.ziel = ziel;
    }

    public void setPasswordHash(String hash) {
        this.passwordHash = hash;
    }

    /**
     * Verschluesselt die Quelldatei in die Zieldatei.
     * @return true, wenn die Zieldatei geschrieben wurde
     */
    public boolean encrypt() {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        try (InputStream in = new FileInputStream(quelle); OutputStream out = new FileOutputStream(ziel)) {
            out.write(iv);
            try (OutputStream cout = new CipherOutputStream(out, cipher(Cipher.ENCRYPT_MODE, iv))) {
                in.transferTo(cout);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Liefert den entschluesselten Inhalt eines mit {@link #encrypt()} geschriebenen Stroms.
     */
    public InputStream decryptInputStream(InputStream in) throws Exception {
        byte[] iv = in.readNBytes(16);
        return new CipherInputStream(in, cipher(Cipher.DECRYPT_MODE, iv));
    }

    private Cipher cipher(int modus, byte[] iv) throws Exception {
        byte[] schluessel = MessageDigest.getInstance("SHA-256").digest(passwordHash.getBytes(StandardCharsets.UTF_8));
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(modus, new SecretKeySpec(Arrays.copyOf(schluessel, 16), "AES"), new IvParameterSpec(iv));
        return c;
    }
}
