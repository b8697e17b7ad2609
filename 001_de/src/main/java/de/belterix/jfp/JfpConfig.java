/*
 * Collects the application's startup settings from one of two sources, command-line arguments or
 * applet PARAM values, into one object that the rest of the program reads through getters. Each
 * constructor first fills the fields from its source and then calls initBaseDir, which supplies
 * the base directory only if the source left it empty. The source is also kept in args or
 * appletContext, so getIntParam, getStringParam and getBooleanParam can later read keys this class
 * does not parse itself. The debug, info, plugin and mute settings also set static switches on
 * Reporter, so their effect is not limited to this object.
 */
package de.belterix.jfp;

import de.belterix.util.Util;
import de.belterix.util2.BooleanFlags;
import de.belterix.util2.Reporter;

import java.io.File;
import java.security.AccessControlException;

public class JfpConfig
{
	/**
	 * Static, so every JfpConfig instance logs through the same Reporter.
	 */
	static Reporter logger = Reporter.create(JfpConfig.class.getName());
	/**
	 * Starts at 0. initBaseDir turns any nonzero value into 30 and leaves 0 as it is.
	 */
	private int zoomMode = 0;

	private boolean gridEnabled = false;
	private boolean jetForm = false;

	/**
	 * An empty string means no usable directory has been set yet. initBaseDir fills it only in
	 * that case, which lets a valid -dir or "dir" value win.
	 */
	private String jfpBaseDir = "";
	private String userHomeCache = ""; // cached value of "user.home"
	/**
	 * Stays null until getTempDir reads the property. It also stays null if the read is denied, so
	 * the next call tries again.
	 */
	private String tempDir = null; // cached value of "java.io.tmpdir"
	/**
	 * Blank or whitespace-only means getWorkDir returns jfpBaseDir instead.
	 */
	private String workDir = "";
	/**
	 * Read once when the object is built. In application mode, a -defaultdir that is not a
	 * directory replaces it with "". The applet "defaultdir" parameter keeps this value instead.
	 */
	private String defaultDir = Util.normalizePath(System.getProperty("user.home"));
	private String openDir = "";

	private String profile = "";
	private String profileDir = "";
	private String profileExt = "";

	private String formToLoad = "";
	private String formNameFilter = "";

	/**
	 * height and width are set only from applet parameters and stay 0 in application mode or when
	 * the parameter is absent.
	 */
	private int height = 0;
	private int width = 0;
	private boolean zoomSlider = false;

	private boolean serverSideStorage = false;
	private boolean serverSideHandshake = false;
	private String serverSideStorageUrl = "";
	private boolean noUrlConnUserInteraction = false;

	private boolean debug = false;
	private boolean info = false;
	private boolean noFileOpen = false;
	private boolean noFileSave = false;
	private boolean noSaveAsPdf = false;
	private boolean noFilePrint = false;
	private boolean noFileSend = false;
	private boolean readOnly = false;
	private boolean formVersionCheck = false;
	private boolean vcAutoUpdate = false;
	/**
	 * vcDataMixIn and vcUserCheckedContent start true. Both sources can only clear them, through
	 * the vc_no_* options.
	 */
	private boolean vcDataMixIn = true;
	private boolean vcUserCheckedContent = true;
	private boolean vcAutoMixInData = false;
	private boolean interactivePdf = false;
	private boolean ejectAutoStart = false;
	/**
	 * True by default. Only the notanpopup option or parameter clears it, and isAnPopupAllowed
	 * reports it.
	 */
	private boolean anPopup = true;
	private boolean noMustFill = false;
	private boolean noHelperButton = false;
	private boolean noContextMenu = false;
	private boolean noScrollPane = false;
	public boolean overwriteLocals = false; // DOLF => DirectlyOverwriteLocalForm
	public boolean veilLocals = false;
	public boolean debugSoap = false;
	/**
	 * printForm and genPdf are set only by parseArgs. The applet constructor leaves them false.
	 */
	public boolean printForm = false;
	/**
	 * When set, isDebug and isInfo return false whatever debug and info hold.
	 */
	private boolean mute = false;
	/**
	 * A -toolbarheight value that is not an integer also resets this to 40.
	 */
	private int toolbarHeight = 40; // default 40

	private boolean valiInit = false;
	private boolean customIcons = false;
	private boolean readAfterWrite = false;
	public boolean genPdf = false;

	private boolean withoutInfoMenu = false;
	private boolean infoTabbing = false;

	private boolean client = false;
	private String debugDir = "";

	/**
	 * Each constructor sets only one of these two fields and leaves the other null. The generic
	 * get*Param methods choose their lookup by testing which one is non-null.
	 */
	JfpApplet appletContext;
	String[] args;

	/**
	 * returns checkDir if it is a directory, otherwise fallBack
	 */
	String resolveDir(String checkDir, String fallBack)
	{
		// The fallback is the default result. It is replaced by checkDir only if the check
		// succeeds, or if the check itself is refused.
		String result = fallBack;
		try
		{
			File dirFile = new File(checkDir);
			// isDirectory is false both for a missing path and for an existing plain file, so both
			// give the fallback.
			if (true == dirFile.isDirectory())
			{
				result = checkDir;
			}

			logger.debug("getCheckedDir() jfpBaseDir is: '" + result + "'");
		}
		catch (AccessControlException x)
		{
			logger.logException(x);
			// If a security manager forbids the file check, the path is returned unchecked rather
			// than replaced by the fallback.
			result = checkDir;
		}
		return result;
	}

	private void initBaseDir(String a_baseDir)
	{
		// A nonzero zoomMode is forced to 30. A zoomMode of 0 is left unchanged.
		if (0 != zoomMode)
		{
			zoomMode = 30;
		}

		if (0 == jfpBaseDir.length()) // first configuration phase?
		{
			// Reached only when neither the arguments nor the applet parameters gave a valid
			// directory. Example: if a_baseDir is not a directory, jfpBaseDir becomes the
			// normalized user.home.
			jfpBaseDir = resolveDir(a_baseDir, Util.normalizePath(System.getProperty("user.home")));
			// The resolved value differs from a_baseDir only when resolveDir fell back, so the
			// error is logged exactly when the fallback was taken. The comparison ignores case.
			if (false == jfpBaseDir.equalsIgnoreCase(a_baseDir))
			{
				logger.error("error in getApplicationPath()");
			}
		}

		logger.debug("init() jfpBaseDir is: " + jfpBaseDir);
	}

	/**
	 * Loads parameters for applets by PARAM tags
	 */
	public JfpConfig(JfpApplet a_applet)
	{
		// Parameters must load before initBaseDir. That way a valid "dir" parameter is already in
		// jfpBaseDir, and initBaseDir keeps it.
		loadAppletParams(a_applet);
		initBaseDir(ModuleLocator.getApplicationPath());
	}

	/**
	 * Loads parameters for applications
	 */
	public JfpConfig(String[] a_args, String a_pluginForm)
	{
		parseArgs(a_args);
		// As in the applet constructor, arguments are parsed first, so a valid -dir stops
		// initBaseDir from using the path computed here.
		initBaseDir(Util.getApplicationPath("" + this.getClass().getResource(""), "/de/belterix/jfp/", a_pluginForm));
	}

	private void parseArgs(String a_args[])
	{
		// Kept so that getIntParam, getStringParam and getBooleanParam can rescan the raw
		// arguments later.
		args = a_args;
		// Becomes 1 after the first -form with a value. After that, bare arguments no longer
		// change formToLoad.
		int formFlag = 0;
		for (int i = 0; i < a_args.length; i++)
		{
			// Options are matched case-sensitively, except -opendir. An option that takes a value
			// needs one more argument after it. Without one, the final else treats it as a bare
			// argument, so a trailing "-dir" becomes the form name unless -form was given.
			if (a_args[i].equals("-genpdf"))
			{
				genPdf = true;
				logger.notice("-genpdf");
			}
			else if (a_args[i].equals("-printform"))
			{
				printForm = true;
				logger.notice("-printform");
			}
			else if (a_args[i].equals("-debug"))
			{
				// Only a -mute placed before -debug blocks it. A -debug given earlier has already
				// turned Reporter.debugOn on. isDebug() and isInfo() still report false whenever
				// mute is set.
				if (false == mute)
				{
					debug = true;
					// Reporter.debugOn is static, so this affects every Reporter. A later
					// JfpConfig built without -debug does not switch it back off.
					Reporter.debugOn = true;
					logger.notice("-debug");
				}
			}
			else if (a_args[i].equals("-info"))
			{
				if (false == mute)
				{
					info = true;
					Reporter.infoOn = true;
					logger.notice("-info");
				}
			}
			else if (a_args[i].equals("-plugin_debug"))
			{
				if (false == mute)
				{
					Reporter.progressDebugOn = true;
					logger.notice("-plugin_debug");
				}
			}
			else if (a_args[i].equals("-plugin_info"))
			{
				if (false == mute)
				{
					Reporter.progressInfoOn = true;
					logger.notice("-plugin_info");
				}
			}
			else if (a_args[i].equals("-grid"))
			{
				gridEnabled = true;
				logger.notice("-grid");
			}
			else if (a_args[i].equals("-jetform"))
			{
				jetForm = true;
				logger.notice("-jetform");
			}
			else if (a_args[i].equals("-dir") && i + 1 < a_args.length)
			{
				// A path that is not a directory gives "", and initBaseDir then fills the base
				// directory.
				jfpBaseDir = resolveDir(a_args[i + 1], "");
				i++;
				logger.notice("-dir " + jfpBaseDir);
			}
			else if (a_args[i].equalsIgnoreCase("-opendir") && i + 1 < a_args.length)
			{
				openDir = resolveDir(a_args[i + 1], "");
				i++;
				logger.notice("-openDIR " + openDir);
			}
			else if (a_args[i].equals("-defaultdir") && i + 1 < a_args.length)
			{
				// Unlike the applet path, an invalid directory here replaces the user.home default
				// with "" instead of keeping it.
				defaultDir = resolveDir(a_args[i + 1], "");
				i++;
				logger.notice("-defaultdir " + defaultDir);
			}
			else if (a_args[i].equals("-serversidestorage"))
			{
				serverSideStorage = true;
				logger.notice("-serversidestorage");
			}
			else if (a_args[i].equals("-serversidehandshake"))
			{
				serverSideHandshake = true;
				logger.notice("-serversidehandshake");
			}
			else if (a_args[i].equals("-serversidestorageurl") && i + 1 < a_args.length)
			{
				serverSideStorageUrl = a_args[i + 1];
				i++;
				logger.notice("-serversidestorageurl " + serverSideStorageUrl);
			}
			else if (a_args[i].equals("-noURLConnUserInteractionAllowed"))
			{
				noUrlConnUserInteraction = true;
				logger.notice("-noURLConnUserInteractionAllowed");
			}
			else if (a_args[i].equals("-profile") && i + 1 < a_args.length)
			{
				profile = a_args[i + 1];
				i++;
				logger.notice("-profile " + profile);
			}
			else if (a_args[i].equals("-profiledir") && i + 1 < a_args.length)
			{
				profileDir = a_args[i + 1];
				i++;
				logger.notice("-profiledir " + profileDir);
			}
			else if (a_args[i].equals("-profileext") && i + 1 < a_args.length)
			{
				profileExt = a_args[i + 1];
				i++;
				logger.notice("-profileext " + profileExt);
			}
			else if (a_args[i].equals("-formnamefilter") && i + 1 < a_args.length)
			{
				formNameFilter = a_args[i + 1];
				i++;
				logger.notice("-formnamefilter " + formNameFilter);
			}
			else if (a_args[i].equals("-zoomslider"))
			{
				zoomSlider = true;
				logger.notice("-zoomslider");
			}
			else if (a_args[i].equals("-without_infomenu"))
			{
				withoutInfoMenu = true;
				logger.notice("-without_infomenu");
			}
			else if (a_args[i].equals("-info_tabbing"))
			{
				infoTabbing = true;
				logger.notice("-info_tabbing");
			}
			else if (a_args[i].equals("-no_fileopen"))
			{
				noFileOpen = true;
				logger.notice("-no_fileopen");
			}
			else if (a_args[i].equals("-no_filesave"))
			{
				noFileSave = true;
				logger.notice("-no_filesave");
			}
			else if (a_args[i].equals("-no_saveaspdf"))
			{
				noSaveAsPdf = true;
				logger.notice("-no_saveaspdf");
			}
			else if (a_args[i].equals("-no_fileprint"))
			{
				noFilePrint = true;
				logger.notice("-no_fileprint");
			}
			else if (a_args[i].equals("-no_filesend"))
			{
				noFileSend = true;
				logger.notice("-no_filesend");
			}
			else if (a_args[i].equals("-readonly"))
			{
				readOnly = true;
				logger.notice("-readonly");
			}
			else if (a_args[i].equals("-formversioncheck"))
			{
				formVersionCheck = true;
				logger.notice("-formversioncheck");
			}
			else if (a_args[i].equals("-vc_autoupdate"))
			{
				vcAutoUpdate = true;
				logger.notice("-vc_autoupdate");
			}
			else if (a_args[i].equals("-vc_no_data_mix_in"))
			{
				vcDataMixIn = false;
				logger.notice("-vc_no_data_mix_in");
			}
			else if (a_args[i].equals("-vc_no_user_checked_content"))
			{
				vcUserCheckedContent = false;
				logger.notice("-vc_no_user_checked_content");
			}
			else if (a_args[i].equals("-vc_auto_mix_in_data"))
			{
				vcAutoMixInData = true;
				logger.notice("-vc_auto_mix_in_data");
			}
			else if (a_args[i].equals("-interactivepdf"))
			{
				interactivePdf = true;
				logger.notice("-interactivepdf");
			}
			else if (a_args[i].equals("-ejectautostart"))
			{
				ejectAutoStart = true;
				logger.notice("-ejectautostart");
			}
			else if (a_args[i].equals("-notanpopup"))
			{
				anPopup = false;
				logger.notice("-notanpopup");
			}
			else if (a_args[i].equals("-no_mustfill"))
			{
				noMustFill = true;
				logger.notice("-no_mustfill");
			}
			else if (a_args[i].equals("-no_helper_button"))
			{
				noHelperButton = true;
				logger.notice("-no_helper_button");
			}
			else if (a_args[i].equals("-no_context_menu"))
			{
				noContextMenu = true;
				logger.notice("-no_context_menu");
			}
			else if (a_args[i].equals("-no_scrollpane"))
			{
				noScrollPane = true;
				logger.notice("-no_scrollpane");
			}
			else if (a_args[i].equals("-overwrite_locals"))
			{
				overwriteLocals = true;
				logger.notice("-overwrite_locals [directly overwrites local forms]");
			}
			else if (a_args[i].equals("-veil_locals"))
			{
				veilLocals = true;
				logger.notice("-veil_locals");
			}
			else if (a_args[i].equals("-debug_soap"))
			{
				debugSoap = true;
				logger.notice("-debug_soap");
			}
			else if (a_args[i].equals("-vali_init"))
			{
				valiInit = true;
				logger.notice("-vali_init");
			}
			else if (a_args[i].equals("-custom_icons"))
			{
				customIcons = true;
				logger.notice("-custom_icons");
			}
			else if (a_args[i].equals("-read_after_write"))
			{
				readAfterWrite = true;
				logger.notice("-read_after_write");
			}
			else if (a_args[i].equals("-mute"))
			{
				mute = true;
				// Sets only the mute state. It does not reset the Reporter switches that an
				// earlier -debug, -info or plugin option already turned on.
				Reporter.setQuiet(true);
			}
			else if (a_args[i].equals("-toolbarheight"))
			{
				try
				{
					// With no value after it, -toolbarheight is consumed silently and the height
					// stays as it was.
					if (i + 1 < a_args.length)
					{
						toolbarHeight = Integer.parseInt(a_args[i + 1]);
						// i advances only after a successful parse. For "-toolbarheight abc",
						// parseInt throws before this line, so "abc" is read as the next argument.
						// It then becomes formToLoad if no -form was given.
						i++;
						logger.notice("toolbarheight: " + toolbarHeight);
					}
				}
				catch (NumberFormatException nfx)
				{
					logger.error("bitte spezifizieren Sie die H\u00f6he der Toolbar nach folgendem Schema: '-toolbarheight 50' [H\u00f6he bitte als Ganzzahl angeben]");
					logger.logException(nfx);
					toolbarHeight = 40;
				}
			}
			else if (a_args[i].equals("-debugdir") && i + 1 < a_args.length)
			{
				debugDir = a_args[i + 1];
				i++;
				logger.notice("-debugDir " + debugDir);
			}
			else if (a_args[i].equals("-client"))
			{
				client = true;
				logger.notice("-client (alias  NON_VISTA_MODUS)");
			}
			else if (a_args[i].equals("-form") && i + 1 < a_args.length)
			{
				formToLoad = a_args[i + 1];
				i++;
				formFlag = 1;
				logger.notice("-form " + formToLoad);
			}
			else // any other argument is taken as the form to load
			{
				if (0 == formFlag) // unless -form was given
				{
					// Without -form, the last bare argument wins. Example: "a.frm b.frm" loads
					// b.frm. For "a.frm -form c.frm d.frm", formToLoad ends as c.frm.
					formToLoad = a_args[i];
				}
			}
		} // for ends

		logger.notice("formToBeLoaded is: '" + formToLoad + "'");
	} // parseArgs ends

	private void loadAppletParams(JfpApplet a_context)
	{
		appletContext = a_context;

		// Each on/off parameter is read as an int with default 0, and any nonzero value turns it
		// on.
		if (false == (0 == (a_context.getDefParameter("serversidehandshake", 0))))
		{
			serverSideHandshake = true;
			logger.notice("serversidehandshake");
		}

		if (false == (0 == (a_context.getDefParameter("serversidestorage", 0))))
		{
			serverSideStorage = true;
			logger.notice("serversidestorage");
		}

		serverSideStorageUrl = a_context.getDefParameter("serversidestorageurl", "");
		if (serverSideStorageUrl.length() > 0)
		{
			logger.notice("serversidestorageurl " + serverSideStorageUrl);
		}

		if (false == (0 == (a_context.getDefParameter("noURLConnUserInteractionAllowed", 0))))
		{
			noUrlConnUserInteraction = true;
			logger.notice("noURLConnUserInteractionAllowed");
		}

		// The mute check here always sees false, because the mute parameter is read only further
		// down.
		if (false == (0 == (a_context.getDefParameter("debug", 0))) && false == mute) // if mode: 0 -> FALSE
		{
			debug = true;
			Reporter.debugOn = true;
			logger.notice("debug");
		}

		if (false == (0 == (a_context.getDefParameter("info", 0))) && false == mute)
		{
			info = true;
			Reporter.infoOn = true;
			logger.notice("info");
		}

		if (false == (0 == (a_context.getDefParameter("plugin_debug", 0))) && false == mute)
		{
			Reporter.progressDebugOn = true;
			logger.notice("plugin_debug");
		}

		if (false == (0 == (a_context.getDefParameter("plugin_info", 0))) && false == mute)
		{
			Reporter.progressInfoOn = true;
			logger.notice("plugin_info");
		}

		if (false == (0 == (a_context.getDefParameter("grid", 0))))
		{
			gridEnabled = true;
			logger.notice("grid");
		}

		if (false == (0 == (a_context.getDefParameter("without_infomenu", 0))))
		{
			withoutInfoMenu = true;
			logger.notice("without_infomenu");
		}

		if (false == (0 == (a_context.getDefParameter("info_tabbing", 0))))
		{
			infoTabbing = true;
			logger.notice("info_tabbing");
		}

		if (false == (0 == (a_context.getDefParameter("no_fileopen", 0))))
		{
			noFileOpen = true;
			logger.notice("no_fileopen");
		}

		if (false == (0 == (a_context.getDefParameter("no_filesave", 0))))
		{
			noFileSave = true;
			logger.notice("no_filesave");
		}

		if (false == (0 == (a_context.getDefParameter("no_saveaspdf", 0))))
		{
			noSaveAsPdf = true;
			logger.notice("no_saveaspdf");
		}

		if (false == (0 == (a_context.getDefParameter("no_fileprint", 0))))
		{
			noFilePrint = true;
			logger.notice("no_fileprint");
		}

		if (false == (0 == (a_context.getDefParameter("no_filesend", 0))))
		{
			noFileSend = true;
			logger.notice("no_filesend");
		}

		if (false == (0 == (a_context.getDefParameter("readonly", 0))))
		{
			readOnly = true;
			logger.notice("readonly");
		}

		if (false == (0 == (a_context.getDefParameter("formversioncheck", 0))))
		{
			formVersionCheck = true;
			logger.notice("formversioncheck");
		}

		if (false == (0 == (a_context.getDefParameter("vc_autoupdate", 0))))
		{
			vcAutoUpdate = true;
			logger.notice("vc_autoupdate");
		}

		if (false == (0 == (a_context.getDefParameter("vc_no_data_mix_in", 0))))
		{
			vcDataMixIn = false;
			logger.notice("vc_no_data_mix_in");
		}

		if (false == (0 == (a_context.getDefParameter("vc_no_user_checked_content", 0))))
		{
			vcUserCheckedContent = false;
			logger.notice("vc_no_user_checked_content");
		}

		if (false == (0 == (a_context.getDefParameter("vc_auto_mix_in_data", 0))))
		{
			vcAutoMixInData = true;
			logger.notice("vc_auto_mix_in_data");
		}

		if (false == (0 == (a_context.getDefParameter("interactivepdf", 0))))
		{
			interactivePdf = true;
			logger.notice("interactivepdf");
		}

		if (false == (0 == (a_context.getDefParameter("ejectautostart", 0))))
		{
			ejectAutoStart = true;
			logger.notice("ejectautostart");
		}

		if (false == (0 == (a_context.getDefParameter("notanpopup", 0))))
		{
			anPopup = false;
			logger.notice("notanpopup");
		}

		if (false == (0 == (a_context.getDefParameter("no_mustfill", 0))))
		{
			noMustFill = true;
			logger.notice("no_mustfill");
		}

		if (false == (0 == (a_context.getDefParameter("no_helper_button", 0))))
		{
			noHelperButton = true;
			logger.notice("no_helper_button");
		}

		if (false == (0 == (a_context.getDefParameter("no_context_menu", 0))))
		{
			noContextMenu = true;
			logger.notice("no_context_menu");
		}

		if (false == (0 == (a_context.getDefParameter("no_scrollpane", 0))))
		{
			noScrollPane = true;
			logger.notice("no_scrollpane");
		}

		if (false == (0 == (a_context.getDefParameter("overwrite_locals", 0))))
		{
			overwriteLocals = true;
			logger.notice("dolf - directly overwrites local forms");
		}

		if (false == (0 == (a_context.getDefParameter("veil_locals", 0))))
		{
			veilLocals = true;
			logger.notice("veil_locals");
		}

		if (false == (0 == (a_context.getDefParameter("debug_soap", 0))))
		{
			debugSoap = true;
			logger.notice("debug_soap");
		}

		if (false == (0 == (a_context.getDefParameter("vali_init", 0))))
		{
			valiInit = true;
			logger.notice("vali_init");
		}

		if (false == (0 == (a_context.getDefParameter("custom_icons", 0))))
		{
			customIcons = true;
			logger.notice("custom_icons");
		}

		if (false == (0 == (a_context.getDefParameter("read_after_write", 0))))
		{
			readAfterWrite = true;
			logger.notice("read_after_write");
		}

		// Mute is read after the debug, info and plugin parameters, so here it never blocks them
		// when they are set. It only makes isDebug() and isInfo() return false and quiets the
		// Reporter.
		if (false == (0 == (a_context.getDefParameter("mute", 0))))
		{
			mute = true;
			Reporter.setQuiet(true);
		}

		// -1 works as an "absent" marker, so a parameter whose value is literally -1 is ignored.
		// Otherwise the value is read a second time with 40 as its default.
		if (false == (-1 == (a_context.getDefParameter("toolbarheight", -1))))
		{
			toolbarHeight = a_context.getDefParameter("toolbarheight", 40);
			logger.notice("toolbarheight: " + toolbarHeight);
		}

		// "" as the fallback leaves jfpBaseDir empty when "dir" is missing or not a directory, so
		// initBaseDir supplies the application path afterwards.
		jfpBaseDir = resolveDir(a_context.getDefParameter("dir", ""), "");
		if (jfpBaseDir.length() > 0)
		{
			logger.notice("dir " + jfpBaseDir);
		}

		// opendir and defaultdir fall back to their current values. An invalid parameter therefore
		// keeps "" for openDir and the user.home default for defaultDir.
		openDir = resolveDir(a_context.getDefParameter("opendir", ""), openDir);
		if (openDir.length() > 0)
		{
			logger.notice("opendir " + openDir);
		}

		defaultDir = resolveDir(a_context.getDefParameter("defaultdir", ""), defaultDir);
		if (defaultDir.length() > 0)
		{
			logger.notice("defaultdir " + defaultDir);
		}

		debugDir = a_context.getDefParameter("debugdir", "");
		if (debugDir.length() > 0)
		{
			logger.notice("debugDir " + debugDir);
		}

		// Always overwrites formToLoad, with "" when the parameter is absent. No -form-style
		// priority applies in applet mode.
		formToLoad = a_context.getDefParameter("form", "");
		if (formToLoad.length() > 0)
		{
			logger.notice("form " + formToLoad);
		}

		height = a_context.getDefParameter("height", 0);
		width = a_context.getDefParameter("width", 0);

		// zoomslider and jetform use the boolean overload of getDefParameter, not the nonzero-int
		// test used above.
		zoomSlider = a_context.getDefParameter("zoomslider", false);
		if (zoomSlider)
		{
			logger.notice("zoomslider");
		}

		jetForm = a_context.getDefParameter("jetform", false);
		if (jetForm)
		{
			logger.notice("jetform");
		}

		profile = a_context.getDefParameter("profile", "");
		if (profile.length() > 0)
		{
			logger.notice("profile " + profile);
		}

		profileDir = a_context.getDefParameter("profiledir", "");
		if (profileDir.length() > 0)
		{
			logger.notice("profiledir " + profileDir);
		}

		profileExt = a_context.getDefParameter("profileext", "");
		if (profileExt.length() > 0)
		{
			logger.notice("profileext " + profileExt);
		}

		formNameFilter = a_context.getDefParameter("formnamefilter", "");
		if (formNameFilter.length() > 0)
		{
			logger.notice("formnamefilter " + formNameFilter);
		}

		logger.notice(formToLoad);
	} // loadAppletParams ends

	/**
	 * Applet parameters take precedence. Otherwise the saved arguments are scanned for "-key
	 * value", and the last match decides. Example: "-n x -n 5" gives 5, while "-n 5 -n x" gives
	 * a_default, because the failing parse resets the result. parseArgs does not recognize such
	 * keys, so "-n" and "5" also reach its final else, and "5" becomes formToLoad unless -form was
	 * given.
	 */
	public int getIntParam(String a_key, int a_default)
	{
		int result = a_default;
		if (null != appletContext)
		{
			logger.info("working in applet context");
			result = appletContext.getDefParameter(a_key, a_default);
		}
		else if (null != args)
		{
			logger.info("working in application context");
			for (int i = 0; i < args.length; i++)
			{
				try
				{
					// The key is matched case-sensitively with a leading dash. The key as the last
					// argument is skipped because there is no value after it.
					if (args[i].equals("-" + a_key) && i + 1 < args.length)
					{
						result = Integer.parseInt(args[i + 1]);
					}
				}
				catch (RuntimeException rx)
				{
					result = a_default;
				}
			}
		}
		else
		{
			// Both fields are null only if neither constructor's source was stored, and then the
			// default is returned.
			logger.error("context unclear or programmer error ... neither applet nor application reference are valid");
			result = a_default;
		}
		return result;
	}

	/**
	 * Works like getIntParam, except that the raw string after the last matching "-key" is
	 * returned with no conversion.
	 */
	public String getStringParam(String a_key, String a_default)
	{
		String result = a_default;
		if (null != appletContext)
		{
			result = appletContext.getDefParameter(a_key, a_default);
			logger.info("working in applet context: Key: " + a_key + " val: " + result);
		}
		else if (null != args)
		{
			logger.info("working in application context");
			for (int i = 0; i < args.length; i++)
			{
				try
				{
					if (args[i].equals("-" + a_key) && i + 1 < args.length)
					{
						result = args[i + 1];
					}
				}
				catch (RuntimeException rx)
				{
					result = a_default;
				}
			}
		}
		else
		{
			logger.error("context unclear or programmer error ... neither applet nor application reference are valid");
			result = a_default;
		}
		return result;
	}

	/**
	 * Works like getIntParam, but the value after the last matching "-key" is converted by
	 * BooleanFlags.fromFlag. Any RuntimeException thrown there gives a_default.
	 */
	public boolean getBooleanParam(String a_key, boolean a_default)
	{
		boolean result = a_default;
		if (null != appletContext)
		{
			result = appletContext.getDefParameter(a_key, a_default);
			logger.info("working in applet context");
		}
		else if (null != args)
		{
			logger.info("working in application context");
			for (int i = 0; i < args.length; i++)
			{
				try
				{
					if (args[i].equals("-" + a_key) && i + 1 < args.length)
					{
						String value = args[i + 1];
						result = BooleanFlags.fromFlag(value);
					}
				}
				catch (RuntimeException rx)
				{
					result = a_default;
				}
			}
		}
		else
		{
			logger.error("context unclear or programmer error ... neither applet nor application reference are valid");
			result = a_default;
		}
		return result;
	}

	/**
	 * returns cached value or java.io.tmpdir or null
	 */
	public String getTempDir()
	{
		// The property is read at most once after a successful read. After a denied read the field
		// stays null, so the read is retried on the next call.
		if (null == tempDir)
		{
			try
			{
				tempDir = System.getProperty("java.io.tmpdir"); // operating system dependent
			}
			catch (java.security.AccessControlException x)
			{
				logger.logException(x);
			}
		}
		return tempDir;
	}
	
	public String getUserHome()
	{
		// Starts as "", so the first call always reads the property. If access is denied, "" is
		// returned, and the read is attempted again on later calls.
		if (null == userHomeCache || 0 == userHomeCache.length())
		{
			try
			{
				userHomeCache = System.getProperty("user.home");
			}
			catch (java.security.AccessControlException x)
			{
				logger.logException(x);
			}
		}
		return userHomeCache;
	}

	public String getJfpBaseDir()
	{
		return jfpBaseDir;
	}

	public String getWorkDir()
	{
		// A null, empty or whitespace-only workDir falls back to the base directory, which is
		// never null after construction.
		if (null != workDir && workDir.trim().length() > 0)
		{
			return workDir;
		}
		return jfpBaseDir;
	}

	public String getDefaultDir()
	{
		return defaultDir;
	}

	public String getFormToLoad()
	{
		return formToLoad;
	}

	public int getZoomMode()
	{
		return zoomMode;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	public boolean isZoomSlider()
	{
		return zoomSlider;
	}

	public boolean isJetForm()
	{
		return jetForm;
	}

	public boolean isServerSideStorage()
	{
		return serverSideStorage;
	}

	public boolean isServerSideHandshake()
	{
		return serverSideHandshake;
	}

	public boolean isNoUrlConnUserInteractionAllowed()
	{
		return noUrlConnUserInteraction;
	}

	public boolean isWithoutInfoMenu()
	{
		return withoutInfoMenu;
	}

	public boolean isNoFileOpen()
	{
		return noFileOpen;
	}

	public boolean isNoFileSave()
	{
		return noFileSave;
	}

	public boolean isNoFileSend()
	{
		return noFileSend;
	}

	public boolean isReadOnly()
	{
		return readOnly;
	}

	public boolean isFormVersionCheck()
	{
		return formVersionCheck;
	}

	public boolean isVcAutoUpdate()
	{
		return vcAutoUpdate;
	}

	public boolean isVcDataMixIn()
	{
		return vcDataMixIn;
	}

	public boolean isVcUserCheckedContent()
	{
		return vcUserCheckedContent;
	}

	public boolean isVcAutoMixInData()
	{
		return vcAutoMixInData;
	}

	public boolean isInteractivePdf()
	{
		return interactivePdf;
	}

	public boolean isEjectAutoStart()
	{
		return ejectAutoStart;
	}

	/**
	 * True unless the notanpopup option or parameter was given.
	 */
	public boolean isAnPopupAllowed()
	{
		return anPopup;
	}

	public boolean isNoSaveAsPdf()
	{
		return noSaveAsPdf;
	}

	public boolean isDebug()
	{
		// Mute overrides debug. A debug flag set before -mute is still stored but is reported as
		// false.
		if (mute)
		{
			return false;
		}
		return debug;
	}

	public boolean isInfo()
	{
		// Same mute override as isDebug.
		if (mute)
		{
			return false;
		}
		return info;
	}

	public boolean isMute()
	{
		return mute;
	}

	public boolean isClient()
	{
		return client;
	}

	public boolean isInfoTabbing()
	{
		return infoTabbing;
	}

	public boolean isNoMustFill()
	{
		return noMustFill;
	}

	public boolean isNoHelperButton()
	{
		return noHelperButton;
	}

	public boolean isNoContextMenu()
	{
		return noContextMenu;
	}

	public boolean isNoScrollPane()
	{
		return noScrollPane;
	}

	public boolean isOverwriteLocals()
	{
		return overwriteLocals;
	}

	public boolean isVeilLocals()
	{
		return veilLocals;
	}

	public boolean isDebugSoap()
	{
		return debugSoap;
	}

	public boolean isValiInit()
	{
		return valiInit;
	}

	public boolean isCustomIcons()
	{
		return customIcons;
	}

	public boolean isReadAfterWrite()
	{
		return readAfterWrite;
	}

	public String getProfile()
	{
		return profile;
	}

	public String getProfileDir()
	{
		return profileDir;
	}

	public String getProfileExt()
	{
		return profileExt;
	}

	/**
	 * Returns the same field as getFormToLoad.
	 */
	public String getForm()
	{
		return formToLoad;
	}

	public String getFormNameFilter()
	{
		return formNameFilter;
	}

	public String getServerSideStorageUrl()
	{
		return serverSideStorageUrl;
	}

	public String getDebugDir()
	{
		return debugDir;
	}

	public String getOpenDir()
	{
		return openDir;
	}
	
	/**
	 * 40 unless a valid toolbarheight value was given. In applet mode the height is taken from the
	 * parameter as it stands, with no further range check.
	 */
	public int getToolbarHeight()
	{
		return toolbarHeight;
	}
}
