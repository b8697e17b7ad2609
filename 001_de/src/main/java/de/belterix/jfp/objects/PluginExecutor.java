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
    // Expected form: class,method[,arg...]. Without a comma nothing is loaded and false is
    // returned.
    if (-1 == params.indexOf(',')) {
      LOG.error(new StringBuffer().append("execPluginDirect(): Error in params: '").append(params).append("'.").toString());
      LOG.error("execPluginDirect(): Params should be like: <de.belterix.jfp.plugin.classname>,<Methodname>[,...]");

      return false;
    }

    PluginInterface plugin = new PhaselisPlugin();
    CachingClassLoader cl = new CachingClassLoader();
    String classname, methodname;

    // Field 0 is the class, field 1 the method name, the rest are string arguments.
    classname = AppUtils.fieldAt( params, 0, ",");

    if (0 == classname.length()) {
      LOG.error("execPluginDirect(): Error in params: empty classname-.");

      return false;
    }

    LOG.debug(new StringBuffer().append("execPluginDirect(): plugin class is:'").append(classname).append("'.").toString());
    methodname = AppUtils.fieldAt( params, 1, ",");

    if (0 == methodname.length()) {
      LOG.error("execPluginDirect(): Error in params: empty methodname-.");

      return false;
    }

    LOG.debug(new StringBuffer().append("execPluginDirect(): methodname is:'").append(methodname).append("'.").toString());

    //
    // load the selected plugin-class
    //

    LOG.debug(new StringBuffer().append("about to load the plugins class: ").append(classname).toString());

    // Label used in the load-error messages below.
    String errMethod = "connect()";

    try {
      // initialize=false defers static initializers until newInstance(). The type check runs
      // first, so classes that are not PluginInterface are never instantiated.
      Class pluginClass = Class.forName(classname, false, PluginExecutor.class.getClassLoader());
      if (!PluginInterface.class.isAssignableFrom(pluginClass)) {
        throw new ClassCastException(classname);
      }
      // Needs an accessible no-arg constructor. Class.newInstance() passes exceptions thrown by
      // the constructor through unchanged.
      plugin = (PluginInterface) pluginClass.newInstance();
    } catch (InstantiationException cne) {
      plugin = null;
      LOG.logException(cne);
      LOG.error(new StringBuffer().append(errMethod).append(" caught an InstantiationException exception").toString());
    } catch (IllegalAccessException cne) {
      plugin = null;
      LOG.logException(cne);
      LOG.error(new StringBuffer().append(errMethod).append(" caught an IllegalAccessException exception").toString());
    } catch (ClassNotFoundException cne) {
      plugin = null;
      LOG.logException(cne);
      LOG.error(new StringBuffer().append(errMethod).append(" caught an ClassNotFoundException exception").toString());
    } catch (ClassCastException cne) {
      plugin = null;
      LOG.logException(cne);
      LOG.error(new StringBuffer().append(errMethod).append(" caught an ClassCastException exception").toString());
    } catch (NoClassDefFoundError cne) {
      plugin = null;
      LOG.logException(cne);
      LOG.error(new StringBuffer().append(errMethod).append(" caught an NoClassDefFoundError exception").toString());
    }

    if (plugin == null) {
      LOG.debug(new StringBuffer().append("Plugin Load failed. (").append(methodname).append(").").toString());

      return false;
    }

    Class phaselisPluginClass = plugin.getClass();

    Method[] phaselisPlugInMethods;
    phaselisPlugInMethods = phaselisPluginClass.getMethods();

    LOG.debug(new StringBuffer().append("Classname: ").append(phaselisPluginClass.getName()).append(" activated").toString());
    LOG.debug(new StringBuffer().append("Classname: ").append(phaselisPluginClass.getName()).append(" offers ").append(phaselisPlugInMethods.length).append(" methods.").toString());

    boolean methodFound = false;
    Object retObj;
    Object[] arg;

    for (int n = 0; n < phaselisPlugInMethods.length; n++) {
      // The name must match exactly. Candidates come in getMethods() order. If an overload does
      // not take the arguments, the next match is tried.
      if (phaselisPlugInMethods[n].getName().equals(methodname)) {
        methodFound = true;
        LOG.debug(new StringBuffer().append("found method: ").append(phaselisPlugInMethods[n].getName()).toString());
        LOG.debug(new StringBuffer().append("about to call: ").append(phaselisPlugInMethods[n].getName()).toString());

        try {
          int argC = 0;

          // Counts fields until fieldAt() returns null. Example: "a.B,run,x,y" gives argC 4 and
          // arg = [form, "x", "y"].
          while (null != AppUtils.fieldAt( params, argC, ",")) {
            ++argC;
          }

          // die Form hat immer den Param[0]
          arg = new Object[argC - 1];
          arg[0] = form;

          for (int l = 2; l < argC; ++l) {
            arg[l - 1] = AppUtils.fieldAt( params, l, ",");
          }

          // A method whose parameter count or types do not fit throws IllegalArgumentException and
          // the loop goes on.
          retObj = phaselisPlugInMethods[n].invoke(plugin, (Object[]) arg);
          LOG.debug(new StringBuffer().append("execPluginDirect(): invocation of: '").append(params).append("' ended successful.").toString());
          // The first successful call ends the search; its return value is ignored.
          return true;
        } catch (IllegalArgumentException cne) {
          LOG.error(cne.getMessage());
          errMethod = "execPluginDirect()";
          LOG.error(new StringBuffer().append(errMethod).append(" caught an IllegalArgumentException exception").toString());
        } catch (IllegalAccessException cne) {
          LOG.error(cne.getMessage());
          errMethod = "execPluginDirect()";
          LOG.error(new StringBuffer().append(errMethod).append(" caught an IllegalAccessException exception").toString());
        } catch (InvocationTargetException cne) {
          LOG.logException(cne.getTargetException());
          errMethod = "execPluginDirect()";
          LOG.error(new StringBuffer().append(errMethod).append(" caught an InvocationTargetException exception").toString());
          return false;
        }
      }
    }

    if (!methodFound) {
      for (int i = 0; i < phaselisPlugInMethods.length; ++i) {
        LOG.debug(new StringBuffer().append("method #").append(i).append("is named: ").append(phaselisPlugInMethods[i].getName()).toString());
      }
    }

    // False when no method matched or every call failed, as well as for bad params or a failed
    // load.
    return false;
  }
}
