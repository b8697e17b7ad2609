package de.belterix.jfp.objects;

import de.belterix.util2.Reporter;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.Hashtable;

/**
 * ClassLoader that first resolves classes from its own cache, then from the
 * system class loader, and finally defines them from the provided class data.
 */
class CachingClassLoader extends ClassLoader {
	static Reporter logger = new Reporter(CachingClassLoader.class.getName());
	private Hashtable classCache = new Hashtable();
	
	/**
	 * Loads the given class by name with the provided data.
	 * <br>
	 * This loader will lookup the class in its cache or read from
	 * the system's class loader first. When both fail, the class is
	 * defined from the given data.
	 * 
	 * <br><br>
	 * Upon success, the resulting class is linked in this loader's cache, for caching purpose.
	 * 
	 * @param className the Classname to load into this class loader
	 * @param bResolve <b>false</b>, if this classloader should not resolve the new class.
	 * @param data the Class's data. This might be <b>null</b>, if loading from the system loader was successfull.
	 * @throws ClassNotFoundException when the class can not be loaded into this loader, even with the given data.
	 * @see java.lang.ClassLoader#findSystemClass(java.lang.String)
	 */
	public synchronized Class loadClass(String className, boolean bResolve, byte[] data) throws ClassNotFoundException {
		Class result = null;
		
		// The URLs are only logged, and only when this class was loaded by a URLClassLoader.
		ClassLoader cl = this.getClass().getClassLoader();
		if (cl instanceof URLClassLoader) {
			URL[] urls = ((URLClassLoader)cl).getURLs();
			for (int i = 0; i < urls.length; ++i) {
				logger.info(urls[i].toString());
			}
		}
		
		logger.info("loadClass in JfpClassLoader invoked searching for: "+className);
		
		// try to read from cache. requires no data
		result = (Class)classCache.get(className);
		if (result != null) {
			logger.info("Class resolved from local Hashtable cache.");
			return result;
		} else {
			logger.info("Class could not be resolved from local Hashtable cache.");
		}
		
		try {
			// try system classloader
			result = super.findSystemClass(className);
			
			logger.info("Class resolved from primordial class loader.");
			
			return result;
		} catch (ClassNotFoundException e) {
			logger.info("Class not found in primordial class loader.");
		}
		
		// define the class from the given data
		if (data == null) {
			logger.info("Class data provided was null Loader abort.");
			throw new ClassNotFoundException();
		}
		logger.info("Defining class from data.");
		// The class takes the name stored in data, while the cache key is className as passed in;
		// the cache check above keeps the same key from being defined twice.
		result = defineClass(data, 0, data.length);
		if (result == null) {
			logger.info("defineClass returned with null result");
			throw new ClassFormatError();
		}
		if (bResolve) {
			logger.info("Resolving class.");
			resolveClass(result);
		}
		
		// link into loader's cache...
		classCache.put(className, result);
		
		// ... and return
		return result;
	}
}
