/*
 * Loads a whole jar from a stream into memory and wraps it in a JfpMeltedJar. Entries ending in
 * .class go to one map and every other non-directory entry to a second, both keyed by the full
 * entry name such as "de/x/Foo.class" with the entry bytes as value; the manifest is passed along
 * as read. readFile opens and closes a file around read and turns an IOException into a null
 * result.
 */
package de.belterix.cirali.core;

import de.belterix.commons.core.Logger;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.jar.Manifest;

public class JfpJarReader
{
    private static Logger logger = Logger.getLogger("JfpJarReader");

    Hashtable m_classMap;

  // returns a MeltedJar
  // if supporting more filetypes, please add method
  // memorizeBytes(HashMap, JarInputStream, String)
  public static JfpMeltedJar read(InputStream isJarFile) throws IOException
  {
      logger.info("entering JfpMeltedJar::read");

      Exception genex = null;

      HashMap classMap = null;
      HashMap otherMap = null;

      // read does not close the stream it is given; closing it stays with the caller, as readFile
      // does.
      JarInputStream aJarInputStream = new JarInputStream(isJarFile);
      Manifest mani = aJarInputStream.getManifest();
      JarEntry je;
      String aJarEntryName;
      while ((je=aJarInputStream.getNextJarEntry()) != null)
      {
          logger.info("exec aJarInputStream.getNextJarEntry()");
          aJarEntryName = je.getName();

          if ( aJarEntryName.endsWith(".class") )
          {
              logger.debug("memorized the java class: "+aJarEntryName);
              // The maps are created only when a matching entry appears, so a jar without classes
              // or without other files yields a null map, and a jar without manifest a null
              // manifest.
              if (null==classMap) classMap = new HashMap();
                     memorizeBytes(classMap, aJarInputStream, aJarEntryName);
          }
          else if (false ==  aJarEntryName.endsWith("/")) // endsWith directory in jar
          {
              logger.debug("memorized the entry: "+aJarEntryName);
              if (null==otherMap) otherMap = new HashMap();
              memorizeBytes(otherMap, aJarInputStream, aJarEntryName);
          }
          // Closing the entry positions the stream so the next getNextJarEntry starts at the
          // following entry.
          aJarInputStream.closeEntry();
      }
      logger.info("leaving JfpMeltedJar::read");
      return new JfpMeltedJar( mani, classMap, otherMap );

  }


  public static JfpMeltedJar readFile(String strFilename)
  {
      logger.info("entering JfpMeltedJar::readFile");

      JfpMeltedJar aJfpMeltedJar = null;
      Exception genex = null;

      FileInputStream fis = null;
      try
      {
          fis = new FileInputStream(strFilename);
          aJfpMeltedJar = read( fis );
      }
      catch (IOException ex)
      {
          logger.error("the jar-file: "+strFilename+" could not be opened\nit seems to contain errors\n");
          genex = ex;
      }
      finally
      {
          if (null != fis)
          {
              try { fis.close(); } catch (IOException ex) { logger.error(ex.getMessage()); }
          }
      }

    if (null != genex)
    {
        logger.error(genex.getMessage());
    }

    logger.info("leaving JfpMeltedJar::readFile");
    return aJfpMeltedJar;
    }

  /**
   * Reads the current entry to its end through JfpCt.getBytesFromStream; a read error is logged,
   * the entry is left out of the map, and read carries on with the next one.
   */
  private static void memorizeBytes(HashMap map, JarInputStream jis, String jarName)
  {
      try
      {
          map.put(jarName,JfpCt.getBytesFromStream(jis));
      }
      catch (IOException e)
      {
          logger.error("Error reading entry " + jarName);
          logger.error(e.getMessage());
      }
  }
}
