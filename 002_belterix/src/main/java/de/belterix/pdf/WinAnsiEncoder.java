package de.belterix.pdf;

import de.belterix.commons.textmetrics.TextEncodingInterface;
import de.belterix.util.DebugLog;

/**
 * Replaces Unicode characters that have a Windows-1252 code in 0x80 to 0x9F with that code as a
 * char. Characters below 0x80 and from A0 to FF already share their code and stay as they are.
 */
public class WinAnsiEncoder  implements TextEncodingInterface
{
	  public static DebugLog pdfEncodingName=DebugLog.create("PdfEncoding");

	  private static WinAnsiEncoder instance=null;
	  
	  /**
	   * Creates one shared instance on the first call and returns it afterwards.
	   */
	  public static WinAnsiEncoder getInstance()
	  {
		  if(null==instance)
			  instance=new WinAnsiEncoder();
		  
		  return instance;
	  }
	  
	  /**
	   * Convert a String to the PDF-internal encoding. This is not a UTF-8-Encoded
	   * character-Set but WinAnsi 
	   */
	  public static String encodeText(String in)
	  {
	    return getInstance().translate(in);
	  }

	  @Override
	  public String translate( String in )
	  {
	    // Null and empty input are returned as given, without a copy.
	    if(null==in)
	      return in;

	    int len=in.length();

	    if(0==len)
	      return in;

	    // Works on a fresh array, so the input string itself is not modified.
	    char[] chararray=in.toCharArray();

	    // Handles one char at a time; each half of a surrogate pair matches no case and stays
	    // unchanged.
	    for(int i=0;i<len;i++)
	    {
	      switch(chararray[i])
	      {
	        // These cases, like default, leave the character as it is.
	        case  0x002C: //  , Character OK

	        // Pass latin-1 range A0h - FFh
	        case  0x00A0:
	        case  0x00A1:
	        case  0x00A2:
	        case  0x00A3:
	        case  0x00A4:
	        case  0x00A5:
	        case  0x00A6:
	        case  0x00A7:
	        case  0x00A8:
	        case  0x00A9:
	        case  0x00AA:
	        case  0x00AB:
	        case  0x00AC:
	        case  0x00AD:
	        case  0x00AE:
	        case  0x00AF:
	        case  0x00B0:
	        case  0x00B1:
	        case  0x00B2:
	        case  0x00B3:
	        case  0x00B4:
	        case  0x00B5:
	        case  0x00B6:
	        case  0x00B7:
	        case  0x00B8:
	        case  0x00B9:
	        case  0x00BA:
	        case  0x00BB:
	        case  0x00BC:
	        case  0x00BD:
	        case  0x00BE:
	        case  0x00BF:
	        case  0x00C0:
	        case  0x00C1:
	        case  0x00C2:
	        case  0x00C3:
	        case  0x00C4:
	        case  0x00C5:
	        case  0x00C6:
	        case  0x00C7:
	        case  0x00C8:
	        case  0x00C9:
	        case  0x00CA:
	        case  0x00CB:
	        case  0x00CC:
	        case  0x00CD:
	        case  0x00CE:
	        case  0x00CF:
	        case  0x00D0:
	        case  0x00D1:
	        case  0x00D2:
	        case  0x00D3:
	        case  0x00D4:
	        case  0x00D5:
	        case  0x00D6:
	        case  0x00D7:
	        case  0x00D8:
	        case  0x00D9:
	        case  0x00DA:
	        case  0x00DB:
	        case  0x00DC:
	        case  0x00DD:
	        case  0x00DE:
	        case  0x00DF:
	        case  0x00E0:
	        case  0x00E1:
	        case  0x00E2:
	        case  0x00E3:
	        case  0x00E4:
	        case  0x00E5:
	        case  0x00E6:
	        case  0x00E7:
	        case  0x00E8:
	        case  0x00E9:
	        case  0x00EA:
	        case  0x00EB:
	        case  0x00EC:
	        case  0x00ED:
	        case  0x00EE:
	        case  0x00EF:
	        case  0x00F0:
	        case  0x00F1:
	        case  0x00F2:
	        case  0x00F3:
	        case  0x00F4:
	        case  0x00F5:
	        case  0x00F6:
	        case  0x00F7:
	        case  0x00F8:
	        case  0x00F9:
	        case  0x00FA:
	        case  0x00FB:
	        case  0x00FC:
	        case  0x00FD:
	        case  0x00FE:
	        case  0x00FF: // y

	        break;

	        // Every mapped char lands in 0x80 to 0x9F. Written with ISO-8859-1, it becomes that
	        // single byte, so the euro sign U+20AC ends up as byte 0x80.
	        case  0x0152:  // 152   Latin capital ligature OE character
	             chararray[i]=(char)0x008C;
	             break;

	        case  0x0153:  //  153   Latin small ligature oe
	             chararray[i]=(char)0x009C;
	             break;

	        case  0x0178:  //  178   Latin capital letter Y with diaeresis
	             chararray[i]=(char)0x009F;
	              break;
	             
	        case  0x20AC: // Euro-Zeichen  0080
	             chararray[i]=(char)0x0080;
	             break;

	        case  0x0160:  //  160   Latin capital letter S with caron
	             chararray[i]=(char)0x008A;
	             break;

	        case  0x0161:  //  161   Latin small letter S with caron  
	             chararray[i]=(char)0x009A;
	             break;
	             
	        case  0x017D:  //  17D   Latin capital letter Z with caron
	             chararray[i]=(char)0x008E;
	             break;

	        case  0x017E:  //  17E   Latin small letter Z with caron  
	             chararray[i]=(char)0x009E;
	             break;


	        case  0x0192:  //  402   Latin small letter f with hook  
	             chararray[i]=(char)0x0083;
	             break;
	          
	        case  0x02C6:  //  710   Modifier letter circumflex accent
	             chararray[i]=(char)0x0088;
	             break;
	 
	        case  0x02DC:  //  732   Small tilde
	             chararray[i]=(char)0x0098;
	             break;


	        case  0x201A:  //  8218   Single low-9 quotation mark
	             chararray[i]=(char)0x0082;
	             break;

	        case  0x201E:  //  8222   Double low quotation marks
	             chararray[i]=(char)0x0084;
	             break;


	        case  0x2026:  //  8230    Ellipsis (...)
	             chararray[i]=(char)0x0085;
	             break;

	        case  0x2020:  //  8224   Dagger
	             chararray[i]=(char)0x0086;
	             break;

	        case   0x2021: //  8225  Double dagger  []
	             chararray[i]=(char)0x0087;
	             break;

	        case  0x2030:  //  8240  per-mile-sign []
	             chararray[i]=(char)0x0089;
	             break;

	        case  0x2039:  //  8249  Single left-pointing angle quotation mark
	             chararray[i]=(char)0x008B;
	             break;

	        case  0x203A:  //  8250  Single right-pointing angle quotation mark
	             chararray[i]=(char)0x009B;
	             break;


	        case  0x2018:  //  2018  Left single quotation mark
	             chararray[i]=(char)0x0091;
	             break;

	        case  0x2019:  //  2019  Right single quotation mark
	             chararray[i]=(char)0x0092;
	             break;

	        case  0x201C:  //  201C  Left double quotation mark        
	             chararray[i]=(char)0x0093;
	             break;

	        case  0x201D:  //  201D  Right double quotation mark       
	             chararray[i]=(char)0x0094;
	             break;

	        case  0x2022:  //  2022  Bullet        
	             chararray[i]=(char)0x0095;
	             break;

	        case  0x2013:  //  2013  En dash
	             chararray[i]=(char)0x0096;
	             break;

	        case  0x2014:  //  2014  Em dash
	             chararray[i]=(char)0x0097;
	             break;

	        case  0x2122:  //  2122  Trade mark sign in superscript    []
	             chararray[i]=(char)0x0099;
	             break;
	             
	        // Unmapped characters stay, including those above U+00FF that fit no single byte.
	        // ISO-8859-1 output would turn those into '?'.
	        default:
	            break;

	        } // of switch

	    } // of for

	  	// Same length as the input, since each char is replaced by exactly one char.
	  	return new String(chararray);
	  }

}
