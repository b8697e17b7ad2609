/*
 * Defines plugin classes from bytes that a JfpGetPluginClassBytes source supplies for a
 * slash-separated name. Because this overrides findClass on a ClassLoader with a parent, the
 * standard loadClass reaches it only after the parent fails to load the class.
 */
package de.belterix.jfp.objects;

import de.belterix.commons.core.Logger;
import de.belterix.jfp.interfaces.JfpGetPluginClassBytes;

class JfpJarLoader extends ClassLoader {
  private static Logger logger = Logger.getLogger(JfpJarLoader.class.getName());

  JfpGetPluginClassBytes aIFfpGetPluginClassBytes;
  
  public JfpJarLoader(ClassLoader parent, JfpGetPluginClassBytes aIFfpGetPluginClassBytes) {
    super(parent);
    this.aIFfpGetPluginClassBytes = aIFfpGetPluginClassBytes; 
  }

  @Override
  public Class findClass(String name) throws ClassNotFoundException {
    String class2BeFound = "";
    byte[] classBytes = null;
    
    // For names ending in .class in any case, the dots before the suffix become slashes and the
    // suffix is kept, so a.b.C.class becomes a/b/C.class. Other names only swap dots, so a.b.C
    // becomes a/b/C.
    if (name.toLowerCase().endsWith(".class")) {
      class2BeFound = name.replace('.','/').substring(0,name.length() -6) + name.substring(name.length() -6,name.length());
      logger.debug("looking for: " + class2BeFound);
      classBytes = aIFfpGetPluginClassBytes.getPluginClassBytes(class2BeFound);
    } else {
      class2BeFound = name.replace('.','/');
      logger.debug("looking for: " + class2BeFound);
      classBytes = aIFfpGetPluginClassBytes.getPluginClassBytes(class2BeFound);
    }

    if (classBytes != null) {
      logger.debug("the bytes for the class " + class2BeFound + " were found."); 
      // defineClass needs the dotted binary name, so the requested name is used with any trailing
      // .class removed.
      class2BeFound = name;
      if (class2BeFound.toLowerCase().endsWith(".class")) {
        class2BeFound = class2BeFound.substring(0,name.length() -6);
      }
      Class retVal = defineClass(class2BeFound, classBytes, 0, classBytes.length);
      if (null != retVal) {
        logger.debug("created a class instance of type: " + class2BeFound);
      } else {
        logger.debug("about to return NULL instead of a class instance of type: " + class2BeFound);
      }
      
      return retVal;
    }
    // When the source has no bytes, a ClassNotFoundException carrying the requested name is
    // thrown.
    logger.error("the bytes for the class " + class2BeFound + " could not be found.");
    throw new ClassNotFoundException(name);
  }
}
