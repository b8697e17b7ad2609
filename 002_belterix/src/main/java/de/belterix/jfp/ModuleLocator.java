package de.belterix.jfp;

import de.belterix.support.DecimalFormatter;
import de.belterix.util.DebugLog;

public class ModuleLocator
{
    static DebugLog    log                 = new DebugLog(ModuleLocator.class.getName());
    private static String  cachedPath          = null;
    private String  moduleName          = null;

    public static String getDefaultModuleName()
    {
        // this is the default ...
        return "jfp.jar";
    }


    /** returns the modulename.
     */
    String getModuleName()
    {
        if (null == moduleName)
        {
            moduleName = getDefaultModuleName();
            
            // moduleName is replaced only when this value differs, ignoring case, from the
            // placeholder text assembled below. With the value shown, the result is "jfp.jar"
            // either way.
            String strANTS_MODULENAME   = "jfp.jar";
            String strCONTROLSTRING     = "@ANTS_MODULE" + "NAME@";
            
            if ( false == (strANTS_MODULENAME.equalsIgnoreCase( strCONTROLSTRING)))
                moduleName = strANTS_MODULENAME;
            
            log.notice( "getModulename() returns: " + moduleName);
       }
        
        return (moduleName);
    }
    
    /** Discover the application path of the application.
     * 
     * The path is calculated from the resource location of this class
     * and the module name.
     *
     * */
    public static String getApplicationPath()
    {
        // cachedPath is not assigned here, so the path is rebuilt on every call while it stays
        // null.
        if (null == cachedPath)
        {
            ModuleLocator  aJfpApplicationPath    = new ModuleLocator();

            // we have to rebuild the package/jar structure by hand
            return DecimalFormatter.buildPath
                    (
                    "" + aJfpApplicationPath.getClass().getResource(""),
                    "/de/belterix/jfp/",
                    aJfpApplicationPath.getModuleName()
                    );
        } else
        {
            return (cachedPath);
        }
    }
}
