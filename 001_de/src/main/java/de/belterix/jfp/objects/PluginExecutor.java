/*
 * Loads a plugin class named in a comma-separated parameter string and reflectively calls one of
 * its public methods, passing the form first and any further fields as strings. executePlugin
 * checks the string, loads and instantiates the class through PluginExecutor's own class loader,
 * and confirms it implements PluginInterface. It then tries each public method with the given name
 * until one accepts the arguments. It returns true only after such a call completes without
 * throwing; the failures it catches are logged and turn into false.
 */
package de.belterix.jfp.objects;

import de.belterix.util2.AppUtils;
import de.belterix.util2.Reporter;
import de.belterix.jfp.plugin.PhaselisPlugin;
import de.belterix.jfp.plugin.PluginInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 
 * Ausführen von PlugIn's <br>
 * 
 */
public class PluginExecutor {

  /** default-Reporter */
  static Reporter LOG = Reporter.create(PluginExecutor.class.getName());
  
  /**
   * 
   * diese Methode ermittelt das <i>plugin</i> und führt das <i>plugin</i> aus.
   * 
   * @param params
   *          Auszuführendes <i>plugin</i> in folgender Form:
   *          <code>&lt;de.belterix.jfp.plugin.classname&gt;,&lt;Methodename&gt;[,...]</code>
   * 
   * @param form
   *          Referenz auf die JfpForm zu welcher der Parameter <code>params</code> gehört. Diese Form
   *          wird 1:1 dem <i>plugin</i> zur Verfügung gestellt.
   * @return true PlugIn-Ausführung OK <br>
   *         false sonst <br>
   */
  public static boolean executePlugin(final String params, final JfpForm form) {
    // At least two fields, class and method, are needed, so a string without any comma is rejected
    // before anything is loaded.
    if (-1 == params.indexOf(',')) {
      LOG.error("execPluginDirect(): Error in params: '" + params + "'.");
      LOG.error("execPluginDirect(): Params should be like: <de.belterix.jfp.plugin.classname>,<Methodname>[,...]");

      return false;
    }

    // This default is replaced on a successful load; each catch below sets it to null, which the
    // check after the try turns into a false result.
    PluginInterface plugin = new PhaselisPlugin();
    CachingClassLoader cl = new CachingClassLoader();
    String classname, methodname;

    // For "a.b.MyPlugin,run,x" the fields are the class "a.b.MyPlugin" at index 0, the method
    // "run" at index 1 and the argument "x" at index 2.
    classname = AppUtils.fieldAt( params, 0, ",");

    if (0 == classname.length()) {
      LOG.error("execPluginDirect(): Error in params: empty classname-.");

      return false;
    }

    LOG.debug("execPluginDirect(): plugin class is:'" + classname + "'.");
    methodname = AppUtils.fieldAt( params, 1, ",");

    if (0 == methodname.length()) {
      LOG.error("execPluginDirect(): Error in params: empty methodname-.");

      return false;
    }

    LOG.debug("execPluginDirect(): methodname is:'" + methodname + "'.");

    //
    // load the selected plugin-class
    //

    LOG.debug("about to load the plugins class: " + classname);

    // This label prefixes the load-failure logs; the invocation catches overwrite it.
    String errMethod = "connect()";

    try {
      // The class is loaded without running its static initialisers, and the interface check comes
      // before newInstance(), so a class that is not a plugin is never instantiated. newInstance()
      // needs an accessible no-argument constructor.
      Class pluginClass = Class.forName(classname, false, PluginExecutor.class.getClassLoader());
      if (!PluginInterface.class.isAssignableFrom(pluginClass)) {
        throw new ClassCastException(classname);
      }
      plugin = (PluginInterface) pluginClass.newInstance();
    } catch (InstantiationException cne) {
      plugin = null;
      LOG.logException(cne);
      LOG.error(errMethod + " caught an InstantiationException exception");
    } catch (IllegalAccessException cne) {
      plugin = null;
      LOG.logException(cne);
      LOG.error(errMethod + " caught an IllegalAccessException exception");
    } catch (ClassNotFoundException cne) {
      plugin = null;
      LOG.logException(cne);
      LOG.error(errMethod + " caught an ClassNotFoundException exception");
    } catch (ClassCastException cne) {
      plugin = null;
      LOG.logException(cne);
      LOG.error(errMethod + " caught an ClassCastException exception");
    } catch (NoClassDefFoundError cne) {
      plugin = null;
      LOG.logException(cne);
      LOG.error(errMethod + " caught an NoClassDefFoundError exception");
    }

    if (plugin == null) {
      LOG.debug("Plugin Load failed. (" + methodname + ").");

      return false;
    }

    Class phaselisPluginClass = plugin.getClass();

    Method[] phaselisPlugInMethods;
    phaselisPlugInMethods = phaselisPluginClass.getMethods();

    LOG.debug("Classname: " + phaselisPluginClass.getName() + " activated");
    LOG.debug("Classname: " + phaselisPluginClass.getName() + " offers " + phaselisPlugInMethods.length + " methods.");

    boolean methodFound = false;
    Object retObj;
    Object[] arg;

    for (int n = 0; n < phaselisPlugInMethods.length; n++) {
      // The name must match exactly. Candidates come in getMethods() order. If an overload does
      // not take the arguments, the next match is tried.
      if (phaselisPlugInMethods[n].getName().equals(methodname)) {
        methodFound = true;
        LOG.debug("found method: " + phaselisPlugInMethods[n].getName());
        LOG.debug("about to call: " + phaselisPlugInMethods[n].getName());

        try {
          int argC = 0;

          // This counts the fields by probing indexes until fieldAt yields null. For
          // "a.b.MyPlugin,run,x,y" argC is 4, so arg gets 3 slots: the form, "x" and "y".
          while (null != AppUtils.fieldAt( params, argC, ",")) {
            ++argC;
          }

          // die Form hat immer den Param[0]
          arg = new Object[argC - 1];
          arg[0] = form;

          for (int l = 2; l < argC; ++l) {
            arg[l - 1] = AppUtils.fieldAt( params, l, ",");
          }

          // The method's own return value is not inspected, so true only means the call finished
          // without throwing.
          retObj = phaselisPlugInMethods[n].invoke(plugin, (Object[]) arg);
          LOG.debug("execPluginDirect(): invocation of: '" + params + "' ended successful.");
          return true;
        } catch (IllegalArgumentException cne) {
          LOG.error(cne.getMessage());
          errMethod = "execPluginDirect()";
          LOG.error(errMethod + " caught an IllegalArgumentException exception");
        } catch (IllegalAccessException cne) {
          LOG.error(cne.getMessage());
          errMethod = "execPluginDirect()";
          LOG.error(errMethod + " caught an IllegalAccessException exception");
        } catch (InvocationTargetException cne) {
          LOG.logException(cne.getTargetException());
          errMethod = "execPluginDirect()";
          LOG.error(errMethod + " caught an InvocationTargetException exception");
          return false;
        }
      }
    }

    // When no name matched, every public method name is logged to help find a misspelled method.
    if (!methodFound) {
      for (int i = 0; i < phaselisPlugInMethods.length; ++i) {
        LOG.debug("method #" + i + "is named: " + phaselisPlugInMethods[i].getName());
      }
    }

    // False when no method matched or every call failed, as well as for bad params or a failed
    // load.
    return false;
  }
}
