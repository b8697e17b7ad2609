/*
 * Extracts a native library bundled on the classpath into a given directory, loads it with
 * System.load, and exposes its native functions through wrapper methods that return fallback
 * values when those functions cannot be used. createJNIManager is the only way to get an instance.
 * It decides whether to copy the library (file absent or refresh requested), then constructs a
 * manager only if the file exists, and otherwise returns null. The constructor loads the library
 * and marks the instance valid; a load failure is logged and leaves the instance invalid instead
 * of throwing. The do_WIN32_JNI_ wrappers call native code only on a Win32 platform with a valid
 * instance, and string lookups can go through a per-instance cache.
 */
package de.belterix.jni;

import de.belterix.cirali.core.JfpCt;
import de.belterix.cirali.core.JfpFileSystem;
import de.belterix.cirali.core.JfpStringMap;
import de.belterix.commons.core.Ct;
import de.belterix.commons.core.Logger;
import de.belterix.jfp.JNIFindExecutableParams;
import de.belterix.jfp.interfaces.JfpContainerHelperExecFunc;
import de.belterix.jfp.interfaces.JfpContainerHelperInt;
import de.belterix.jfp.interfaces.JfpContainerHelperString;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class JNIManager
{
  static private Logger logger = Logger.getLogger(Ct.shortname(JNIManager.class));


  /**
   * Supplies the file name that createJNIManager appends to the target directory to form the path
   * of the extracted library.
   */
  public static String strGetJFP_DLLExternalName()
  {
      return Definer.getJni_dll_external_name();
  }

    /**
     * Becomes true only once System.load has returned normally; every wrapper checks it before
     * touching a native method.
     */
    private boolean m_bIsValid = false;
    /**
     * Handed to the native findExecutable as the local directory in do_WIN32_JNI_FindExecutable.
     */
    private String  m_strBaseDir;
    /**
     * Full path of the library file, used for loading, for error messages and for deletion in
     * destruct.
     */
    private String  m_str_Jfpdll;
    /**
     * Created lazily by do_WIN32_JNI_GetStringValueCached and keyed by key.getKey(), so it lives
     * as long as this instance.
     */
    private JfpStringMap m_ValueCache;
    /**
     * Gate for destruct; the file is removed only while this is true.
     */
    private boolean m_bIsDll2BeDeleted = false;

  /**
   * Private so instances come only from createJNIManager, which makes sure the file exists first.
   * SecurityException and UnsatisfiedLinkError are caught, so a failed load yields an object whose
   * isValid() is false rather than an exception.
   */
  private JNIManager(String _strBaseDir, String _str_Jfpdll)
  {
      try
      {
          String strFUNCNAME = "JNIManager ctor";

          m_strBaseDir  = _strBaseDir;
          m_str_Jfpdll  = _str_Jfpdll;

          // System.load needs an absolute path, which createJNIManager builds from the directory
          // and the external name.
          System.load(m_str_Jfpdll );
          // Set right after the load and before the version query, because
          // do_WIN32_JNI_GetIntValue refuses to call native code while the instance is invalid.
          m_bIsValid = true;

          // Das ist ein Beispiel für die weitere Nutzung von JNI Methoden
          int dVersion = do_WIN32_JNI_GetIntValue(  JfpContainerHelperInt.GETVERSION  );
          logger.debug(  m_str_Jfpdll  + " library loaded in version: " +dVersion );

          // On a non-Win32 platform dVersion is the key's default value, so that default alone
          // picks this branch.
          if (dVersion >= 6)
          {
              logger.debug(strFUNCNAME + " - version of " + _str_Jfpdll + " is: " +dVersion);

              int dIsVista =  do_WIN32_JNI_GetIntValue(  JfpContainerHelperInt.IS_VISTA );
              if (dIsVista > 0)
              {
                  logger.debug(strFUNCNAME + " - is running on Windows Vista");

                  // Goes through the cache, so these two lookups also fill m_ValueCache and later
                  // cached requests for the same keys skip the native call.
                  String  strCOMMON_APPDATA =  do_WIN32_JNI_GetStringValueCached(  JfpContainerHelperString.CSIDL_COMMON_APPDATA );
                  logger.debug(strFUNCNAME + " - the COMMON_APPDATA path of this system is: " + strCOMMON_APPDATA  );

                  String  strPROGRAM_FILES =  do_WIN32_JNI_GetStringValueCached(  JfpContainerHelperString.CSIDL_PROGRAM_FILES );
                  logger.debug(strFUNCNAME + " - the strPROGRAM_FILES path of this system is: " + strPROGRAM_FILES  );
              }
              else
              {
                  logger.debug(strFUNCNAME + " - is NOT running on Windows Vista");
              }

          }
          else
          {
              logger.debug(strFUNCNAME + " - version of " + Definer.getJni_dll_external_name() + " is < 6 ");

          }
      }
      catch(SecurityException ex)
      {
        logger.error(""+m_str_Jfpdll + " library could not be loaded-.");
        logger.error(ex.getMessage());
      }
      catch(UnsatisfiedLinkError ex)
      {
        logger.error(""+m_str_Jfpdll + " library could not be loaded-.");
        logger.error(ex.getMessage());
      }

  }
  public boolean isValid(){ return m_bIsValid; }

  /**
   * Must be called explicitly by the owner; it does nothing unless the deletion flag is set.
   */
  public void destruct()
  {
    if ( m_bIsDll2BeDeleted )
        removeHelperDll(new File(m_str_Jfpdll));
  }

  /**
   * Returns true when the file is null, missing, not a regular file, or deleted; false only when
   * File.delete fails. The shown callers ignore the result, and createJNIManager checks existence
   * again instead.
   */
  private static boolean removeHelperDll(File aFile)
  {
    String  strFUNCNAME = "removeHelperDll";
    if ( null != aFile)
    {
        if ( (aFile.exists() == false) || (false == aFile.isFile() ) )
        {
            logger.debug(strFUNCNAME + " - the File: +" + aFile.getAbsolutePath() + " does not exist.");
        }
        else
        {
            if ( true == aFile.delete() )
            {
                logger.debug(strFUNCNAME + " - " + aFile.getAbsolutePath() + " has been removed again.");
                return true;
            }
            else
            {
              logger.error(strFUNCNAME + " - " + aFile.getAbsolutePath() + " could not be removed.");
              return false;
            }
        }
    }

    return true;
  }

    /**
     * Bound through JNI to functions in the loaded library; calling them before a successful load
     * raises UnsatisfiedLinkError, which every wrapper catches.
     */
    public native String findExecutable ( JNIFindExecutableParams params );
    public native int    getIntValue    ( JfpContainerHelperInt key );
    public native String getStringValue ( JfpContainerHelperString key );
    public native int    execFunc       ( JfpContainerHelperExecFunc key );



  /**
   * Returns null when no library file exists after the copy step, and otherwise an instance that
   * may still be invalid, so callers must check both. IOException from the copy propagates to the
   * caller.
   */
  static public JNIManager createJNIManager(String _szDLLDirectory, boolean bRefresh_JNIDll_EachSession) throws IOException
  {
    String strFUNCNAME = "createJNIManager";
    String szDLLDirectory              = JfpCt.makePlattformConform(_szDLLDirectory);

    {
        logger.debug(strFUNCNAME + "(" + szDLLDirectory + ",refresh=" + bRefresh_JNIDll_EachSession );
    }

    String _strBaseDir      = szDLLDirectory;
    // addSlashAtEndIfNeeded adds a separator only if missing, so the directory and file name never
    // run together.
    String _str_Jfpdll      = JfpCt.addSlashAtEndIfNeeded(_strBaseDir) + strGetJFP_DLLExternalName();

    logger.debug(strFUNCNAME + " ext. dllname: " + _str_Jfpdll);

    // An existing file with refresh off skips all copying and goes straight to loading.
    if ( (JfpFileSystem.bFileExists(_str_Jfpdll) == false) || (bRefresh_JNIDll_EachSession == true) )
    {
        // Without write permission nothing is deleted or copied, but an already present file is
        // still loaded below.
        if ( JfpFileSystem.isDIR_WithWritePermission(  szDLLDirectory ) )
        {
            File aFile = new File(_str_Jfpdll) ; // execution target

            // With refresh on, the old file is deleted first so a fresh copy from the classpath
            // replaces it.
            if ( bRefresh_JNIDll_EachSession )
                removeHelperDll(aFile);

            // Rechecked because deletion may fail; then the old file stays in place and is loaded,
            // and the error below is logged.
            if ( JfpFileSystem.bFileExists(_str_Jfpdll) == false)
            {
                int oneChar, count = 0;
                // Null when the resource is not on the classpath, in which case nothing is written
                // and the factory later returns null.
                InputStream is  = JNIManager.class.getResourceAsStream(Definer.getJni_dll_internal_full_name());
                if ( null != is )
                {
                    FileOutputStream fos = new FileOutputStream(aFile);
                    // Copies one byte at a time until read returns -1, so count ends as the number
                    // of bytes written.
                    while ((oneChar = is.read()) != -1)
                    {
                        fos.write(oneChar);
                        count++;
                    }
                    is.close();
                    fos.close();
                    logger.debug( count + " Bytes copied" );
                }
                else
                {
                    logger.error("Die jni dll: '" + Definer.getJni_dll_internal_full_name() + "' konnte nicht von intern als Strom referenziert werden.");
                }
            }
            else
            {
              if ( bRefresh_JNIDll_EachSession )
                logger.error(strFUNCNAME + " - the File " + _str_Jfpdll + " could not be deleted though it should be refreshed at each session-.");
            }
        }
        else
        {
          logger.error(strFUNCNAME + " - das Verzeichnis: " + szDLLDirectory + " existiert entweder nicht oder der Prozess besitzt darauf keine Schreiberechtigung. Die JNIDll " + _str_Jfpdll + " kann weder gelöscht noch erzeugt erzeugt werden.");
        }
    }

    JNIManager  retVal = null;
    // This final existence check alone decides between constructing a manager and returning null.
    if ( JfpFileSystem.bFileExists(_str_Jfpdll) )
       retVal = new JNIManager(_strBaseDir, _str_Jfpdll);
    else
        logger.error(strFUNCNAME + " - the JNI-Dll to be loaded: '" + _str_Jfpdll + "' does not exist-.");

    return retVal;
  }

  /**
   * Starts from the key's default value and returns it unchanged on a non-Win32 platform, on an
   * invalid instance or on UnsatisfiedLinkError. The do/while(false) runs once and lets the catch
   * block leave it with break.
   */
  public int do_WIN32_JNI_GetIntValue(JfpContainerHelperInt key)
  {
    if ( null == key )
      throw new NullPointerException("key must not be null;");

    int dRetVal = key.getDefaultValue();
    String  strFUNCNAME = "do_WIN32_JNI_GetIntValue";


    if ( true == JfpCt.isRunningOnWin32Platform() )
    {
      do
      {
        try
        {
          if ( null != this)
          {
            if ( isValid() )
            {
                // Only this native call can replace the default.
                dRetVal = getIntValue(key);
                logger.debug(strFUNCNAME + "(" + key.toString() + ") - returned: "+dRetVal);
            }
            else
            {
                logger.error(strFUNCNAME + ": JNIManager is existing but invalid - Something wrong with the dll at: "+m_str_Jfpdll );
            }
          }
          else
          {
              logger.error(strFUNCNAME + ": JNIManager is null." );
          }
        }
        catch(UnsatisfiedLinkError e)
        {
          logger.error("" + strFUNCNAME + ": JNI approach failed - UnsatisfiedLinkError" );
          logger.error(e.getMessage());
          break;
        }
        finally
        {
            logger.debug("" + strFUNCNAME + " finally about to leave " + strFUNCNAME);
        }
      }
      while (false);
    }
    else
    {
        logger.error(strFUNCNAME + ": PROGRAMMER ERROR : method only works running WIN32 (JNI approach)" );
    }

    return dRetVal;
  }

  /**
   * Same guarded pattern as do_WIN32_JNI_GetIntValue, but the fallback is a fixed -1 rather than a
   * value taken from the key.
   */
  public int do_WIN32_JNI_ExecFunc(JfpContainerHelperExecFunc key)
  {
    if ( null == key )
      throw new NullPointerException("key must not be null;");

    int dRetVal = -1;
    String  strFUNCNAME = "do_WIN32_JNI_ExecFunc";


    if ( true == JfpCt.isRunningOnWin32Platform() )
    {
      do
      {
        try
        {
          if ( null != this)
          {
            if ( isValid() )
            {
                dRetVal = execFunc(key);
                logger.debug(strFUNCNAME + "(" + key.toString() + ") - returned: "+dRetVal);
            }
            else
            {
                logger.error(strFUNCNAME + ": JNIManager is existing but invalid - Something wrong with the dll at: "+m_str_Jfpdll );
            }
          }
          else
          {
              logger.error(strFUNCNAME + ": JNIManager is null." );
          }
        }
        catch(UnsatisfiedLinkError e)
        {
          logger.error("" + strFUNCNAME + ": JNI approach failed - UnsatisfiedLinkError" );
          logger.error(e.getMessage());
          break;
        }
        finally
        {
            logger.debug("" + strFUNCNAME + " finally about to leave " + strFUNCNAME);
        }
      }
      while (false);
    }
    else
    {
        logger.error(strFUNCNAME + ": PROGRAMMER ERROR : method only works running WIN32 (JNI approach)" );
    }

    return dRetVal;
  }

 /**
  * Returns key.getDefaultValue() unless the native getStringValue succeeds; the finally block logs
  * whichever value is returned.
  */
 public String do_WIN32_JNI_GetStringValue(JfpContainerHelperString key)
 {
        if ( null == key )
          throw new NullPointerException("key must not be null;");

      String strRetVal = key.getDefaultValue();
      String strFUNCNAME = "do_WIN32_JNI_GetStringValue";

        if ( true == JfpCt.isRunningOnWin32Platform() )
        {
          do
          {
              try
              {
                  if ( null != this)
                  {
                         if ( isValid() )
                         {
                             strRetVal = getStringValue( key );
                             logger.debug(strFUNCNAME + "(" + key.toString() + ") - returned: "+strRetVal);
                         }
                         else
                         {
                           logger.error(strFUNCNAME + ": JNIManager is existing but invalid - Something wrong with the dll at: "+m_str_Jfpdll );
                         }
                  }
                  else
                  {
                      logger.error(strFUNCNAME + ": JNIManager is null." );
                  }
              }
              catch(  java.lang.UnsatisfiedLinkError e)
              {
                  logger.error(strFUNCNAME + ": JNI approach failed - UnsatisfiedLinkError" );
                  logger.error(e.getMessage());
                  break;
              }
              finally
              {
                  logger.debug(strFUNCNAME + " returns: '"+strRetVal + "'");
              }
          }
          while (false);
        }
        else
        {
          logger.error(strFUNCNAME + ": PROGRAMMER ERROR : method only works running WIN32 (JNI approach)" );
        }

     return strRetVal;
 }

  /**
   * A lookup that yields the empty-string fallback counts as not cached. The value is then fetched
   * through do_WIN32_JNI_GetStringValue and stored with addreplace, so a fallback result is cached
   * as well.
   */
  public String do_WIN32_JNI_GetStringValueCached(JfpContainerHelperString key)
  {
    if ( null == key )
      throw new NullPointerException("key must not be null;");

    String strRetVal = "";

    // On the very first call the map is created and the lookup skipped, so the value is always
    // fetched then.
    if ( null == m_ValueCache )
      m_ValueCache = new JfpStringMap();
    else
      strRetVal = m_ValueCache.find( key.getKey(), "" );

    if ( strRetVal == "" )
    {
        strRetVal = do_WIN32_JNI_GetStringValue( key );
        m_ValueCache.addreplace( key.getKey(), strRetVal );
    }

    return strRetVal;
  }

 /**
  * Returns an empty string on every fallback path. The two extensions and the base directory reach
  * the native code inside a JNIFindExecutableParams object.
  */
 public String do_WIN32_JNI_FindExecutable(String strExt1, String strExt2)
 {
        String strRetVal = "";
      String  strFUNCNAME = "do_WIN32_JNI_FindExecutable";

     if ( true == JfpCt.isRunningOnWin32Platform() )
     {
           do
           {
               try
               {
                   if ( null != this)
                   {
                          if ( isValid() )
                          {
                              JNIFindExecutableParams anObj = new JNIFindExecutableParams();

                              // The base directory is the one given to createJNIManager, so the
                              // native search runs relative to where the library was extracted.
                              anObj.m_strLocalDir  = m_strBaseDir;
                              anObj.m_strFileExt1  = strExt1;;
                              anObj.m_strFileExt2  = strExt2;;

                              strRetVal = findExecutable ( anObj );
                          }
                          else
                          {
                            logger.error(strFUNCNAME + ": JNIManager is existing but invalid - Something wrong with the dll: "+m_str_Jfpdll );
                          }
                   }
                   else
                   {
                       logger.error(strFUNCNAME + ": JNIManager is null." );
                   }
               }
               catch(  java.lang.UnsatisfiedLinkError e)
               {
                   logger.error(strFUNCNAME + ": JNI approach failed - UnsatisfiedLinkError" );
                   logger.error(e.getMessage());
                   break;
               }
               finally
               {
                  logger.debug(strFUNCNAME + "('"+strExt1 + "','" + strExt2 + "') returns: '"+strRetVal + "'");
               }
           }
           while (false);
     }
     else
     {
       logger.error(strFUNCNAME + ": PROGRAMMER ERROR : method only works running WIN32 (JNI approach)" );
     }

     return strRetVal;
 }

}
