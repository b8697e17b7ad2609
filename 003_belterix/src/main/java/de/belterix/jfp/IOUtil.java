package de.belterix.jfp;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Schreibt ein Objekt als XML (java.beans.XMLEncoder) in einen Objektstrom und liest es wieder.
 */
class IOUtil
{
	static void writeAsXML( ObjectOutputStream out, Object o ) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		XMLEncoder encoder = new XMLEncoder( bytes );
		encoder.writeObject( o );
		encoder.close();
		out.writeObject( bytes.toByteArray() );
	}

	static Object readAsXML( ObjectInputStream in ) throws IOException, ClassNotFoundException
	{
		XMLDecoder decoder = new XMLDecoder( new ByteArrayInputStream( ( byte[] ) in.readObject() ) );
		try
		{
			return decoder.readObject();
		}
		finally
		{
			decoder.close();
		}
	}
}
