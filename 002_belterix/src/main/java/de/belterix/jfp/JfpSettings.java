/*
 * Gathers the viewer's start-up options from one of two sources, applet parameters or command-line
 * arguments, into one settings object that the rest of the program reads through getters and a few
 * public fields. Each constructor first copies its source into fields (readAppletParams or
 * parseArgs) and only then calls initApplicationPath, which fills baseDir from the module location
 * only when no explicit directory was given. Directory options pass through resolveDir, which
 * accepts a path only if it names an existing directory. System property lookups catch
 * AccessControlException so that a security manager denial falls back instead of failing. The
 * generic getIntParam, getStringParam and getBooleanParam later re-read arbitrary keys from
 * whichever source the object was built with.
 */
package de.belterix.jfp;

import de.belterix.support.DecimalFormatter;
import de.belterix.util.BooleanStrings;
import de.belterix.util.DebugLog;

import java.io.File;
import java.security.AccessControlException;

/**
 * collects and wraps parameters coming from applet or application side;
 * addresses potential security manager problems with System calls
 */
public class JfpSettings
{
    /**
     * Shared by all instances; most options log a notice as they are taken, which leaves a trace
     * of the effective start-up configuration.
     */
    static DebugLog logger = DebugLog.create(JfpSettings.class.getName());
    
    private int
        pageCount = 0;
    
    /**
     * Set only by -grid and -jetform or the grid and jetform applet parameters; jetform is read
     * there through the boolean overload, grid as a nonzero integer.
     */
    private boolean
        gridEnabled = false,
	    jetForm = false;
    
    /**
     * Empty strings mean "not set". defaultDir starts as user.home, and profileFile as a file in
     * user.home.
     */
    private String
        baseDir = "",
        userHome = null,
        tempDir = null,
        storageDir = "",
        defaultDir = DecimalFormatter.normalizePath(System.getProperty("user.home")),
        openDir = "",
    	profileFile = DecimalFormatter.normalizePath(DecimalFormatter.normalizeDirectory(System.getProperty("user.home"))) + "CIRALI.PROFIL.XML", // Standardprofilname
        profileDir = "",
        profileExt = "", // kein standardwert
        formName = "",
        formNameFilter = "", // kein standardwert
    	cryptoExtWeb = "", // kein standardwert
    	cryptoExtText = ""; // kein standardwert
    
    private int
        height = 0,
        width = 0;
    
    /**
     * Feature switches that stay false unless an option turns them on, except vcDataMixIn,
     * vcUserCheckedContent and tanPopup. Those three start true and are cleared only by the
     * negative options -vc_no_data_mix_in, -vc_no_user_checked_content and -notanpopup, or the
     * applet parameters of the same names.
     */
    private boolean
        zoomSlider = false,
        serverSideStorage = false,
        serverSideHandshake = false,
        noUrlConnUserInteraction = false,
        withoutInfoMenu = false,
        noFileOpen = false,
        noFileSave = false,
        noFilePrint = false,
        noFileSend = false,
        readOnly = false,
        formVersionCheck = false,
        vcAutoUpdate = false,
        vcDataMixIn = true,
        vcUserCheckedContent = true,
        vcAutoMixInData = false,
        interactivePdf = false,
        ejectAutoStart = false,
        tanPopup = true;
    
    /**
     * Stored verbatim with no existence check; the applet path always overwrites both with the
     * parameter value or empty, the argument path only when the flag is followed by a value.
     */
    private String
    	serverSideStorageUrl = "",
   		debugDir = "";
    
    /**
     * clientMode can be set only by -client; debug and info are exposed through isDebug and
     * isInfo, which hide them while muted is set.
     */
    private boolean
        noSaveAsPdf = false,
        debug = false,
    	info = false, 
        clientMode = false,
        noContextMenu = false,
        noScrollPane = false;
    
    /**
     * Public and mutable, so other classes may read or change them after construction; within this
     * class genPdf has no applet parameter and is set only from -genpdf.
     */
    public boolean
    	genPdf = false,
        overwriteLocals = false,
        veilLocals = false,
        debugSoap = false;
    
    /**
     * Set by -mute or the mute applet parameter, together with DebugLog.setMuted(true). In
     * parseArgs it blocks only the -debug, -info and -plugin_* options that appear after -mute;
     * isDebug and isInfo test it at call time whatever the order.
     */
    private boolean
        muted = false;
    
    /**
     * 40 is the default; the argument path resets to it when the value is not an integer, and the
     * applet path keeps it when the parameter is absent.
     */
    private int
        toolbarHeight = 40;
    
    private boolean
        validationInit = false;
    private boolean
        customIcons = false;
    
    private boolean
        readAfterWrite = false;
    
    /**
     * Public like the fields above; within this class only -printform sets it, and there is no
     * applet parameter for it.
     */
    public boolean printForm = false;
    
    private boolean
    	mustFillBeforePrint = false;
    
    private boolean
    	checkCryptoExt = false;
    
    private boolean
    	infoTabbing = false;
    
    private boolean
    	noMustFill = false;
    
    private boolean
    	noHelperButton = false;

    /**
     * Set only from the navo applet parameter, and only when muted is false at that point; the
     * argument path has no option for it.
     */
    private boolean
    	navo = false;
  
    /** null when running as application */
    JfpApplet applet;

    /** null when running as applet */
    String[] args;
    
    /**
     * Returns strIN when it names an existing directory, otherwise strDefault; a relative path is
     * checked against the process working directory, as java.io.File does. If a security manager
     * forbids the check, the AccessControlException is logged and strIN is returned unchecked, so
     * under a restrictive policy any given path is accepted as is. Example: a path that does not
     * exist with default "" gives "", while an existing directory comes back unchanged.
     */
    String resolveDir(String strIN, String strDefault)
    {
        String strRetVal = strDefault;
        try {
          File f = new File(strIN);
          if(f.isDirectory()) {
            strRetVal = strIN;
          }
          logger.debug("getCheckedDir() jfpBaseDir is: '"+strRetVal+"'");
        }
        catch (AccessControlException ex) {
          logger.logException(ex);
          strRetVal = strIN;
        }
        return strRetVal;
    }
    
    /**
     * Fills baseDir only when no -dir argument or dir parameter produced one, which is why both
     * constructors call it after reading their options. The fallback is the normalized user.home
     * when the application path is not an existing directory, and that case is logged as an error.
     * The comparison ignores case, so a path that resolveDir returned unchanged, including the
     * denied-check case, logs no error.
     */
    private void initApplicationPath(String strApplicationPath)
    {
        if(0 == baseDir.length()) {
            baseDir = resolveDir(strApplicationPath, DecimalFormatter.normalizePath(System.getProperty("user.home")));
            if(false == baseDir.equalsIgnoreCase(strApplicationPath)) {
                logger.error("error in getApplicationPath()");
            }
        }
            
        logger.debug("init() jfpBaseDir is: "+baseDir);
    }
    
    /**
     * Applet parameters are read first so that a valid dir parameter takes precedence over the
     * path from ModuleLocator.
     */
    public JfpSettings(JfpApplet ap)
    {
        readAppletParams(ap);
        initApplicationPath(ModuleLocator.getApplicationPath());
    }
    
    /**
     * Arguments are parsed first for the same reason; the fallback base path is built from the
     * string form of this class's own resource location plus the package path and
     * strDefaultModuleName.
     */
    public JfpSettings(String[] args, String strDefaultModuleName)
    {
    	parseArgs(args);
    	initApplicationPath(DecimalFormatter.buildPath("" + getClass().getResource(""), "/de/belterix/jfp/", 
                strDefaultModuleName));
    }
    
    /**
     * Walks the arguments once from left to right; each recognised flag sets one field, and flags
     * that take a value consume the next argument by advancing ctr. Matching is exact and
     * case-sensitive, except -opendir, which ignores case. A value flag given as the last argument
     * fails its length test and falls through to the final else, where it is handled like any
     * unrecognised word. Later occurrences of the same flag overwrite earlier ones.
     */
    private void parseArgs(String[] args)
    {
        // Kept so that getIntParam, getStringParam and getBooleanParam can rescan the raw
        // arguments after construction.
        this.args = args;
        
        // Once -form has been seen, unflagged words no longer replace the form name.
        boolean bFormParamWasFound = false;

        for (int ctr = 0; ctr<args.length; ctr++) {
            if (args[ctr].equals("-genpdf")) {
            	genPdf = true;
                logger.notice("-genpdf");
            }
            else if (args[ctr].equals("-printform")) {
                printForm = true;
                logger.notice("-printform");
            }
            else if (args[ctr].equals("-debug")) {
            	// Tests muted as it stands at this point. With "-mute -debug" nothing is enabled,
            	// while "-debug -mute" still sets debug and DebugLog.debugEnabled; isDebug then
            	// returns false because muted is set.
            	if(!muted) {
            		debug = true;
            		DebugLog.debugEnabled = true;
            		logger.notice("-debug");   
            	}
             }
            else if (args[ctr].equals("-info")) {
            	if(!muted) {
            		info = true;
            		DebugLog.ioEnabled = true;
            		logger.notice("-info");
            	}
            }
            else if (args[ctr].equals("-plugin_debug")) {
            	if(!muted) {
	                DebugLog.profileDebugEnabled = true;
	                logger.notice("-plugin_debug");
            	}
             }
            else if (args[ctr].equals("-plugin_info")) {
            	if(!muted) {
            		DebugLog.profileInfoEnabled = true;
            		logger.notice("-plugin_info");   
            	}
            }
            else if (args[ctr].equals("-grid")) {
                gridEnabled = true;
                logger.notice("-grid");
            }
            else if (args[ctr].equals("-jetform")) {
                jetForm = true;
                logger.notice("-jetform");
            }
            else if (args[ctr].equals("-dir") && ctr+1 < args.length) {
            	  // A -dir path that is not an existing directory leaves baseDir empty, which lets
            	  // initApplicationPath replace it with the module path afterwards.
            	  baseDir = resolveDir(args[ctr+1],"");
            	  ctr++;
                  logger.notice("-dir "+baseDir);
            }
            else if (args[ctr].equalsIgnoreCase("-opendir") && ctr+1 < args.length)
            {
            	  openDir = resolveDir(args[ctr+1],""); 
            	  ctr++;
                  logger.notice("-openDIR "+openDir);
            }
            else if (args[ctr].equals("-defaultdir") && ctr + 1 < args.length) {
            	// Unlike the applet path, a -defaultdir value that is not an existing directory
            	// replaces the user.home default with an empty string instead of keeping it;
            	// -opendir behaves the same way.
            	defaultDir = resolveDir(args[ctr + 1], "");
            	ctr++;
                logger.notice("-defaultdir " + defaultDir);
            }
            else if (args[ctr].equals("-serversidestorage")) {
            	serverSideStorage = true;
                logger.notice("-serversidestorage");
            }
            else if (args[ctr].equals("-serversidehandshake")) {
            	serverSideHandshake = true;
                logger.notice("-serversidehandshake");
            }
            else if (args[ctr].equals("-serversidestorageurl") && ctr+1 < args.length) {
            	// URL, profile, extension, filter and debug-directory values are stored verbatim,
            	// without the directory check that -dir, -opendir and -defaultdir get.
            	serverSideStorageUrl = args[ctr+1];
            	ctr++;
                logger.notice("-serversidestorageurl "+serverSideStorageUrl);
            }
            else if (args[ctr].equals("-noURLConnUserInteractionAllowed")) {
            	noUrlConnUserInteraction = true;
                logger.notice("-noURLConnUserInteractionAllowed");
            }
            else if (args[ctr].equals("-profile") && ctr + 1 < args.length) {
            	profileFile = args[ctr + 1];
            	ctr++;
                logger.notice("-profile " + profileFile);
            }
             else if (args[ctr].equals("-profiledir") && ctr + 1 < args.length) {
            	profileDir = args[ctr + 1];
            	ctr++;
                logger.notice("-profiledir " + profileDir);
            }
            else if (args[ctr].equals("-profileext") && ctr + 1 < args.length) {
             	profileExt = args[ctr + 1];
             	ctr++;
                 logger.notice("-profileext " + profileExt);
             }
            else if (args[ctr].equals("-cryptoextweb") && ctr + 1 < args.length )
            {
            	cryptoExtWeb = args[ctr+1];
            	ctr++;
                logger.notice("-cryptoextweb "+cryptoExtWeb);
            }
            else if (args[ctr].equals("-cryptoexttext") && ctr + 1 < args.length )
            {
            	cryptoExtText = args[ctr+1];
            	ctr++;
                logger.notice("-cryptoexttext "+cryptoExtText);
            }
            else if (args[ctr].equals("-formnamefilter") && ctr + 1 < args.length) {
            	formNameFilter = args[ctr + 1];
            	ctr++;
                logger.notice("-formnamefilter " + formNameFilter);
            }
            else if (args[ctr].equals("-zoomslider")) {
            	zoomSlider = true;
                logger.notice("-zoomslider");
            }
            else if (args[ctr].equals("-without_infomenu")) {
            	withoutInfoMenu = true;
                logger.notice("-without_infomenu");
            }
            else if (args[ctr].equals("-info_tabbing")) {
            	infoTabbing = true;
                logger.notice("-info_tabbing");
            }
            else if (args[ctr].equals("-no_fileopen")) {
            	noFileOpen = true;
                logger.notice("-no_fileopen");
            }
            else if (args[ctr].equals("-no_filesave")) {
            	noFileSave = true;
                logger.notice("-no_filesave");
            }
            else if (args[ctr].equals("-no_saveaspdf")) {
            	noSaveAsPdf = true;
                logger.notice("-no_saveaspdf");
            }
            else if (args[ctr].equals("-no_fileprint")) {
            	noFilePrint = true;
                logger.notice("-no_fileprint");
            }
            else if (args[ctr].equals("-no_filesend")) {
            	noFileSend = true;
                logger.notice("-no_filesend");
            }
            else if (args[ctr].equals("-readonly")) {
            	readOnly = true;
                logger.notice("-readonly");
            }
            else if (args[ctr].equals("-formversioncheck")) {
            	formVersionCheck = true;
                logger.notice("-formversioncheck");
            }
            else if (args[ctr].equals("-vc_autoupdate")) {
            	vcAutoUpdate = true;
                logger.notice("-vc_autoupdate");
            }
            else if (args[ctr].equals("-vc_no_data_mix_in")) {
            	vcDataMixIn = false;
                logger.notice("-vc_no_data_mix_in");
            }
            else if (args[ctr].equals("-vc_no_user_checked_content")) {
            	vcUserCheckedContent = false;
                logger.notice("-vc_no_user_checked_content");
            }
            else if (args[ctr].equals("-vc_auto_mix_in_data")) {
            	vcAutoMixInData = true;
                logger.notice("-vc_auto_mix_in_data");
            }
            else if (args[ctr].equals("-interactivepdf")) {
                interactivePdf = true;
                logger.notice("-interactivepdf");
            }
            else if (args[ctr].equals("-ejectautostart")) {
            	ejectAutoStart = true;
            	logger.notice("-ejectautostart");            	
            }
            else if (args[ctr].equals("-notanpopup")) {
            	tanPopup = false;
            	logger.notice("-notanpopup");            	
            }
            else if (args[ctr].equals("-no_mustfill")) {
            	noMustFill = true;
            	logger.notice("-no_mustfill");            	
            }
            else if (args[ctr].equals("-no_helper_button")) {
            	noHelperButton = true;
            	logger.notice("-no_helper_button");            	
            }
            else if (args[ctr].equals("-no_context_menu")) {
            	noContextMenu = true;
            	logger.notice("-no_context_menu");         	
            }
            else if (args[ctr].equals("-no_scrollpane")) {
            	noScrollPane = true;
            	logger.notice("-no_scrollpane");
            }
            else if (args[ctr].equals("-overwrite_locals")) {
            	overwriteLocals = true;
            	logger.notice("-overwrite_locals [directly overwrites local forms]");
            }
            else if (args[ctr].equals("-veil_locals")) {
            	veilLocals = true;
            	logger.notice("-veil_locals");
            }
            else if (args[ctr].equals("-debug_soap")) {
            	debugSoap = true;
            	logger.notice("-debug_soap");
            }
            else if (args[ctr].equals("-vali_init")) {
            	validationInit = true;
            	logger.notice("-vali_init");
            }
            else if (args[ctr].equals("-custom_icons")) {
            	customIcons = true;
            	logger.notice("-custom_icons");
            }
            else if (args[ctr].equals("-read_after_write")) {
            	readAfterWrite = true;
            	logger.notice("-read_after_write");
            }
            else if (args[ctr].equals("-mute")) {
            	muted = true;
            	DebugLog.setMuted(true);
            }
            else if (args[ctr].equals("-mustfill_before_print")) {
            	mustFillBeforePrint = true;
            	logger.notice("-mustfill_before_print");
            }
            else if (args[ctr].equals("-checkcryptoext")) {
            	checkCryptoExt = true;
            	logger.notice("-checkryptoext");
            }
            else if (args[ctr].equals("-toolbarheight")) {
                try {
                    if (ctr + 1 < args.length) {
                        toolbarHeight = Integer.parseInt(args[ctr+1]);
                        ctr++;
                        logger.notice("toolbarheight: " + toolbarHeight);
                    }
                } catch(NumberFormatException ex) {
                    logger.error("bitte spezifizieren Sie die Höhe der Toolbar nach folgendem Schema: '-toolbarheight 50' [Höhe bitte als Ganzzahl angeben]");
                    logger.logException(ex);
                    toolbarHeight = 40; // = default
                }
            }
            else if (args[ctr].equals("-debugdir") && ctr + 1 < args.length) {
            	debugDir = args[ctr + 1];
            	ctr++;
                logger.notice("-debugDir " + debugDir);
            }
            else if (args[ctr].equals("-client")) {
            	clientMode = true;
                logger.notice("-client (alias  NON_VISTA_MODUS)");
            }
            else if (args[ctr].equals("-form") && ctr+1 < args.length)
            {
                // Sets the name even if an unflagged word set it earlier, and locks it against
                // later unflagged words; a later -form still overwrites it.
                formName = args[ctr+1];
                ctr++;
                bFormParamWasFound = true;
                logger.notice("-form "+formName);
            }
            else {
                // an unflagged argument names the form unless -form was given
                if(false == bFormParamWasFound) {
                    // Example: "a.xml b.xml" gives form b.xml because each unflagged word
                    // overwrites the last, while "-form a.xml b.xml" keeps a.xml.
                    formName = args[ctr];
                }
            }
        }

        logger.notice("formToBeLoaded is: '"+formName+"'");
    }
    
    /**
     * Mirrors parseArgs for the applet case. Most switches are integer parameters read with
     * default 0, and any nonzero value turns the switch on; zoomslider and jetform use the boolean
     * overload instead. String and directory parameters are always assigned, so a missing one
     * resets the field to the default passed in, which is empty for most and the current value for
     * opendir, defaultdir and profile.
     */
    private void readAppletParams(JfpApplet ap)
    {
        // Stored so that the generic getters below query the applet; args stays null on this path.
        applet = ap;
        
        if(0 != ap.getDefParameter("serversidehandshake", 0)) {
        	serverSideHandshake = true;
            logger.notice("serversidehandshake");
        }

        if(0 != ap.getDefParameter("serversidestorage", 0)) {
        	serverSideStorage = true;
            logger.notice("serversidestorage");
        }
        
        serverSideStorageUrl = ap.getDefParameter("serversidestorageurl", "");
        if(serverSideStorageUrl.length() > 0) {
            logger.notice("serversidestorageurl "+serverSideStorageUrl);
        }
        
        if(0 != ap.getDefParameter("noURLConnUserInteractionAllowed", 0)) {
         	noUrlConnUserInteraction = true;
            logger.notice("noURLConnUserInteractionAllowed");
        }
          
        if(0 != ap.getDefParameter("debug", 0) && false == muted) {
            debug = true;
            DebugLog.debugEnabled = true;
            logger.notice("debug");
        }
        
        if(0 != ap.getDefParameter("navo", 0) && false == muted) {
        	navo = true;
            logger.notice("navo");
        }
        
        if(0 != ap.getDefParameter("info", 0) && false == muted) {
            info = true;
            DebugLog.ioEnabled = true;
            logger.notice("info");
        }
        
        if(0 != ap.getDefParameter("plugin_debug", 0) && false == muted) {
            DebugLog.profileDebugEnabled = true;
            logger.notice("plugin_debug");
        }
        
        if(0 != ap.getDefParameter("plugin_info", 0) && false == muted) {
            DebugLog.profileInfoEnabled = true;
            logger.notice("plugin_info");
        }
     
        if(0 != ap.getDefParameter("grid", 0)) {
            gridEnabled = true;
            logger.notice("grid");
        }
        
        if(0 != ap.getDefParameter("without_infomenu", 0)) {
         	withoutInfoMenu = true;
            logger.notice("without_infomenu");
        }
        
        if(0 != ap.getDefParameter("info_tabbing", 0)) {
         	infoTabbing = true;
            logger.notice("info_tabbing");
        }
        
        if(0 != ap.getDefParameter("no_fileopen", 0)) {
         	noFileOpen = true;
            logger.notice("no_fileopen");
        }
        
        if(0 != ap.getDefParameter("no_filesave", 0)) {
         	noFileSave = true;
            logger.notice("no_filesave");
        }
        
        if(0 != ap.getDefParameter("no_saveaspdf", 0)) {
         	noSaveAsPdf = true;
            logger.notice("no_saveaspdf");
        }
        
        if(0 != ap.getDefParameter("no_fileprint", 0)) {
         	noFilePrint = true;
            logger.notice("no_fileprint");
        }
        
        if(0 != ap.getDefParameter("no_filesend", 0)) {
         	noFileSend = true;
            logger.notice("no_filesend");
        }
       
        if(0 != ap.getDefParameter("readonly", 0)) {
         	readOnly = true;
            logger.notice("readonly");
        }
        
        if(0 != ap.getDefParameter("formversioncheck", 0)) {
         	formVersionCheck = true;
            logger.notice("formversioncheck");
        }
        
        if(0 != ap.getDefParameter("vc_autoupdate", 0)) {
         	vcAutoUpdate = true;
            logger.notice("vc_autoupdate");
        }
        
        if(0 != ap.getDefParameter("vc_no_data_mix_in", 0)) {
			vcDataMixIn = false;
            logger.notice("vc_no_user_checked_content");
        }
        
        if(0 != ap.getDefParameter("vc_no_user_checked_content", 0)) {
			vcUserCheckedContent = false;
            logger.notice("vc_no_user_checked_content");
        }
        
        if(0 != ap.getDefParameter("vc_auto_mix_in_data", 0)) {
			vcAutoMixInData = true;
            logger.notice("vc_auto_mix_in_data");
        }
        
        if(0 != ap.getDefParameter("interactivepdf", 0)) {
         	interactivePdf = true;
            logger.notice("interactivepdf");
        }
        
        if(0 != ap.getDefParameter("ejectautostart", 0)) {
         	ejectAutoStart = true;
            logger.notice("ejectautostart");
        }
        
        if(0 != ap.getDefParameter("notanpopup", 0)) {
         	tanPopup = false;
            logger.notice("notanpopup");
        }
        
        if(0 != ap.getDefParameter("no_mustfill", 0)) {
         	noMustFill = true;
            logger.notice("no_mustfill");
        }
        
        if(0 != ap.getDefParameter("no_helper_button", 0)) {
         	noHelperButton = true;
            logger.notice("no_helper_button");
        }
        
        if(0 != ap.getDefParameter("no_context_menu", 0)) {
         	noContextMenu = true;
            logger.notice("no_context_menu");
        }
        
        if(0 != ap.getDefParameter("no_scrollpane", 0)) {
         	noScrollPane = true;
            logger.notice("no_scrollpane");
        }
        
        if(0 != ap.getDefParameter("overwrite_locals", 0)) {
         	overwriteLocals = true;
            logger.notice("dolf - directly overwrites local forms");
        }
        
        if(0 != ap.getDefParameter("veil_locals", 0)) {
         	veilLocals = true;
            logger.notice("veil_locals");
        }
        
        if(0 != ap.getDefParameter("debug_soap", 0)) {
         	debugSoap = true;
            logger.notice("debug_soap");
        }

        if(0 != ap.getDefParameter("vali_init", 0)) {
         	validationInit = true;
            logger.notice("vali_init");
        }
        
        if(0 != ap.getDefParameter("custom_icons", 0)) {
         	customIcons = true;
            logger.notice("custom_icons");
        }
        
        if(0 != ap.getDefParameter("read_after_write", 0)) {
         	readAfterWrite = true;
            logger.notice("read_after_write");
        }
        
        if(0 != ap.getDefParameter("mustfill_before_print", 0)) {
         	mustFillBeforePrint = true;
            logger.notice("mustfill_before_print");
        }
        
        if(0 != ap.getDefParameter("mute", 0)) {
        	muted = true;
        	DebugLog.setMuted(true);
        }
        
        if(0 != ap.getDefParameter("CheckCryptoExt", 0)) {
         	checkCryptoExt = true;
            logger.notice("checkcryptoext");
        }
        
        // -1 serves as a probe for absence. When the parameter is missing the probe returns -1 and
        // toolbarHeight keeps 40; otherwise the value is read again with 40 as default. A
        // parameter explicitly set to -1 is therefore treated as missing.
        if(-1 != ap.getDefParameter("toolbarheight", -1)) {
            toolbarHeight = ap.getDefParameter("toolbarheight", 40);
            logger.notice("toolbarheight: " + toolbarHeight);
        } // else: = default or nop
     
        // baseDir stays empty unless dir names an existing directory; the constructor's later
        // initApplicationPath call fills the empty case.
        baseDir = resolveDir(ap.getDefParameter("dir",""),"");
        if(baseDir.length() > 0) {
            logger.notice("dir "+baseDir);
        }
        
        // Passing the current value as default keeps it whenever the parameter does not name an
        // existing directory; for defaultdir this keeps user.home, unlike the argument path.
        openDir = resolveDir(ap.getDefParameter("opendir",""),openDir); 
        if(openDir.length() > 0) {
            logger.notice("opendir "+openDir);
        }
        
        defaultDir = resolveDir(ap.getDefParameter("defaultdir",""), defaultDir);
        if(defaultDir.length() > 0) {
            logger.notice("defaultdir " + defaultDir);
        }
        
        debugDir = ap.getDefParameter("debugdir","");
        if(debugDir.length() > 0) {
            logger.notice("debugDir " + debugDir);
        }
        
       	// There is no positional fallback here as in parseArgs: without a form parameter the name
       	// is empty.
       	formName = ap.getDefParameter("form","");
        if(formName.length() > 0)
            logger.notice("form "+formName); 	
        
        // Width and height come only from applet parameters, so both stay 0 when running as an
        // application.
        height = ap.getDefParameter("height", 0);
        width = ap.getDefParameter("width", 0);
        
        zoomSlider = ap.getDefParameter("zoomslider", false);
        if(zoomSlider) {
            logger.notice("zoomslider");
        }
       
        jetForm = ap.getDefParameter("jetform", false);
        if(jetForm) {
            logger.notice("jetform");            
        }
        
        // The current profileFile is passed as default, so the profile path in user.home survives
        // when the parameter is absent.
        profileFile = ap.getDefParameter("profile", profileFile);
        if(profileFile.length() > 0) {
            logger.notice("profile " + profileFile);
        } // else: = default or nop
        
        profileDir = ap.getDefParameter("profiledir","");
        if(profileDir.length() > 0) {
            logger.notice("profiledir "+profileDir);
        }
        
        cryptoExtWeb = ap.getDefParameter("cryptoextweb","");
        if(cryptoExtWeb.length() > 0) {
            logger.notice("cryptoextweb "+cryptoExtWeb);
        }
        
        cryptoExtText = ap.getDefParameter("cryptoexttext","");
        if(cryptoExtText.length() > 0) {
            logger.notice("cryptoexttext "+cryptoExtText);
        }
        
        profileExt = ap.getDefParameter("profileext","");
        if(profileExt.length() > 0) {
            logger.notice("profileext "+profileExt);
        } // else: = default or nop
        
        formNameFilter = ap.getDefParameter("formnamefilter","");
        if(formNameFilter.length() > 0) {
            logger.notice("formnamefilter " + formNameFilter);
        }
        
        logger.notice(formName);
    }
    
    /**
     * falls nicht zutreffend, Def-Value
     */
    public int getIntParam(String str, int def)
    {
        // Looks up the parameter str from the applet, or "-str" followed by a value in the raw
        // arguments. In the argument path the whole list is scanned, so the last occurrence wins,
        // and a value that fails to parse resets the result to def even if an earlier occurrence
        // parsed: "-zoom 3 -zoom x" gives def. Keys need the leading dash and match
        // case-sensitively, and a key given as the last argument is ignored.
        int dRetVal = def; // default
        
        if(null != applet) {
            logger.info("working in applet context");
            dRetVal = applet.getDefParameter(str, def);
        }
        else if(null != args) {
            logger.info("working in application context");
            for (int ctr = 0 ; ctr < args.length ; ctr++) {
  	            try {
        	        if(args[ctr].equals("-"+str) && ctr+1 < args.length) {
        	            String strDef = args[ctr+1];
        	            dRetVal = Integer.parseInt(strDef);
        	        }
              }
  	            catch (RuntimeException ex)
  	            {
  	                dRetVal = def;
  	            }
            }
        }
        else {
          logger.error("context unclear or programmer error ... neither applet nor application reference are valid");
          dRetVal = def; // default
        }
        
        return dRetVal;          
    }
    
    /**
     * falls nicht zutreffend, Def-Value
     */
    public String getStringParam(String str, String strDef)
    {
        // Same lookup as getIntParam but without parsing, so the last "-str value" pair wins
        // verbatim; the value may itself start with a dash, as in "-name -debug", which yields
        // "-debug".
        String strRetVal = strDef; // default
    	
        if(null != applet) {
            strRetVal = applet.getDefParameter(str, strDef);
        	logger.info("working in applet context: Key: " + str + " val: " + strRetVal);                
        }
        else if(null != args) {
            logger.info("working in application context");
            for (int ctr = 0 ; ctr < args.length ; ctr++) {
  	            try {
        	        if(args[ctr].equals("-"+str) && ctr+1 < args.length) {
        	            strRetVal = args[ctr+1];
        	        }
              }
  	            catch (RuntimeException ex)
  	            {
  	                strRetVal = strDef; // default
  	            }
            }
        }
        else {
          logger.error("context unclear or programmer error ... neither applet nor application reference are valid");
          strRetVal = strDef; // default
        }
        
        return strRetVal;
    }
    
    /**
     * falls nicht zutreffend, Def-Value
     */
    public boolean getBooleanParam(String str, boolean bDef)
    {
        // Same scan as getIntParam, with each value converted by BooleanStrings.stringToBoolean; a
        // RuntimeException from that conversion sets the result back to bDef, and a later
        // occurrence can still change it.
        boolean bRetVal = bDef; // default
        
        if(null != applet) {
            bRetVal = applet.getDefParameter(str, bDef);
            logger.info("working in applet context");
        }
        else if(null != args) {
            logger.info("working in application context");
            for (int ctr = 0 ; ctr < args.length ; ctr++) {
  	            try {
        	        if(args[ctr].equals("-"+str) && ctr+1 < args.length) {
        	            String strDef = args[ctr+1];
        	            bRetVal = BooleanStrings.stringToBoolean(strDef);
        	        }
              }
  	            catch (RuntimeException ex)
  	            {
  	                bRetVal = bDef;
  	            }
            }
        }
        else {
          logger.error("context unclear or programmer error ... neither applet nor application reference are valid");
          bRetVal = bDef; // default
        }
        
        return bRetVal;
    }
    
    /**
     * Reads java.io.tmpdir on the first call and caches it. If the security manager denies the
     * read, the exception is logged, the cache stays null, null is returned and the next call
     * tries again.
     */
    public String getTempDir() {
    	if(null == tempDir) {
        	try{
            	tempDir = System.getProperty("java.io.tmpdir");
        		logger.notice("System.getProperty(\"java.io.tmpdir\") is:"+tempDir);
        	}
        	catch (AccessControlException ex) {
        		logger.logException(ex);
        	}
    	}
    	return tempDir;
    }
    
    /**
     * Same lazy, retrying cache as getTempDir, here for user.home; returns null while access is
     * denied.
     */
    public String getUserHome() {
    	if(null == userHome) {
        	try{
        		userHome = System.getProperty("user.home");
        		logger.notice("System.getProperty(\"user.home\") is:"+userHome);
        	}
        	catch (AccessControlException ex) {
        		logger.logException(ex);
        	}
    	}
    	return userHome;
    }
    
    /**
     * Set by -dir or the dir parameter when it names an existing directory, otherwise by
     * initApplicationPath during construction; getStorageDir falls back to it.
     */
    public String getBaseDir() {
       	return baseDir;
    }
    
    /**
     * Falls back to baseDir when storageDir is null, empty or only whitespace.
     */
    public String getStorageDir() { // default: baseDir
       	return ( null != storageDir 
        		&& storageDir.trim().length() > 0
        		? storageDir : baseDir );
    }
    
    /**
     * user.home unless -defaultdir or the defaultdir parameter named an existing directory; in the
     * argument path a value that is not a directory leaves it empty.
     */
    public String getDefaultDir() {
        return defaultDir; 
    }
    
    public String getFormName() {
    	return formName;
    }
    
    public int getPageCount() {
    	return pageCount;
    }
    
    public int getWidth() {
    	return width;
    }
    
    public int getHeight() {
    	return height;
    }
    
    public boolean isZoomSlider() {
    	return zoomSlider;
    }
    
    public boolean isNavo() {
    	return navo;
    }
    
    public boolean isJetForm() {
    	return jetForm;
    }
    
    public boolean isServerSideStorage() {
    	return serverSideStorage;
    }
    
    public boolean isServerSideHandshake() {
        return serverSideHandshake;
    }
    
    public boolean isNoUrlConnUserInteraction() {
        return noUrlConnUserInteraction;
    }
    
    public boolean isWithoutInfoMenu() {
    	return withoutInfoMenu;
    }
    
    public boolean isNoFileOpen() {
    	return noFileOpen;
    }
    
    public boolean isNoFileSave() {
    	return noFileSave;
    }
    
    public boolean isNoFileSend() {
    	return noFileSend;
    }
    
    public boolean isReadOnly() {
    	return readOnly;
    }
    
    public boolean isFormVersionCheck() {
    	return formVersionCheck;
    }	
    
    public boolean isVcAutoUpdate() {
    	return vcAutoUpdate;
    }
    
    /**
     * True by default; only -vc_no_data_mix_in or a nonzero vc_no_data_mix_in parameter clears it.
     */
    public boolean isVcDataMixIn() {
    	return vcDataMixIn;
    }
    
    public boolean isVcUserCheckedContent() {
    	return vcUserCheckedContent;
    }
    
    public boolean isVcAutoMixInData() {
    	return vcAutoMixInData;
    }
    
    public boolean isInteractivePdf() {
    	return interactivePdf;
    }
    
    public boolean isEjectAutoStart() {
    	return ejectAutoStart;
    }
    
    /**
     * True by default; only -notanpopup or a nonzero notanpopup parameter clears it.
     */
    public boolean isTanPopup() {
    	return tanPopup;
    }
    
    public boolean isNoSaveAsPdf() {
    	return noSaveAsPdf;
    }
    
    public boolean isDebug()
    {
        // Muting wins over debug whatever order the options came in, so callers need not check
        // isMuted themselves.
        if(muted) return false;

        return debug;
    }
      
    public boolean isInfo()
    {
       // Same masking as isDebug, for the info flag.
       if(muted) return false;

        return info;
    }
    
    public boolean isMuted() {
    	return muted;
    }
    
    public boolean isClientMode() {
    	return clientMode;
    }
    
    public boolean isInfoTabbing() {
    	return infoTabbing;
    }
    
    public boolean isNoMustFill() {
    	return noMustFill;
    }
    
    public boolean isNoHelperButton() {
    	return noHelperButton;
    }
    
    public boolean isNoContextMenu() {
    	return noContextMenu;
    }
    
    public boolean isNoScrollPane() {
    	return noScrollPane;
    }
    
    public boolean isOverwriteLocals() {
    	return overwriteLocals;
    }
    
    public boolean isVeilLocals() {
    	return veilLocals;
    }
    
    public boolean isDebugSoap() {
    	return debugSoap;
    }
            
    public boolean isValiInit() {
        return validationInit;
    }
    
    public boolean isCustomIcons() {
        return customIcons;
    }
    
    public boolean isReadAfterWrite() {
        return readAfterWrite;
    }

    public boolean isMustFillBeforePrint() {
    	return mustFillBeforePrint;
    }
    
    public boolean isCheckCryptoExt() {
    	return checkCryptoExt;
    }
    
    /**
     * A file in user.home by default; -profile or the profile parameter replaces it verbatim,
     * without checking that the file exists.
     */
    public String getProfileFile() {
        return profileFile;
    }
    
    public String getProfileDir() {
        return profileDir;
    }
    
    public String getProfileExt() {
        return profileExt;
    }
    
    /**
     * Returns the same field as getFormName.
     */
    public String getFormToLoad() {
        return formName;
    }
    
    public String getFormNameFilter() {
        return formNameFilter;
    }
 
    public String getServerSideStorageUrl() {
        return serverSideStorageUrl;
    }
    
    /**
     * Empty when no debug directory was given; the value is stored without checking that the
     * directory exists.
     */
    public String getDebugDir() {
        return debugDir;
    }
    
    /**
     * Empty unless -opendir (in any letter case) or the opendir parameter named an existing
     * directory, or the directory check itself was denied.
     */
    public String getOpenDir() {
        return openDir;
    }

    public String getCryptoExtWeb() {
        return cryptoExtWeb;
    }
    public String getCryptoExtText() {
        return cryptoExtText;
    }
 
    /**
     * 40 unless -toolbarheight or the toolbarheight parameter supplied another integer; the value
     * is not range-checked, so zero or negative heights pass through.
     */
    public int getToolbarHeight() {
        return toolbarHeight;
    }

}
