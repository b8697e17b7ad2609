/*
 * Reads a whole file into a byte array held by the instance and writes that array back out. copy
 * is a read followed by a write on the same buffer.
 */
package de.belterix.document;

import de.belterix.util.DebugLog;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * generic wrapper around java.io Files.
 */
public class BinaryFile
{
	static DebugLog log = DebugLog.create("BinaryDocument");

	byte[] data = null;

	public boolean read(String path)
	{
		DataInputStream in;
		long filesize = 0;

		try
		{
			File file = new File(path);
			filesize = file.length();
			// The buffer is sized from the file length cast to int. It is replaced before the file
			// is opened, so a failed read leaves an empty array rather than the earlier content.
			data = new byte[(int) filesize];
			in = new DataInputStream(new FileInputStream(file));

			try
			{
				in.readFully(data);
			}
			finally
			{
				in.close();
			}
		}
		catch (java.io.IOException e)
		{
			log.error("unable to open file " + path);
			return false;
		}

		// An empty file is read without error but is still reported as a failure.
		if (filesize == 0)
		{
			log.error("filesize is 0: " + path);
			return false;
		}

		return true;
	}

	public boolean write(String path)
	{
		if (data == null)
		{
			log.error("attempt to write NULL data to file");
			return false;
		}

		try
		{
			File file = new File(path);

			// An existing file at path is overwritten.
			OutputStream os = new FileOutputStream(file);
			try
			{
				os.write(data);
			}
			finally
			{
				os.close();
			}
		}
		catch (IOException e)
		{
			log.logException(e);
			return false;
		}

		return true;
	}

	public boolean copy(String src, String dst)
	{
		if (!read(src))
			return false;

		if (!write(dst))
			return false;

		return true;
	}
}
