/*
 * Loads a plugin class by name and calls one of its public methods once, as described by a string
 * "classname,methodname[,param...]". The class is loaded only through Class.forName. The matching
 * method receives the form followed by every parameter string after the method name. The result is
 * true only when an invocation completes.
 */
package de.belterix.jfp.objects;

import de.belterix.commons.core.Ct;
import de.belterix.commons.core.Logger;
import de.belterix.jfp.plugin.PhaselisPlugin;
import de.belterix.jfp.plugin.PluginInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PluginDirectExecuter {
    static Logger logger=Logger.getLogger(PluginDirectExecuter.class.getName());

    public static boolean execPluginDirect(String strParams, JfpForm form) {
        Class c=null;
        boolean bMethodFound=false;

        // at least seperator should be met
        if (-1==strParams.indexOf(',')) {
            logger.error("execPluginDirect(): Error in params: '"+strParams+"'.");
            logger.error("execPluginDirect(): Params should be like: <de.belterix.jfp.plugin.classname>,<Methodname>[,...]");
            return false;
        }

        // default to phaselis
        PluginInterface plugin=new PhaselisPlugin();
        Method[] methods=null;

        String strClassname=Ct.parseEntry(strParams, 0, ",");
        if (strClassname.length()==0) {
            logger.error("execPluginDirect(): Error in params: empty classname-.");
            return false;
        }
        logger.debug("execPluginDirect(): plugin class is:'"+strClassname+"'.");
        String strMethodname=Ct.parseEntry(strParams, 1, ",");
        if (strMethodname.length()==0) {
            logger.error("execPluginDirect(): Error in params: empty methodname-.");
            return false;
        }
        logger.debug("execPluginDirect(): methodname is:'"+strMethodname+"'.");

        logger.debug("about to load the plugins class: "+strClassname);
        try {
            plugin=(PluginInterface)(Class.forName(strClassname).newInstance());

        } catch (InstantiationException e) {
            plugin=null;
            logger.error(e);
            logger.error("connect() caught an InstantiationException exception");
        } catch (IllegalAccessException e) {
            plugin=null;
            logger.error(e);
            logger.error("connect() caught an IllegalAccessException exception");
        } catch (ClassNotFoundException e) {
            plugin=null;
            logger.error(e);
            logger.error("connect() caught an ClassNotFoundException exception");
        } catch (ClassCastException e) {
            plugin=null;
            logger.error(e);
            logger.error("connect() caught an ClassCastException exception");
        } catch (NoClassDefFoundError e) {
            plugin=null;
            logger.error(e);
            logger.error("connect() caught an NoClassDefFoundError exception");
        }

        // Every caught load failure leaves plugin null, and each has already been logged above.
        if (plugin==null) {
            logger.debug("Plugin Load failed. ("+strMethodname+").");
            return false;
        }

        c=plugin.getClass();
        methods=c.getMethods();
        logger.debug("Classname: "+c.getName()+" activated");
        logger.debug("Classname: "+c.getName()+" offers "+methods.length+" methods.");

        for (int i=0; i<methods.length; i++) {
            // Methods match by name alone, and a candidate rejected with IllegalArgumentException
            // or IllegalAccessException lets the loop try the next one with that name, such as an
            // overload.
            if (methods[i].getName().equals(strMethodname)) {
                bMethodFound=true;
                logger.debug("found method: "+methods[i].getName());
                logger.debug("about to call: "+methods[i].getName());
                try {
                    // arguments: the form, followed by the parameters after the method name
                    int numArgs;
                    // Counts entries until Ct.parseEntry returns null, so numArgs includes the
                    // class name and the method name.
                    for (numArgs = 0; (null != Ct.parseEntry(strParams, numArgs, ",")); numArgs++) {
                    }
                    // One slot fewer than the entry count: "a.B,run,x,y" gives numArgs 4 and args
                    // {form, "x", "y"}, while "a.B,run" gives just {form}.
                    Object[] args = new Object[numArgs - 1];
                    args[0] = form;
                    for (int countArgs = 2; countArgs < numArgs; countArgs++) {
                        args[countArgs - 1] = Ct.parseEntry(strParams, countArgs, ",");
                    }
                    methods[i].invoke(plugin, args);
                     logger.debug("execPluginDirect(): invocation of: '"+strParams+"' ended successful.");
                    return true;
                } catch (IllegalArgumentException e)
                {
                    logger.error(e.getMessage());
                    logger.error("execPluginDirect(): caught an IllegalArgumentException exception");

                } catch (IllegalAccessException e) {
                    logger.error(e.getMessage());
                    logger.error("execPluginDirect(): caught an IllegalAccessException exception");
                } catch (InvocationTargetException e) {
                    logger.error(e.getCause());
                    logger.error("execPluginDirect(): caught an InvocationTargetException exception");
                    // An exception inside the called method ends the search with false instead of
                    // trying further methods.
                    return false;
                }
            }
        }

        // debug
        if (false==bMethodFound) {
            // When no name matches, every method name the class offers is logged at debug level.
            for (int i=0; i<methods.length; i++) {
                logger.debug("method #"+i+"is named: "+methods[i].getName());
            }
        }

        // Also reached when every method with the requested name rejected its arguments.
        return false;
    }
}
