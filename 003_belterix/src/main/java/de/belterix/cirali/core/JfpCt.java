package de.belterix.cirali.core;

import de.belterix.commons.core.Ct;
import de.belterix.commons.core.Logger;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.AccessControlException;
import java.util.Calendar;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Segment;

public class JfpCt
{
	public final static Logger logger = Logger.getLogger(Ct.shortname(JfpCt.class));

	/**
	* This method is used for get running environment description.
	*
	* @param     <b>String</b> strNameOfVar
	*/
	public static String strGetEnvironmentVarValue(String strNameOfVar)
	{
		
		// System.getProperty returns null for an unset name. The empty string is returned only
		// when the lookup throws: null name, empty name or denied access.
		String strRetVal = "";
		try 
		{
			strRetVal = System.getProperty(strNameOfVar);
		}
		catch(SecurityException ex)
		{
			JfpCt.logger.error("strGetEnvironmentVarValue(" + strNameOfVar + ") failed.");
			JfpCt.logger.error(ex.getMessage());
		}
		catch(NullPointerException ex)
		{
			JfpCt.logger.error("strGetEnvironmentVarValue(" + strNameOfVar + ") failed.");
			JfpCt.logger.error(ex.getMessage());
		}
		catch(IllegalArgumentException ex)
		{
			JfpCt.logger.error("strGetEnvironmentVarValue(" + strNameOfVar + ") failed.");
			JfpCt.logger.error(ex.getMessage());
		}
		return strRetVal;
	}
	
	/**
	* This method is used for Plattform check.
	*
	* @param     void
	* @return    <b>boolean</b> true if application runs on win32 or linux plattform
	*/
	public static boolean checkPlatform()
	{
		boolean bRetVal = false;
		
		if(true == Ct.isRunningOnWin32Platform())
		{
			bRetVal = true;
		
		}
		
		if(true == Ct.isRunningOnLinuxPlatform())
		{
			bRetVal = true;
		
		}
		
		return bRetVal;
	}
	


	public static boolean isRunningOnWin32Platform()
	{
		return Ct.isRunningOnWin32Platform();

	}
	

	public static String makePlattformConform(String strRetVal) 
	{
		// On '/' systems backslashes become '/', and on '\\' systems slashes become '\\'. For
		// example, "a\\b/c" on Windows becomes "a\\b\\c".
		if('/' != File.separatorChar)
		{
			strRetVal = JfpCt.replace(strRetVal,"/","" + File.separatorChar);
		}

		if('\\' != File.separatorChar)
		{
			strRetVal = JfpCt.replace(strRetVal,"\\","" + File.separatorChar);
		}

		return strRetVal;
	}

	public static String withEncodedSpaces(String strRetVal) 
	{
		// Only spaces are encoded; other characters pass through unchanged.
		strRetVal = JfpCt.replace(strRetVal," ","%20");

		return strRetVal;
	}

	public static String absolutePath(String strAppPath,String _strRelative)
	{
		int from = 0;
		// A null relative part returns strAppPath as given, without normalising separators.
		if(null == _strRelative)
		{
			return strAppPath;
		}

		if(_strRelative.length() > 0 && '.' == _strRelative.charAt(0))
		{
			from++;
		}
		// For example, ("/app", "./img/x.gif") skips two characters and gives "/app/img/x.gif".
		if(1 == from && _strRelative.length() > 1 && ('/' == _strRelative.charAt(1) || '\\' == _strRelative.charAt(1)))
 		{
			from++;
		}
		
		String strAbsolute = addSlashAtEndIfNeeded(strAppPath);
		strAbsolute = strAbsolute + _strRelative.substring(from);
		
		strAbsolute= JfpCt.makePlattformConform(strAbsolute);
		
		return strAbsolute;
	}

	public static String addSlashAtEndIfNeeded(String strIN)
	{
		// Normalising first lets the end check below see the platform separator.
		String strRetVal = JfpCt.makePlattformConform(strIN);

		if(false == 
		   (strRetVal.endsWith("\\") || strRetVal.endsWith("/")))
		{
			strRetVal += File.separatorChar;
		}

		return strRetVal;
	}
	/**
	 * This method is used for convert a int digit to string with Stellen->dAnzahlStellen .
	 *
	 * @param int num, int dAnzahlStellen, char cFill
	 * @return String retVal
	 */
	public static String timeToString(int num, int dAnzahlStellen, char cFill)
	{
		String retVal = "" + num;

		// Pads on the left and never truncates. For example, (7, 3, '0') gives "007", and (1234,
		// 2, '0') stays "1234".
		while (retVal.length() < dAnzahlStellen)
		{
			retVal = cFill + retVal;
		}

		return retVal;
	}

	/**
	 * This method is used for parse a string and return substring.  
	 * The finding rule for the substring is: until and after the first
	 * occurrence of '>' to the first occurrence of '<'.
	 *
	 * @param String src
	 * @return String Substring -> between <> .. <>
	 */
	public static String findCont(String src)
	{
		int pos1;
		int pos2;

		if((pos1 = src.indexOf(">")) == -1)
		{
			return "";
		}
		pos1++;
		pos2 = src.indexOf("<", pos1);
		if(-1 == pos2)
		{
			return "";
		}
		return src.substring(pos1, pos2);
	}

	/**
	* This method is used for replace a substring in others string.
	* replaced := entity
	* replace_with := repl
	*
	* @return String
	*
	* EXAMPLE
	src:	this is a test replace with is an easy string
	entity:	is
	repl:	was

	string after replacing:
	thwas was a test replace with was an easy string
	*/

	public static String replaceSubstring(String src, String entity, String repl)
	{
		int pos;
		// Each pass searches again from index 0, so replacements can create new matches: "aab"
		// with ("ab", "b") ends as "b". If repl contains entity, or entity is empty, the loop
		// never ends.
		while((pos = src.indexOf(entity)) != -1)
		{
			src = src.substring(0, pos) + repl +
			src.substring(pos + entity.length());
		}
		return src;
	}

	/**
	 * This method is used to parse a String and replace the entitys
	 *
	 * @param src -> String
	 * @return String -> String without entity's
	 */
	public static String removeEntities(String src)
	{
		src = replaceSubstring(src,"&ouml;","\u00f6");
		src = replaceSubstring(src,"&uuml;","\u00fc");
		src = replaceSubstring(src,"&auml;","\u00e4");

		src = replaceSubstring(src,"&Ouml;","\u00d6");
		src = replaceSubstring(src,"&Uuml;","\u00dc");
		src = replaceSubstring(src,"&Auml;","\u00c4");

		src = replaceSubstring(src,"&szlig;","\u00df");

		src = replaceSubstring(src,"&quot;","\"");

		src = replaceSubstring(src,"&linefeed;","\r\n");
		return src;
	}

	/**
	  * This method returns a timestamp
	  * of the form DDMMYYYY_HHMM
	  *
	  * @param  void
	  * @return String
	 */
	public static String timestamp()
	{
		String tmp;
		String retval = "";

		Calendar cal = Calendar.getInstance();

		tmp = Integer.toString(cal.get(Calendar.DATE));
		while(tmp.length() < 2)
		{
			tmp = "0" + tmp;
		}
		retval = tmp;

		// Calendar.MONTH is zero-based, hence the +1.
		tmp = Integer.toString(cal.get(Calendar.MONTH) + 1);
		while(tmp.length() < 2)
		{
			tmp = "0" + tmp;
		}
		retval+= tmp;

		tmp = Integer.toString(cal.get(Calendar.YEAR));
		while(tmp.length() < 4)
		{
			tmp = "0" + tmp;
		}
		retval+= tmp;
		retval+= "_";

		tmp = Integer.toString(cal.get(Calendar.HOUR_OF_DAY));
		while(tmp.length() < 2)
		{
			tmp = "0" + tmp;
		}
		retval+= tmp;

		tmp = Integer.toString(cal.get(Calendar.MINUTE));
		while(tmp.length() < 2)
		{
			tmp = "0" + tmp;
		}
		retval+= tmp;

		return retval;
	}
	
	/**
	 * Beispiel: 123456789 wird zu 123.456.789
	 * @param _in - ein String, z.B. als StringDouble  "12345.6789"
	 */
	public static String insertThousandsSeparators(String _in)
	{
		if(null == _in)
		{
			return _in;
		}
		
		String in = new String(_in);
		
		String vk = Ct.parseEntry(in,0,".");// z.B. 123456789
		boolean isNegative=false;
		if(vk.startsWith("-"))
		{
			isNegative=true;
			vk = vk.substring(1, vk.length() );
		}
		
		// A lost integer part, as in ".5" or "-0.5", becomes "0".
		if(0 == vk.length()) // wenn von z.B. "-0.5" oder ".5" die Zahl vor dem Komma abgeschitten wurde
		{
			vk="0";
		}
		else if(3 < vk.length())
		{
			// Reverses the digits so that dots can be inserted every three digits counted from the
			// right. For example, "1234567" reverses to "7654321", becomes "765.432.1", and
			// reverses back to "1.234.567".
			String reversed = Ct.reverse(vk);
			vk = "";
			for(int i=0;i<reversed.length();i++)
			{
				if(        0 !=  i     && 
				   0 == (i % 3) )
				{
					vk += '.';
				}
				vk += reversed.charAt(i);
			}
			vk = Ct.reverse(vk);
		}
		String nk = Ct.parseEntry(in,1,"."); // z.B. 6789
		if(null == nk)
		{
			nk = "";
		}
		if(isNegative)
		{
			vk = '-' + vk;
		}
		// The decimal separator becomes ','. For example, "-1234567.89" gives "-1.234.567,89".
		// With no fraction part the result ends in a bare comma.
		return vk + ',' + nk;
	}

	public static String resolveExpDouble(String _in)
	{
		// sollte auch mit langen zahlen der form
		// -1.234567891234567E8 klarkommen
		if(null == _in)
		{
			return _in;
		}
		
		String in = new String(_in);
		
		if( -1 != in.indexOf('E')) // -1 == nicht gefunden
		{
			boolean isNegative=false;
			if(in.startsWith("-"))
			{
				isNegative=true;
				in= in.substring(1,in.length() );
			}
			// z.B. in="123.456E12"
			
			String strPot = Ct.parseEntry(in,1,"E");
			// Treats the mantissa as having one digit before the point, as Double.toString writes
			// it. The exponent then shifts the point numPot + 1 digits from the start.
			int numPot = Integer.parseInt(strPot);
			
			in = Ct.parseEntry(in,0,"E");
			in = JfpCt.removeChar(in,'.');
			
			while( numPot < 0 )//fuehrende Nullen bei negativem EXP
			{
				in = "0" + in;
				numPot++;
			}
			
			while( in.length() < (numPot + 1) )//verlaengere die EXP 
			{
				in+="0";
			}
			
			// For example, "1.5E3" gives digits "15", padded to "1500". "1.234567E2" gives
			// "123.4567".
			String newin = in.substring(0,numPot + 1);
			if(in.length() > (numPot + 1))
			{
				newin += '.';
				newin += in.substring(numPot +1, in.length());
			}
			in=newin;		
			if(isNegative)
			{
				in= "-"+ in;
			}
		}
		return in ;
	}
	
	public static String removeChar(String in, char tobeRemoved)
	{
		char[] inArray = in.toCharArray();
		StringBuffer out= new StringBuffer (inArray.length );
		for(int i=0;i<inArray.length;i++)
		{
			char c = inArray[i];
			if(c != tobeRemoved)
			{
				try
				{
					out.append(c);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}//eof ...append that char
		}
		return out.toString();
	}
	/**
	 * dieselbe Methode wie removeChar für bytes !!!
	 */
	public static byte[] removeByte(byte[] b, byte tobeRemoved)
	{
		// für byte-Arrays 
		int t=0;
		// Each byte that is kept is copied to the next free slot t.
		byte[]out = new byte[b.length + 1]; // Erzeuge ein zu großes out-Array ...
		for (int i=0; i<b.length; i++)
		{
			byte c = b[i];
			if(c == tobeRemoved)
			{
				// do nothing;
			}
			else
			{
				out[t++] = c;
			}											  
		}
		byte[] trimmed = new byte[t];
		System.arraycopy(out, 0, trimmed, 0, t);
		return trimmed;
	}
	/**
	 * @param src
	 * @return Das Substring zwischen den ersten beiden Zeichen "@".
	 * NULL, wenn keine zwei Zeichen "@" gefunden werden
	 */
	public static String findFirstVar(String src)
	{
		int pos1;
		int pos2;

		// For example, "a@x@b" gives "x" and "@@" gives "". Null means fewer than two '@'.
		if((pos1 = src.indexOf('@', 0)) == -1)
		{
			return null;
		}
		pos1++;
		if((pos2 = src.indexOf('@', pos1)) == -1)
		{
			return null;
		}
		return src.substring(pos1, pos2);
	}
	
	public static String replace( String str, String pattern, String replace) 
	{
		int s = 0;
		int e = 0;
		StringBuffer result = new StringBuffer();
	 
		// Searching resumes after each inserted replacement, so replacement text is never scanned
		// again. Unlike replaceSubstring, this ends for any non-empty pattern. An empty pattern
		// never ends.
		while ((e = str.indexOf(pattern, s)) >= 0) 
		{
			result.append(str.substring(s, e));
			result.append(replace);
			s = e+pattern.length();
		}
	
		result.append(str.substring(s));
		return result.toString();
	}

	public static String hrTimestamp()
	{
		String tmp;
		String retval = "";
		Calendar cal = Calendar.getInstance();
	
		//Add the date to the string
		tmp = Integer.toString(cal.get(Calendar.DATE));
		while(tmp.length() < 2)
		{
			tmp = "0" + tmp;
		}
		retval = tmp;
		tmp = Integer.toString(cal.get(Calendar.MONTH) + 1);
		while(tmp.length() < 2)
		{
			tmp = "0" + tmp;
		}
		retval+= "." + tmp;
		tmp = Integer.toString(cal.get(Calendar.YEAR));
		while(tmp.length() < 4)
		{
			tmp = "0" + tmp;
		}
		retval+= "." + tmp;
		retval+= " ";

		
		// Add the time to the string
		tmp = Integer.toString(cal.get(Calendar.HOUR_OF_DAY));
		while(tmp.length() < 2)
		{
			tmp = "0" + tmp;
		}
		retval+= tmp;
		tmp = Integer.toString(cal.get(Calendar.MINUTE));
		while(tmp.length() < 2)
		{
			tmp = "0" + tmp;
		}
		retval+= ":" + tmp;
		return retval;
	}

	public static String reverseTimestamp()
	{
		String tmp;
		String retval = "";
		Calendar cal = Calendar.getInstance();

		// The year-first, zero-padded form (yyyyMMdd_HHmmss) makes these strings sort in time
		// order.
		tmp = Integer.toString(cal.get(Calendar.YEAR));
		while(tmp.length() < 4)
		{
			tmp = "0" + tmp;
		}
		retval = tmp;
		
		tmp = Integer.toString(cal.get(Calendar.MONTH) + 1);
		while(tmp.length() < 2)
		{
			tmp = "0" + tmp;
		}
		retval+= tmp;

		tmp = Integer.toString(cal.get(Calendar.DATE));
		while(tmp.length() < 2)
		{
			tmp = "0" + tmp;
		}
		retval+= tmp;
		retval+= "_";

		tmp = Integer.toString(cal.get(Calendar.HOUR_OF_DAY));
		while(tmp.length() < 2)
		{
			tmp = "0" + tmp;
		}
		retval+= tmp;

		tmp = Integer.toString(cal.get(Calendar.MINUTE));
		while(tmp.length() < 2)
		{
			tmp = "0" + tmp;
		}
		retval+= tmp;

		tmp = Integer.toString(cal.get(Calendar.SECOND));
		while(tmp.length() < 2)
		{
			tmp = "0" + tmp;
		}
		retval+= tmp;

		return retval;
	}
	public static String reverseTimestamp(Calendar cal)
	{
		String tmp;
		String retval = "";

		tmp = Integer.toString(cal.get(Calendar.YEAR));
		while(tmp.length() < 4)
		{
			tmp = "0" + tmp;
		}
		retval = tmp;
		
		tmp = Integer.toString(cal.get(Calendar.MONTH) + 1);
		while(tmp.length() < 2)
		{
			tmp = "0" + tmp;
		}
		retval+= tmp;

		tmp = Integer.toString(cal.get(Calendar.DATE));
		while(tmp.length() < 2)
		{
			tmp = "0" + tmp;
		}
		retval+= tmp;
		retval+= "_";

		tmp = Integer.toString(cal.get(Calendar.HOUR_OF_DAY));
		while(tmp.length() < 2)
		{
			tmp = "0" + tmp;
		}
		retval+= tmp;

		tmp = Integer.toString(cal.get(Calendar.MINUTE));
		while(tmp.length() < 2)
		{
			tmp = "0" + tmp;
		}
		retval+= tmp;

		tmp = Integer.toString(cal.get(Calendar.SECOND));
		while(tmp.length() < 2)
		{
			tmp = "0" + tmp;
		}
		retval+= tmp;

		return retval;
	}
	
	public static int parseInt(String val, int def)
	{
		int retval;
		try {
			// Integer.parseInt also throws NumberFormatException for null, so null gives def as
			// well.
			retval = Integer.parseInt(val);
		} 
		catch (NumberFormatException e)
		{
			return def;
		}
		return retval;
	}
	
	public static double round(double in)
	{

		// Rounds to two decimals by taking the floor after adding 0.5. For example, 1.236 becomes 123.6
		// + 0.5 = 124.1, then 124, then 1.24.
		return Math.floor((in * 100) + 0.5) / (100.0);
	}
	
	public static String makeComparable( String strIn )
	{
		// Lower-casing first means upper-case umlauts are folded as well. For example, "Äpfel"
		// becomes "aepfel".
		String strRetVal = strIn.toLowerCase();
		
		strRetVal = replace(strRetVal,"\u00e4","ae");
		strRetVal = replace(strRetVal,"\u00f6","oe");
		strRetVal = replace(strRetVal,"\u00fc","ue");
		strRetVal = replace(strRetVal,"\u00df","ss");

		return strRetVal;
	}
	
	/**
	* This Method is removed all '.' are included in the String 
	* and replaced the ',' with '.' from the String
	* 
	* @param String in
	* @return String in
	*/
	public static String FrickelPointsIn(String in)
	{
		in = JfpCt.replaceSubstring(in, ".", "");
		in = JfpCt.replaceSubstring(in, ",", ".");
		// Dots are removed before commas turn into dots, so "1.234,56" becomes "1234.56". The
		// reverse order would drop the decimal point.
		return in;
	}
	/**
	 * This Method is replaced with the '.' are included in the String 
	 * with   ',' from the String.
	 * 
	 * @param String in
	 * @return String in
	 */
	public static String FrickelPointsOut(String in)
	{
		in = JfpCt.replaceSubstring(in, ".", ",");
		// For example, "1234.56" becomes "1234,56". Every dot is converted, not only the last one.
		return in;
	}	
	
	/**
	 * the strApplicationPath is set, when the method getApplicationPath
	 * is called for the first time and the path is an existing directory.
	 * This field is for optimation. We don't have
	 * to alaways calculate the application path, when the application 
	 * runs as applet, application or running instance inside of an servlet,
	 * calling getClass().getResource(strResourceName).toString()
	 * where strResourceName is the name of an Resource (a class, an image ...)
	 * known relative to the class. via .toString() we get the Application path.
	 * <BR>see static method getApplicationPath(...)
	 */
	private static String strApplicationPath = null;
	
	/**
	 *<B>usual call:</B><br>
	 * <i>strAPPpath = transform.getApplicationPath
	 * (""+this.getClass().getResource(strResourceName), strResourceName,"![...]")</I><br>
	 * <p>
	 * <b>special:</b>"...jar!/abc.jar" ... besser "...jar!/" <br>
	 * das sind teilweise solche (von JBuilder exportierte) typen: <br>
	 * jar:'strAppPath\abc.jar!/'
	 *<BR>
	 * @param strGetClass_GetResource = class.toString() of the calling object for example:
	 * example.applet.Test_MoreWindows@13ded380
	 * @param strPackagePath = The effected package description as string for example:
	 * com.example.applet
	 * @param strModuleName = The name of the module, removed together with a
	 * following "!" from the end of the path
	 */
	public static String getApplicationPath(String strGetClass_GetResource,String strPackagePath,String strModuleName)
	{		
		// Once cached, the stored path is returned whatever arguments later calls pass.
		if( null == strApplicationPath)
		{
			String strRetVal = strGetClass_GetResource; 
			logger.info("call to getApplicationPath('" + strGetClass_GetResource + "'" +strPackagePath+  "'" + strModuleName +  ")");
			boolean bChanged = true;
			
			// The rules are applied one per pass until none matches. Every occurrence of the
			// package path is removed, then the "jar:" and "file:" prefixes, then leading slashes,
			// then a trailing module name followed by '!'.
			while(true == bChanged)
			{
				bChanged = false;
				if(-1 != strRetVal.indexOf(strPackagePath))
				{
					strRetVal = JfpCt.replaceSubstring(strRetVal,strPackagePath ,"");
					bChanged=true;
					continue;
				}
				
				if(strRetVal.startsWith("jar:"))
				{
					strRetVal = strRetVal.substring("jar:".length(), strRetVal.length());
					bChanged=true;
					continue;
				}
				
				if(strRetVal.startsWith("file:"))
				{
					strRetVal = strRetVal.substring("file:".length(), strRetVal.length());
					bChanged=true;
					continue;
				}				
				// diese komische Sache
				// jar:'strAppPath\abc.jar!/'
				//-------------------------------------------------------------
				// hier muss das löschen des /
				// wg. jar:'strAppPath\abc.jar!/'
				if(strRetVal.startsWith("/"))
				{
					strRetVal = strRetVal.substring(1, strRetVal.length());
					bChanged=true;
					continue;
				}
				// allgemeiner fall, jar!/ am ende von strRetVal?
				// letzte und vorletzte zeile
				if(strRetVal.toLowerCase().endsWith(strModuleName.toLowerCase() +"!"))
				{
					strRetVal = strRetVal.substring(0, strRetVal.length() - (strModuleName.length() + 1));
					bChanged=true;
					continue;
				}
				//-------------------------------------------------------------
			}//endofwhile
			
			strRetVal = replace( strRetVal, "%20", " " );
			
			if(false == (strRetVal.endsWith("/") || strRetVal.endsWith("\\")))
			{
				strRetVal += "/";
			}
			
			// Leading slashes were stripped above, so on non-Windows systems one '/' is added back
			// to make the path absolute. Paths starting with http are left as they are.
			if(false == Ct.isRunningOnWin32Platform())
			{
				if(false == strRetVal.toLowerCase().startsWith("http"))
				{
					strRetVal ="/" + strRetVal;
				}
			}

			try 
			{
				File aFile= new File(strRetVal);
				// The value is cached only if it names an existing directory. Otherwise it is
				// computed again on every call.
				if(true == aFile.isDirectory())
				{
					logger.debug("getApplicationPath returns: " + strRetVal + " - a directory which does exist!");
					strApplicationPath = strRetVal;
				}
				else
				{
					logger.error("getApplicationPath returns: " + strRetVal + " - a directory which does not exist!");
				}
			}
			catch(AccessControlException ex)
			{
				logger.error(ex);
			}
			return strRetVal;
		}//if( null == strApplicationPath)
		return strApplicationPath;
	}

	public static String getText(Element el, int startOffset, int endOffset)
	{
		String strRetVal = "";
		Segment s = new Segment();
		try
		{
			el.getDocument().getText(startOffset,
							endOffset - startOffset, s);
		}
		catch(BadLocationException e)
		{
			e.printStackTrace();
		}
		// If getText threw, the segment keeps count 0 and the result is "".
		int pos = s.offset;
		int end = pos + s.count;
		char[] array = s.array;
		while (pos < end)
		{
			strRetVal+= array[pos++];
		}
		return strRetVal;
	}
	
	public static void stackTrace()
	{
		try{
			// Unboxing the null Double throws NullPointerException on purpose, so that the printed
			// trace shows the current call path.
			Double d = null;
			double test = d.byteValue() +1;
			test++;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			logger.debug("caught exception");
		}
	}
	
	public static String inputStreamAsString(InputStream in, int maxNumStreamedBytes) throws IOException {
		if (null == in) {
			return "";
		}
		StringBuffer out = new StringBuffer();
		byte[] b = new byte[4096];
		// The limit is checked only after a read, so the output stops at the first block that
		// reaches maxNumStreamedBytes. It can exceed the limit by up to 4095 bytes. Bytes are
		// decoded with the platform default charset.
		for (int n, numStreamedBytes = 0; 
			 ((n = in.read(b)) != -1) && (numStreamedBytes < maxNumStreamedBytes); 
			 numStreamedBytes += n) {
			out.append(new String(b, 0, n));
		}
		return out.toString();
	}

	public static byte[] getBytesFromStream(InputStream is) throws IOException
	{
		// Reads to end of stream. The caller's stream is not closed here.
		BufferedInputStream ifi = new BufferedInputStream(is);
		ByteArrayOutputStream ofi = new ByteArrayOutputStream();
		int b = 0;
		while ((b = ifi.read()) != -1)
		{
			ofi.write(b);
		}
		ofi.close();
		return ofi.toByteArray();
	}
	
	// stream maximal "numOfFirstBytes" bytes from inputstream
	public static byte[] getFirstBytesFromStream(InputStream is, long numOfFirstBytes) throws IOException
	{
        BufferedInputStream ifi = new BufferedInputStream(is);
        ByteArrayOutputStream ofi = new ByteArrayOutputStream();
        int b = 0;
        long  count = 0; 
        while ((b = ifi.read()) != -1)
        {
	        // The count is checked before writing, so at most numOfFirstBytes bytes are kept. Zero
	        // or a negative value gives an empty array.
	        if (count++ >= numOfFirstBytes) {
	        	break;
	        }
            ofi.write(b);
        }
        ofi.close();
        return ofi.toByteArray();
	}

	public static byte[] getBytesFromFile(File strFilename) throws IOException
	{
		JfpCt.logger.info("About to read the bytes from file: " + strFilename);
		FileInputStream fis = new FileInputStream(strFilename);
		try
		{
			return getBytesFromStream(fis) ;
		}
		finally
		{
			fis.close();
		}
	}

	public static void beep()
	{
		Toolkit.getDefaultToolkit().beep();
	}
	
	/**
	 * get and debug content from file, for developping 
	 * such as HTMLDocument
	 */
	public static void debugFileContent(String strFilename)
	{
		if(Logger.debug)
		{
			try
			{
				System.out.println("\nStart of method debugFileContent: '" + strFilename + "'");
				byte[] fibys = JfpCt.getBytesFromFile(new File(strFilename));
				for(int i=0;i<fibys.length;i++)
				{
					// Each byte is printed as one char, so only single-byte text shows correctly.
					System.out.print((char)fibys[i]);
				}
			}
			catch(IOException ex)
			{
				logger.error(ex);
			}
			finally
			{
				System.out.println("\nEnd of method debugFileContent: '" + strFilename + "'");
			}
		}
	}
	
	/**
	 * Writes a given InputStream to file.
	 */
	public static void writeToFile(InputStream is, String strFilename) throws IOException
	{
        long bytesWritten = Ct.writeToFile(is,strFilename);
        JfpCt.logger.debug(bytesWritten + " Bytes copied");
	}
	
////////////////////////////////////////////////////////////////////////////////////////////////////////////	
	/**
	 *	The rectangle "rectangleToBeCentered" will be centered in 
	 *	the reference rectangle "referenceRectangle"; 
	 *	IF referenceRectangle are null, then the rectangle 
	 *  referenceRectangle is assumed 
	 *  as the screen area, <br>
	 *  e.g. new Rectangle(0,0,screenwidth,screenheight); <br>
	 *  The result is moved back into the screen area if necessary.
	 *
	 * @param rectangleToBeCentered - must not be null
	 * @param referenceRectangle - can be null
	 * @return a new rectangle with the dimension [width,height] of rectangleToBeCentered.
	 */
	public static Rectangle getCenteredRectangle(Rectangle rectangleToBeCentered,Rectangle referenceRectangle)
	{
		if(null == rectangleToBeCentered)
		{
 			throw new NullPointerException ("arg 'rectangleToBeCentered' must not be null!"); 
		}
		Rectangle retVal = null;
			
		if(null == referenceRectangle)
		{
			retVal = getRectangleCenteredInScreenArea( rectangleToBeCentered );
		}
		else
		{
 			retVal = getRectangleCenteredInReferencedArea( rectangleToBeCentered,referenceRectangle );
		}
		return retVal;									
	}
		
	private static Rectangle getRectangleCenteredInScreenArea(Rectangle rectToBeCentered)
	{
		Dimension scr = Toolkit.getDefaultToolkit().getScreenSize();
		return getRectangleCenteredInReferencedArea( rectToBeCentered,new Rectangle(0,0,scr.width,scr.height) );
	}
	
	private static Rectangle getRectangleCenteredInReferencedArea(Rectangle rectToBeCentered,Rectangle referencedArea)
	{
		Rectangle newBounds = new Rectangle();
		
		// For example, a 200x100 rectangle in (0,0,1024,768) gets x = 412 and y = 334.
		newBounds.x = referencedArea.x + ( (referencedArea.width  - rectToBeCentered.width) / 2) ;
		newBounds.y = referencedArea.y + ( (referencedArea.height - rectToBeCentered.height)/ 2) ;
		newBounds.width  = rectToBeCentered.width;
		newBounds.height = rectToBeCentered.height; 

		// The result is always clamped to the screen, even when the reference area lies elsewhere.
		newBounds = moveRectangleBackIntoScreenAreaIfNecessary( newBounds );
		
		return newBounds;
	}
	
	private static Rectangle moveRectangleBackIntoScreenAreaIfNecessary(Rectangle rect)
	{
		Rectangle retval = new Rectangle(rect);
		Dimension scr = Toolkit.getDefaultToolkit().getScreenSize();

		// Right and bottom are clamped first, then left and top, so a rectangle larger than the
		// screen ends up at 0,0.
		if( (retval.x + retval.width)   > scr.width  )	retval.x = scr.width  - retval.width;
		if( (retval.y + retval.height)  > scr.height )	retval.y = scr.height - retval.height;
			
		if(retval.x < 0)retval.x = 0;
		if(retval.y < 0)retval.y = 0;
		
		return retval;
	}

//////////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Returns a string like "[5, 7, 4, 2]".
	 */
	public static String arraysToString(byte[] array)
	{
		if (array == null)
		{
			return "null";
		}
		int iMax = array.length - 1;
		if (iMax == -1)
		{
			return "[]";
		}
		StringBuffer b = new StringBuffer();
		b.append('[');
		// The loop ends through the return at the last index. The empty case was handled above, so
		// index 0 exists.
		for (int i = 0;; i++)
		{
			b.append(array[i]);
			if (i == iMax)
			{
				return b.append(']').toString();
			}
			b.append(", ");
		}
	}
	/**
	 * Returns a string like "[first, second]",
	 * using String.valueOf for each element.
	 */
	public static String arraysToString(Object[] array)
	{
		if (array == null)
		{
			return "null";
		}
		int iMax = array.length - 1;
		if (iMax == -1)
		{
			return "[]";
		}
		StringBuffer b = new StringBuffer();
		b.append('[');
		for (int i = 0;; i++)
		{
			b.append(String.valueOf(array[i]));
			if (i == iMax)
			{
				return b.append(']').toString();
			}
			b.append(", ");
		}
	}
}
