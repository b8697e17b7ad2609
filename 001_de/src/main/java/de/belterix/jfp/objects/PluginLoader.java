/*
 * Picks the object that handles a form's plugin callbacks and dispatches messages to it.
 * loadPlugin tries the current classpath, then a class embedded in the form bytes, then a class
 * from a jar source, and falls back to PhaselisPlugin. It then collects the plugin's public
 * methods and registers each method named enter, exit or change plus a component name as a
 * callback for that component. The index of each callback in methods is stored in callbackMap and
 * in the registered messages, and messageRezeptor invokes the method at that index, so both must
 * stay unchanged between loadPlugin and dispatch; disconnect clears them and restores the
 * baseclass.
 */
package de.belterix.jfp.objects;

import de.belterix.util.SettingsDump;
import de.belterix.util.Util;
import de.belterix.util2.Reporter;
import de.belterix.jfp.interfaces.JfpGetPluginClassBytes;
import de.belterix.jfp.message.MessageName;
import de.belterix.jfp.message.MessageGlobal;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageRezeptor;
import de.belterix.jfp.plugin.PhaselisPlugin;
import de.belterix.jfp.plugin.PluginInterface;

import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessControlException;

class PluginLoader implements MessageRezeptor
{
	static Reporter LOG = Reporter.create( PluginLoader.class.getName() );

	/**
	 * Starts as the baseclass; loadPlugin and disconnect put the baseclass back whenever no
	 * matching plugin is loaded.
	 */
	public PluginInterface plugin = new PhaselisPlugin();
	private CachingClassLoader fileLoader;
	/**
	 * Public methods of the loaded plugin class; the callback indexes kept in callbackMap and
	 * passed to MessageName point into this array.
	 */
	private Method [] methods = null;
	/**
	 * Maps callback method names, with "__" turned into ".", to their index in methods as a
	 * string; stays null when the plugin has no callback methods.
	 */
	private SettingsDump callbackMap = null;


	public boolean loadPlugin( String fileName, String pluginClassName
		, Frame parent, MessageRezeptor aReceptor, byte[] formBytes
		, JfpGetPluginClassBytes jar
	)
	{
		String requestedClass = pluginClassName;
		boolean pluginClassFound = false;
		// Clearing both first means that after an empty request, which returns early,
		// messageRezeptor refuses to dispatch and connectDynamicObject does nothing.
		methods = null;
		callbackMap = null;


		// no plugin requested: use the baseclass
		//
		if( 0 == pluginClassName.length() )
		{
			// pluginClassName must not be null; an empty name selects the baseclass without
			// registering callbacks or calling connect.
			LOG.info("No Plugin class requested. Loading Phaselis Baseclass as default Handler");
			plugin = new PhaselisPlugin();
			return true;
		}

		// Strips a trailing .class so the classpath lookup gets a class name: "foo.Bar.class"
		// becomes "foo.Bar"; requestedClass keeps the original text for the later steps.
		if(	pluginClassName.toLowerCase().endsWith(".class") 
			&& -1 != pluginClassName.indexOf('.')
		)
		{
			pluginClassName = pluginClassName
				.substring(0, pluginClassName.lastIndexOf('.'));
		}

		LOG.debug( "Searching for Plugin "
			+ pluginClassName + " in current classpath." );

		// look for the plugin in the current classpath
		//
		try
		{
			plugin = (PluginInterface) Class.forName( pluginClassName )
				.newInstance();

			if( null != plugin )
			{
				LOG.debug( "the plugin: '" + pluginClassName
					+ "' has been found in the current classpath." );
				pluginClassFound = true;
			}
		}
		catch( InstantiationException ie )
		{
			plugin = null;
			LOG.debug( ie.getMessage() );
			LOG.debug( "connect() caught an InstantiationException exception" );
		}
		catch( IllegalAccessException iae )
		{
			plugin = null;
			LOG.debug( iae.getMessage() );
			LOG.debug( "connect() caught an IllegalAccessException exception" );
		}
		catch( ClassNotFoundException cne )
		{
			// Not found here stays silent because the embedded and jar steps below may still find
			// the class.
			plugin = null;
		}
		catch( SecurityException se )
		{
			plugin = null;
			LOG.debug( se.getMessage() );
			LOG.debug( "connect() caught an SecurityException exception" );
		}
		catch( ClassCastException se )
		{
			plugin = null;
			LOG.debug( se.getMessage() );
			LOG.debug( "connect() caught an ClassCastException exception" );
		}
		catch( NoClassDefFoundError nde )
		{
			plugin = null;
			LOG.debug( nde.getMessage() );
			LOG.debug( "connect() caught an NoClassDefFoundError exception" );
		}

		// try to find a jfp-plugin embedded within the form
		//
		if( 
			false == pluginClassFound 
			&& requestedClass.toLowerCase().endsWith(".class")
		)
		{
			LOG.debug( pluginClassName 
				+ " not found in current classpath. Try to load a form-file-embedded <plugin>.class."	
			);

			try 
			{
			    // Only reached when the original request ends in .class; the class is loaded from
			    // formBytes under the stripped name, such as foo.Bar.
			    CachingClassLoader loader = new CachingClassLoader();
			    if( null != loader )
				{
					plugin = (PluginInterface) loader.loadClass( pluginClassName, true, formBytes)
						.newInstance();
				}

				if( null != plugin )
				{
					LOG.debug( "the plugin: '" + pluginClassName
						+ "' has been found as a <formfile-embedded-plugin>.class.");
					pluginClassFound = true;
				}
			}
			catch( InstantiationException ie )
			{
				plugin = null;
				LOG.logExceptionWithMessage( ie.getMessage(), ie );
				LOG.error( "connect() caught an InstantiationException exception" );
			}
			catch( IllegalAccessException iae )
			{
				plugin = null;
				LOG.logExceptionWithMessage( iae.getMessage(), iae );
				LOG.error( "connect() caught an IllegalAccessException exception" );
			}
			catch( ClassNotFoundException cne )
			{
				plugin = null;
			}
			catch( ClassCastException se )
			{
				plugin = null;
				LOG.logExceptionWithMessage( se.getMessage(), se );
				LOG.error( "connect() caught an ClassCastException exception" );
			}
			catch( NoClassDefFoundError nde )
			{
				plugin = null;
				LOG.logExceptionWithMessage( nde.getMessage(), nde );
				LOG.error( "connect() caught an NoClassDefFoundError exception" );
			}
			catch( AccessControlException ace )
			{
				plugin = null;
				LOG.logExceptionWithMessage( ace.getMessage(), ace );
				LOG.error( "connect() caught an AccessControlException exception" );
			}
		}

		// try to find a jfp-plugin embedded within the form as jar-file
		//
		if( false == pluginClassFound && null != jar )
		{
			try 
			{
				// This step gets requestedClass unchanged, so JarClassLoader strips a .class
				// suffix itself; its findClass is called directly and throws
				// ClassNotFoundException when the jar source has no bytes for the name.
				JarClassLoader jarLoader = new JarClassLoader( ClassLoader.getSystemClassLoader(), jar );

				Class klasse = jarLoader.findClass( requestedClass );

				if( null != klasse )
				{
					plugin = (PluginInterface) klasse.newInstance();
					if( null != plugin )
					{
						pluginClassFound = true;
						LOG.debug( "the plugin: '" + requestedClass
							+ "' has been found in a jar-file.");
					}
				}
			}
			catch( InstantiationException ie )
			{
				plugin = null;
				LOG.logExceptionWithMessage( ie.getMessage(), ie );
				LOG.error( "connect() caught an InstantiationException exception" );
			}
			catch( IllegalAccessException iae )
			{
				plugin = null;
				LOG.logExceptionWithMessage( iae.getMessage(), iae );
				LOG.error( "connect() caught an IllegalAccessException exception" );
			}
			catch( ClassNotFoundException cne )
			{
				plugin = null;
				LOG.logExceptionWithMessage( cne.getMessage(), cne );
				LOG.error( "connect() caught an ClassNotFoundException exception" );
			}
			catch( ClassCastException se )
			{
				plugin = null;
				LOG.logExceptionWithMessage( se.getMessage(), se );
				LOG.error( "connect() caught an ClassCastException exception" );
			}
			catch( NoClassDefFoundError nde )
			{
				plugin = null;
				LOG.logExceptionWithMessage( nde.getMessage(), nde );
				LOG.error( "connect() caught an NoClassDefFoundError exception" );
			}
			catch( AccessControlException ace )
			{
				plugin = null;
				LOG.logExceptionWithMessage( ace.getMessage(), ace );
				LOG.error( "connect() caught an AccessControlException exception" );
			}
		}

		// fall back to the baseclass if not found
		//
		if( false == pluginClassFound )
		{
			LOG.debug( "the plugin: '" + pluginClassName
				+ "' could not be found. Neither in the local or remote classpath"
				+ " nor inside the form! - using baseclass instead");
			plugin = new PhaselisPlugin();
		}

		// check that the correct plugin has been loaded
		//
		Class klasse = plugin.getClass();
		// A plugin whose class name differs from the stripped request is replaced by the
		// baseclass: request "foo.Bar.class" loaded as a class named "Bar" ends with
		// PhaselisPlugin. A fallback baseclass also lands here unless its own name was requested,
		// which only creates it anew. A name ending in .jar skips the check, so whatever class was
		// loaded is kept.
		if( 
			// the loaded class is not the requested one
			false == klasse.getName().equals( pluginClassName )
			// and no jar-file was requested
			&& false == pluginClassName.toLowerCase().endsWith(".jar") 
		)
		{
			LOG.error( "maybe the packagename is not matching." );
			LOG.error( "Looking for: " + requestedClass + " but found: "
				+ klasse.getName() + "- Using baseclass -"
			);

			LOG.error( "Classname: " + klasse.getName() + " NOT activated !");
			plugin = new PhaselisPlugin();
		}
		else
		{
			LOG.notice( "the plugin: '" + requestedClass + "' has been loaded.");
		}

		// getMethods includes inherited public methods in no guaranteed order; only the positions
		// within this one array are relied on.
		methods = plugin.getClass().getMethods();

		registerCallbacks( aReceptor, parent );
		plugin.setRezeptor( aReceptor );
		plugin.connect();

		// Always returns true; a failed load shows only as the baseclass being used and in the
		// log.
		return true;
	}

	private void registerCallbacks( MessageRezeptor aReceptor, Frame parent )
	{
		/*	Plugin callbacks: every method whose name starts with
			enter, exit or change is connected to the component named
			by the rest of the method name; a double underscore in the
			method name stands for a dot in the component name.
		*/
		int max = null == methods ? 0 : methods.length;
		for( int i = 0; i < max; i++ )
		{
			String name = methods[i].getName();

			if( name.startsWith( "enter" )
				|| name.startsWith( "exit" )
				|| name.startsWith( "change" )
			)
			{
				// The map is created only when the first callback method is found.
				if( null == callbackMap )
				{
					callbackMap = new SettingsDump();
				}

				// store the callbackIndex for later use 
				//
				name = Util.replaceAll( name, "__", "." );
				// Example: a method enterAddress__street at index 7 is stored as
				// "enterAddress.street" with value "7" and registered below for component
				// "Address.street" with Message.PLUGINSETFOCUSMETHOD and index 7.
				callbackMap.put( name, i + "" );

				if( Reporter.infoOn )
				{
					LOG.info( "about to connect the plugin's callback method: " + name );
				}


				// The three prefixes differ within their first two letters, so each callback gets
				// exactly one message type; the component name is the rest of the converted name.
				if( name.startsWith( "enter" ) )
				{
					// this also connects the field to the plugin.
					//
					new MessageName( 
						name.substring( "enter".length() ),
						Message.PLUGINSETFOCUSMETHOD,
						i, aReceptor
					);
				}

				if( name.startsWith( "exit" ) )
				{
					// this also connects the field to the plugin.
					//
					new MessageName( 
						name.substring( "exit".length() ),
						Message.PLUGINKILLFOCUSMETHOD,
						i, aReceptor
					);
				}

				if( name.startsWith( "change" ) )
				{
					// this also connects the field to the plugin.
					//
					new MessageName( 
						name.substring( "change".length() ),
						Message.PLUGINCHANGEMETHOD,
						i, aReceptor
					);
				}
			}
		}
	}

	/**
	 * Wires a component that appears after loadPlugin to callbacks already found: it looks up
	 * "enter", "exit" and "change" plus the component ID in callbackMap, where -1 means no such
	 * callback, and registers each hit with its stored method index. For ID "Address.street" the
	 * first key is "enterAddress.street", which matches a method named enterAddress__street.
	 */
	public void connectDynamicObject( String aComponentID, MessageRezeptor aReceptor )
	{
		if( null != callbackMap )
		{
			if( null == aComponentID || null == aReceptor )
			{
				LOG.error( "connectDynamicObject2ThePlugin"
					+ " - unexpected null argument encountered."
				);
			}

			// An empty ID returns before any lookup, so methods named just enter, exit or change
			// are never connected here.
			if( 0 == aComponentID.length() )
			{
				return;
			}

			int index = -1;
			int tui = callbackMap.getInt( 
				"enter"	+ aComponentID, -1 
			);

			if( -1 != tui)
			{
				new MessageName( 
					aComponentID,
					Message.PLUGINSETFOCUSMETHOD,
					tui, aReceptor
				);
			}

			tui = callbackMap.getInt( "exit"	+ aComponentID, -1 );

			if( -1 != tui )
			{
				index = tui;
				new MessageName( 
					aComponentID,
					Message.PLUGINKILLFOCUSMETHOD,
					index, aReceptor
				);
			}

			tui = callbackMap.getInt( "change"	+ aComponentID, -1 );

			if( -1 != tui )
			{
				index = tui;
				new MessageName( 
					aComponentID,
					Message.PLUGINCHANGEMETHOD,
					index, aReceptor
				);
			}
		}
	}

	/**
	 * Dispatches a plugin callback: spar1 and bpar1 are handed to the plugin through setValue,
	 * then the method at index ipar1 of methods is invoked on it. Returns false only when no
	 * methods are loaded, as after an empty request or disconnect; errors from the invoked method
	 * are logged and still give true.
	 */
	public boolean messageRezeptor( Message command )
	{
		boolean success = false;

		if( null == plugin || null == methods )
		{
			LOG.error( "messageRezeptor - unexpected null argument encountered." );
		}
		else
		{
			success = true;
			plugin.setValue( command.spar1 );
			plugin.setValue( command.bpar1 );
			Exception exc = null;
			try
			{
				if( Reporter.debugOn && null != methods )
				{
					LOG.debug( "about to call the plugin's method: "
						+ methods[ command.ipar1 ].getName()
					);
				}
				// A null argument array means a call with no arguments, so a callback declared
				// with parameters fails with IllegalArgumentException, which is logged below.
				methods[ command.ipar1 ].invoke( plugin, null );
			}
			catch( IllegalArgumentException iae )
			{
				exc = iae;
			}
			catch( IllegalAccessException iae )
			{
				exc = iae;
			}
			catch( InvocationTargetException ite )
			{
				// InvocationTargetException wraps whatever the plugin method threw; only the
				// wrapper's own message is logged, and only when it is not null.
				exc = ite;
			}

			if( null != exc )
			{
				LOG.error( "caught a " + exc.getClass().getName() 
					+ " during " + methods[ command.ipar1 ].getName()
				);
				if( null != exc.getMessage() )
				{
					LOG.error( exc.getMessage() );
				}
			}
		}

		return success;
	}

	/**
	 * After the disconnect message and the plugin's own disconnect, methods and callbackMap are
	 * cleared, so messageRezeptor returns false until the next loadPlugin.
	 */
	public void disconnect( MessageRezeptor rezeptor )
	{
		// disconnect from form
		//
        new MessageGlobal( Message.PLUGIN_DISCONNECT, 0, rezeptor );

		// disconnect from plugin
		//
		if( plugin != null )
		{
			plugin.disconnect();
			plugin = new PhaselisPlugin();
		}

		methods = null;
		callbackMap = null;
	}

}
