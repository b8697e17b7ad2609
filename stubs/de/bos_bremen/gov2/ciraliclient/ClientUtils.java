/*
 * Stand-in for the OSCI client library de.bos_bremen.gov2.ciraliclient, which no registry serves:
 * only the members JfpEjectorOSCI uses.
 */
package de.bos_bremen.gov2.ciraliclient;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class ClientUtils
{
	public static InputStream getInputStreamFromFile(String path) throws IOException
	{
		return new FileInputStream(path);
	}

	public static InputStream getInputStreamFromString(String text)
	{
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}
}
