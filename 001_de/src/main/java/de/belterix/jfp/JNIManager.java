/*
 * Extracts a native helper library from a classpath resource into a user directory, loads it with
 * System.load, and wraps its native methods in Java calls that fall back to defaults.
 * createJNIManager is the entry point. It stores the resource suffix and external file name in
 * static fields, copies the resource when the file is missing or a refresh is asked for, and
 * builds a manager only if the file exists afterwards. The constructor loads the library and sets
 * b_valid. Each wrapper that calls native code first checks for Windows and validity, and catches
 * UnsatisfiedLinkError. The static fields are shared by all instances and are overwritten by each
 * createJNIManager call.
 */
package de.belterix.jfp;

import de.belterix.util.FileUtil;
import de.belterix.util.SettingsDump;
import de.belterix.util.Util;
import de.belterix.util2.AppUtils;
import de.belterix.util2.Reporter;
import de.belterix.jfp.interfaces.JfpContainerHelperExecFunc;
import de.belterix.jfp.interfaces.JfpContainerHelperInt;
import de.belterix.jfp.interfaces.JfpContainerHelperString;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

//+--------------------------------------------------------------------+
//|  JNIManager.java - jfp
//+--------------------------------------------------------------------+
//|  Description: loads and wraps the jfp JNI helper dll
//+--------------------------------------------------------------------+

public class JNIManager
{

    // logging
    static private Reporter      log = Reporter.create( JNIManager.class.getName() );

    /**
     * Set by createJNIManager and appended to the class resource location to form the resource
     * name; static, so the latest call applies to every instance.
     */
    static private String      sm_strResourceSuffix;

    /**
     * File name the library is written under inside the user directory; returned by
     * strGetJFP_DLLExternalName, so createJNIManager assigns it before building the file path.
     */
    static private String      sm_strJFP_DLLExternalName;

    /**
     * Created lazily on the first do_WIN32_JNI_GetStringValueCached call; holds string results
     * stored under key.getKey().
     */
    private SettingsDump       cache;

    /**
     * Becomes true only after System.load returns without throwing; the wrappers skip native calls
     * while it is false.
     */
    private boolean            b_valid             = false;

    /**
     * When true, destruct deletes the library file at dllPath.
     */
    private boolean            b_removeOnDestruct  = false;

    /**
     * Path handed to System.load, also used by destruct for deletion and in error messages.
     */
    private String             dllPath;

    /**
     * The normalized user directory; passed to the native finder as m_strLocalDir.
     */
    private String             localDir;

    /**
     * These four methods are bound to the loaded library; calling one that the library does not
     * provide throws UnsatisfiedLinkError, which the wrappers catch and log.
     */
    public native String findExecutable(JNIFindExecutableParams params);

    public native int getIntValue(JfpContainerHelperInt key);

    public native String getStringValue(JfpContainerHelperString key);

    public native int execFunc(JfpContainerHelperExecFunc key);

    /**
     * Returns null until createJNIManager has assigned the name.
     */
    public static String strGetJFP_DLLExternalName() {

        return sm_strJFP_DLLExternalName;

    }

    // private constructur since we have a factory here
    private JNIManager(String localDir, String dllPath)
    {
        super();

        // A SecurityException or UnsatisfiedLinkError thrown by the load skips the assignment of
        // b_valid, so the instance is returned but stays invalid.
        try {

            final String ctorTag = "JNIManager ctor";

            // the file which has been used to load
            this.localDir = localDir;
            this.dllPath = dllPath;

            // System.load needs an absolute path name; createJNIManager passes the directory
            // joined with the external name.
            System.load( this.dllPath );
            // Must be set before the version query, because do_WIN32_JNI_GetIntValue calls native
            // code only when isValid() is true and would otherwise return the key's default.
            this.b_valid = true;

            // get the version of the dll
            int iVersionNo = do_WIN32_JNI_GetIntValue( JfpContainerHelperInt.GETVERSION );
            // On a system other than Windows the wrapper returns GETVERSION's default value
            // instead of asking the library.
            log.debug( this.dllPath + " library loaded in version: " + iVersionNo );

            // Below version 6 the Vista and common appdata queries are not made at all.
            if( iVersionNo < 6 ) {

                log.debug( ctorTag + " - version of " + sm_strJFP_DLLExternalName + " is < 6 " );

            } else {

                log.debug( ctorTag + " - version of " + dllPath + " is: " + iVersionNo );

                if( do_WIN32_JNI_GetIntValue( JfpContainerHelperInt.IS_VISTA ) > 0 ) {
                    log.debug( ctorTag + " - is running on Windows Vista" );

                    // fetch the common appdata path
                    String strCommonAppData = do_WIN32_JNI_GetStringValueCached( JfpContainerHelperString.CSIDL_COMMON_APPDATA );
                    // The lookup above went through the cached wrapper, so it also created the
                    // cache and stored this value for later cached calls.
                    log.debug( ctorTag + " - the COMMON_APPDATA path of this system is: " + strCommonAppData );

                } else {

                    log.debug( ctorTag + " - is NOT running on Windows Vista" );

                }

            }

        } catch( SecurityException e2 ) {

            log.error( "" + this.dllPath + " library could not be loaded-." );
            log.error( e2.getMessage() );

        } catch( UnsatisfiedLinkError e3 ) {

            log.error( "" + this.dllPath + " library could not be loaded-." );
            log.error( e3.getMessage() );

        }

    }

    public boolean isValid() {

        return this.b_valid;

    }

    //+--------------------------------------------------------------------+
    //|  Description std. destructor
    //+--------------------------------------------------------------------+
    public void destruct() {

        // Without the flag the file stays on disk and is reused by the next createJNIManager call
        // unless a refresh is requested.
        if( this.b_removeOnDestruct ) {

            removeHelperDll( new File( this.dllPath ) );

        }

    }

    //+--------------------------------------------------------------------+
    //|  Description removes a helper dll
    //+--------------------------------------------------------------------+
    private static boolean removeHelperDll(File file) {

        // A null file counts as success and returns true.
        if( null != file ) {

            boolean result = false;

            // A missing path or a directory also counts as success; only a failed delete makes the
            // result false.
            if( file.exists() && file.isFile() ) {

                if( true == file.delete() ) {
                    log.debug( "removeHelperDll - " + file.getAbsolutePath() + " has been removed again." );
                    result = true;
                } else {
                    log.error( "removeHelperDll - " + file.getAbsolutePath() + " could not be removed." );
                }

            } else {

                log.debug( "removeHelperDll - the File: +" + file.getAbsolutePath() + " does not exist." );
                // note that this is not counted as an error but should be
                // reported
                result = true;

            }

            return result;

        } else {

            return true;

        }

    }

    //+--------------------------------------------------------------------+
    //|  Description creates a new JNI-Manager which has resources
    // accessible
    //+--------------------------------------------------------------------+
    public static JNIManager createJNIManager(String user_home,
                                              boolean doRefresh,
                                              String strResSuffix,
                                              String strDllExternalName,
                                              String strClassResourceLoc)
        throws IOException
    {

        // Both statics must be assigned here, before the file name is built from
        // strGetJFP_DLLExternalName below.
        sm_strResourceSuffix = strResSuffix;
        sm_strJFP_DLLExternalName = strDllExternalName;

        // normalize user_home
        final String strNorm = Util.normalizePath( user_home );
        log.debug( "createJNIManager(" + strNorm + ",refresh=" + doRefresh );

        // The same normalized directory is later passed to the constructor as localDir.
        final String path = strNorm;

        // construct the filename
        String filename = Util.withTrailingSeparator( path ) + strGetJFP_DLLExternalName();
        log.debug( "createJNIManager ext. dllname: " + filename );

        // Example: the file exists and doRefresh is false, so this block is skipped and the
        // existing file is loaded; the file exists and doRefresh is true, so it is deleted and
        // rewritten from the resource.
        if( ( false == FileUtil.fileExists( filename ) || ( true == doRefresh ) ) ) {

            // its new or it should be refreshed
            // therefore remove and set the new version from resources
            // of course this should only be done if we can write
            if( FileUtil.isWritableDirectory( strNorm ) ) {

                // delete the old version if it exists
                File fileD = new File( filename );
                // If this deletion fails the file still exists, the copy below is skipped, and the
                // else-if branch logs the failed refresh.
                if( doRefresh ) {

                    removeHelperDll( fileD );

                }

                // create file is not existing yet
                if( false == FileUtil.fileExists( filename ) ) {

                    // Plain concatenation with no separator added, so any separator must already
                    // be part of one of the two strings.
                    String strResourceName = strClassResourceLoc + sm_strResourceSuffix;
                    // Class.getResourceAsStream resolves a relative name against
                    // JfpContainerHelper's package; a name with a leading slash is taken from the
                    // classpath root.
                    Class classWithAccessToDllInPath = ( new JfpContainerHelper() ).getClass();
                    // we should know that JfpContainerHelper is local to us
                    InputStream inputStream = classWithAccessToDllInPath.getResourceAsStream(strResourceName);

                    // A null stream means the resource was not found; no file is written, so the
                    // existence check further down fails and null is returned.
                    if( null != inputStream ) {

                        // copy the resource to the local file
                        Util.copyStream( inputStream, filename );

                    } else {

                        log.error( "createJNIManager - the internal JNI-Dll could not be found under: '" + strResourceName + "'!" );

                    }

                } else if( doRefresh ) {

                    // Reached only when a refresh was requested but the file still exists after
                    // removeHelperDll.
                    log.error( "createJNIManager - the File " + filename + " could not be deleted though it should be refreshed at each session-." );

                }

            } else {

                // Logged when the directory cannot be written; an already existing file is still
                // loaded below.
                log.error( "createJNIManager - das Verzeichnis: " + strNorm + " existiert entweder nicht oder der Prozess besitzt darauf keine Schreiberechtigung. Die JNIDll " + filename +
                  " kann weder gel\u00f6scht noch erzeugt erzeugt werden." );

            }

        }

        // now load the dll
        JNIManager jni = null;
        // Callers get null when no file exists; a non-null manager may still be invalid if loading
        // failed, so isValid() has to be checked.
        if( FileUtil.fileExists( filename ) ) {

            // path becomes localDir and filename becomes dllPath.
            jni = new JNIManager( path, filename );

        } else {

            log.error( "createJNIManager - the JNI-Dll to be loaded: '" + filename + "' does not exist-." );
        }

        return jni;

    }

    //+--------------------------------------------------------------------+
    //|  Description just a wrapper
    //+--------------------------------------------------------------------+
    public int do_WIN32_JNI_GetIntValue(JfpContainerHelperInt key) {

        int resI;

        // A null key throws before any fallback is chosen, unlike the other failure cases, which
        // only log.
        if( null == key ) {
            throw new NullPointerException( "key must not be null;" );
        }

        // The key's default is the result whenever the native call is skipped or fails with
        // UnsatisfiedLinkError.
        resI = key.getDefaultValue();

        if( true == AppUtils.isWindows() ) {

            try {

                if( null != this ) {

                    if( isValid() ) {

                        // Reached only on Windows with a valid manager; the native result replaces
                        // the default.
                        resI = getIntValue( key );
                        log.debug( "do_WIN32_JNI_GetIntValue(" + key.toString() + ") - returned: " + resI );

                    } else {

                        log.error( "do_WIN32_JNI_GetIntValue: JNIManager is existing but invalid - Something wrong with the dll at: " + dllPath );
                    }

                } else {

                    log.error( "do_WIN32_JNI_GetIntValue: JNIManager is null." );

                }

            } catch( UnsatisfiedLinkError ule ) {

                log.error( "do_WIN32_JNI_GetIntValue: JNI approach failed - UnsatisfiedLinkError" );
                log.error( ule.getMessage() );

            } finally {

                log.debug( "do_WIN32_JNI_GetIntValue finally about to leave do_WIN32_JNI_GetIntValue" );

            }

        } else {

            log.error( "do_WIN32_JNI_GetIntValue: PROGRAMMER ERROR : method only works running WIN32 (JNI approach)" );
        }

        return resI;

    }

    //+--------------------------------------------------------------------+
    //|  Description execution of a predefined func
    //+--------------------------------------------------------------------+
    public int do_WIN32_JNI_ExecFunc(JfpContainerHelperExecFunc key) {

        int resI;

        if( null == key ) {
            throw new NullPointerException( "key must not be null;" );
        }

        // -1 is the result when the function is not executed, whatever the key.
        resI = -1;

        if( true == AppUtils.isWindows() ) {

            try {

                if( null != this ) {

                    if( isValid() ) {

                        // The native return code is passed through unchanged.
                        resI = execFunc( key );
                        log.debug( "do_WIN32_JNI_ExecFunc(" + key.toString() + ") - returned: " + resI );

                    } else {

                        log.error( "do_WIN32_JNI_ExecFunc: JNIManager is existing but invalid - Something wrong with the dll at: " + dllPath );
                    }

                } else {

                    log.error( "do_WIN32_JNI_ExecFunc: JNIManager is null." );

                }

            } catch( UnsatisfiedLinkError ule ) {

                log.error( "do_WIN32_JNI_ExecFunc: JNI approach failed - UnsatisfiedLinkError" );
                log.error( ule.getMessage() );

            } finally {

                log.debug( "do_WIN32_JNI_ExecFunc finally about to leave do_WIN32_JNI_ExecFunc" );

            }

        } else {

            log.error( "do_WIN32_JNI_ExecFunc: PROGRAMMER ERROR : method only works running WIN32 (JNI approach)" );
        }

        return resI;

    }

    //+--------------------------------------------------------------------+
    //|  Description just a wrapper
    //+--------------------------------------------------------------------+
    public String do_WIN32_JNI_GetStringValue(JfpContainerHelperString key) {

        String resS;

        if( null == key ) {
            throw new NullPointerException( "key must not be null;" );
        }

        // As in the int wrapper, the key's default is returned on every skipped or failed call.
        resS = key.getDefaultValue();

        if( true == AppUtils.isWindows() ) {

            try {

                if( null != this ) {

                    if( isValid() ) {

                        // The native string replaces the default and is logged in the finally
                        // block.
                        resS = getStringValue( key );

                        log.debug( "do_WIN32_JNI_GetStringValue(" + key.toString() + ") - returned: " + resS );

                    } else {

                        log.error( "do_WIN32_JNI_GetStringValue: JNIManager is existing but invalid - Something wrong with the dll at: " + dllPath );

                    }

                } else {

                    log.error( "do_WIN32_JNI_GetStringValue: JNIManager is null." );

                }

            } catch( UnsatisfiedLinkError ule ) {

                log.error( "do_WIN32_JNI_GetStringValue: JNI approach failed - UnsatisfiedLinkError" );
                log.error( ule.getMessage() );

            } finally {

            log.debug( "do_WIN32_JNI_GetStringValue returns: '" + resS + "'" );

        }

        } else {

            log.error( "do_WIN32_JNI_GetStringValue: PROGRAMMER ERROR : method only works running WIN32 (JNI approach)" );

        }

        return resS;

    }

    //+--------------------------------------------------------------------+
    //|  Description just a wrapper - lazy initialization, cached.
    //+--------------------------------------------------------------------+
    public String do_WIN32_JNI_GetStringValueCached(JfpContainerHelperString key) {

        String resS;

        if( null == key ) {
            throw new NullPointerException( "key must not be null;" );
        }

        // Starting from the empty string makes the first call, which creates the cache, fall
        // through to the native fetch.
        resS = "";

        // the cache is created lazily on first use
        if( null == this.cache ) {

            // The first call only creates the cache and skips the lookup.
            this.cache = new SettingsDump();

        } else {

            // Later calls read the stored value, with the empty string as the result for a key not
            // yet stored.
            resS = this.cache.get( key.getKey(), "" );

        }

        // On a miss the value is fetched through the non-cached wrapper, so the Windows and
        // validity checks still apply.
        if( resS == "" ) {

            resS = do_WIN32_JNI_GetStringValue( key );
            // Stores whatever the wrapper returned, including the key's default when the native
            // call was skipped.
            this.cache.put( key.getKey(), resS );

        }

        return resS;

    }

    //+-------------------------------------------------------------------+
    //|  Description java wrapper around dll func.
    //+-------------------------------------------------------------------+
    public String do_WIN32_JNI_FindExecutable(String m_strFileExt1,
                                              String m_strFileExt2)
    {
        String resS;
        // The empty string is returned when not on Windows, when the manager is invalid or when
        // the native call fails.
        resS = "";

        if( true == AppUtils.isWindows() ) {

            try {

                if( null != this ) {

                    if( isValid() ) {

                        // setup params (etc) and launch
                        JNIFindExecutableParams params = new JNIFindExecutableParams();

                        // The directory from createJNIManager is handed to the native finder along
                        // with the two file extensions.
                        params.m_strLocalDir = this.localDir;
                        params.m_strFileExt1 = m_strFileExt1;
                        params.m_strFileExt2 = m_strFileExt2;

                        // Result of the native search; it is logged in the finally block together
                        // with both extensions.
                        resS = findExecutable( params );

                    } else {

                        log.error( "do_WIN32_JNI_FindExecutable: JNIManager is existing but invalid - Something wrong with the dll" + ": " + dllPath );

                    }

                } else {

                    log.error( "do_WIN32_JNI_FindExecutable: JNIManager is null." );

                }

            } catch( UnsatisfiedLinkError ule ) {

                log.error( "do_WIN32_JNI_FindExecutable: JNI approach failed - UnsatisfiedLinkError" );
                log.error( ule.getMessage() );

            } finally {

                log.debug( "do_WIN32_JNI_FindExecutable('" + m_strFileExt1 + "','" + m_strFileExt2 + "') returns: '" + resS + "'" );

            }
        } else {

            log.error( "do_WIN32_JNI_FindExecutable: PROGRAMMER ERROR : method only works running WIN32 (JNI approach)" );

        }

        return resS;

    }

}
