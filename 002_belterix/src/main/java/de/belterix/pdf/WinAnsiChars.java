/*
 * Names, as compile-time constants, the Unicode char values of the Windows ANSI characters outside
 * plain ASCII, plus comma. The class has no state or methods; other code can compare or substitute
 * these values by name.
 */
package de.belterix.pdf;

/**
 * Windows ANSI character set:
 * Latin-1 (ISO 8859-1) with extensions
 */
class WinAnsiChars {
	/**
	 * This group, up to ydieresisCap, holds values mostly above 0xFF, such as euro at 0x20AC. A
	 * plain byte cast keeps only the low byte, 0xAC, which is notSign, so these characters need a
	 * mapping to their code-page bytes.
	 */
	public static final char euro             = (char)0x20AC;
	/**
	 * comma is ASCII 0x2C, the only value in this group below 0x80.
	 */
	public static final char comma            = (char)0x002C;
	public static final char florin           = (char)0x0192;
	public static final char lowDoubleQuote   = (char)0x201E;
	public static final char ellipsis         = (char)0x2026;
	public static final char dagger           = (char)0x2020;
	public static final char doubleDagger     = (char)0x2021;
	public static final char circumflex       = (char)0x02C6;
	public static final char perMille         = (char)0x2030;
	/**
	 * Capital and small forms of these letters are one apart: scaronCap 0x0160 and scaron 0x0161,
	 * oeLigatureCap 0x0152 and oeLigature 0x0153, zcaronCap 0x017D and zcaron 0x017E.
	 */
	public static final char scaronCap        = (char)0x0160;
	public static final char singleLeftAngle  = (char)0x2039;
	public static final char oeLigatureCap    = (char)0x0152;
	public static final char zcaronCap        = (char)0x017D;
	/**
	 * Left and right quotes are adjacent values: 0x2018 and 0x2019 for single quotes, 0x201C and
	 * 0x201D for double quotes.
	 */
	public static final char leftSingleQuote  = (char)0x2018;
	public static final char rightSingleQuote = (char)0x2019;
	public static final char leftDoubleQuote  = (char)0x201C;   
	public static final char rightDoubleQuote = (char)0x201D;
	public static final char bullet           = (char)0x2022;     
	/**
	 * enDash 0x2013 and emDash 0x2014 are adjacent values.
	 */
	public static final char enDash           = (char)0x2013;
	public static final char emDash           = (char)0x2014;
	public static final char smallTilde       = (char)0x02DC;
	public static final char trademark        = (char)0x2122;
	public static final char scaron           = (char)0x0161;
	public static final char singleRightAngle = (char)0x203A;
	public static final char oeLigature       = (char)0x0153;
	public static final char zcaron           = (char)0x017E;
	/**
	 * ydieresisCap at 0x0178 is not 0x20 below its small form ydiaeresis at 0x00FF, unlike the
	 * Latin-1 pairs further down.
	 */
	public static final char ydieresisCap     = (char)0x0178;
	/**
	 * From here on every value lies between 0x00A0 and 0x00FF, where the Unicode value equals the
	 * Latin-1 and Windows ANSI byte, so a byte cast gives the code directly: degree 0x00B0 becomes
	 * byte 0xB0.
	 */
	public static final char nbsp/*no break*/ = (char)0x00A0;
	/**
	 * Values rise by one per line from nbsp 0x00A0 through questionDown 0x00BF, so these 32
	 * constants fill that whole block.
	 */
	public static final char exclamDown       = (char)0x00A1;
	public static final char cent             = (char)0x00A2;
	public static final char pound            = (char)0x00A3;
	public static final char currency         = (char)0x00A4;
	public static final char yen              = (char)0x00A5;
	public static final char brokenBar        = (char)0x00A6;
	public static final char section          = (char)0x00A7;
	public static final char diaeresis        = (char)0x00A8;
	public static final char copyright        = (char)0x00A9;
	public static final char ordinalFeminine  = (char)0x00AA;
	public static final char guillemetLeft    = (char)0x00AB;
	public static final char notSign          = (char)0x00AC;
	public static final char softHyphen       = (char)0x00AD;
	public static final char registered       = (char)0x00AE;
	public static final char macron           = (char)0x00AF;
	public static final char degree           = (char)0x00B0;
	public static final char plusMinus        = (char)0x00B1;
	/**
	 * superscriptTwo 0xB2 and superscriptThree 0xB3 are adjacent, but superscriptOne sits apart at
	 * 0xB9.
	 */
	public static final char superscriptTwo   = (char)0x00B2;
	public static final char superscriptThree = (char)0x00B3;
	public static final char acute            = (char)0x00B4;
	public static final char micro            = (char)0x00B5;
	public static final char paragraph        = (char)0x00B6;
	public static final char middleDot        = (char)0x00B7;
	public static final char cedilla          = (char)0x00B8; 
	public static final char superscriptOne   = (char)0x00B9;
	public static final char ordinalMasculine = (char)0x00BA;
	public static final char guillemetRight   = (char)0x00BB;
	/**
	 * The three fractions occupy 0xBC, 0xBD and 0xBE in order.
	 */
	public static final char oneQuarter       = (char)0x00BC;
	public static final char oneHalf          = (char)0x00BD;
	public static final char threeQuarters    = (char)0x00BE;
	public static final char questionDown     = (char)0x00BF;
	/**
	 * Capital letters run from AGrave 0x00C0 to THORN 0x00DE, one per value, and multiply is the
	 * only non-letter in that range.
	 */
	public static final char AGrave           = (char)0x00C0;
	public static final char AAcute           = (char)0x00C1;
	public static final char ACircumflex      = (char)0x00C2;  
	public static final char ATilde           = (char)0x00C3;  
	public static final char ADiaeresis       = (char)0x00C4;  
	public static final char ARing            = (char)0x00C5;
	public static final char AE               = (char)0x00C6; 
	public static final char CCedilla         = (char)0x00C7;  
	public static final char EGrave           = (char)0x00C8;  
	public static final char EAcute           = (char)0x00C9;
	public static final char ECircumflex      = (char)0x00CA;  
	public static final char EDiaeresis       = (char)0x00CB;  
	public static final char IGrave           = (char)0x00CC;  
	public static final char IAcute           = (char)0x00CD;  
	public static final char ICircumflex      = (char)0x00CE;  
	public static final char IDiaeresis       = (char)0x00CF;
	public static final char ETH              = (char)0x00D0;  
	public static final char NTilde           = (char)0x00D1;  
	public static final char OGrave           = (char)0x00D2;  
	public static final char OAcute           = (char)0x00D3; 
	public static final char OCircumflex      = (char)0x00D4;   
	public static final char OTilde           = (char)0x00D5;  
	public static final char ODiaeresis       = (char)0x00D6;  
	/**
	 * multiply 0x00D7 and divide 0x00F7 hold the same slot in the capital and small halves, so
	 * case conversion by adding or subtracting 0x20 has to skip them.
	 */
	public static final char multiply         = (char)0x00D7;
	public static final char OSlash           = (char)0x00D8;  
	public static final char UGrave           = (char)0x00D9;  
	public static final char UAcute           = (char)0x00DA;   
	public static final char UCircumflex      = (char)0x00DB;  
	public static final char UDiaeresis       = (char)0x00DC; 
	public static final char YAcute           = (char)0x00DD;  
	public static final char THORN            = (char)0x00DE;  
	/**
	 * ssharp 0x00DF has no capital here; 0x00DF minus 0x20 is 0x00BF, which is questionDown.
	 */
	public static final char ssharp           = (char)0x00DF;
	/**
	 * Each small letter is its capital plus 0x20: AGrave 0x00C0 gives agrave 0x00E0, and NTilde
	 * 0x00D1 gives ntilde 0x00F1.
	 */
	public static final char agrave           = (char)0x00E0;  
	public static final char aacute           = (char)0x00E1;   
	public static final char acircumflex      = (char)0x00E2; 
	public static final char atilde           = (char)0x00E3; 
	public static final char adiaeresis       = (char)0x00E4; 
	public static final char aring            = (char)0x00E5;  
	public static final char ae               = (char)0x00E6; 
	public static final char ccedilla         = (char)0x00E7; 
	public static final char egrave           = (char)0x00E8;
	public static final char eacute           = (char)0x00E9;
	public static final char ecircumflex      = (char)0x00EA; 
	public static final char ediaeresis       = (char)0x00EB; 
	public static final char igrave           = (char)0x00EC; 
	public static final char iacute           = (char)0x00ED; 
	public static final char icircumflex      = (char)0x00EE; 
	public static final char idiaeresis       = (char)0x00EF;   
	public static final char eth              = (char)0x00F0; 
	public static final char ntilde           = (char)0x00F1; 
	public static final char ograve           = (char)0x00F2;  
	public static final char oacute           = (char)0x00F3;  
	public static final char ocircumflex      = (char)0x00F4;   
	public static final char otilde           = (char)0x00F5;  
	public static final char odiaeresis       = (char)0x00F6;   
	public static final char divide           = (char)0x00F7;  
	public static final char oslash           = (char)0x00F8;  
	public static final char ugrave           = (char)0x00F9;  
	public static final char uacute           = (char)0x00FA; 
	public static final char ucircumflex      = (char)0x00FB; 
	public static final char udiaeresis       = (char)0x00FC; 
	public static final char yacute           = (char)0x00FD; 
	public static final char thorn            = (char)0x00FE; 
	/**
	 * ydiaeresis 0x00FF is the highest constant that fits in one byte.
	 */
	public static final char ydiaeresis       = (char)0x00FF;
	
}
