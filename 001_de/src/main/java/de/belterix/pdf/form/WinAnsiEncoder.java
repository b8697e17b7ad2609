package de.belterix.pdf.form;

import de.belterix.text.TextTransform;
import de.belterix.util2.Reporter;

/**
 * Übersetze eine Unicode-kodierte Zeichenkette in eine WinAnsi-Kodierung.
 *
 * Das geschützte Leerzeichen wird zum Leerzeichen, einige Unicode-Zeichen
 * oberhalb von 0xFF werden auf ihre WinAnsi-Codes abgebildet, alle anderen
 * Zeichen bleiben unverändert.
 */
public class WinAnsiEncoder implements TextTransform
{

    /**
     * Created on first use; the encoder keeps no per-instance state, so any instance gives the
     * same result.
     */
    private static WinAnsiEncoder instance=null;

    public static WinAnsiEncoder getInstance()
    {   if (null == instance)
        {   instance=new WinAnsiEncoder();
        }
        return instance;
    }
    /**
     * Kodiere einen beliebigen String in WinAnsi-Fassung.
     */
    public static String encodeText(String unicode)
    {   return getInstance().transform(unicode);
    }

    /**
     * null and empty input are returned as the same reference. Other input is processed one UTF-16
     * unit at a time, so surrogate pairs pass through unchanged as two units.
     */
    public String transform(String s)
    {   if (null == s)
        {   return s;
        }
        int len=s.length();
        if (0 == len)
        {   return s;
        }
        // Works on a copy of the chars; the input string is never modified.
        char[] z=s.toCharArray();
        
        for(int i=0;i<len;i++)
        {   switch(z[i])
            {   
                // The no-break space becomes a plain space.
                case 0x00a0: z[i]=0x20; break;
                // From 0xA1 through 0xFF WinAnsi and Latin-1 agree, so these keep their value.
                case 0x00a1: z[i]=0xA1; break;
                case 0x00a2: z[i]=0xA2; break;
                case 0x00a3: z[i]=0xA3; break;
                case 0x00a4: z[i]=0xA4; break;
                case 0x00a5: z[i]=0xA5; break;
                case 0x00a6: z[i]=0xA6; break;
                case 0x00a7: z[i]=0xA7; break;
                case 0x00a8: z[i]=0xA8; break;
                case 0x00a9: z[i]=0xA9; break;
                case 0x00aa: z[i]=0xAA; break;
                case 0x00ab: z[i]=0xAB; break;
                case 0x00ac: z[i]=0xAC; break;
                case 0x00ad: z[i]=0xAD; break;
                case 0x00ae: z[i]=0xAE; break;
                case 0x00af: z[i]=0xAF; break;
                case 0x00b0: z[i]=0xB0; break;
                case 0x00b1: z[i]=0xB1; break;
                case 0x00b2: z[i]=0xB2; break;
                case 0x00b3: z[i]=0xB3; break;
                case 0x00b4: z[i]=0xB4; break;
                case 0x00b5: z[i]=0xB5; break;
                case 0x00b6: z[i]=0xB6; break;
                case 0x00b7: z[i]=0xB7; break;
                case 0x00b8: z[i]=0xB8; break;
                case 0x00b9: z[i]=0xB9; break;
                case 0x00ba: z[i]=0xBA; break;
                case 0x00bb: z[i]=0xBB; break;
                case 0x00bc: z[i]=0xBC; break;
                case 0x00bd: z[i]=0xBD; break;
                case 0x00be: z[i]=0xBE; break;
                case 0x00bf: z[i]=0xBF; break;
                case 0x00c0: z[i]=0xC0; break;
                case 0x00c1: z[i]=0xC1; break;
                case 0x00c2: z[i]=0xC2; break;
                case 0x00c3: z[i]=0xC3; break;
                case 0x00c4: z[i]=0xC4; break;
                case 0x00c5: z[i]=0xC5; break;
                case 0x00c6: z[i]=0xC6; break;
                case 0x00c7: z[i]=0xC7; break;
                case 0x00c8: z[i]=0xC8; break;
                case 0x00c9: z[i]=0xC9; break;
                case 0x00ca: z[i]=0xCA; break;
                case 0x00cb: z[i]=0xCB; break;
                case 0x00cc: z[i]=0xCC; break;
                case 0x00cd: z[i]=0xCD; break;
                case 0x00ce: z[i]=0xCE; break;
                case 0x00cf: z[i]=0xCF; break;
                case 0x00d0: z[i]=0xD0; break;
                case 0x00d1: z[i]=0xD1; break;
                case 0x00d2: z[i]=0xD2; break;
                case 0x00d3: z[i]=0xD3; break;
                case 0x00d4: z[i]=0xD4; break;
                case 0x00d5: z[i]=0xD5; break;
                case 0x00d6: z[i]=0xD6; break;
                case 0x00d7: z[i]=0xD7; break;
                case 0x00d8: z[i]=0xD8; break;
                case 0x00d9: z[i]=0xD9; break;
                case 0x00da: z[i]=0xDA; break;
                case 0x00db: z[i]=0xDB; break;
                case 0x00dc: z[i]=0xDC; break;
                case 0x00dd: z[i]=0xDD; break;
                case 0x00de: z[i]=0xDE; break;
                case 0x00df: z[i]=0xDF; break;

                case 0x00e0: z[i]=0xE0; break;
                case 0x00e1: z[i]=0xE1; break;
                case 0x00e2: z[i]=0xE2; break;
                case 0x00e3: z[i]=0xE3; break;
                case 0x00e4: z[i]=0xE4; break;
                case 0x00e5: z[i]=0xE5; break;
                case 0x00e6: z[i]=0xE6; break;
                case 0x00e7: z[i]=0xE7; break;
                case 0x00e8: z[i]=0xE8; break;
                case 0x00e9: z[i]=0xE9; break;
                case 0x00ea: z[i]=0xEA; break;
                case 0x00eb: z[i]=0xEB; break;
                case 0x00ec: z[i]=0xEC; break;
                case 0x00ed: z[i]=0xED; break;
                case 0x00ee: z[i]=0xEE; break;
                case 0x00ef: z[i]=0xEF; break;
                case 0x00f0: z[i]=0xF0; break;
                case 0x00f1: z[i]=0xF1; break;
                case 0x00f2: z[i]=0xF2; break;
                case 0x00f3: z[i]=0xF3; break;
                case 0x00f4: z[i]=0xF4; break;
                case 0x00f5: z[i]=0xF5; break;
                case 0x00f6: z[i]=0xF6; break;
                case 0x00f7: z[i]=0xF7; break;
                case 0x00f8: z[i]=0xF8; break;
                case 0x00f9: z[i]=0xF9; break;
                case 0x00fa: z[i]=0xFA; break;
                case 0x00fb: z[i]=0xFB; break;
                case 0x00fc: z[i]=0xFC; break;
                case 0x00fd: z[i]=0xFD; break;
                case 0x00fe: z[i]=0xFE; break;
                case 0x00ff: z[i]=0xFF; break;
                
                /* Übersetze die Unicode-Zeichen oberhalb von 0xFF
                 * auf ihre WinAnsi-Codes.
                 */
                case 0x0152: z[i]=(char)0x8C; break; //LATIN CAPITAL LIGATURE OE
                // These targets lie in 0x80 to 0x9F. There Latin-1 has only control codes, so
                // getBytes("ISO-8859-1") writes each as that same single byte. An input char
                // already in 0x80 to 0x9F is left as it is and is read as the WinAnsi character at
                // that code. Unlisted characters above 0xFF also stay unchanged.
                case 0x0153: z[i]=(char)0x9C; break; //LATIN SMALL LIGATURE OE
                case 0x0160: z[i]=(char)0x8A; break; //LATIN CAPITAL LETTER S WITH CARON
                case 0x0161: z[i]=(char)0x9A; break; //LATIN SMALL LETTER S WITH CARON
                case 0x0178: z[i]=(char)0x9F; break; //LATIN CAPITAL LETTER Y WITH DIAERESIS
                case 0x017D: z[i]=(char)0x8E; break; //LATIN CAPITAL LETTER Z WITH CARON
                case 0x017E: z[i]=(char)0x9E; break; //LATIN SMALL LETTER Z WITH CARON
                case 0x0192: z[i]=(char)0x83; break; //LATIN SMALL LETTER F WITH HOOK
                case 0x02C6: z[i]=(char)0x88; break; //MODIFIER LETTER CIRCUMFLEX ACCENT
                case 0x02DC: z[i]=(char)0x98; break; //SMALL TILDE
                case 0x2013: z[i]=(char)0x96; break; //EN DASH
                case 0x2014: z[i]=(char)0x97; break; //EM DASH
                case 0x2018: z[i]=(char)0x91; break; //LEFT SINGLE QUOTATION MARK
                case 0x2019: z[i]=(char)0x92; break; //RIGHT SINGLE QUOTATION MARK
                case 0x201A: z[i]=(char)0x82; break; //SINGLE LOW-9 QUOTATION MARK
                case 0x201C: z[i]=(char)0x93; break; //LEFT DOUBLE QUOTATION MARK
                case 0x201D: z[i]=(char)0x94; break; //RIGHT DOUBLE QUOTATION MARK
                case 0x201E: z[i]=(char)0x84; break; //DOUBLE LOW-9 QUOTATION MARK
                case 0x2020: z[i]=(char)0x86; break; //DAGGER
                case 0x2021: z[i]=(char)0x87; break; //DOUBLE DAGGER
                case 0x2022: z[i]=(char)0x95; break; //BULLET
                case 0x2026: z[i]=(char)0x85; break; //HORIZONTAL ELLIPSIS
                case 0x2030: z[i]=(char)0x89; break; //PER MILLE SIGN
                case 0x2039: z[i]=(char)0x8B; break; //SINGLE LEFT-POINTING ANGLE QUOTATION MARK
                case 0x203A: z[i]=(char)0x9B; break; //SINGLE RIGHT-POINTING ANGLE QUOTATION MARK
                case 0x20AC: z[i]=(char)0x80; break; //EURO SIGN
                case 0x2122: z[i]=(char)0x99; break; //TRADE MARK SIGN
            }
        }
        return new String(z);
    }

    public static Reporter LOG = Reporter.create("PdfEncoding");

}
