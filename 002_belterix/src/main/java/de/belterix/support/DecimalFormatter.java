/*
 * Gathers path, number and text helpers as static methods that keep no state. Each one passes its
 * arguments straight to one static helper, in JfpCt or, for parseBoolean, in Ct, and returns that
 * result unchanged. Several public names share one helper, so changing a helper changes every name
 * built on it.
 */
package de.belterix.support;

import de.belterix.cirali.core.JfpCt;
import de.belterix.commons.core.Ct;

import java.io.IOException;
import java.io.InputStream;

/**
 * Zahlen-, Pfad- und Textaufbereitung; reicht an die gemeinsamen Hilfen in JfpCt und Ct weiter.
 */
public class DecimalFormatter {
	public static String normalizePath(String path) {
		return JfpCt.makePlattformConform(path);
	}

	public static String normalizeDirectory(String dir) {
		return JfpCt.addSlashAtEndIfNeeded(dir);
	}

	public static String buildPath(String resource, String packagePath, String moduleName) {
		return JfpCt.getApplicationPath(resource, packagePath, moduleName);
	}

	public static String escapePath(String path) {
		return JfpCt.withEncodedSpaces(path);
	}

	public static String zeroPad(int num, int digits, char fill) {
		return JfpCt.timeToString(num, digits, fill);
	}

	public static String findTag(String src) {
		return JfpCt.findFirstVar(src);
	}

	/** Deutsche Schreibweise (1.234,5) in eine Zahl fuer Double.parseDouble. */
	public static String normalizeNumber(String in) {
		return JfpCt.FrickelPointsIn(in);
	}

	/** Exponentialschreibweise eines Double in Dezimalschreibweise mit Komma. */
	public static String toLocalNotation(String in) {
		return JfpCt.resolveExpDouble(in);
	}

	/**
	 * Calls the same helper as toLocalNotation, so both names give the same result for the same
	 * input.
	 */
	public static String normalize(String in) {
		return JfpCt.resolveExpDouble(in);
	}

	public static String addGroupingSeparators(String in) {
		return JfpCt.insertThousandsSeparators(in);
	}

	/**
	 * Calls the same helper as addGroupingSeparators; the two names are interchangeable.
	 */
	public static String format(String in) {
		return JfpCt.insertThousandsSeparators(in);
	}

	/**
	 * The only method here that goes to Ct rather than JfpCt.
	 */
	public static boolean parseBoolean(String par, boolean def) {
		return Ct.resolveBool(par, def);
	}

	/**
	 * count is passed on as a long, and any IOException from reading the stream reaches the
	 * caller.
	 */
	public static byte[] readBytes(InputStream is, long count) throws IOException {
		return JfpCt.getFirstBytesFromStream(is, count);
	}

	public static String replace(String str, String pattern, String replace) {
		return JfpCt.replace(str, pattern, replace);
	}
}
