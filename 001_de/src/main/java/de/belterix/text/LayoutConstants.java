package de.belterix.text;

/**
Listet die globalen Variablen für das TextPrinting package auf <br>
*/
public class LayoutConstants {

	final static boolean DEBUG_DUMP = false;

	public final static boolean TRACE = false;

	final static boolean VERBOSE = false;

	/**
	 * For example, a 9pt request builds a 90pt font, and metrics divide back by this factor.
	 */
	final static double DECIMAL_SCALE = 10.0; //fonts are created at this multiple of the requested size

	/** scalefactor used to get points from millimeter */
	public final static double POINTS_PER_MM = 2.84495;

	/** scalefactor used to get millimeter from points */
	public final static double MM_PER_POINT = 0.3515;

}
