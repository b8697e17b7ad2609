/*
 * Small string helpers for literal replacement, splitting on a separator string and yes/no text.
 */
package de.belterix.util;

public class StringUtils {

	// replaces every occurrence of pattern in str by replace
	public static String replaceAll( String str, String pattern, String replace ) {
		int  start = 0;
		int   end = 0;
		String s = "";
		// Scans from left to right without overlapping matches, e.g. replacing "aa" in "aaa" with
		// "b" gives "ba"; an empty pattern returns str unchanged.
		for( start = 0 ; pattern.length() > 0 && (end = str.indexOf(pattern, start)) >= 0 ; start = end + pattern.length() ) { 
			s += str.substring(start, end) + replace;
		}
		s += str.substring(start);
		return s;
	}
	
	
	/**
	 * Returns the zero-based nr-th piece between breakers, or null when there are fewer than nr
	 * breakers, e.g. ("a,b,c", 1, ",") gives "b".
	 */
	public static String getSegment(String src, int nr, String breaker) {
		int pos2 = 0, pos1 = 0;
		for (int ctr=0; ctr < nr; ctr++) {
			pos1 = src.indexOf(breaker, pos1);
			if (pos1 == -1) return null;
			pos1 += breaker.length();
		}
		
		pos2 = src.indexOf(breaker, pos1);
		if (pos2 == -1) pos2 = src.length();
		
		return src.substring(pos1, pos2);
	}
	
	
	/**
	 * Counts the breakers first, so n breakers give n+1 pieces, empty ones included, e.g. "a,,b"
	 * gives "a", "" and "b".
	 */
	public static String[] split(String str, String breaker) {
		int pos1 = 0, brsigma = 0;
		while ( (pos1 = str.indexOf(breaker, pos1)) != -1) {
			pos1 += breaker.length();
			brsigma++;
		}
		
		String[] arr = new String[brsigma+1];
		
		for (int ctr=0; ctr < brsigma+1; ctr++) {
			arr[ctr] = getSegment(str, ctr, breaker);
		}
		
		return arr;
	}

	public static String yesNo(boolean flag) {
		if (flag) return "yes";
		else return "no";
	}

	
}
