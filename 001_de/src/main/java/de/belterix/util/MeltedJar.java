/*
 * Holds a jar in memory as a manifest plus two maps from entry name to byte array, one for classes
 * and one for other files, as filled by JarLoader.read. It serves class bytes by name, finds
 * resources by name suffix, exposes a fixed default entry as a stream, and can write everything
 * back to a jar file. Either map may be null when the source jar had no such entries, and the
 * lookups check for that first.
 */
package de.belterix.util;

import de.belterix.util2.Reporter;
import de.belterix.jfp.interfaces.JfpGetPluginClassBytes;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

// Klasse, um ein jar im Speicher zu halten
// besteht aus Klassen, sonstigen Dateien und dem Manifest
public class MeltedJar implements JfpGetPluginClassBytes
{
	private static Reporter log = new Reporter("JfpMeltedJar");

	/**
	 * Name of the resource entry used by hasDefaultEntry, openDefaultEntry and setDefaultEntry.
	 */
	static final String DEFAULT_ENTRY_NAME = "default.cirali";

	// ein Eintrag für jede java-Klasse darin
	protected HashMap classes;

	// ein Eintrag für alle übrigen Dateien
	protected HashMap resources;

	protected Manifest manifest;

	MeltedJar(Manifest inManifest, HashMap inClasses, HashMap inResources)
	{
		classes = inClasses;
		resources = inResources;

		manifest = inManifest;
	}

	public void logContents()
	{	log.debug("classes: " + classes);
		log.debug("others : " + resources);
	}

	public boolean hasDefaultEntry()
	{
		if (null == resources) return false;

		return resources.containsKey(DEFAULT_ENTRY_NAME);
	}

	public InputStream openDefaultEntry()
	{	InputStream result = null;

		if (true == hasDefaultEntry())
		{	result = new ByteArrayInputStream((byte[])resources.get(DEFAULT_ENTRY_NAME));
		}

		return result;
	}

	// liefert die Bytes einer Klasse, mit oder ohne Endung ".class" angefragt
	public byte[] getPluginClassBytes(String inClassName)
	{	if (null == classes) return null;

		if (true == classes.containsKey(inClassName)) return (byte[])classes.get(inClassName);

		// A name given without .class is tried again with the suffix, so both Foo and Foo.class
		// find the entry Foo.class; the suffix test ignores case, but the map lookup does not.
		if (true == !inClassName.toLowerCase().endsWith(".class"))
		{	if (true == classes.containsKey(inClassName + ".class"))
		   return (byte[])classes.get(inClassName + ".class");
		}

		return null;
	}

	// sucht eine Datei, deren Name mit dem gesuchten endet oder in dem der gesuchte endet
	public byte[] findResource(String inFile)
	{	if (null == resources) return null;

		Iterator itStrings = resources.keySet().iterator();
		while (true == itStrings.hasNext())
		{	Object tmp = itStrings.next();

			// Both names are lowercased and slashes turned into dots, then a match is taken if
			// either name ends with the other; for example a/b/x.properties and b.x.properties
			// match. When several entries match, the HashMap's iteration order decides which one
			// is returned.
			if (true == inFile.toLowerCase().replace('/', '.').endsWith(tmp.toString().toLowerCase().replace('/', '.')))
			{	return (byte[])resources.get(tmp);
			}
			else
			{	if (true == tmp.toString().toLowerCase().replace('/', '.').endsWith(inFile.toLowerCase().replace('/', '.')))
				{	return (byte[])resources.get(tmp);
				}
			}
		}

		return null;
	}

	public void setDefaultEntry(byte[] inBytes)
	{	resources.put(DEFAULT_ENTRY_NAME, inBytes);
	}

	public boolean writeJar(String inLocation)
	{	boolean result = true;

		Exception storedException = null;

		FileOutputStream fos = null;
		try
		{	fos = new FileOutputStream(inLocation);
			JarOutputStream jos = new JarOutputStream(fos);

			log.debug(inLocation + "jar open for writing");

			// manifest written as stored
			if (null != manifest)
			{	jos.putNextEntry(new JarEntry("META-INF/MANIFEST.MF"));
				manifest.write(jos);
			}

			Object toWrite = null;

			// write classes
			if (null != classes)
			{	Iterator itString = classes.keySet().iterator();
				while (true == itString.hasNext())
				{	toWrite = itString.next();
					jos.putNextEntry(new JarEntry(toWrite + ""));
					jos.write((byte[])classes.get(toWrite));
				}
			}

			// write other files
			if (null != resources)
			{	Iterator itString = resources.keySet().iterator();
				while (true == itString.hasNext())
				{	toWrite = itString.next();
					jos.putNextEntry(new JarEntry(toWrite + ""));
					jos.write((byte[])resources.get(toWrite));
				}
			}

			// Closing the JarOutputStream finishes the archive; the finally block also closes the
			// file stream, which covers an exception thrown before this line.
			jos.close();
		}
		catch(IOException ex)
		{	storedException = ex;
		}
		finally
		{	if (null != fos) try { fos.close(); } catch (IOException ex) {}
		}

		if (null != storedException)
		{	result = false;
			log.logException(storedException);
		}

		return result;
	}
}
