/*
 * Holds the content of a jar in memory, as produced by JfpJarReader: class bytes and other entry
 * bytes in two maps keyed by entry name, plus the manifest. Plugin classes are served by exact
 * name lookup, images by suffix matching, and the form named default.cirali can be read, replaced
 * and written back with everything else through exportFile.
 */
package de.belterix.cirali.core;

import de.belterix.commons.core.Logger;
import de.belterix.jfp.interfaces.JfpGetPluginClassBytes;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

public class JfpMeltedJar implements JfpGetPluginClassBytes
{
    private static Logger logger = new Logger("JfpMeltedJar");

    /**
     * Looked up as an exact key, so the form is found only at the jar's root, not inside a
     * subfolder.
     */
    static final String strNameOfDefaultForm = "default.cirali";

    /**
     * Either map can be null when the jar had no entries of that kind; every method here checks
     * for this or creates the map first.
     */
    protected HashMap m_classMap;
    protected HashMap m_otherMap;
    protected Manifest mani;

    JfpMeltedJar(Manifest mani, HashMap classMap, HashMap otherMap)
    {
        this.m_classMap = classMap;
        this.m_otherMap = otherMap;
        this.mani = mani;
    }

    public void dump()
    {
        logger.debug("classes: " + m_classMap);
        logger.debug("others : " + m_otherMap);
    }


    public boolean containsDefaultForm()
    {
        if (null == m_otherMap)
        {
            return false;
        }
        return m_otherMap.containsKey(strNameOfDefaultForm);
    }


    public InputStream getDefaultFormsStream()
    {
        if (containsDefaultForm())
        {
            return new ByteArrayInputStream((byte[])m_otherMap.get(strNameOfDefaultForm)) ;
        }
        else
        {
            return null;
        }
    }


    public byte[] getPluginClassBytes(String strPluginClassname)
    {
        if (null==m_classMap) return null;
        // Keys are jar entry paths, so the name must use that form, e.g. "de/x/Foo" or
        // "de/x/Foo.class"; a dotted "de.x.Foo" is not found.
        if (m_classMap.containsKey(strPluginClassname))
        {   return (byte[]) m_classMap.get(strPluginClassname); }

        // also try the name with the .class suffix appended
        if (!strPluginClassname.toLowerCase().endsWith(".class") && m_classMap.containsKey(strPluginClassname+".class"))
        {   return (byte[]) m_classMap.get(strPluginClassname+".class"); }

      return null;
    }


    public byte[] getImage(String xmlUrl)
    {
        //an entry matches if either name ends with the other, '/' and '.' treated alike
        if (null != m_otherMap)
        {
            Object entryName;
            Iterator it;

            // HashMap iteration order is unspecified, so when several entries match, which one is
            // returned is not fixed.
            for (it = m_otherMap.keySet().iterator(); it.hasNext();)
            {
                entryName = it.next();

                // Example: xmlUrl "file:/forms/img/logo.GIF" and entry "img/logo.gif" become
                // dotted lower case, "file:.forms.img.logo.gif" ends with "img.logo.gif", and that
                // entry's bytes are returned.
                if (xmlUrl.toLowerCase().replace('/','.').endsWith( entryName.toString().toLowerCase().replace('/','.') ))
                {
                return (byte[]) m_otherMap.get(entryName);
                }
                else if (entryName.toString().toLowerCase().replace('/','.').endsWith( xmlUrl.toLowerCase().replace('/','.') ))
                {
                return (byte[]) m_otherMap.get(entryName);
                }
            }
        }

        return null;
    }


    /**
     * Replaces any existing default form, creating the map first if the jar had no other entries.
     */
    public void setDefaultFormBytes(byte[] bs)
    {
        if (null == m_otherMap)
        {
            m_otherMap = new HashMap();
        }
        m_otherMap.put(strNameOfDefaultForm, bs);
    }


  /**
   * Returns false and logs the error when the file cannot be created or written; the entries of
   * each map follow that map's iteration order.
   */
  public boolean exportFile(String filename)
  {
    boolean bRetVal = true;
    Exception genErr = null;

    FileOutputStream fos = null;
    try
    {
      fos = new FileOutputStream(filename);
      JarOutputStream ofi =  new JarOutputStream(fos);
      logger.debug(filename+"jar open for writing");
      // The manifest, if the jar had one, is written as the first entry, followed by all classes and then the other
      // entries.
      if (null != mani)
      {
        ofi.putNextEntry(new JarEntry("META-INF/MANIFEST.MF"));
        mani.write(ofi);
      }

      Iterator it = null;
      Object entryName;

      if (null!=m_classMap)
      {
        for (it = m_classMap.keySet().iterator(); it.hasNext();)
        {
          entryName = it.next();
          ofi.putNextEntry(  new JarEntry(""+entryName)  );
          ofi.write((byte[])m_classMap.get(entryName));
        }
      }
      if (null!=m_otherMap)
      {
        for (it = m_otherMap.keySet().iterator(); it.hasNext();)
        {
          entryName = it.next();
          ofi.putNextEntry(  new JarEntry(""+entryName)  );
          ofi.write((byte[])m_otherMap.get(entryName));
        }
      }
      // Closing the JarOutputStream finishes the archive; the fos.close in finally also covers the
      // case where an exception came first.
      ofi.close();
    }
    catch (IOException e)
    {
      genErr = e;
    }
    finally
    {
      if (null != fos) try { fos.close(); } catch (IOException e) {}
    }


    if ( null!=genErr)
    {
      bRetVal = false;
      logger.error(genErr);
    }
    return bRetVal;
  }
}
