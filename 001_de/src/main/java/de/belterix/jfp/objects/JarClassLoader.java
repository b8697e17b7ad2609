/*
 * Defines classes from byte arrays handed out by a JfpGetPluginClassBytes source. findClass turns
 * the requested name into a slash-separated path, fetches the bytes for that path and defines the
 * class under its dotted name, or throws ClassNotFoundException when no bytes come back.
 */
package de.belterix.jfp.objects;

import de.belterix.util2.Reporter;
import de.belterix.jfp.interfaces.JfpGetPluginClassBytes;

class JarClassLoader extends java.lang.ClassLoader 
{
	private static Reporter LOG = Reporter.create( JarClassLoader.class.getName() );

	JfpGetPluginClassBytes classBytes;

	public JarClassLoader( ClassLoader parent, JfpGetPluginClassBytes aBytes )
	{
		super( parent );
		this.classBytes = aBytes;
	}

	public Class findClass(String name) throws ClassNotFoundException 
	{
		Class klasse = null;
		String formattedName = "";
		byte [] bytes = null;
		
		// A name ending in .class, in any letter case, keeps that suffix in the lookup path:
		// "a.b.Plug.class" first becomes "a/b/Plug/class", and the last six characters are then
		// taken from the original name, giving "a/b/Plug.class".
		if( name.toLowerCase().endsWith(".class") )
		{
			formattedName = name.replace( '.', '/' );
			formattedName = formattedName.substring(0, name.length() - 6 )
				+ name.substring( name.length() - 6, name.length());

			LOG.debug( "looking for: " + formattedName );
			bytes = this.classBytes.getPluginClassBytes( formattedName );
		}
		else
		{
			formattedName = name.replace( '.', '/' );

			LOG.debug( "looking for: " + formattedName );
			bytes = this.classBytes.getPluginClassBytes( formattedName );
		}

		if( bytes != null)
		{
			LOG.debug( "the bytes for the class " + formattedName 
				+ " were found." );
			String modifiedName = name;
			if( modifiedName.toLowerCase().endsWith(".class") )
			{
				// The class itself is defined without the suffix, so "a.b.Plug.class" is defined
				// as a.b.Plug.
				modifiedName = modifiedName.substring(0, name.length() - 6 );
			}
			klasse = defineClass( modifiedName, bytes, 0, bytes.length);
			if( null != klasse )
			{
				LOG.debug( "created a class instance of type: " 
					+ modifiedName
				);
			}
			else
			{
				LOG.debug( "about to return NULL instead of a class instance of type: " 
					+ modifiedName
				);
			}
		} 
		else
		{
			LOG.error( "the bytes for the class " + formattedName 
				+ " could not be found."
			);
			throw new ClassNotFoundException( name );
		}

		return klasse;
	}
}
