/*
 * Gathers the viewer's startup options into one object, from either applet parameters or
 * command-line arguments, as flags, directory paths, profile settings and the form name. Each
 * constructor reads its source first and then calls postParamReadInit, which fills the base
 * directory from the application path only when the source gave none. Several options also set
 * static switches on Logger while they are read, so logging changes take effect during parsing
 * itself. The applet or argument array is kept, so the readParam overloads can later look up
 * further keys from the same source. Other classes read the results through the getters.
 */
package de.belterix.jfp;

import de.belterix.cirali.core.JfpCt;
import de.belterix.commons.core.FjdBoolean;
import de.belterix.commons.core.Logger;

import java.io.File;
import java.security.AccessControlException;

public class JfpParamsServer{

    /**
     * Shared class-wide logger; the debug, info and mute options below also change static state on
     * the Logger class, so their effect reaches every logger, not just this one.
     */
    static Logger logger = Logger.getLogger(JfpParamsServer.class.getName());

    /**
     * Nothing in this class assigns it after initialisation, so getMaxScrollUnitIncrement returns
     * the initial 0.
     */
    private int maxScrollUnitIncrement              = 0;
    private boolean grid                            = false;

    private boolean jetform                         = false;

    /**
     * Empty means "not given"; postParamReadInit tests for length 0 to decide whether to fall back
     * to the application path.
     */
    private String jfpBaseDir                       = "";
    /**
     * Null means "not read yet"; getJFP_USER_HOME_DIR fills it on first call.
     */
    private String jfpUserHomeDir                   = null;
    /**
     * Null means "not read yet"; getJAVA_IO_TEMPDIR fills it on first call.
     */
    private String java_io_tmpdir                   = null;
    /**
     * Only this initialiser sets it here; get_CURRENT_DIR treats null or blank as "use the base
     * directory".
     */
    private String jfpCurrentDir                    = "";
    /**
     * Defaults to the user's home directory, made platform conform; the defaultdir option can
     * replace it only with a path that is an existing directory.
     */
    private String jfpDefaultCurrentDir             =
    JfpCt.makePlattformConform(System.getProperty( "user.home" ));

    private String openDIR                          = "";
    /**
     * Default profile path is the home directory with a trailing separator ensured, followed by
     * the fixed profile file name; the profile option replaces it as given, with no directory
     * check.
     */
    private String profile                          = JfpCt.makePlattformConform(JfpCt.addSlashAtEndIfNeeded(
                                                        System.getProperty( "user.home" )))
                                                            + "CIRALI.PROFIL.XML";
    private String profileDir                       = "";
	private String profileext                       = "";

    private String formname                         = "";
    private String formnamefilter                   = "";

	private String cryptoextweb                     = "";
	private String cryptoexttext                    = "";

    private int height                              = 0;
    private int width                               = 0;
    private boolean zoomslider                      = false;

    private boolean isServerSideStorage             = false;
    private boolean doServerSideHandshake           = false;
    private String strServerSideStorageURL          = "";
    private boolean noURLConnUserInteractionAllowed = false;

    private boolean without_info_menu               = false;
    private boolean no_fileopen                     = false;
    private boolean no_filesave                     = false;
    private boolean no_fileprint                    = false;
    private boolean no_filesend                     = false;
    private boolean readonly                        = false;
    private boolean formversioncheck                = false;
    private boolean formversioncheck_autoupdate     = false;
    /**
     * Unlike most flags this starts true; the vc_no_data_mix_in option can only switch it off.
     */
    private boolean formversioncheck_data_mix_in    = true;
    private boolean formversioncheck_user_checks_content = true;
    private boolean formversioncheck_AutoMixInData  = false;

    private boolean interactivepdf                  = false;
    private boolean ejectautostart                  = false;
    /**
     * Starts true; the notanpopup option is the only way to clear it.
     */
    private boolean tanpopup                        = true;
    private String debugDir                         = "";

    private boolean no_saveaspdf                    = false;

    private boolean debug                           = false;
    private boolean info                            = false;
    private boolean isClientMode                    = false;

    private boolean no_context_menu                 = false;
    private boolean no_scrollpane                   = false;

    /**
     * These four flags are public and may be read or written directly by other classes, besides
     * through their getters where those exist.
     */
    public boolean genpdf                           = false;
    public boolean isDirectlyOverwritesLocalForms   = false;
    public boolean isVeilLocalForms                 = false;
    public boolean isDebugSoap                      = false;

    private boolean mute                            = false;
    /**
     * Default height 40; the same value is restored when a command-line value cannot be parsed.
     */
    private int toolbarheight                       = 40;

    private boolean vali_init                       = false;
    private boolean custom_icons                    = false;
    private boolean read_after_write                = false;
    public boolean printForm                        = false;
    private boolean mustfill_before_print           = false;
    private boolean navo                            = false;

    private boolean checkcryptoext                  = false;
    private boolean info_tabbing                    = false;
    private boolean no_mustfill                     = false;
    private boolean no_helper_button                = false;

    /**
     * Set only by readApplet; a non-null value makes readParam use applet parameters.
     */
    JfpApplet m_ap;
    /**
     * Set only by readCommandLine; readParam scans it when no applet is present.
     */
    String[] m_args;

    /**
     * Returns strIN when it names an existing directory, otherwise strDefault; for example "-dir
     * /no/such/dir" with default "" gives "". If the security manager forbids the file check, the
     * input is returned unchecked instead of the default.
     */
    String getCheckedDir(String strIN, String strDefault){
        String strRetVal = strDefault;
        try{
            File f = new File(strIN);
            if (f.isDirectory()){
                strRetVal = strIN;
            }
            // The message always says jfpBaseDir, even when the method is checking opendir or
            // defaultdir.
            logger.debug("getCheckedDir() jfpBaseDir is: '" + strRetVal + "'");
        } catch(AccessControlException ex){
            logger.error(ex);
            strRetVal = strIN;
        }
        return strRetVal;
    }


    /**
     * Runs after either reader, so an explicit dir option always takes precedence over the
     * application path. With no dir given, the application path is used if it is a directory, else
     * the home directory; the error is logged when the fallback was taken, detected because the
     * result differs from the path passed in.
     */
    private void postParamReadInit(String strApplicationPath){
        // kontext spezifisches auswerten
        if ( 0 == jfpBaseDir.length() ){
            jfpBaseDir = getCheckedDir( strApplicationPath,
                JfpCt.makePlattformConform( System.getProperty( "user.home" ) ) );
            // Case is ignored when comparing, so a path differing only in letter case counts as a
            // match and logs nothing.
            if (false == jfpBaseDir.equalsIgnoreCase( strApplicationPath )){
                logger.error("error in getApplicationPath()");
            }
        }

        logger.debug("init() jfpBaseDir is: " + jfpBaseDir);
    }



    /**
     * Applet start-up: reads all applet parameters, then resolves the base directory from the
     * location the application path helper reports.
     */
    public JfpParamsServer(JfpApplet ap){
        readApplet(ap);
        postParamReadInit( JfpApplicationPath.getApplicationPath() );
    }

    /**
     * Command-line start-up: parses args, then derives the application path from this class's
     * resource URL, the package path and the default module name, and uses it as the fallback base
     * directory.
     */
    public JfpParamsServer(String[] args, String strDefaultModuleName){
        readCommandLine(args);
        postParamReadInit(
            JfpCt.getApplicationPath( "" + getClass().getResource("") , "/de/belterix/jfp/", strDefaultModuleName )
        );
    }

    /**
     * Walks the arguments once, left to right, so a later repeat of an option overwrites an
     * earlier one. An option that needs a value but is last on the line fails its length test and
     * falls through the whole chain; "-dir" as the last argument thus ends up in the final branch
     * and becomes the form name if no -form was seen.
     */
    private void readCommandLine(String[] args){
        // Becomes true once an explicit -form with value is seen; after that, unknown arguments no
        // longer overwrite the form name.
        boolean bFormParamWasFound = false;
        m_args = args;
        for (int ctr = 0; ctr < args.length; ctr++){
            if      ( args[ctr].equals( "-genpdf" ) ){
                genpdf = true;
                logger.note ("-genpdf");
            }else if( args[ctr].equals( "-printform" ) ){
                printForm = true;
                logger.note ("-printform");
            }else if( args[ctr].equals( "-debug" ) ){
                // The mute test depends on order: "-mute -debug" leaves debug off, while "-debug
                // -mute" sets debug first and mutes afterwards.
                if (false == mute){
                    debug = true; Logger.debug = debug;
                    logger.note ("-debug");
                }
            }else if( args[ctr].equals( "-info" ) ){
                if (false == mute){
                    info = true; Logger.info = info;
                    logger.note ("-info");
                }
            }else if( args[ctr].equals( "-plugin_debug" ) ){
                if (false == mute){
                    Logger.plugin_debug = true;
                    logger.note ("-plugin_debug");
                }
            }else if( args[ctr].equals( "-plugin_info" ) ){
                if (false == mute){
                    Logger.plugin_info = true;
                    logger.note ("-plugin_info");
                }
            }else if( args[ctr].equals( "-grid" ) ){
                grid = true;
                logger.note ("-grid");
            }else if( args[ctr].equals( "-jetform" ) ){
                jetform = true;
                logger.note ("-jetform");
            }else if( args[ctr].equals( "-dir" ) && (ctr+1)<args.length ){
                jfpBaseDir = getCheckedDir(args[ctr+1], "");
                ctr++;
                logger.note ("-dir " + jfpBaseDir);
            }else if( args[ctr].equalsIgnoreCase( "-opendir" ) && (ctr+1)<args.length ){
                openDIR = getCheckedDir(args[ctr+1], "");
                ctr++;
                logger.note ("-openDIR " + openDIR);
            }else if( args[ctr].equals( "-defaultdir" ) && (ctr+1)<args.length ){
                // Unlike the field default, a non-existing path here sets the default current
                // directory to "" rather than keeping the home directory.
                jfpDefaultCurrentDir = getCheckedDir(args[ctr+1], "");
                ctr++;
                logger.note ("-defaultdir " + jfpDefaultCurrentDir);
            }else if( args[ctr].equals( "-serversidestorage" ) ){
                isServerSideStorage = true;
                logger.note("-serversidestorage");
            }else if( args[ctr].equals( "-serversidehandshake" ) ){
                doServerSideHandshake = true;
                logger.note("-serversidehandshake");
            }else if( args[ctr].equals( "-serversidestorageurl" ) && (ctr+1)<args.length ){
                // Taken verbatim; the URL is not validated here.
                strServerSideStorageURL = args[ctr+1];
                ctr++;
                logger.note("-serversidestorageurl " + strServerSideStorageURL);
            }else if( args[ctr].equals( "-noURLConnUserInteractionAllowed" ) ){
                noURLConnUserInteractionAllowed = true;
                logger.note("-noURLConnUserInteractionAllowed");
            }else if( args[ctr].equals( "-profile" ) && (ctr+1)<args.length ){
                // Replaces the whole default profile path with the given string, with no directory
                // or file check.
                profile = args[ctr+1];
                ctr++;
                logger.note("-profile " + profile);
            }else if( args[ctr].equals( "-profiledir" ) && (ctr+1)<args.length ){
                profileDir = args[ctr+1];
                ctr++;
                logger.note("-profiledir " + profileDir);
            }else if( args[ctr].equals( "-profileext" ) && (ctr+1)<args.length ){
                profileext = args[ctr+1];
                ctr++;
                logger.note("-profileext " + profileext);
            }else if( args[ctr].equals( "-cryptoextweb" ) && (ctr+1)<args.length ){
                cryptoextweb = args[ctr+1];
                ctr++;
                logger.note("-cryptoextweb " + cryptoextweb);
            }else if( args[ctr].equals( "-cryptoexttext" ) && (ctr+1)<args.length ){
                cryptoexttext = args[ctr+1];
                ctr++;
                logger.note("-cryptoexttext " + cryptoexttext);
            }else if( args[ctr].equals( "-formnamefilter" ) && (ctr+1)<args.length ){
                formnamefilter = args[ctr+1];
                ctr++;
                logger.note("-formnamefilter " + formnamefilter);
            }else if( args[ctr].equals( "-zoomslider" ) ){
                zoomslider = true;
                logger.note("-zoomslider");
            }else if( args[ctr].equals( "-without_infomenu" ) ){
                without_info_menu = true;
                logger.note("-without_infomenu");
            }else if( args[ctr].equals( "-info_tabbing" ) ){
                info_tabbing = true;
                logger.note("-info_tabbing");
            }else if( args[ctr].equals( "-no_fileopen" ) ){
                no_fileopen = true;
                logger.note("-no_fileopen");
            }else if( args[ctr].equals( "-no_filesave" ) ){
                no_filesave = true;
                logger.note("-no_filesave");
            }else if( args[ctr].equals( "-no_saveaspdf" ) ){
                no_saveaspdf = true;
                logger.note("-no_saveaspdf");
            }else if( args[ctr].equals( "-no_fileprint" ) ){
                no_fileprint = true;
                logger.note("-no_fileprint");
            }else if( args[ctr].equals( "-no_filesend" ) ){
                no_filesend = true;
                logger.note("-no_filesend");
            }else if( args[ctr].equals( "-readonly" ) ){
                readonly = true;
                logger.note("-readonly");
            }else if( args[ctr].equals( "-formversioncheck" ) ){
                formversioncheck = true;
                logger.note("-formversioncheck");
            }else if( args[ctr].equals( "-vc_autoupdate" ) ){
                formversioncheck_autoupdate = true;
                logger.note("-vc_autoupdate");
            }else if( args[ctr].equals( "-vc_no_data_mix_in" ) ){
                // The vc_no_* options clear flags that start true, so their presence switches a
                // default behaviour off.
                formversioncheck_data_mix_in = false;
                logger.note("-vc_no_data_mix_in");
            }else if( args[ctr].equals( "-vc_no_user_checked_content" ) ){
                formversioncheck_user_checks_content = false;
                logger.note("-vc_no_user_checked_content");
            }else if( args[ctr].equals( "-vc_auto_mix_in_data" ) ){
                formversioncheck_AutoMixInData = true;
                logger.note("-vc_auto_mix_in_data");
            }else if( args[ctr].equals( "-interactivepdf" ) ){
                interactivepdf = true;
                logger.note("-interactivepdf");
            }else if( args[ctr].equals( "-ejectautostart" ) ){
                ejectautostart = true;
                logger.note("-ejectautostart");
            }else if( args[ctr].equals( "-notanpopup" ) ){
                tanpopup = false;
                logger.note("-notanpopup");
            }else if( args[ctr].equals( "-no_mustfill" ) ){
                no_mustfill = true;
                logger.note("-no_mustfill");
            }else if( args[ctr].equals( "-no_helper_button" ) ){
                no_helper_button = true;
                logger.note("-no_helper_button");
            }else if( args[ctr].equals( "-no_context_menu" ) ){
                no_context_menu = true;
                logger.note("-no_context_menu");
            }else if( args[ctr].equals( "-no_scrollpane" ) ){
                no_scrollpane = true;
                logger.note("-no_scrollpane");
            }else if( args[ctr].equals( "-overwrite_locals" ) ){
                isDirectlyOverwritesLocalForms = true;
                logger.note("-overwrite_locals [directly overwrites local forms]");
            }else if( args[ctr].equals( "-veil_locals" ) ){
                isVeilLocalForms = true;
                logger.note("-veil_locals");
            }else if( args[ctr].equals( "-debug_soap" ) ){
                isDebugSoap = true;
                logger.note("-debug_soap");
            }else if( args[ctr].equals( "-vali_init" ) ){
                vali_init = true;
                logger.note("-vali_init");
            }else if( args[ctr].equals( "-custom_icons" ) ){
                custom_icons = true;
                logger.note("-custom_icons");
            }else if( args[ctr].equals( "-read_after_write" ) ){
                read_after_write = true;
                logger.note("-read_after_write");
            }else if( args[ctr].equals( "-mute" ) ){
                mute = true;
                Logger.mute(mute);
            }else if( args[ctr].equals( "-mustfill_before_print" ) ){
                mustfill_before_print = true;
                logger.note("-mustfill_before_print");
            }else if( args[ctr].equals( "-checkcryptoext" ) ){
                checkcryptoext = true;
                logger.note("-checkryptoext");
            }else if( args[ctr].equals( "-toolbarheight" ) ){
                try{
                    if( (ctr+1)<args.length ){
                        toolbarheight = Integer.parseInt(args[ctr+1]);
                        ctr++;
                        logger.note("toolbarheight: " + toolbarheight);
                    }
                }catch(NumberFormatException ex){
                    logger.error("bitte spezifizieren Sie die Höhe der Toolbar nach folgendem Schema: '-toolbarheight 50' [Höhe bitte als Ganzzahl angeben]");
                    logger.error(ex);
                    toolbarheight = 40;
                }
            }else if( args[ctr].equals( "-debugdir" ) && (ctr+1)<args.length ){
                debugDir = args[ctr+1];
                ctr++;
                logger.note("-debugDir " + debugDir);
            }else if( args[ctr].equals( "-client" ) ){
                isClientMode = true;
                logger.note("-client (alias  NON_VISTA_MODUS)");
            }else if( args[ctr].equals( "-form" ) && (ctr+1)<args.length ){
                formname = args[ctr+1];
                ctr++;
                bFormParamWasFound = true;
                logger.note("-form " + formname);
            }else if( false == bFormParamWasFound ){
                // without an explicit -form, any unknown argument is taken as the form
                formname = args[ctr];
            }
        }
        // An empty name here means no form argument was given at all.
        logger.note("formToBeLoaded is: '" + formname + "'");
    }

    /**
     * Reads every supported applet parameter once, in a fixed order. Integer parameters act as
     * switches: any value other than 0 turns the option on, and a missing parameter yields the
     * default 0. Directory and text parameters are stored as returned, with only the directory
     * ones checked.
     */
    private void readApplet(JfpApplet ap){
        m_ap = ap;

        if ( 0 != ap.getDefParameter("serversidehandshake", 0)){
            doServerSideHandshake = true;
            logger.note("serversidehandshake");
        }

        if ( 0 != ap.getDefParameter("serversidestorage", 0)){
            isServerSideStorage = true;
            logger.note("serversidestorage");
        }
        strServerSideStorageURL = ap.getDefParameter("serversidestorageurl", "");
        if ( strServerSideStorageURL.length() > 0 ){
            logger.note("serversidestorageurl " + strServerSideStorageURL);
        }

        if ( 0 != ap.getDefParameter("noURLConnUserInteractionAllowed", 0)){
            noURLConnUserInteractionAllowed = true;
            logger.note("noURLConnUserInteractionAllowed");
        }

        // The mute field is still at its initial value at this point, since the mute parameter is
        // read further below; isDebug and isInfo nevertheless report false once mute is set.
        if ( 0 != ap.getDefParameter("debug", 0) && false == mute ){
            debug = true; Logger.debug = debug;
            logger.note("debug");
        }

        if ( 0 != ap.getDefParameter("navo", 0) && false == mute ){
            navo = true;
            logger.note("navo");
        }

        if ( 0 != ap.getDefParameter("info", 0) && false == mute  ){
            info = true; Logger.info = info;
            logger.note("info");
        }

        if ( 0 != ap.getDefParameter("plugin_debug", 0) && false == mute  ){
            Logger.plugin_debug = true;
            logger.note("plugin_debug");
        }

        if ( 0 != ap.getDefParameter("plugin_info", 0) && false == mute  ){
            Logger.plugin_info = true;
            logger.note("plugin_info");
        }

        if ( 0 != ap.getDefParameter("grid", 0) ){
            grid = true;
            logger.note("grid");
        }

        if ( 0 != ap.getDefParameter("without_infomenu", 0) ){
            without_info_menu = true;
            logger.note("without_infomenu");
        }

        if ( 0 != ap.getDefParameter("info_tabbing", 0) ){
            info_tabbing = true;
            logger.note("info_tabbing");
        }

        if ( 0 != ap.getDefParameter("no_fileopen", 0) ){
            no_fileopen = true;
            logger.note("no_fileopen");
        }

        if ( 0 != ap.getDefParameter("no_filesave", 0) ){
            no_filesave = true;
            logger.note("no_filesave");
        }

        if ( 0 != ap.getDefParameter("no_saveaspdf", 0) ){
            no_saveaspdf = true;
            logger.note("no_saveaspdf");
        }

        if ( 0 != ap.getDefParameter("no_fileprint", 0) ){
            no_fileprint = true;
            logger.note("no_fileprint");
        }

        if ( 0 != ap.getDefParameter("no_filesend", 0) ){
            no_filesend = true;
            logger.note("no_filesend");
        }

        if ( 0 != ap.getDefParameter("readonly", 0) ){
            readonly = true;
            logger.note("readonly");
        }

        if ( 0 != ap.getDefParameter("formversioncheck", 0) ){
            formversioncheck = true;
            logger.note("formversioncheck");
        }

        if ( 0 != ap.getDefParameter("vc_autoupdate", 0) ){
            formversioncheck_autoupdate = true;
            logger.note("vc_autoupdate");
        }

        if ( 0 != ap.getDefParameter("vc_no_data_mix_in", 0) ){
            formversioncheck_data_mix_in = false;
            logger.note("vc_no_data_mix_in");
        }

        if ( 0 != ap.getDefParameter("vc_no_user_checked_content", 0) ){
            formversioncheck_user_checks_content = false;
            logger.note("vc_no_user_checked_content");
        }

        if ( 0 != ap.getDefParameter("vc_auto_mix_in_data", 0) ){
            formversioncheck_AutoMixInData = true;
            logger.note("vc_auto_mix_in_data");
        }

        if ( 0 != ap.getDefParameter("interactivepdf", 0) ){
            interactivepdf = true;
            logger.note("interactivepdf");
        }

        if ( 0 != ap.getDefParameter("ejectautostart", 0) ){
            ejectautostart = true;
            logger.note("ejectautostart");
        }

        if ( 0 != ap.getDefParameter("notanpopup", 0) ){
            tanpopup = false;
            logger.note("notanpopup");
        }

        if ( 0 != ap.getDefParameter("no_mustfill", 0) ){
            no_mustfill = true;
            logger.note("no_mustfill");
        }

        if ( 0 != ap.getDefParameter("no_helper_button", 0) ){
            no_helper_button = true;
            logger.note("no_helper_button");
        }

        if ( 0 != ap.getDefParameter("no_context_menu", 0) ){
            no_context_menu = true;
            logger.note("no_context_menu");
        }

        if ( 0 != ap.getDefParameter("no_scrollpane", 0) ){
            no_scrollpane = true;
            logger.note("no_scrollpane");
        }

        if ( 0 != ap.getDefParameter("overwrite_locals", 0) ){
            isDirectlyOverwritesLocalForms = true;
            logger.note("dolf - directly overwrites local forms");
        }

        if ( 0 != ap.getDefParameter("veil_locals", 0) ){
            isVeilLocalForms = true;
            logger.note("veil_locals");
        }

        if ( 0 != ap.getDefParameter("debug_soap", 0) ){
            isDebugSoap = true;
            logger.note("debug_soap");
        }

        if ( 0 != ap.getDefParameter("vali_init", 0) ){
            vali_init = true;
            logger.note("vali_init");
        }

        if ( 0 != ap.getDefParameter("custom_icons", 0) ){
            custom_icons = true;
            logger.note("custom_icons");
        }

        if ( 0 != ap.getDefParameter("read_after_write", 0) ){
            read_after_write = true;
            logger.note("read_after_write");
        }

        if ( 0 != ap.getDefParameter("mustfill_before_print", 0) ){
            mustfill_before_print = true;
            logger.note("mustfill_before_print");
        }

        if ( 0 != ap.getDefParameter("mute", 0) ){
            mute = true;
            Logger.mute(mute);
        }

        if ( 0 != ap.getDefParameter("CheckCryptoExt", 0) ){
            checkcryptoext = true;
            logger.note("checkcryptoext");
        }

        // The -1 default serves only to detect whether the parameter is present; if it is, the
        // value is read again with 40 as default, so a parameter of exactly -1 leaves the height
        // at 40.
        if ( -1 != ap.getDefParameter("toolbarheight", -1) ){
            toolbarheight = ap.getDefParameter("toolbarheight", 40);
            logger.note("toolbarheight: " + toolbarheight);
        }

        // Default "" means a missing or non-directory dir leaves the base directory empty, letting
        // postParamReadInit fill it from the application path.
        jfpBaseDir = getCheckedDir(ap.getDefParameter("dir", ""), "");
        if ( (jfpBaseDir.length() > 0) ){
            logger.note("dir " + jfpBaseDir);
        }

        // Passing the current value as default keeps it when the parameter is missing or not an
        // existing directory.
        openDIR = getCheckedDir(ap.getDefParameter("opendir", ""), openDIR);
        if ( (openDIR.length() > 0) ){
            logger.note("opendir " + openDIR);
        }

        // Keeps the home-directory default when defaultdir is missing or not an existing
        // directory; the log line then shows the home directory.
        jfpDefaultCurrentDir = getCheckedDir(ap.getDefParameter("defaultdir", ""), jfpDefaultCurrentDir);
        if ( (jfpDefaultCurrentDir.length() > 0) ){
            logger.note("defaultdir " + jfpDefaultCurrentDir);
        }

        debugDir = ap.getDefParameter("debugdir", "");
        if ( (debugDir.length() > 0) ){
            logger.note("debugDir " + debugDir);
        }

        formname = ap.getDefParameter("form", "");
        if ( formname.length() > 0 ){
            logger.note("form " + formname);
        }

        height = ap.getDefParameter("height", 0);
        width = ap.getDefParameter("width", 0);

        // These two are read through the boolean overload, unlike the integer switches above, so
        // their parameter values are interpreted by that overload.
        zoomslider = ap.getDefParameter("zoomslider", false);
        if ( zoomslider ){
            logger.note("zoomslider");
        }

        jetform = ap.getDefParameter("jetform", false);
        if ( jetform ){
            logger.note("jetform");
        }

        // The built-in profile path is the default, so without the parameter the log line still
        // shows the home-directory profile path.
        profile = ap.getDefParameter("profile", profile);
        if (profile.length() > 0){
            logger.note("profile " + profile);
        }

        profileDir = ap.getDefParameter("profiledir", "");
        if (profileDir.length() > 0){
            logger.note("profiledir " + profileDir);
        }

        cryptoextweb = ap.getDefParameter("cryptoextweb", "");
        if (cryptoextweb.length() > 0){
            logger.note("cryptoextweb " + cryptoextweb);
        }

        cryptoexttext = ap.getDefParameter("cryptoexttext", "");
        if (cryptoexttext.length() > 0){
            logger.note("cryptoexttext " + cryptoexttext);
        }

        profileext = ap.getDefParameter("profileext", "");
        if (profileext.length() > 0){
            logger.note("profileext " + profileext);
        }

        formnamefilter = ap.getDefParameter("formnamefilter", "");
        if (formnamefilter.length() > 0){
            logger.note("formnamefilter " + formnamefilter);
        }

        logger.note(formname);
    }

    /**
     * Looks up an integer option from whichever source built this object. In application mode it
     * scans for "-" + str followed by a value; every match is parsed, so the last one wins, and a
     * failing parse resets the result to def even if an earlier match had succeeded. For args
     * "-zoom 5 -zoom x", readParam("zoom", 1) returns 1.
     */
    public int readParam(String str, int def){
        int dRetVal = def;

        if (null != m_ap){
            logger.info("working in applet context");
            dRetVal = m_ap.getDefParameter(str, def);
        }else if( null != m_args ){
            logger.info("working in application context");
            for (int ctr = 0; ctr < m_args.length; ctr++){
                try{
                    // The bounds test means a key given as the last argument is ignored and def is
                    // kept.
                    if ( m_args[ctr].equals( "-" + str ) && (ctr+1)<m_args.length ){
                        String strDef = m_args[ctr+1];
                        dRetVal = Integer.parseInt(strDef);
                    }
                }catch(RuntimeException ex){
                    dRetVal = def;
                }
            }
        }else{
            logger.error("context unclear or programmer error ... " +
                "neither applet nor application reference are valid");
            dRetVal = def;
        }

        return dRetVal;
    }

    /**
     * Same lookup as the integer overload but returns the raw following argument; the value may
     * itself look like an option, so "-key -other" yields "-other". No parse step can fail, so the
     * catch only guards unexpected runtime errors.
     */
    public String readParam(String str, String strDef){
        String strRetVal = strDef;

        if (null != m_ap){
            strRetVal = m_ap.getDefParameter(str, strDef);
            logger.info("working in applet context: Key: " + str
                + " val: " + strRetVal );
        }else if( null != m_args ){
            logger.info("working in application context");
            for (int ctr = 0; ctr < m_args.length; ctr++){
                try{
                    if ( m_args[ctr].equals( "-" + str ) && (ctr+1)<m_args.length ){
                        strRetVal = m_args[ctr+1];
                    }
                }catch(RuntimeException ex){
                    strRetVal = strDef;
                }
            }
        }else{
            logger.error("context unclear or programmer error ... " +
                "neither applet nor application reference are valid");
            strRetVal = strDef;
        }

        return strRetVal;
    }

    /**
     * Same lookup, converting the following argument with FjdBoolean.string2Boolean; a runtime
     * failure in that conversion resets the result to bDef.
     */
    public boolean readParam(String str, boolean bDef){
        boolean bRetVal = bDef;

        if (null != m_ap){
            bRetVal = m_ap.getDefParameter(str, bDef);
            logger.info("working in applet context");
        }else if( null != m_args ){
            logger.info("working in application context");
            for (int ctr = 0; ctr < m_args.length; ctr++){
                try{
                    if ( m_args[ctr].equals( "-" + str ) && (ctr+1)<m_args.length ){
                        String strDef = m_args[ctr+1];
                        bRetVal = FjdBoolean.string2Boolean(strDef);
                    }
                }catch(RuntimeException ex){
                    bRetVal = bDef;
                }
            }
        }else{
            logger.error("context unclear or programmer error ... " +
                "neither applet nor application reference are valid");
            bRetVal = bDef;
        }

        return bRetVal;
    }

  /**
   * Reads java.io.tmpdir once and caches it. If the security manager forbids the read, the field
   * stays null, null is returned, and the next call tries again.
   */
  public String getJAVA_IO_TEMPDIR(){

    if (null == java_io_tmpdir){
     try{
      java_io_tmpdir = System.getProperty( "java.io.tmpdir" );
      logger.note("System.getProperty(\"java.io.tmpdir\") is:" + java_io_tmpdir );
     }catch(AccessControlException ex){
      logger.error(ex);
     }
    }

    return java_io_tmpdir;
  }

  /**
   * Reads user.home once and caches it, with the same retry-on-next-call behaviour after a
   * security failure as the temp-dir getter.
   */
  public String getJFP_USER_HOME_DIR(){
    if (null == jfpUserHomeDir){
     try{
      jfpUserHomeDir = System.getProperty( "user.home" );
      logger.note("System.getProperty(\"user.home\") is:" + jfpUserHomeDir );
     }catch(AccessControlException ex){
      logger.error(ex);
     }
    }
    return jfpUserHomeDir;
  }

  /**
   * Holds the value after postParamReadInit, so it is either the checked dir option, the
   * application path or the home directory.
   */
  public String get_JFP_BASE_DIR(){
    return jfpBaseDir;
  }

  /**
   * Falls back to the base directory whenever the current directory is null, empty or only
   * whitespace.
   */
  public String get_CURRENT_DIR(){
    if (null == jfpCurrentDir || 0 >= jfpCurrentDir.trim().length()){
      return jfpBaseDir;
    }
    return jfpCurrentDir;
  }

  public String get_JFP_DEFAULT_CURRENT_DIR(){
    return jfpDefaultCurrentDir;
  }

  /**
   * Same value as getFormname; empty when no form was given.
   */
  public String getInitialForm(){
    return formname;
  }

  public int getMaxScrollUnitIncrement(){ return maxScrollUnitIncrement; }
  public int getWidth(){ return width; }
  public int getHeight(){ return height; }
  public boolean isZoomSlider(){ return zoomslider; }
  public boolean isNavo(){ return navo; }
  public boolean isJetForm(){ return jetform; }
  public boolean isServerSideStorage(){ return isServerSideStorage; }
  public boolean isDoServerSideHandshake(){ return doServerSideHandshake; }
  public boolean isNoURLConnUserInteractionAllowed(){ return noURLConnUserInteractionAllowed; }
  public boolean isWithoutInfoMenu(){ return without_info_menu; }
  public boolean isNoFileOpen(){ return no_fileopen; }
  public boolean isNoFileSave(){ return no_filesave; }
  public boolean isNoFilePrint(){ return no_fileprint; }
  public boolean isNoFileSend(){ return no_filesend; }
  public boolean isReadOnly(){ return readonly; }
  public boolean isFormVersionCheck(){ return formversioncheck; }
  public boolean isFormVersionCheck_AutoUpdate(){ return formversioncheck_autoupdate; }
  public boolean isFormVersionCheck_DataMixIn(){ return formversioncheck_data_mix_in; }
  public boolean isFormVersionCheck_UserChecksContent(){ return formversioncheck_user_checks_content; }
  public boolean isFormVersionCheck_AutoMixInData(){ return formversioncheck_AutoMixInData; }
  public boolean isInteractivePDF(){ return interactivepdf; }
  public boolean isEjectAutoStart(){ return ejectautostart; }
  public boolean isTanPopup(){ return tanpopup; }
  public boolean isNoSaveAsPDF(){ return no_saveaspdf; }
  /**
   * Mute overrides the stored debug flag, so this returns false after muting even if debug was set
   * before -mute.
   */
  public boolean isDebug(){ if ( mute ){ return false; } return debug; }
  /**
   * Mute overrides the stored info flag in the same way as for debug.
   */
  public boolean isInfo(){ if ( mute ){ return false; } return info; }
  public boolean isMute(){ return mute; }
  public boolean isClientMode(){ return isClientMode; }
  public boolean isInfoTabbing(){ return info_tabbing; }
  public boolean isNoMustfill(){ return no_mustfill; }
  public boolean isNoHelperButton(){ return no_helper_button; }
  public boolean isNoContextMenu(){ return no_context_menu; }
  public boolean isNoScrollPane(){ return no_scrollpane; }
  public boolean isDirectlyOverwritesLocalForms(){ return isDirectlyOverwritesLocalForms; }
  public boolean isVeilLocalForms(){ return isVeilLocalForms; }
  public boolean isDebugSoap(){ return isDebugSoap; }
  public boolean isValiInit(){ return vali_init; }
  public boolean isCustomIcons(){ return custom_icons; }
  public boolean isReadAfterWrite(){ return read_after_write; }
  public boolean isMustfillBeforePrint(){ return mustfill_before_print; }
  /**
   * True only when the CheckCryptoExt parameter or the -checkcryptoext argument was given.
   */
  public boolean checkCryptoExt(){ return checkcryptoext; }
  /**
   * Either the built-in home-directory profile path or the path supplied by the caller, unchecked.
   */
  public String getProfile(){ return profile; }
  public String getProfileDir(){ return profileDir; }
  public String getProfileExt(){ return profileext; }
  public String getFormname(){ return formname; }
  public String getFormnameFilter(){ return formnamefilter; }
  /**
   * Empty string when no storage URL was supplied, in either mode.
   */
  public String getServerSideStorageURL(){ return strServerSideStorageURL; }
  public String getDebugDir(){ return debugDir; }
  /**
   * Empty, or an existing directory at the time it was read; an invalid value in application mode
   * also yields empty.
   */
  public String getOpenDlgDIR(){ return openDIR; }
  public String getCryptoExtWeb(){ return cryptoextweb; }
  public String getCryptoExtText(){ return cryptoexttext; }
  /**
   * Returns 40 unless a value was supplied; a parse failure in application mode also yields 40.
   */
  public int getToolbarheight(){ return toolbarheight; }

}
