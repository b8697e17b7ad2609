/*
 * Resolves a class name from three sources in order: a per-loader cache, the system class loader,
 * then bytes passed in by the caller, which are defined, optionally resolved, and cached. Each
 * step is logged. The method is synchronized, so a lookup and the caching that follows it run as
 * one step.
 */
package de.belterix.jfp.objects;

import de.belterix.commons.core.Logger;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.Hashtable;

class JfpClassLoader extends ClassLoader {

  static Logger logger = new Logger(JfpClassLoader.class.getName());

  private Hashtable classes = new Hashtable();

  public synchronized Class loadClass(String className, boolean resolveIt,
      byte[] data) throws ClassNotFoundException {
    // The URLs are only logged, and only when this class was loaded by a URLClassLoader.
    ClassLoader appletLoader = getClass().getClassLoader();
    if (appletLoader instanceof URLClassLoader) {
      URL[] urls = ((URLClassLoader) appletLoader).getURLs();
      for (int i = 0; i < urls.length; i++) {
        logger.info(urls[i].toString());
      }
    }
    logger.info("loadClass in JfpClassLoader invoked searching for: "
        + className);

    Class result;

    // Only classes defined from data by this method are cached; classes found by the system loader
    // are returned without being stored.
    result = (Class) classes.get(className);
    if (result != null) {
      logger.info("Class resolved from local Hashtable cache.");
      return result;
    } else {
      logger
          .info("Class could not be resolved from local Hashtable cache.");
    }

    try {
      result = super.findSystemClass(className);
      logger.info("Class resolved from primordial class loader.");
      return result;
    } catch (ClassNotFoundException e) {
      logger.info("Class not found in primordial class loader.");
    }


    // With no bytes left to try, the name counts as not found, even when resolveIt is set.
    if (data == null) {
      logger.info("Class data provided was null Loader abort.");
      throw new ClassNotFoundException();
    }
    logger.info("Defining class from data.");
    result = defineClass(data, 0, data.length);
    if (result == null) {
      logger.info("defineClass returned with null result");
      throw new ClassFormatError();
    }

    if ((resolveIt == true)) {
      logger.info("Resolving class.");
      resolveClass(result);
    }
    // The cache key is the className argument, so later calls with that name return this class
    // before the system loader is asked.
    classes.put(className, result);
    return result;
  }
}
