package de.belterix.util;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Segment;

import de.belterix.util2.AppUtils;
import de.belterix.util2.Reporter;

/**
 * Collection of tiny general helper methods.
 */
public class Util {
	
	public static final Reporter log = Reporter.create( 
			AppUtils.simpleNameOf( Util.class ) ); 
			
	private static String applicationPath = null;
	
	/**
	 * Returns the current value of the system property
	 * with specified name. In case of errors
	 * an empty string is returned.
	 * @param strName the name of the property
	 * @return the current value of the property or an
	 * empty string in case of errors.
	 */
	public static String getSystemProperty(String strName ) {
		String strValue = "";
		// A null name makes System.getProperty throw NullPointerException and an empty name
		// IllegalArgumentException; both are logged here and give an empty string.
		try {
	        strValue = System.getProperty( strName );
	    }
	    catch ( SecurityException e)
	    {
	        log.error( "strGetEnvironmentVarValue(" +  strName + ") failed." );
	        log.error( e.getMessage() );
	    }    
	    catch ( NullPointerException e)
	    {
	        log.error( "strGetEnvironmentVarValue(" +  strName + ") failed." );
	        log.error( e.getMessage() );
	    }    
	    catch ( IllegalArgumentException e )
	    {
	        log.error( "strGetEnvironmentVarValue(" +  strName + ") failed." );
	        log.error( e.getMessage() );
	    }
	    return( strValue );
	}	
	
	
	/**
	 * Is running embedded?
	 * @return true if running embedded.
	 */
	public static boolean isEmbedded() {
		// True on Windows and on Linux, false on any other system.
		boolean isEmbedded = false;
		if( true == AppUtils.isWindows() ) {
			isEmbedded = true;
		}
		if( true == AppUtils.isLinux() ) {
			isEmbedded = true;
		}
		return( isEmbedded );
	}
	
	/**
	 * Replaces all <code>&quot;/&quot;</code>
	 * and <code>&quot;\&quot;</code> characters in
	 * String <code>path</code> by the path separator
	 * character as provided by the local filesystem
	 * (<code>File.separatorChar</code>) and collapses
	 * doubled separators.
	 * @param path the path String to be normalized.
	 * @return the normalized path.
	 */
	public static String normalizePath( String path ) {
		// Both separator kinds are mapped to File.separatorChar first, so the collapse below sees
		// only one kind.
		if( '/' != File.separatorChar ) {
			path = Util.replace( path, "/", "" + File.separatorChar );
		}
		if( '\\' != File.separatorChar ) {
			path = Util.replace( path, "\\", "" + File.separatorChar );
		}
		// Each pair of separators is collapsed once, scanning left to right, so three separators
		// in a row become two.
		path = Util.replace( path, "" + File.separatorChar + File.separatorChar, "" + File.separatorChar );			
		return( path );
	}
	
	/**
	 * Replaces occurrences of <code>&quot; &quot;</code> 
	 * within <code>text</code> by <code>&quot;%20&quot;</code>.
	 * @param text text to be encoded.
	 * @return the encoded String.
	 */
	public static String encodeSpaces( String text ) {
		return( replace( text, " ", "%20") );
	}
	
	/**
	 * Normalizes <code>subPath</code> and appends the result
	 * to the end of <code>rootPath</code>.
	 * <p>
	 * 
	 * @param rootPath the root directory to which <code>subPath</code> 
	 * shall be appended. A trailing path separator is appended to 
	 * <code>rootPath</code> if it does not terminate with a path 
	 * separator already. 
	 * 
	 * @param subPath the relative path to be appended to <code>rootPath</code>. 
	 * A leading <code>&quot;.&quot;</code> and a 
	 * <code>&quot;/&quot;</code> or <code>&quot;\&quot;</code> 
	 * immediately following it are removed before appending.
	 * 
	 * @return the resolved and normalized path, or <code>rootPath</code>
	 * if <code>subPath</code> is <code>null</code>.
	 */
	public static String resolvePath( String rootPath, String subPath ) {
		int intNoDots = 0;
		
		if( null == subPath ) {
			return( rootPath );
		}
		
		if( subPath.length() > 0 ) {
			if('.' == subPath.charAt( 0 ) ) {
				intNoDots++;
			}			
		}
		// Only a single leading dot is dropped, together with one separator directly after it;
		// "./conf" and ".conf" both become "conf".
		if( subPath.length() > 1 && 1 == intNoDots ) {
			if(('/' == subPath.charAt( 1 )) || ('\\' == subPath.charAt( 1 ))) {
				intNoDots++;
			}
		}
		
		
		// withTrailingSeparator puts a separator after rootPath, and normalizePath collapses the
		// double one left by a leading separator in subPath, so "/opt" and "/x" give "/opt/x".
		return( Util.normalizePath( Util.withTrailingSeparator( rootPath ) + subPath.substring( intNoDots ) ) );		
	}
	
	/**
	 * Normalizes the input String <code>fileOrDir</code> and, 
	 * if needed, appends a path separator to the end of it.
	 * <p>
	 * Note this method does not check whether <code>fileOrDir</code>
	 * denotes a file or a directory; a separator is appended in
	 * either case unless one is already present.
	 * @param fileOrDir a path to a directory or something
	 * looking like one.
	 * @return the normalized path ending with a separator.
	 */
	public static String withTrailingSeparator(String fileOrDir) {
		String normPath = Util.normalizePath( fileOrDir );
		if(	
				(false == normPath.endsWith( "\\" ))
				&&
				(false == normPath.endsWith( "/" ))){
			normPath += "" + File.separatorChar;
		}		
		return( normPath );
	}
	
	/**
	 * Pads a number on the left up to a length of <code>len</code>
	 * characters.
	 * @param iValueToPad the number to be padded.
	 * @param len the resulting String's length.
	 * @param chFill the character used for padding.
	 * @return the left padded String.
	 */
	public static String padLeft( int iValueToPad, int len, char chFill ) {		
		String value = "" +  iValueToPad;
		// Never truncates: a value already len characters or longer is returned unchanged. The
		// fill goes before a minus sign, so -5 padded to 3 with '0' gives "0-5".
		while( value.length() < len ) {
			value = chFill + value;
		}
		return( value );
	}
	
	
	/**
	 * Extracts the text between tags in some String like <br>
	 * <b><code>&lt;TAG_NAME&gt;text&lt;/TAG_NAME&gt;</code></b> <br>
	 * e.g. <b>&lt;b&gt;text&lt;/b&gt;</b>
	 * @param text the text containing a tag (normally 
	 * including an opening and a closing tag). If this 
	 * parameter is passed as <code>&quot;&lt;b&gt;text&lt;/b&gt;&quot;</code> 
	 * <code>&quot;text&quot;</code> is returned. 
	 * @return the text between tags in a String, or an empty String
	 * if <code>text</code> contains no <code>&quot;&gt;&quot;</code>.
	 */
	public static String getTextBetweenTags(String text) {
		int iStart = 0; 
		int iEnd = 0;
		
		iStart = text.indexOf( ">" );
		if( -1 == iStart ) {
			return( "" );
		}
		iStart++;
		iEnd = text.indexOf( "<", iStart );
		if( -1 == iEnd ) {
			return( "" );
		}
		return( text.substring( iStart, iEnd ) );
		
	}
	
	
	
	/**
	 * Replaces all occurrences of <code>replace</code> within
	 * <code>text</code> with <code>by</code>.
	 * @param text the text in which occurrences of 
	 * <code>replace</code> should be replaced by <code>by</code>.
	 * @param replace the text (chunk) that should be replaced by
	 * <code>by</code>
	 * @param by the String that will replace occurrences of <code>replace</code>
	 * @return the input String <code>text</code> in
	 * which all occurrences of <code>replace</code> have been replaced by 
	 * <code>by</code>.
	 */
	public static String replaceAll( String text, String replace, String by ){
		int i=0;
		// Each pass searches from the start of the already changed text, unlike replace, which
		// continues after the inserted text.
		while( replace.length() > 0 && ( i = text.indexOf( replace )) != -1 ) {
			text = text.substring(0, i) + by + text.substring(i + replace.length());
		}
		return( text );
	}
	

	/**
	 * Replaces some hard coded entity patterns in text by more readable notations.
	 * @param text the text including entities to be replaced. 
	 * @return the String with replaced entities. 
	 */
	public static String decodeEntities(String text) {
		String result = text;
		result = replaceAll( result, "&ouml;", "\u00f6" );
		result = replaceAll( result, "&uuml;", "\u00fc" );
		result = replaceAll( result, "&auml;", "\u00e4" );
		result = replaceAll( result, "&Ouml;", "\u00d6" );
		result = replaceAll( result, "&Uuml;", "\u00dc" );
		result = replaceAll( result, "&Auml;", "\u00c4" );
		result = replaceAll( result, "&szlig;", "\u00df" );
		result = replaceAll( result, "&quot;", "\"" );
		result = replaceAll( result, "&linefeed;", "\r\n" );
		
		return( result );
	}
	
	/**
	 * Returns day, month, year, hour and minute of local time, each zero padded, in the layout
	 * ddMMyyyy_HHmm.
	 */
	public static String getTimestamp() {
		Calendar gc = Calendar.getInstance();
		String strDate = Integer.toString( gc.get( Calendar.DAY_OF_MONTH ));
		while( strDate.length() < 2 ) { strDate = "0" + strDate; }
		// Calendar.MONTH counts from zero, hence the + 1.
		String strMonth = Integer.toString( gc.get( Calendar.MONTH ) + 1 );
		while( strMonth.length() < 2 ) { strMonth = "0" + strMonth; }
		String strYear = Integer.toString( gc.get( Calendar.YEAR ));
		while( strYear.length() < 4 ) { strYear = "0" + strYear; }
		String strHour = Integer.toString( gc.get( Calendar.HOUR_OF_DAY ));
		while( strHour.length() < 2 ) { strHour = "0" + strHour; }
		String strMinute = Integer.toString( gc.get( Calendar.MINUTE ));
		while( strMinute.length() < 2 ) { strMinute = "0" + strMinute; }

		String strF = "";
		strF += strDate + strMonth + strYear + "_" + strHour + strMinute  ;
		return( strF );
	}
	
	
	/**
	 * Formats some German amount by placing
	 * dots as thousands separators and 
	 * substituting the dot for the decimal point by a comma.
	 * NOTE: The method is <b>not</b> <em>checking</em> the 
	 * input String <code>text</code>. This is to say that it
	 * will format any kind of input it gets, correctly formatted 
	 * or not.
	 * @param text some String representing a number with a dot
	 * as decimal point.
	 * @return the String representing an amount 
	 * with comma as decimal separator and dots as thousands separators.
	 */
	public static String formatGermanNumber(String text) {
    	if( null == text ) {
    		return( text );
    	}
		String result = new String( text );

		boolean isNegative = false;
		String strInt = AppUtils.fieldAt( result, 0, "." );
		// The minus sign is stripped before grouping so it is not counted as a digit, and it is
		// put back afterwards.
		if( strInt.startsWith( "-" )) {
			isNegative = true;
			strInt = strInt.substring( 1, strInt.length());
		}
		// An empty integer part, as in ".5", is written as "0".
		if( strInt.length() == 0  ) {
			strInt = "0";
		}
		else if( strInt.length() > 3 ) {
			String rev = AppUtils.reverse( strInt );
			String iToInsert = "";
			// Walks the reversed digits and puts a dot before every third one: "1234567" becomes
			// "7654321", then "765.432.1", and reversed again "1.234.567".
			for( int i = 0; i < rev.length(); i++ ) {
				if( 0 != i ) {
					if( 0 == ( i % 3 ) ) {
						iToInsert +=  ".";			
					}
				}
				iToInsert += rev.charAt( i );			
			}
			strInt = AppUtils.reverse( iToInsert );
		}

		String strDec = AppUtils.fieldAt( result, 1, "." );
		// Without a decimal part the result still ends in a comma, e.g. "12,".
		if( strDec == null ) {
			strDec = "";
		}
		if( true == isNegative ) {
			strInt = "-" + strInt;	
		}
		result = strInt + "," + strDec;

		return(result);
	}
	
	
	/**
	 * Removes the exponential part of a number, if present. 
	 * In case <code>text</code> doesn't contain an exponential part,
	 * <code>text</code> remains untouched.
	 * @param text some correctly formed String representing a
	 * number, eventually in exponential notation.
	 * @return the correctly formatted String representing a
	 * number without exponential part. 
	 */
	public static String expandExponent(String text) {
		// <rumpf> E <Exponent>

		if( null == text )
		{
			return( text );			
		}				
		String result = new String(text);
		
		
		if(-1 != result.indexOf('E'))
		{			
			boolean isNegative = false;
			// The sign is removed before splitting so it is not counted among the mantissa digits,
			// and it is put back at the end.
			if( result.startsWith( "-" )) {
				isNegative = true;
				result = result.substring( 1, result.length());
			}
			int intE = Integer.parseInt( AppUtils.fieldAt( result, 1, "E" ));			
			String strR = AppUtils.fieldAt(result, 0, "E");
			strR = Util.removeChar( strR, '.' );
			while( intE < 0 ) {
				strR = "0" + strR;
				intE++;
			}
						
			// Assumes one digit before the decimal point in the mantissa, so the point lands after
			// intE + 1 digits. "1.2345E2" gives the digits "12345" and then "123.45"; "1.5E3" is
			// padded with zeros to "1500".
			while( strR.length() < intE + 1 ) {
				strR += "0";
			}
			String strThis = strR.substring( 0, intE + 1 );
			if( strR.length() > intE + 1) {
				strThis += ".";
				strThis += strR.substring( intE + 1, strR.length());
			}
			result = strThis;
			if( true == isNegative ) {
				result = "-" + result;
			}
		}
		return(result);
	}
	
	
	/**
	 * This method returns the boolean value (true or false) 
	 * represented by the String in <code>text</code>.
	 * 
	 * The String <code>text</code> is compared to the values in the following list:
	 * yes, ja, 1, true, oui, on.
	 * If there is a match, true is returned, otherwise false.
	 * The default value <code>boolDefault</code> is only returned when
	 * <code>text</code> is <code>null</code>.
	 * For these comparisons, differences between uppercase and lowercase
	 * letters are ignored.
	 * 
	 * @param text the text representing a boolean value like "yes", "ja", "oui", "no" etc.
	 * @param boolDefault the default value to be returned in case the String
	 * <code>text</code> is <code>null</code>.
	 * @return the boolean value represented by the String in <code>text</code>.  
	 * 
	 */
	public static boolean parseBoolean(String text, boolean boolDefault) {
		if(
				null == text 
		) {
			return( boolDefault );
		}
		// An empty or unknown string gives false; only null yields boolDefault.
		if(
				text.equalsIgnoreCase( "YES" )
				||text.equalsIgnoreCase( "JA" )
				||text.equalsIgnoreCase( "1" )
				||text.equalsIgnoreCase( "TRUE" )
				||text.equalsIgnoreCase( "OUI" )
				||text.equalsIgnoreCase( "ON" )				
		)
		{
			return( true );
		}
		else {
			return( false );
		}
	}
	
	
	/**
	 * creates a new String without occurrences of <code>c</code> in 
	 * the String <code>string</code>.
	 * 
	 * @param string the String from which occurrences of <code>c</code> 
	 * should be removed
	 * @param c the character that should be removed from 
	 * @return a new String without occurrences of <code>c</code>
	 */
	public static String removeChar( String string, char c ) {
		char[] ch = string.toCharArray();
		StringBuffer sb = new StringBuffer( ch.length );
		for( int i = 0; i < ch.length; i++ ) { 
			if( c != ch[i] ) {
				try {
					sb.append( ch[i] );
				}
				catch( Exception e ) {
					e.printStackTrace();
				}
			}
		}		
		return( sb.toString() );
	}
	
	
	/**
	 * Copies the bytes of <code>bytes</code> that differ from <code>b</code>
	 * to the start of a new array which is one byte longer than 
	 * <code>bytes</code>; the remaining positions stay zero.
	 * 
	 * @param bytes the bytes from which occurrences of <code>b</code> 
	 * should be removed
	 * @param b the byte that should be removed
	 * @return a new array without occurrences of <code>b</code> at its start
	 */
	public static byte[] removeByte( byte[] bytes, byte b ) {		
		int produced = 0;
		byte[] res = new byte[bytes.length + 1];
		for( int i = 0; i < bytes.length; i++ ) { 
			if( b != bytes[i] ) {
				res[produced++] = bytes[i];
			}
		}		
		byte[] trimmed = new byte[produced];
		System.arraycopy( res, 0, trimmed, 0, produced );
		return( trimmed );
	}
	
	/**
	 * Finds and returns the argument between the first two occurrences of 
	 * <code>&quot;@&quot;</code> or <code>null</code> if the
	 * argument does not contain two such occurrences of <code>&quot;@&quot;</code>.
	 * @param param the String including some argument. For
	 * instance for <code>[hello@World@]</code>, the method
	 * returns <code>&quot;World&quot;</code>.
	 * @return the first argument detected in <code>param</code> or 
	 * <code>null</code> if no matching occurrences of <code>&quot;@&quot;</code>
	 * have been given.
	 */
	public static String getBetweenAtSigns(String param) {
		int iStart = 0; 
		int iEnd = 0;
		
		iStart = param.indexOf( '@', 0 );
		if( -1 == iStart ) {
			return( null );
		}
		iStart++;
		iEnd = param.indexOf( '@', iStart );
		if( -1 == iEnd ) {
			return( null );
		}
		return( param.substring( iStart, iEnd ));		
	}	
	
	
	/**
	 * Replaces all occurrences of <code>one</code> within <code>s</code>
	 * by <code>another</code>, scanning from left to right.
	 */
	public static String replace( String s, String one, String another ) {
		String res = "";
		int i = 0, j = 0;
		// Searching resumes after the inserted text, so a copy of one inside another is not
		// replaced again.
		while( (j = s.indexOf( one, i )) >= 0 ) {
			res += s.substring( i, j );
			res += another;
			i = j + one.length();
		}
		res += s.substring( i );
		return res;
	}
	
	
	
	/**
	 * Same fields as getTimestamp, laid out as dd.MM.yyyy HH:mm for display.
	 */
	public static String getDisplayTimestamp() {
		Calendar gc = Calendar.getInstance();
		String strDate = Integer.toString( gc.get( Calendar.DAY_OF_MONTH ));
		while( strDate.length() < 2 ) { strDate = "0" + strDate; }
		String strMonth = Integer.toString( gc.get( Calendar.MONTH ) + 1 );
		while( strMonth.length() < 2 ) { strMonth = "0" + strMonth; }
		String strYear = Integer.toString( gc.get( Calendar.YEAR ));
		while( strYear.length() < 4 ) { strYear = "0" + strYear; }
		String strHour = Integer.toString( gc.get( Calendar.HOUR_OF_DAY ));
		while( strHour.length() < 2 ) { strHour = "0" + strHour; }
		String strMinute = Integer.toString( gc.get( Calendar.MINUTE ));
		while( strMinute.length() < 2 ) { strMinute = "0" + strMinute; }

		String strF = "";
		strF += strDate + "." + strMonth + "." + strYear + " " + strHour + ":" + strMinute;
		return( strF );
	}
	
	/**
	 * The year comes first and every field has a fixed width, so these strings sort in time order
	 * as plain text; seconds are included.
	 */
	public static String getFileTimestamp() {
		Calendar gc = Calendar.getInstance();
		String strYear = Integer.toString( gc.get( Calendar.YEAR ));
		while( strYear.length() < 4 ) { strYear = "0" + strYear; }
		String strMonth = Integer.toString( gc.get( Calendar.MONTH ) + 1 );
		while( strMonth.length() < 2 ) { strMonth = "0" + strMonth; }
		String strDate = Integer.toString( gc.get( Calendar.DAY_OF_MONTH ));
		while( strDate.length() < 2 ) { strDate = "0" + strDate; }
		
		String strHour = Integer.toString( gc.get( Calendar.HOUR_OF_DAY ));
		while( strHour.length() < 2 ) { strHour = "0" + strHour; }
		String strMinute = Integer.toString( gc.get( Calendar.MINUTE ));
		while( strMinute.length() < 2 ) { strMinute = "0" + strMinute; }
		String strSecond = Integer.toString( gc.get( Calendar.SECOND ));
		while( strSecond.length() < 2 ) { strSecond = "0" + strSecond; }

		String strF = "";
		strF += strYear + strMonth + strDate + "_" + strHour + strMinute + strSecond;
		return( strF );
	}
	
	/**
	 * Same layout as getFileTimestamp, with the fields read from the given calendar in its own
	 * time zone.
	 */
	public static String formatFileTimestamp(Calendar calendar) {
		String strYear = Integer.toString( calendar.get( Calendar.YEAR ));
		while( strYear.length() < 4 ) { strYear = "0" + strYear; }
		String strMonth = Integer.toString( calendar.get( Calendar.MONTH ) + 1 );
		while( strMonth.length() < 2 ) { strMonth = "0" + strMonth; }
		String strDate = Integer.toString( calendar.get( Calendar.DAY_OF_MONTH ));
		while( strDate.length() < 2 ) { strDate = "0" + strDate; }
		
		String strHour = Integer.toString( calendar.get( Calendar.HOUR_OF_DAY ));
		while( strHour.length() < 2 ) { strHour = "0" + strHour; }
		String strMinute = Integer.toString( calendar.get( Calendar.MINUTE ));
		while( strMinute.length() < 2 ) { strMinute = "0" + strMinute; }
		String strSecond = Integer.toString( calendar.get( Calendar.SECOND ));
		while( strSecond.length() < 2 ) { strSecond = "0" + strSecond; }

		String strF = "";
		strF += strYear + strMonth + strDate + "_" + strHour + strMinute + strSecond;
		return( strF );
	}

	
	public static int parseIntOrDefault( String s, int def ) {
		try {
			// A null s also makes parseInt throw NumberFormatException, so it yields def as well.
			return( Integer.parseInt( s ));
		}
		catch( NumberFormatException e ) {
			return( def );
		}		
	}
	
	public static double roundToCents(double value) {
		// Adds half a cent and takes the floor, so 0.125 becomes 0.13 and -0.125 gives -0.12.
		return (Math.floor(value * 100 + 0.5) / 100.0);
	} 	
	

	public static String transliterateGerman(String strText) {
		String result = "";
		// Lowercased first so that capital umlauts are folded too; "Größe" becomes "groesse".
		result = strText.toLowerCase();
		result = Util.replace( result, "\u00e4", "ae" );
		result = Util.replace( result, "\u00f6", "oe" );
		result = Util.replace( result, "\u00fc", "ue" );
		result = Util.replace( result, "\u00df", "ss" );		
		return( result );
	}
	
	
	public static String normalizeGermanNumber(String text) {
		String result = text;
		// Grouping dots must be removed before commas turn into dots, or the decimal point would
		// be deleted as well; "1.234,56" becomes "1234.56".
		result = replaceAll( text, ".", "");
		result = replaceAll( result, ",", ".");
		return result;
	}
	
	public static String toGermanNumber(String text) {
		// Only the decimal point is swapped and no grouping is added, so "1234.5" becomes
		// "1234,5".
		return replaceAll( text, ".", ",");
	}
	

	/**
	 * Derives the application path from <code>path</code> by stripping
	 * <code>prefixToRemove</code>, URL prefixes and the jar file name.
	 * The first result that denotes an existing directory is cached
	 * and returned by all later calls.
	 * 
	 * @return the obtained path
	 */
	public static String getApplicationPath( String path, 
			String prefixToRemove, 
			String extensionToRemove ) 
	{
		// The first result that names an existing directory is kept and returned for every later
		// call, whatever arguments are passed then; a result that names no directory is returned
		// but not kept.
		if( null != applicationPath ) {
			return( applicationPath );
		}
		
		// *** Intro logging code
		String strPath = path;
		log.info( "call to getApplicationPath('" + path + "'" 
				+ prefixToRemove + "'" + extensionToRemove + ")" );
		
		// *** Obtain the application path
		
		boolean wasReplaced = true;
		// One prefix comes off per pass and the loop repeats until none applies. On a system other
		// than Windows, "jar:file:/opt/app/x.jar!" with extensionToRemove "x.jar" loses "jar:",
		// "file:", the slash and "x.jar!", leaving "opt/app/", which becomes "/opt/app/" below.
		while( true == wasReplaced ) {
			wasReplaced = false;
			
			if( -1 != strPath.indexOf( prefixToRemove )) {
				// prefixToRemove is matched anywhere in the path, not only at its start, and every
				// occurrence is removed.
				strPath = Util.replaceAll( strPath, prefixToRemove, "" );
				wasReplaced = true;
			}
			else if(strPath.startsWith( "jar:" )) {
				strPath = strPath.substring( 4, strPath.length() );
				wasReplaced = true;
			}
			else if(strPath.startsWith( "file:" )) {
				strPath = strPath.substring( 5, strPath.length() );
				wasReplaced = true;
			}
			else if(strPath.startsWith( "/" )) {
				// All leading slashes are removed here; a single one is put back below except on
				// Windows.
				strPath = strPath.substring( 1, strPath.length() );
				wasReplaced = true;
			}
			else if(
					strPath.toLowerCase().endsWith( 
							extensionToRemove.toLowerCase() + "!" )) {
				strPath = strPath.substring( 0, strPath.length() - ( extensionToRemove.length() + 1 ));
				wasReplaced = true;
			}
			
		} 
		// Spaces are decoded only after the loop, so the extension is matched while they are still
		// written as %20.
		strPath = Util.replace( strPath, "%20", " " );				

		if((false == strPath.endsWith( "/" )) && (false == strPath.endsWith( "\\" ))) {
			strPath = strPath + "/";
		}
	
		// Paths starting with http get no leading slash.
		if((false == AppUtils.isWindows()) && (false == strPath.toLowerCase().startsWith( "http" ))) {
			strPath = "/" + strPath;		
		}		
		
				
		// A security manager may refuse isDirectory; then the path is returned without being kept.
		try {
			if( true == ( new File( strPath )).isDirectory()) {				
				log.debug( "getApplicationPath returns: " 
						+ strPath + " - a directory which does exist!" );
				Util.applicationPath = strPath;
			}
			else {
				log.error( "getApplicationPath returns: " 
						+ strPath + " - a directory which does not exist!" );
			}			
		}
		catch( java.security.AccessControlException e ) {
			log.logException( e );
		}
		
		return( strPath );
	}
	

	/**
	 * Returns the text of the document of Element <code>e</code>
	 * between the given offsets.
	 * 
	 * @param e the document Element from which the String 
	 * has to be returned.
	 * @param startOffset the offset where the String starts
	 * to be returned. 
	 * @param endOffset the offset where the String stops. 
	 * Note that the returned String will end at one character before 
	 * <code>endOffset</code>.
	 * @return the String extracted from Element <code>e</code>
	 */
	public static String getElementText(
		Element e, 
		int startOffset, 
		int endOffset 
	) {
		String result = "";
		
		Segment seg = new Segment();
		try {
			// On a BadLocationException seg stays empty and an empty string is returned.
			e.getDocument().getText( startOffset, endOffset - startOffset, seg );
		}
		catch( BadLocationException exc ) {
			exc.printStackTrace();
		}
		// The segment may point into a larger array, so only count chars starting at offset are
		// copied.
		int j = seg.offset;
		int endIndex = j + seg.count;
		char[] carr = seg.array;
		while(j < endIndex) {
			result += carr[j++];
		}
		return result;		
	}


	/**
	 * Always throws NullPointerException at o.byteValue(); it is printed and logged and never
	 * leaves the method.
	 */
	public static void triggerNpe() {
		Double o = null;
		try {
			double p = o.byteValue() + 1 + 1.0;			
		}
		catch( Exception e ) {
			e.printStackTrace();
			log.debug( "caught exception" );
		}
	}
	

	/**
	 * Liest einen String aus einem Input Stream ein
	 * @param is der Input Stream aus dem der String gelesen werden soll.
	 * @param maxlen die Anzahl der Bytes, nach deren Erreichen nicht
	 * weiter gelesen wird.
	 * @return der String, der aus dem Stream gelesen wurde.
	 */    
    public static String readString(InputStream is, int maxlen)
    throws IOException {
        if( null == is ) {
            return( "" );
        }
        int off = 0;
        StringBuffer sb = new StringBuffer();
        int bulk = 4096;
        byte bCh[] = new byte[bulk];
        int iC;
        // The limit is checked only before each read, so up to one 4096-byte chunk past maxlen may
        // be returned. Each chunk is decoded on its own with the platform default charset.
        while(((iC = is.read( bCh )) != -1) && off < maxlen) {
            sb.append( new String( bCh, 0, iC ) );
            off += iC;
        }
        return( sb.toString() );
    }

    
    /**
     * reads an inputstream completely up to the last byte and returns the
     * bytes in an array
     * @param is the stream from which to read the bytes
     * @return the byte array which has been read
     * @throws IOException 
     */
    public static byte[] readBytes( InputStream is ) throws IOException {
    	// Long.MAX_VALUE makes the limit unreachable, so the whole stream is read.
    	return readBytesUpTo( is, Long.MAX_VALUE );
    }

    /**
     * reads an inputstream up to the last byte, but stops once more than
     * <code>max</code> bytes have been read, and returns the bytes in an array
     * @param is the stream from which to read the bytes
     * @param max the limit for the number of bytes to be read 
     * @return the byte array which has been read
     * @throws IOException 
     */

	public static byte[] readBytesUpTo( InputStream is, long max ) 
	throws IOException
	{
		byte[] result = null; 
		BufferedInputStream inBufferedStream = null;		
		int intByteRead = 0;
		
		long i = 0; 
		// Bytes are pulled one at a time through a buffer, so the underlying stream may be read
		// further than the bytes returned.
		inBufferedStream = new BufferedInputStream( is );
  		
		ByteArrayOutputStream outByteArray = new ByteArrayOutputStream();
			
		// copy the specified number of bytes into the bytearray
		while(( intByteRead = inBufferedStream.read() ) != -1 ) {
			if( i++ > max ) {
				break;
			}
			outByteArray.write( intByteRead );			
		}
		outByteArray.close();
		// get a bytearray of the correct size (!)		
		

		result = outByteArray.toByteArray();
		
		return( result );
	}

	
	public static byte[] readFileBytes( File file ) throws IOException
	{
		log.info( "About to read the bytes from file: " + file );
		
		FileInputStream fis = new FileInputStream( file );
		try {
			return( readBytes( fis ));
		}
		finally {
			fis.close();
		}
	}

	/**
	 * Same as <code>java.awt.Toolkit.getDefaultToolkit().beep()</code>, 
	 * but just much shorter to write ;-)
	 */
	public static void beep() {
		java.awt.Toolkit.getDefaultToolkit().beep();		
	}

	/**
	 * Dumps the content of the file at the specified file system
	 * path to System.out when debugging is on. If the file cannot
	 * be read, the exception is logged.
	 * @param path the path given as <code>new File( path )</code>
	 */
	public static void debugDumpFile(String path) {
		// Returns at once unless Reporter.debugOn is set, so the file is not even opened.
		if( false == Reporter.debugOn ) {
			return;
		}
		
		try {

			System.out.println( "\nStart of method debugFileContent: '" + path + "'" );
			File theFile = new File( path );
			byte av_bytes[] = readFileBytes( theFile );			
			int i = 0;
			while( i < av_bytes.length ) {
				// Each byte is printed as one char, with no charset decoding.
				System.out.print(( char )av_bytes[i++]);
			}
		}
		catch( java.io.IOException fnf ) {
			log.logException( fnf );
		}
		finally {
			// The end marker is printed even when reading failed.
			System.out.println( "\nEnd of method debugFileContent: '" + path + "'" );
		}
	}


	public static void copyStream(
			InputStream source, 
			String targetPath
	) throws IOException 
	{
		long i = AppUtils.copyToFile( source, targetPath );
		log.debug( i + " Bytes copied" );
		
	}
	
	
	public static Rectangle centerRectangle(
		Rectangle rectangleToBeCentered,
		Rectangle rectangleToCenterUpon
	) {
		if( null == rectangleToBeCentered ) {
			throw new NullPointerException( 
					"arg 'rectangleToBeCentered' must not be null!" );
		}
		Rectangle rectangle = null;
		// A null target means centering on the whole screen.
		if( null == rectangleToCenterUpon ) {			
			rectangle = centerOnScreen( rectangleToBeCentered );
		}
		else {
			rectangle = centerWithin( 
					rectangleToBeCentered, 
					rectangleToCenterUpon 
			);
		}
		return( rectangle );
	}


	private static Rectangle centerOnScreen(Rectangle rectangleToBeCentered) {
		java.awt.Toolkit toolkit = java.awt.Toolkit.getDefaultToolkit();
		Dimension d = toolkit.getScreenSize();
		Rectangle screenRect = new Rectangle( 0, 0, d.width, d.height );
		return( centerWithin( rectangleToBeCentered, screenRect ));
	}


	private static Rectangle centerWithin(
		Rectangle r, 
		Rectangle otherR
	) {
		// watch carefully which variable holds the upper left X and upper left Y coordinates

		Rectangle result = new Rectangle();

		// upper left X coordinate		
		int iX = otherR.x + (( otherR.width - r.width ) / 2 );
		int iY = otherR.y + (( otherR.height - r.height ) / 2 );
		
		// Integer division rounds toward zero. A 200x100 rectangle in (100, 50, 800, 600) gives x
		// = 100 + 300 = 400 and y = 50 + 250 = 300.
		result.x = iX;
		result.y = iY;
		
		result.width = r.width;
		result.height = r.height;

		// The result always passes through keepOnScreen, even when centering within another
		// rectangle.
		return( keepOnScreen( result ));
	}


	private static Rectangle keepOnScreen(Rectangle r) {
		Rectangle result = new Rectangle(r);
		java.awt.Toolkit toolkit = java.awt.Toolkit.getDefaultToolkit();
		Dimension d = toolkit.getScreenSize();

		// The screen is taken as starting at 0,0 with the toolkit's size. Right and bottom are
		// clamped before left and top, so a rectangle larger than the screen ends up at 0 and
		// sticks out to the right or bottom.
		if (result.x + result.width > d.width) {
			result.x = d.width - result.width;
		}
		if (result.x < 0) {
			result.x = 0;
		}
		if (result.y + result.height > d.height) {
			result.y = d.height - result.height;
		}
		if (result.y < 0) {
			result.y = 0;
		}
		return( result );
	}
	
} // Ende class Util
