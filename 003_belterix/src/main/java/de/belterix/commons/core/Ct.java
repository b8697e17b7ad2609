/*
 * Static helpers with no shared state apart from the logger and lazily cached OS properties. They
 * cover extraction of @-delimited names, separator-based field parsing, text replacement and
 * percent-encoding, formatting of the current or a given time, lenient boolean and integer
 * parsing, and copying a stream into a file. parseEntry and parseInt work together in stripToLong,
 * which packs a dotted four-field string into one number, and lastToken serves shortname, which
 * names this class's own logger.
 */
package de.belterix.commons.core;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;

/**
 * collection of often used functions
 */

public class Ct
{

  /**
   * shortname reduces the class to its simple name, so the logger is named Ct.
   */
  private static Logger logger = Logger.getLogger(Ct.shortname(Ct.class));

  /**
   * Returns the text between the first two '@' characters, for example "x" from "a@x@b", or null
   * when fewer than two are present.
   */
  public static String findFirstVar(String src) 
  {
    int pos1,pos2;
    if ((pos1=src.indexOf('@',0))==-1) 
      return null;
    pos1++;
    if ((pos2=src.indexOf('@',pos1))==-1) 
      return null;
    return src.substring(pos1,pos2);    
  }
  
  public static Hashtable findAllVar(String src,boolean inclusivtags) 
  {            
    Hashtable ht=new Hashtable();
    int pos1=0, pos2=0;

    int ctr=0;
    while (pos2<src.length())
    {
      if ((pos1=src.indexOf('@',pos1))==-1) return ht;
      pos1++;
      if ((pos2=src.indexOf('@',pos1))==-1) return ht;
      
      if (inclusivtags) ht.put(""+ctr, src.substring(pos1-1,pos2+1));
      else ht.put(""+ctr, src.substring(pos1,pos2));    
      pos1=pos2+1; ctr++;
    }
    return ht;
  }
  
  /**
   * Replaces non-overlapping occurrences from left to right and copies the text in between
   * unchanged; "aaa" with pattern "aa" and replacement "b" gives "ba".
   */
  public static String replace(String str, String pattern, String replace) 
  {
    int s = 0;
    int e = 0;
    StringBuffer result = new StringBuffer();
    
    while ((e = str.indexOf(pattern, s)) >= 0) {
      result.append(str.substring(s, e));
      result.append(replace);
      s = e+pattern.length();
    }
    result.append(str.substring(s));
    return result.toString();
  }
  
  /**
   * Returns field nr (zero-based) of src split at breaker; the last field runs to the end of the
   * string. For "10.0.7" with ".", nr 1 gives "0" and nr 2 gives "7", while nr 3 gives null
   * because only two separators exist.
   */
  public static String parseEntry(String src, int nr, String breaker) 
  {
    int pos1,pos2=0;        
    int ctr=0;
    pos1 = 0;

    // Skips nr separators, so nr 0 starts at index 0 without searching.
    while (ctr++<nr) 
    {                           
      if ((pos1=src.indexOf(breaker,pos1))==-1) return null;
      // Moves past the separator just found.
      pos1 += breaker.length();
    }
        
    if ((pos2=src.indexOf(breaker,pos1))==-1) pos2=src.length();
    return src.substring(pos1,pos2);                
  }
  
  /**
   * Formats the current local time as ddMMyyyy_HHmm, padding each field with leading zeros to its
   * width.
   */
  public static String timestamp()
  {
    Calendar cal=Calendar.getInstance();
    String tmp;
    tmp=Integer.toString(cal.get(Calendar.DAY_OF_MONTH));
    while (tmp.length()<2) tmp="0"+tmp;
    String retval=tmp;
    // Calendar months count from zero, hence the +1; the third month gives "03".
    tmp=Integer.toString(cal.get(Calendar.MONTH)+1);
    while (tmp.length()<2) tmp="0"+tmp;
    retval+=tmp;
    tmp=Integer.toString(cal.get(Calendar.YEAR));
    while (tmp.length()<4) tmp="0"+tmp;    
    retval+=tmp+"_";
    tmp=Integer.toString(cal.get(Calendar.HOUR_OF_DAY));
    while (tmp.length()<2) tmp="0"+tmp;
    retval+=tmp;
    tmp=Integer.toString(cal.get(Calendar.MINUTE));
    while (tmp.length()<2) tmp="0"+tmp;
    retval+=tmp;

    return retval;
  }
  
  /**
   * Same fields as timestamp() but laid out for reading, as dd.MM.yyyy HH:mm.
   */
  public static String hrTimestamp()
  {
    Calendar cal=Calendar.getInstance();
    String tmp;
    tmp=Integer.toString(cal.get(Calendar.DAY_OF_MONTH));
    while (tmp.length()<2) tmp="0"+tmp;
    String retval=tmp;
    tmp=Integer.toString(cal.get(Calendar.MONTH)+1);
    while (tmp.length()<2) tmp="0"+tmp;
    retval+="."+tmp;
    tmp=Integer.toString(cal.get(Calendar.YEAR));
    while (tmp.length()<4) tmp="0"+tmp;    
    retval+="."+tmp+" ";
    tmp=Integer.toString(cal.get(Calendar.HOUR_OF_DAY));
    while (tmp.length()<2) tmp="0"+tmp;
    retval+=tmp;
    tmp=Integer.toString(cal.get(Calendar.MINUTE));
    while (tmp.length()<2) tmp="0"+tmp;
    retval+=":"+tmp;

    return retval;
  }
  
  /**
   * Formats milliseconds since the epoch as dd.MM.yyyy HH:mm in the default time zone of a fresh
   * Calendar.
   */
  public static String hrTimestamp(long time)
  {
    Calendar cal=Calendar.getInstance();
    Date date=new Date(time);
    cal.setTime(date);
    String tmp;
    tmp=Integer.toString(cal.get(Calendar.DAY_OF_MONTH));
    while (tmp.length()<2) tmp="0"+tmp;
    String retval=tmp;
    tmp=Integer.toString(cal.get(Calendar.MONTH)+1);
    while (tmp.length()<2) tmp="0"+tmp;
    retval+="."+tmp;
    tmp=Integer.toString(cal.get(Calendar.YEAR));
    while (tmp.length()<4) tmp="0"+tmp;    
    retval+="."+tmp+" ";
    tmp=Integer.toString(cal.get(Calendar.HOUR_OF_DAY));
    while (tmp.length()<2) tmp="0"+tmp;
    retval+=tmp;
    tmp=Integer.toString(cal.get(Calendar.MINUTE));
    while (tmp.length()<2) tmp="0"+tmp;
    retval+=":"+tmp;

    return retval;
  }
  
  /**
   * Formats the current time as yyyyMMdd_HHmmss; with the largest unit first and fixed widths,
   * such strings for four-digit years sort by time when compared as text.
   */
  public static String reverseTimestamp()
  {
    Calendar cal=Calendar.getInstance();
    String tmp;
    tmp=Integer.toString(cal.get(Calendar.YEAR));
    while (tmp.length()<4) tmp="0"+tmp;    
    String retval=tmp;
    tmp=Integer.toString(cal.get(Calendar.MONTH)+1);
    while (tmp.length()<2) tmp="0"+tmp;
    retval+=tmp;
    tmp=Integer.toString(cal.get(Calendar.DAY_OF_MONTH));
    while (tmp.length()<2) tmp="0"+tmp;
    retval+=tmp+"_";
    
    tmp=Integer.toString(cal.get(Calendar.HOUR_OF_DAY));
    while (tmp.length()<2) tmp="0"+tmp;
    retval+=tmp;
    tmp=Integer.toString(cal.get(Calendar.MINUTE));
    while (tmp.length()<2) tmp="0"+tmp;
    retval+=tmp;
    tmp=Integer.toString(cal.get(Calendar.SECOND));
    while (tmp.length()<2) tmp="0"+tmp;
    retval+=tmp;
    
    return retval;
  }
  
  /**
   * Same format as reverseTimestamp() but taken from the given calendar, which is only queried.
   */
  public static String reverseTimestamp(Calendar cal)
  {
    String tmp;
    tmp=Integer.toString(cal.get(Calendar.YEAR));
    while (tmp.length()<4) tmp="0"+tmp;    
    String retval=tmp;
    tmp=Integer.toString(cal.get(Calendar.MONTH)+1);
    while (tmp.length()<2) tmp="0"+tmp;
    retval+=tmp;
    tmp=Integer.toString(cal.get(Calendar.DAY_OF_MONTH));
    while (tmp.length()<2) tmp="0"+tmp;
    retval+=tmp+"_";
    
    tmp=Integer.toString(cal.get(Calendar.HOUR_OF_DAY));
    while (tmp.length()<2) tmp="0"+tmp;
    retval+=tmp;
    tmp=Integer.toString(cal.get(Calendar.MINUTE));
    while (tmp.length()<2) tmp="0"+tmp;
    retval+=tmp;
    tmp=Integer.toString(cal.get(Calendar.SECOND));
    while (tmp.length()<2) tmp="0"+tmp;
    retval+=tmp;
    
    return retval;
  }
  
  /**
   * Case-insensitive: YES, JA, 1, TRUE, OUI and ON give true, and any other text, the empty string
   * included, gives false; def applies only to null.
   */
  public static boolean resolveBool(String par,boolean def)
  {      
    if (par==null) return def;
    par=par.toUpperCase();
    if (par.equals("YES")) return true;
    if (par.equals("JA")) return true;
    if (par.equals("1")) return true;
    if (par.equals("TRUE")) return true;
    if (par.equals("OUI")) return true;
    if (par.equals("ON")) return true;
    
    return false;
  }

  /**
   * Pads only the minutes, so 9:05 stays "9:05" and day 5 gives "5."; null and any mode other than
   * 0, 2 or 3, mode 1 included, give the fixed placeholder.
   */
  public static String convert(Timestamp ts,int mode)
  {
    if (ts==null) return "0.0.0000 0:0";
    
    GregorianCalendar cal=new GregorianCalendar();
    cal.setTime(ts);
    
    switch (mode)
    {
      case 0: // date and time
        return Integer.toString(cal.get(Calendar.DAY_OF_MONTH))+"."+Integer.toString(cal.get(Calendar.MONTH)+1)+"."+Integer.toString(cal.get(Calendar.YEAR))+" "+Integer.toString(cal.get(Calendar.HOUR_OF_DAY))+":"+(cal.get(Calendar.MINUTE)<10?"0":"")+Integer.toString(cal.get(Calendar.MINUTE));            
      case 2: // date only
        return Integer.toString(cal.get(Calendar.DAY_OF_MONTH))+"."+Integer.toString(cal.get(Calendar.MONTH)+1)+"."+Integer.toString(cal.get(Calendar.YEAR));
      case 3: // time only
        return Integer.toString(cal.get(Calendar.HOUR_OF_DAY))+":"+(cal.get(Calendar.MINUTE)<10?"0":"")+Integer.toString(cal.get(Calendar.MINUTE));
      default:
        return "0.0.0000 0:0";
    }    
  }  
  
  /**
   * Returns def for null or unparsable text, since Integer.parseInt signals both with
   * NumberFormatException; blanks are not trimmed, so " 12" also yields def.
   */
  public static int parseInt(String val, int def)
  {      
    try
    {
      return Integer.parseInt(val);                
    }
    catch (NumberFormatException e)
    {
      return def;
    } 
  }
  
  /**
   * Packs four dot-separated fields into one number by shifting left 8 bits before adding each
   * field: fields 1, 2, 3 and 4 give 16909060 (1*16777216 + 2*65536 + 3*256 + 4). A missing or
   * non-numeric field counts as 0, because parseEntry's null and parseInt's default both end in 0;
   * a field above 255 carries into the next higher byte.
   */
  public static long stripToLong(String ip)
  {
    long res=0;
        
    for (int ctr=0; ctr<4; ctr++)
    {
      res=res<<8;
      String s=parseEntry(ip,ctr,".");
      res+=parseInt(s,0);
    }
    
    return res; 
  }
  
  /**
   * Splits the seconds into days, hours, minutes and seconds by repeated division and subtraction;
   * 90061 gives "1 Tag(e) 1:1:1", with no zero padding.
   */
  public static String secsToRange(long seconds)
  {
    String ret="";
    
    int days=(int)(seconds/(3600*24));
    
    ret+=days+" Tag(e) ";
    
    seconds-=days*3600*24;
    
    int hours=(int)(seconds/3600);
    ret+=hours+":";
    
    seconds-=hours*3600;
    
    int minutes=(int)(seconds/60);
    ret+=minutes+":";
    
    seconds-=minutes*60;
    ret+=seconds;
    
    return ret;
  }
  
  /**
   * Formats the current time: modes 0, 2 and 3 match convert, modes 4 and 5 zero-pad every field,
   * and mode 1 or any unknown mode returns the placeholder.
   */
  public static String timestamp(int mode)
  {
    GregorianCalendar cal =new GregorianCalendar();
    switch (mode)
    {      
      case 0: // date and time
        return Integer.toString(cal.get(Calendar.DAY_OF_MONTH))+"."+Integer.toString(cal.get(Calendar.MONTH)+1)+"."+Integer.toString(cal.get(Calendar.YEAR))+" "+Integer.toString(cal.get(Calendar.HOUR_OF_DAY))+":"+(cal.get(Calendar.MINUTE)<10?"0":"")+Integer.toString(cal.get(Calendar.MINUTE));            
      case 2: // date only
        return Integer.toString(cal.get(Calendar.DAY_OF_MONTH))+"."+Integer.toString(cal.get(Calendar.MONTH)+1)+"."+Integer.toString(cal.get(Calendar.YEAR));
      case 3: // time only
        return Integer.toString(cal.get(Calendar.HOUR_OF_DAY))+":"+(cal.get(Calendar.MINUTE)<10?"0":"")+Integer.toString(cal.get(Calendar.MINUTE));
      case 4: // yyyy.MM.dd HH:mm
        // MONTH is zero-based, so a value below 9 means a displayed month below 10 that needs a
        // leading zero.
        return Integer.toString(cal.get(Calendar.YEAR)) + "." + ((cal.get(Calendar.MONTH) < 9) ? "0" : "") + Integer.toString(cal.get(Calendar.MONTH)+1) + "." + ((cal.get(Calendar.DATE) < 10) ? "0" : "") + Integer.toString(cal.get(Calendar.DATE)) + " " + ((cal.get(Calendar.HOUR_OF_DAY) < 10) ? "0" : "") + Integer.toString(cal.get(Calendar.HOUR_OF_DAY)) + ":" + ((cal.get(Calendar.MINUTE) < 10) ? "0" : "") + Integer.toString(cal.get(Calendar.MINUTE));            
      case 5: // yyyyMMdd_HHmmss, usable in file names
        return Integer.toString(cal.get(Calendar.YEAR)) + ((cal.get(Calendar.MONTH) < 9) ? "0" : "") + Integer.toString(cal.get(Calendar.MONTH)+1) + ((cal.get(Calendar.DATE) < 10) ? "0" : "") + Integer.toString(cal.get(Calendar.DATE)) + "_" + ((cal.get(Calendar.HOUR_OF_DAY) < 10) ? "0" : "") + Integer.toString(cal.get(Calendar.HOUR_OF_DAY)) + ((cal.get(Calendar.MINUTE) < 10) ? "0" : "") + Integer.toString(cal.get(Calendar.MINUTE)) + ((cal.get(Calendar.SECOND) < 10) ? "0" : "") + Integer.toString(cal.get(Calendar.SECOND));
      default:
        return "0.0.0000 0:0";
    } 
  }
  

  /**
   * Taking the floor after adding 0.5 rounds half up, also for negative and large input:
   * 1.236 gives 1.24.
   */
  public static double round(double in)
  {      
    return Math.floor((in)*100+0.5)/100.0;      
  }
  
  public static boolean is_JVM_1_5()
  {
    return VMVersion.isVM_Level_1_5();
  }
  
  public static boolean is_JVM_1_6_OR_HIGHER()
  {
    return VMVersion.isVM_Level_1_6_and_Higher();
  }

  /**
   * Percent-encodes control characters, characters 0x7F..0xFF and
   * URL special characters; characters above 0xFF are kept, NUL is dropped.
   */
  public static String encode4URL(String strIn)
  {
    String strRetVal="";
    for (int i = 0; i < strIn.length(); i++)
    {
      char c = strIn.charAt(i);
      if (0 < c)
      {
        // Values below 16 get a padded zero to keep two hex digits, so tab (9) becomes %09; 16 to
        // 31 and 127 to 255 already have two.
        if (c < 16)
          strRetVal += "%0"+Integer.toHexString(c).toUpperCase();
        else
          if (c <= (16 * 2 - 1))
            strRetVal += "%"+Integer.toHexString(c).toUpperCase();
          else
            if ((128-1 <= c)
               && (c <= (16 * 16 - 1)) )
              strRetVal += "%"+Integer.toHexString(c).toUpperCase();
            else
              switch (strIn.charAt(i)) {
                  // Listed punctuation and the space map to fixed escapes, while letters, digits
                  // and every unlisted character fall to the default and are copied unchanged, so
                  // "a b" becomes "a%20b".
                  case '`':
                      strRetVal += "%60";
                      break;
                  case '~':
                      strRetVal += "%7E";
                      break;
                  case '!':
                      strRetVal += "%21";
                      break;
                  case '@':
                      strRetVal += "%40";
                      break;
                  case '#':
                      strRetVal += "%23";
                      break;
                  case '$':
                      strRetVal += "%24";
                      break;
                  case '%':
                      strRetVal += "%25";
                      break;
                  case '^':
                      strRetVal += "%5E";
                      break;
                  case '&':
                      strRetVal += "%26";
                      break;
                  case '*':
                      strRetVal += "%2A";
                      break;
                  case '(':
                      strRetVal += "%28";
                      break;
                  case ')':
                      strRetVal += "%29";
                      break;
                  case '_':
                      strRetVal += "%5F";
                      break;
                  case '-':
                      strRetVal += "%2D";
                      break;
                  case '+':
                      strRetVal += "%2B";
                      break;
                  case '=':
                      strRetVal += "%3D";
                      break;
                  case '{':
                      strRetVal += "%7B";
                      break;
                  case '}':
                      strRetVal += "%7D";
                      break;
                  case '[':
                      strRetVal += "%5B";
                      break;
                  case ']':
                      strRetVal += "%5D";
                      break;
                  case '|':
                      strRetVal += "%7C";
                      break;
                  case '\\':
                      strRetVal += "%5C";
                      break;
                  case '?':
                      strRetVal += "%3F";
                      break;
                  case '/':
                      strRetVal += "%2F";
                      break;
                  case '.':
                      strRetVal += "%2E";
                      break;
                  case '>':
                      strRetVal += "%3E";
                      break;
                  case '<':
                      strRetVal += "%3C";
                      break;
                  case ',':
                      strRetVal += "%2C";
                      break;
                  case '\'':
                      strRetVal += "%27";
                      break;
                  case '\"':
                      strRetVal += "%22";
                      break;
                  case ':':
                      strRetVal += "%3A";
                      break;
                  case ';':
                      strRetVal += "%3B";
                      break;
                  case ' ':
                      strRetVal += "%20";
                      break;
                  default:
                      strRetVal += strIn.charAt(i);
                      break;
            }
      }
    }
    return strRetVal;
  }

  /**
   * Cache for the platform test, filled on the first call.
   */
  private static Boolean bIsRunningOnLinuxPlatform = null;
  public static boolean isRunningOnLinuxPlatform()
  {
    // Computed from getOsName on first use and reused afterwards; true when the uppercased name
    // contains LINUX.
    if (null == bIsRunningOnLinuxPlatform)
      bIsRunningOnLinuxPlatform = new Boolean(-1 != getOsName().toUpperCase().indexOf("LINUX"));
    return bIsRunningOnLinuxPlatform;
  }

  private static Boolean bIsRunningOnWin32Platform = null;
  /**
   * @return false when not running on MS Windows platform.
   *
   * that means a user may code in this manner:
   *  if (false == CiraliTesttoolCt.isRunningOnWin32Platform())
   *  { logger.warn("uses XYZ platform dependent");
   *  }
   */
  public static boolean isRunningOnWin32Platform()
  {
    // Cached like the Linux test; true when the uppercased OS name contains WIN anywhere.
    if (null == bIsRunningOnWin32Platform)
      bIsRunningOnWin32Platform = new Boolean(-1 != getOsName().toUpperCase().indexOf("WIN"));
    return bIsRunningOnWin32Platform;
  }

  private static String strOsName = null;
  public static String getOsName()
  {
    // Read once from the os.name system property; later changes to that property are not seen.
    if (null == strOsName)
      strOsName = System.getProperty("os.name");
    return strOsName;
  }

    private static String strOsVersion = null;
    public static String getOsVersion()
    {
        // Cached on first read like the OS name, so later changes to os.version are not seen.
        if (null == strOsVersion)
            strOsVersion = System.getProperty("os.version");
        return strOsVersion;
    }

  /**
   * Returns the part after the last separator, the whole string when there is none and an empty
   * string when it ends with the separator: "a.b.C" gives "C".
   */
  public static String lastToken(String longname, final char separator)
  {
    String shortname=longname;
    if (-1 != longname.indexOf(separator))
      shortname=longname.substring(longname.lastIndexOf(separator)+1);
    return shortname;
  }

  /**
   * Class.toString puts "class " or "interface " before the qualified name, and cutting at the
   * last dot leaves the simple name; for a class without a package there is no dot and the prefix
   * stays.
   */
  public static String shortname(Class c)
  {
    return Ct.lastToken(c.toString(),'.');
  }

  /**
   * Reverses char by char, so "abc" gives "cba".
   */
  public static String reverse(String in)
  {
    StringBuffer reversed = new StringBuffer();
    for (int i = in.length()-1 ; i >= 0 ; i--)
      reversed.append(in.charAt(i));
    return reversed.toString();
  }

  /**
   * True for null, the empty string and strings made only of characters that trim removes.
   */
  public static boolean isEmpty(final String str)
  {
    return (null == str)
            || (0 == str.trim().length())
          ;
  }

  /**
   * write inputstream to a file
   * @param strFilename
   * @return byte written
   */
  public static long writeToFile(InputStream is, final String strFilename) throws IOException {
    // Opening the file creates or truncates it before any byte is read.
    OutputStream fos = new BufferedOutputStream(new FileOutputStream(strFilename));
    long count = 0;
    int oneChar;
    try {
    // Reads one byte per call; the buffered output gathers them so the file is not written once
    // per byte.
    while ((oneChar = is.read()) != -1) {
        fos.write(oneChar);
        count++;
    }
    } finally {
      // The nested finally closes the output even when closing the input throws, and both are
      // closed when the copy itself fails.
      try {
        is.close();
      } finally {
        fos.close();
      }
    }
    return count;
  }


}
