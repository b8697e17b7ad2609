/*
 * Loads a plugin class for a form and routes form messages to its public callback methods by
 * reflection. connect() resets state and tries three sources in turn: the current classpath, class
 * bytes embedded in the form, and a jar supplied through an interface. If all fail it uses a
 * PhaselisPlugin instance, then records the public methods. Methods starting with enter, exit or
 * change become MessageName registrations carrying their array index, which messageRezeptor later
 * invokes through msg.objid. disconnect() clears that state, so messages are refused until the
 * next connect().
 */
package de.belterix.jfp.objects;

import de.belterix.cirali.core.JfpCt;
import de.belterix.cirali.core.JfpStringMap;
import de.belterix.commons.core.Logger;
import de.belterix.jfp.interfaces.JfpGetPluginClassBytes;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageGlobal;
import de.belterix.jfp.message.MessageName;
import de.belterix.jfp.message.MessageRezeptor;
import de.belterix.jfp.plugin.PhaselisPlugin;
import de.belterix.jfp.plugin.PluginInterface;

import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessControlException;

class PluginContainer implements MessageRezeptor {
    static Logger logger=Logger.getLogger(PluginContainer.class.getName());
    /**
     * Starts as the base plugin, and each failed load path sets it to null before later code
     * restores a base instance.
     */
    public PluginInterface plugin=new PhaselisPlugin(); // default: the base class

    private JfpClassLoader _cloader;

    /**
     * Public methods of the current plugin class, indexed by the numbers carried in registered
     * messages; null until connect() collects them and again after disconnect().
     */
    private Method[] methods=null;
    /**
     * Maps each converted callback name to its methods index as a string, for example
     * "enterCustomer.Name" to "7"; it stays null when the plugin has no callback methods.
     */
    private JfpStringMap pluginMethodMap=null;

    // .......................................................................
    // xmlClassname may point to:   <fully.qualified>.name.Classname
    //                              <fully.qualified>.name.Classname.class
    //                              <formfile>.class
    //                              <jar-filename>
    // .......................................................................
    public boolean connect(String xmlSourcecodeFilename, String xmlClassname, Frame frame, MessageRezeptor rezeptor, byte[] data, JfpGetPluginClassBytes aIf2GetPluginClassBytes) {
        Class c=null;
        String classname=xmlClassname;
        String strClassPackage=xmlClassname;
        boolean bClassHasSuccessfullyBeenLoaded=false;

        // set default values for updates
        methods=null;
        // Cleared first so that a reconnect never mixes the previous plugin's method indices with
        // the new one.
        pluginMethodMap=null;

        // if no classname given -> connect baseclass
        if (0==classname.length()) {
            logger.info("No Plugin class requested. Loading Phaselis Baseclass as default Handler");
            plugin=new PhaselisPlugin();
            // This return comes before methods is filled, so messageRezeptor rejects messages for
            // this default plugin.
            return true;
        }

        // strip a trailing ".class"
        if (xmlClassname.toLowerCase().endsWith(".class") && -1!=xmlClassname.indexOf(46)) {
            // 46 is the '.' character, so "a.b.MyPlugin.class" becomes "a.b.MyPlugin", while
            // xmlClassname keeps the suffix for the checks below.
            classname=xmlClassname.substring(0, xmlClassname.lastIndexOf(46));
        }

        logger.debug("Searching for Plugin "+classname+" in current classpath.");

        //
        // 1. - load from "current classpath" -
        //
        try {
            // A class that does not implement PluginInterface ends in ClassCastException; a
            // missing class is dropped without logging and the later stages run.
            plugin=(PluginInterface)(Class.forName(classname).newInstance());
            if (null!=plugin) {
                logger.debug("the plugin: '"+classname+"' has been found in the current classpath.");
                bClassHasSuccessfullyBeenLoaded=true;
            }
        } catch (InstantiationException e) {
            plugin=null;
            logger.debug(e.getMessage());
            logger.debug("connect() caught an InstantiationException exception");
        } catch (IllegalAccessException e) {
            plugin=null;
            logger.debug(e.getMessage());
            logger.debug("connect() caught an IllegalAccessException exception");
        } catch (ClassNotFoundException e) {
            plugin=null;
        } catch (SecurityException e) {
            plugin=null;
            logger.debug(e.getMessage());
            logger.debug("connect() caught an SecurityException exception");
        } catch (ClassCastException e) {
            plugin=null;
            logger.debug(e.getMessage());
            logger.debug("connect() caught an ClassCastException exception");
        } catch (NoClassDefFoundError e) {
            plugin=null;
            logger.debug(e.getMessage());
            logger.debug("connect() caught an NoClassDefFoundError exception");
        }

        //
        // 2. - load from xml-embedded class (formfile.class) -
        //
        if (false==bClassHasSuccessfullyBeenLoaded && xmlClassname.toLowerCase().endsWith(".class")) {
            logger.debug(classname + " not found in current classpath. Try to load a form-file-embedded <plugin>.class.");
            try {
                JfpClassLoader cloader=new JfpClassLoader();
                if (null!=cloader) {
                    plugin=(PluginInterface)(cloader.loadClass(classname, true, data).newInstance());
                }
                if (null!=plugin) {
                    logger.debug("the plugin: '"+classname+"' has been found as a <formfile-embedded-plugin>.class.");
                    bClassHasSuccessfullyBeenLoaded=true;
                }
            } catch (InstantiationException e) {
                plugin=null;
                logger.error(e.getMessage(), e);
                logger.error("connect() caught an InstantiationException exception");
            } catch (IllegalAccessException e) {
                plugin=null;
                logger.error(e.getMessage(), e);
                logger.error("connect() caught an IllegalAccessException exception");
            } catch (ClassNotFoundException e) {
                plugin=null;
            } catch (ClassCastException e) {
                plugin=null;
                logger.error(e.getMessage(), e);
                logger.error("connect() caught an ClassCastException exception");
            } catch (NoClassDefFoundError e) {
                plugin=null;
                logger.error(e.getMessage(), e);
                logger.error("connect() caught an NoClassDefFoundError exception");
            } catch (AccessControlException e) {
                plugin=null;
                logger.error(e.getMessage(), e);
                logger.error("connect() caught an AccessControlException exception");
            }
        }

        //
        // 3. - load from jar-file
        //
        if (false==bClassHasSuccessfullyBeenLoaded) {
            if (null!=aIf2GetPluginClassBytes) {
                try {
                    // The jar loader receives the original xmlClassname, suffix included, and gets
                    // its bytes through aIf2GetPluginClassBytes; a null interface skips this
                    // stage.
                    JfpJarLoader jarLoader=new JfpJarLoader(ClassLoader.getSystemClassLoader(), aIf2GetPluginClassBytes); // <- 2nd parameter through interface
                    Class aClass=null;
                    aClass=jarLoader.findClass(xmlClassname); // <- 1st parameter as Classname
                    if (null!=aClass) {
                        plugin=(PluginInterface)aClass.newInstance();
                        if (null!=plugin) {
                            logger.debug("the plugin: '"+strClassPackage+"' has been found in a jar-file.");
                            bClassHasSuccessfullyBeenLoaded=true;
                        }
                    }
                } catch (InstantiationException e) {
                    plugin=null;
                    logger.error(e.getMessage(), e);
                    logger.error("connect() caught an InstantiationException exception");
                } catch (IllegalAccessException e) {
                    plugin=null;
                    logger.error(e.getMessage(), e);
                    logger.error("connect() caught an IllegalAccessException exception");
                } catch (ClassNotFoundException e) {
                    plugin=null;
                    logger.error(e.getMessage(), e);
                    logger.error("connect() caught an ClassNotFoundException exception");
                } catch (ClassCastException e) {
                    plugin=null;
                    logger.error(e.getMessage(), e);
                    logger.error("connect() caught an ClassCastException exception");
                } catch (NoClassDefFoundError e) {
                    plugin=null;
                    logger.error(e.getMessage(), e);
                    logger.error("connect() caught an NoClassDefFoundError exception");
                } catch (AccessControlException e) {
                    plugin=null;
                    logger.error(e.getMessage(), e);
                    logger.error("connect() caught an AccessControlException exception");
                }
            }
        }

        //
        // 1., 2. and 3. didnt succeed
        //
        if (false==bClassHasSuccessfullyBeenLoaded) {
            logger.debug("the plugin: '"+classname+"' could not be found. Neither in the local or remote classpath nor inside the form! - using baseclass instead");
            plugin=new PhaselisPlugin(); // default: the base class
        }

        c=plugin.getClass();
        // The loaded class must carry exactly the requested name unless a ".jar" name was given;
        // otherwise a base instance replaces it.
        if (!c.getName().equals(classname) && !classname.toLowerCase().endsWith(".jar") ) {

            logger.error("maybe the packagename is not matching.");
            logger.error("Looking for: "+strClassPackage+" but found: "+c.getName()+"- Using baseclass -");
            logger.error("Classname: "+c.getName()+" NOT activated !");
            // fall back to the base class
            plugin=new PhaselisPlugin();
        } else {
            logger.note("the plugin: '"+strClassPackage+"' has been loaded.");
        }

        // getMethods lists public methods including inherited ones, so inherited methods starting
        // with enter, exit or change are registered too.
        methods=plugin.getClass().getMethods();
        // Registration and setRezeptor both happen before plugin.connect(), so routing is in place
        // when the plugin's own connect runs.
        connectAllObjects2ThePlugin(rezeptor, frame);

        plugin.setRezeptor(rezeptor);
        plugin.connect();
        // Every path returns true, and a failed load shows only as a base plugin.
        return true;
    }

    private void connectAllObjects2ThePlugin(MessageRezeptor rezeptor, Frame frame) {
        if (null!=methods) {
            for (int i=0; i<methods.length; i++) {
                String strMethodname=methods[i].getName();
                // Example: "changeOrder__Total" at index 12 stores "changeOrder.Total" as "12" and
                // registers object "Order.Total" for PLUGINCHANGEMETHOD with 12.
                if (strMethodname.startsWith("enter") || strMethodname.startsWith("exit") || strMethodname.startsWith("change")) {
                    if (null==pluginMethodMap) {
                        pluginMethodMap=new JfpStringMap();
                    }
                    // a "__" in the method name stands for a '.' in the object name
                    strMethodname=JfpCt.replaceSubstring(strMethodname, "__", ".");
                    // Methods sharing one name, such as overloads, leave the later index in the
                    // map, but each still gets its own MessageName.
                    pluginMethodMap.addreplace(strMethodname, ""+i);
                    if (Logger.info) {
                        logger.info("about to connect the plugin's callback method: "+strMethodname);
                    }
                    if (strMethodname.startsWith("enter"))
                    {
                        // The substring starts 5, 4 and 6 are the lengths of "enter", "exit" and
                        // "change", leaving just the object name.
                        new MessageName(strMethodname.substring(5), Message.PLUGINSETFOCUSMETHOD, i, rezeptor);
                    }
                    if (strMethodname.startsWith("exit"))
                    {
                        new MessageName(strMethodname.substring(4), Message.PLUGINKILLFOCUSMETHOD, i, rezeptor);
                    }
                    if (strMethodname.startsWith("change"))
                    {
                        new MessageName(strMethodname.substring(6), Message.PLUGINCHANGEMETHOD, i, rezeptor);
                    }
                }
            }
        }
    }

    public void connectDynamicObject2ThePlugin(String strObjectName, MessageRezeptor rezeptor) {
        if (null!=pluginMethodMap) {
            // A null rezeptor is only logged, and the registrations below still run with it.
            if (null==strObjectName || null==rezeptor) {
                logger.error("connectDynamicObject2ThePlugin - unexpected null argument encountered.");
            }
            if (null==strObjectName || 0==strObjectName.length()) {
                return;
            }

            // find existing methods for the new object
            // use the methodlist we gathered on connect()
            int dMethodsIdx=-1;
            // Keys are rebuilt as prefix plus object name, in the dotted form stored at connect(),
            // so an object "Order.Total" created later finds changeOrder__Total.
            dMethodsIdx=pluginMethodMap.getInt("enter"+strObjectName, -1);
            if (-1!=dMethodsIdx) {
                new MessageName(strObjectName, Message.PLUGINSETFOCUSMETHOD, dMethodsIdx, rezeptor);
            }
            dMethodsIdx=pluginMethodMap.getInt("exit"+strObjectName, -1);
            if (-1!=dMethodsIdx) {
                new MessageName(strObjectName, Message.PLUGINKILLFOCUSMETHOD, dMethodsIdx, rezeptor);
            }
            dMethodsIdx=pluginMethodMap.getInt("change"+strObjectName, -1);
            if (-1!=dMethodsIdx) {
                new MessageName(strObjectName, Message.PLUGINCHANGEMETHOD, dMethodsIdx, rezeptor);
            }

        }
    }

    public boolean messageRezeptor(Message msg) {
        if (null!=plugin && null!=methods) {
            // The message's string and boolean parameters are handed to the plugin before every
            // callback, in this order.
            plugin.setValue(msg.spar1);
            plugin.setValue(msg.bpar1);
            Exception genericErr=null;
            try {
                if (Logger.debug && null!=methods) {
                    logger.debug("about to call the plugin's method: "+methods[msg.objid].getName());
                }
                // msg.objid must be a position in the current methods array, and no arguments are
                // passed, so only parameterless methods can succeed.
                methods[msg.objid].invoke(plugin, null);
            } catch (IllegalArgumentException e) {
                genericErr=e;
            } catch (IllegalAccessException e) {
                genericErr=e;
            } catch (InvocationTargetException e) {
                // Exceptions thrown inside the callback are logged with their cause and not
                // rethrown.
                logger.error("the plugin's method threw an exception: "+e.getTargetException(), e.getTargetException());
            }
            if (null!=genericErr && null!=genericErr.getMessage()) {
                logger.error(genericErr.getMessage());
            }
        } else {
            logger.error("messageRezeptor - unexpected null argument encountered.");
            return false;
        }
        // True even when the invocation failed; false only when no plugin or method array is
        // present.
        return true;
    }

    public void disconnect(MessageRezeptor rezeptor) {
        // The global PLUGIN_DISCONNECT message goes out before the plugin's own disconnect runs.
        new MessageGlobal(Message.PLUGIN_DISCONNECT, 0, rezeptor);
        if (null!=plugin) {
            plugin.disconnect();
            // reset to the base class
            plugin=new PhaselisPlugin();
        }
        // With both cleared, messageRezeptor returns false and connectDynamicObject2ThePlugin does
        // nothing until the next connect().
        methods=null;
        pluginMethodMap=null;
    }
    // ende disconnect
}
// ende class PluginContainer
