/*
 * Works out the application's install directory. getInstallPath asks the class loader for the URL
 * of this class's package and passes it to Util.getApplicationPath, together with the package path
 * and the module name "jfp.jar".
 */
package de.belterix.jfp;

import de.belterix.util.Util;
import de.belterix.util2.Reporter;

import java.net.URL;

public class ModuleLocator {
	static Reporter log = new Reporter(ModuleLocator.class.getName());
	private static String installPath = null;
	private String moduleName = null;

	public static String getDefaultModuleName() {
		return "jfp.jar";
	}

	String getModuleName() {
		if (null == moduleName) {
			moduleName = getDefaultModuleName();
			// Whether or not the name matches the placeholder, the result is "jfp.jar", and it is
			// cached in moduleName.
			if (false == "@ANTS_MODULENAME@".equalsIgnoreCase(moduleName)) {
				moduleName = "jfp.jar";
			}
			log.notice("getModulename() returns: " + moduleName);
		}
		return moduleName;
	}

	public static String getInstallPath() {
		if (null == installPath) {
			final ModuleLocator ml = new ModuleLocator();
			// A null resource URL becomes the string "null" through the concatenation below.
			URL tmpURL = ml.getClass().getResource("");
			return Util.getApplicationPath("" + tmpURL, "/de/belterix/jfp/",
					ml.getModuleName());
		} else {
			return installPath;
		}
	}
}
