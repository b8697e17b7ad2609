/*
 * Reads a whole file into the byte array held in data and writes that array back out, so copyFile
 * works by calling readFile and then writeFile on the same instance, which leaves the copied bytes
 * in data afterwards. Failures are logged through the Reporter and reported as false instead of
 * being thrown.
 */
package de.belterix.base;

import de.belterix.util2.Reporter;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BinaryFile {

	static Reporter log = Reporter.create("BinaryDocument");

	byte[] data = null;

	public BinaryFile() {
	}

	public boolean readFile(final String path) {
		long len = 0;
		try {
			final File in = new File(path);
			len = in.length();
			// The array is sized from File.length before the file is opened; a missing file
			// reports length 0 and then fails on opening, ending in the catch.
			this.data = new byte[(int)len];

			final DataInputStream dis = new DataInputStream(new FileInputStream(in));
			try {
				dis.readFully(this.data);
			} finally {
				dis.close();
			}
		} catch (final IOException e) {
			log.error("unable to open file " + path);
			return false;
		}

		// An empty file reads without error but still counts as failure, with data left as an
		// empty array.
		if (len == 0) {
			log.error("filesize is 0: " + path);
			return false;
		}

		return true;
	}

	public boolean writeFile(final String path) {
		if (this.data == null) {
			log.error("attempt to write NULL data to file");
			return false;
		}

		try {
			final File out = new File(path);
			final OutputStream fos = new FileOutputStream(out);
			try {
				fos.write(this.data);
			} finally {
				fos.close();
			}
			return true;
		} catch (final IOException e) {
			log.logException(e);
		}

		return false;
	}

	public boolean copyFile(final String fromPath, final String toPath) {
		if (!readFile(fromPath)) {
			return false;
		}
		if (!writeFile(toPath)) {
			return false;
		}
		return true;
	}

}
