/*
 * Reads a jar from a stream or a file path into memory and wraps it as a MeltedJar. Entries ending
 * in .class go into one map and other non-directory entries into a second map, each keyed by entry
 * name with the entry's bytes as value; the manifest is taken as the stream reports it. readFile
 * opens the file, hands the stream to read and closes it in a finally block, logging errors
 * instead of throwing.
 */
package de.belterix.util;

import de.belterix.util2.Reporter;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.jar.Manifest;

public class JarLoader
{
	private static Reporter log = Reporter.create("JfpJarReader");

	Hashtable entries;

	public static MeltedJar read(InputStream inStream) throws IOException
	{
		log.info("entering JfpMeltedJar::read");

		Manifest aManifest = null;
		// Both maps stay null until a first matching entry appears, so a jar without classes or
		// without other files yields a MeltedJar with a null map.
		HashMap classes = null;
		HashMap others = null;

		// nun dieses jar hier als JarInputStream ...
		JarInputStream aJarInputStream = new JarInputStream(inStream);

		// das Manifest wird entblösst
		aManifest = aJarInputStream.getManifest();

		JarEntry anEntry;

		// und nun noch alles andere, was sicherlich vonnöten ist
		while ((anEntry = aJarInputStream.getNextJarEntry()) != null)
		{
			log.info("exec aJarInputStream.getNextJarEntry()");

			String entryFileName = anEntry.getName();

			// Klassen und deren Inhalt werden echt gesondert behandelt
			if (entryFileName.endsWith(".class"))
			{
				log.debug("memorized the java class: " + entryFileName);
				if (null == classes)
					classes = new HashMap();
				readEntry(classes, aJarInputStream, entryFileName);
			}
			else
			{
				// ein Subdir?
				if (false == entryFileName.endsWith("/"))
				{
					log.debug("memorized the entry: " + entryFileName);
					if (null == others)
						others = new HashMap();
					readEntry(others, aJarInputStream, entryFileName);
				}
			}

			aJarInputStream.closeEntry();
		}

		log.info("leaving JfpMeltedJar::read");

		return new MeltedJar(aManifest, classes, others);
	} // read

	public static MeltedJar readFile(String inPath)
	{
		log.info("entering JfpMeltedJar::readFile");

		MeltedJar result = null;

		// On an IOException the exception is kept here and readFile returns null rather than
		// throwing.
		Exception CretainException = null;
		FileInputStream aFileStream = null;
		try
		{
			aFileStream = new FileInputStream(inPath);
			result = read(aFileStream);
		}
		catch (IOException ieEx)
		{
			log.error("the jar-file: " + inPath + " could not be opened\nit seems to contain errors\n");
			CretainException = ieEx;
		}
		finally
		{
			if (null != aFileStream)
			{
				try
				{
					aFileStream.close();
				}
				catch (IOException closeEx)
				{
					log.error(closeEx.getMessage());
				}
			}
		}

		if (null != CretainException)
		{
			log.error(CretainException.getMessage());
			log.info("leaving JfpMeltedJar::readFile");
		}

		return result;
	}

	/**
	 * A failed read is logged and the entry left out of the map, so read goes on with the next
	 * entry.
	 */
	private static void readEntry(HashMap container, JarInputStream jarIn, String filename)
	{
		try
		{
			container.put(filename, Util.readBytes(jarIn));
		}
		catch (IOException ioe)
		{
			log.error("Error reading entry " + filename);
			log.error(ioe.getMessage());
		}
	}
}
