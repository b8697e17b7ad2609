package de.belterix.util;

import de.belterix.commons.core.Ct;

/**
 * Zerlegt Zeichenketten in Felder; reicht an die gemeinsamen Hilfen in Ct weiter.
 */
public class StringSplitter {
	/** Feld nr (ab 0) zwischen den Trennern, null hinter dem letzten Feld. */
	public static String getSegment(String src, int nr, String breaker) {
		return Ct.parseEntry(src, nr, breaker);
	}

	public static String nthPart(String src, int nr, String breaker) {
		return Ct.parseEntry(src, nr, breaker);
	}

	public static String getToken(String src, int nr, String breaker) {
		return Ct.parseEntry(src, nr, breaker);
	}

	public static String token(String src, int nr, String breaker) {
		return Ct.parseEntry(src, nr, breaker);
	}

	public static String replace(String str, String pattern, String replace) {
		return Ct.replace(str, pattern, replace);
	}

	public static boolean parseBoolean(String par, boolean def) {
		return Ct.resolveBool(par, def);
	}

	public static String className(Class c) {
		return Ct.shortname(c);
	}

	public static boolean isWindows() {
		return Ct.isRunningOnWin32Platform();
	}
}
