/*
 * Names Unicode code points as char constants for other code in the package. As static final chars
 * set from constants, they are compile-time constants: their values are copied into the classes
 * that use them, and a changed value takes effect there only after recompiling. Every value lies
 * in the Basic Multilingual Plane, so each fits in one Java char.
 */
package de.belterix.commons.pdf;

/**
 * Named character constants.
 */
class UTF8 {
  /**
   * 0x20AC is above 0x00FF, as is every constant from here through
   * LATIN_CAPITAL_LETTER_Y_WITH_DIARESIS except KOMMA, so none of them has a single ISO-8859-1
   * byte; String.getBytes("ISO-8859-1") writes each as a question mark.
   */
  public final static char EURO_SIGN = 0x20AC;
  /**
   * 0x002C lies in the ASCII range, where UTF-16, ISO-8859-1 and UTF-8 all use the same single
   * value.
   */
  public final static char KOMMA = 0x002C;
  /**
   * The values from here through LATIN_CAPITAL_LETTER_Y_WITH_DIARESIS are not in ascending order.
   */
  public final static char LATIN_SMALL_LETTER_F_WITH_HOOK = 0x0192;
  public final static char DOUBLE_LOW_9_QUOTATION_MARK = 0x201E;
  public final static char HORIZONTAL_ELLIPSIS = 0x2026;
  public final static char DAGGER = 0x2020;
  public final static char DOUBLE_DAGGER = 0x2021;
  public final static char MODIFIER_CIRCUMFLEX_ACCENT = 0x02C6;
  public final static char PER_MILLE_SIGN = 0x2030;
  public final static char CAPITAL_S_WITH_CARON = 0x0160;
  /**
   * This mark and SINGLE_RIGHT_ANGLE_QUOT_MARK at 0x203A are separate characters from the double
   * angle marks at 0x00AB and 0x00BB below.
   */
  public final static char SINGLE_LEFT_ANGLE_QUOT_MARK = 0x2039;
  public final static char LATIN_CAPITAL_LIGATURE_OE = 0x0152;
  public final static char CAPITAL_Z_WITH_CARON = 0x017D;
  /**
   * The four curly quotation marks occupy 0x2018 to 0x201D, apart from DOUBLE_LOW_9_QUOTATION_MARK
   * at 0x201E.
   */
  public final static char LEFT_SINGLE_QUOTATION_MARK = 0x2018;
  public final static char RIGHT_SINGLE_QUAOT_MARK = 0x2019;
  public final static char LEFT_DOUBLE_QUOTATION_MARK = 0x201C;
  public final static char RIGHT_DOUBLE_QUOTATION_MARK = 0x201D;
  public final static char BULLET = 0x2022;
  public final static char EN_DASH = 0x2013;
  public final static char EM_DASH = 0x2014;
  public final static char SMALL_TILDE = 0x02DC;
  public final static char TRADEMARK_SIGN = 0x2122;
  public final static char LATIN_SMALL_S_WITH_CARON = 0x0161;
  public final static char SINGLE_RIGHT_ANGLE_QUOT_MARK = 0x203A;
  public final static char LATIN_SMALL_LIGATURE_OE = 0x0153;
  public final static char LATIN_SMALL_Z_WITH_CARON = 0x017E;
  /**
   * 0x0178 is the capital of LATIN_SMALL_LETTER_Y_WITH_DIARESIS at 0x00FF, even though the capital
   * itself lies above the Latin-1 range.
   */
  public final static char LATIN_CAPITAL_LETTER_Y_WITH_DIARESIS = 0x0178;
  /**
   * From here the values run without gaps from 0x00A0 to 0x00FF, one per constant in ascending
   * order; these code points equal the ISO-8859-1 byte values, so each encodes to the single byte
   * with the same number.
   */
  public final static char NO_BREAK_SPACE = 0x00A0;
  public final static char INVERTED_EXCLAMATION_MARK = 0x00A1;
  public final static char CENT_SIGN = 0x00A2;
  public final static char POUND_SIGN = 0x00A3;
  public final static char CURRENCY_SIGN = 0x00A4;
  public final static char YEN_SIGN = 0x00A5;
  public final static char BROKEN_BAR = 0x00A6;
  public final static char SECTION_SIGN = 0x00A7;
  public final static char DIARESIS = 0x00A8;
  public final static char COPYRIGHT_SIGN = 0x00A9;
  public final static char FEMININE_ORDINAL_INDICATOR = 0x00AA;
  public final static char LEFT_POINTING_DOUBLE_ANGLE_QUOT_MARK = 0x00AB;
  public final static char NOT_SIGN = 0x00AC;
  /**
   * SOFT_HYPHEN and NO_BREAK_SPACE are not equal to '-' (0x2D) or ' ' (0x20), so code that matches
   * those ASCII characters does not match them.
   */
  public final static char SOFT_HYPHEN = 0x00AD;
  public final static char REGISTERED_SIGN = 0x00AE;
  public final static char MACRON = 0x00AF;
  public final static char DEGREE_SIGN = 0x00B0;
  public final static char PLUS_MINUS_SIGN = 0x00B1;
  public final static char SUPERSCRIPT2 = 0x00B2;
  public final static char SUPERSCRIPT_3 = 0x00B3;
  public final static char ACUTE_ACCENT = 0x00B4;
  public final static char MICRO_SIGN = 0x00B5;
  public final static char PILCROW_SIGN = 0x00B6;
  public final static char MIDDLE_DOT = 0x00B7;
  public final static char CEDILLA = 0x00B8;
  public final static char SUPERSCRIPT_1 = 0x00B9;
  public final static char MASCULINE_ORDINAL_INDICATOR = 0x00BA;
  public final static char RIGHT_POINTING_DOUBLE_ANGLE_QUOT_MARK = 0x00BB;
  public final static char VULGAR_FRACTION_ONE_QUARTER = 0x00BC;
  public final static char VULGAR_FRACTION_ONE_HALF = 0x00BD;
  public final static char VULGAR_FRACTION_THREE_QUARTERS = 0x00BE;
  public final static char INVERTED_QUESTION_MARK = 0x00BF;
  /**
   * Capital letters occupy 0x00C0 to 0x00DE, and each has its small form 0x20 higher, e.g. 0x00C4
   * + 0x20 = 0x00E4 for the A with diaresis pair.
   */
  public final static char LATIN_CAPITAL_LETTER_A_WITH_GRAVE = 0x00C0;
  public final static char LATIN_CAPITAL_LETTER_A_WITH_ACUTE = 0x00C1;
  public final static char LATIN_CAPITAL_LETTER_A_WITH_CIRCUMFLEX = 0x00C2;
  public final static char LATIN_CAPITAL_LETTER_A_WITH_TILDE = 0x00C3;
  public final static char LATIN_CAPITAL_LETTER_A_WITH_DIARESIS = 0x00C4;
  public final static char LATIN_CAPITAL_LETTER_A_WITH_RING_ABOVE = 0x00C5;
  public final static char LATIN_CAPITAL_LETTER_AE = 0x00C6;
  public final static char LATIN_CAPITAL_LETTER_C_WITH_CEDILLA = 0x00C7;
  public final static char LATIN_CAPITAL_LETTER_E_WITH_GRAVE = 0x00C8;
  public final static char LATIN_CAPITAL_LETTER_E_WITH_ACUTE = 0x00C9;
  public final static char LATIN_CAPITAL_LETTER_E_WITH_CIRCUMFLEX = 0x00CA;
  public final static char LATIN_CAPITAL_LETTER_E_WITH_DIARESIS = 0x00CB;
  public final static char LATIN_CAPITAL_LETTER_I_WITH_GRAVE = 0x00CC;
  public final static char LATIN_CAPITAL_LETTER_I_WITH_ACUTE = 0x00CD;
  public final static char LATIN_CAPITAL_LETTER_I_WITH_CIRCUMFLEX = 0x00CE;
  public final static char LATIN_CAPITAL_LETTER_I_WITH_DIARESIS = 0x00CF;
  public final static char LATIN_CAPITAL_LEETER_Eth = 0x00D0;
  public final static char LATIN_CAPITAL_LETTER_N_WITH_TILDE = 0x00D1;
  public final static char LATIN_CAPITAL_LETTER_O_WITH_GRAVE = 0x00D2;
  public final static char LATIN_CAPITAL_LETTER_O_WITH_ACUTE = 0x00D3;
  public final static char LATIN_CAPITAL_LETTER_O_WITH_CIRCUMFLEX = 0x00D4;
  public final static char LATIN_CAPITAL_LETTER_O_WITH_TILDE = 0x00D5;
  public final static char LATIN_CAPITAL_LETTER_O_WITH_DIARESIS = 0x00D6;
  /**
   * MULTIPLICATION_SIGN at 0x00D7 interrupts the letter run; its +0x20 partner is DIVISION_SIGN at
   * 0x00F7, not a letter.
   */
  public final static char MULTIPLICATION_SIGN = 0x00D7;
  public final static char LATIN_CAPITAL_LEETER__WITH_STROKE = 0x00D8;
  public final static char LATIN_CAPITAL_LETTER_U_WITH_GRAVE = 0x00D9;
  public final static char LATIN_CAPITAL_LETTER_U_WITH_ACUTE = 0x00DA;
  public final static char LATIN_CAPITAL_LETTER_U_WITH_CIRCUMFLEX = 0x00DB;
  public final static char LATIN_CAPITAL_LETTER_U_WITH_DIARESIS = 0x00DC;
  public final static char LATIN_CAPITAL_LETTER_Y_WITH_ACUTE = 0x00DD;
  public final static char LATIN_CAPITAL_LETTER_THORN = 0x00DE;
  /**
   * LATIN_SMALL_LETTER_SHARP_S sits among the capitals, and 0x00DF + 0x20 = 0x00FF is
   * LATIN_SMALL_LETTER_Y_WITH_DIARESIS, so the +0x20 case rule does not hold here.
   */
  public final static char LATIN_SMALL_LETTER_SHARP_S = 0x00DF;
  /**
   * Small letters run from here to 0x00FF; subtracting 0x20 gives the capital except for
   * DIVISION_SIGN and for 0x00FF, whose capital is the 0x0178 constant above.
   */
  public final static char LATIN_SMALL_LETTER_A_WITH_GRAVE = 0x00E0;
  public final static char LATIN_SMALL_LETTER_A_WITH_ACUTE = 0x00E1;
  public final static char LATIN_SMALL_LETTER_A_WITH_CIRCUMFLEX = 0x00E2;
  public final static char LATIN_SMALL_LETTER_A_WITH_TILDE = 0x00E3;
  public final static char LATIN_SMALL_LETTER_A_WITH_DIARESIS = 0x00E4;
  public final static char LATIN_SMALL_LETTER_A_WITH_RING_ABOVE = 0x00E5;
  public final static char LATIN_SMALL_LETTER_AE = 0x00E6;
  public final static char SMALL_LETTER_C_WITH_CEDILLA = 0x00E7;
  public final static char SMALL_LETTER_E_WIRH_GRAVE = 0x00E8;
  public final static char SMALL_LETTER_E_WIRH_ACUTE = 0x00E9;
  public final static char SMALL_LETTER_E_WIRH_CIRCUMFLEX = 0x00EA;
  public final static char SMALL_LETTER_E_WIRH_DIARESIS = 0x00EB;
  public final static char LATIN_SMALL_LETTER_I_WITH_GRAVE = 0x00EC;
  public final static char LATIN_SMALL_LETTER_I_WITH_ACUTE = 0x00ED;
  public final static char LATIN_SMALL_LETTER_I_WITH_CIRCUMFLEX = 0x00EE;
  public final static char LATIN_SMALL_LETTER_I_WITH_DIARESIS = 0x00EF;
  public final static char LATIN_SMALL_LETTER_Eth = 0x00F0;
  public final static char LATIN_SMALL_LETTER_N_WITH_TILDE = 0x00F1;
  public final static char LATIN_SMALL_LETTER_O_WITH_GRAVE = 0x00F2;
  public final static char LATIN_SMALL_LETTER_O_WITH_ACUTE = 0x00F3;
  public final static char LATIN_SMALL_LETTER_O_WITH_CIRCUMFLEX = 0x00F4;
  public final static char LATIN_SMALL_LETTER_O_WITH_TILDE = 0x00F5;
  public final static char LATIN_SMALL_LETTER_O_WITH_DIARESIS = 0x00F6;
  public final static char DIVISION_SIGN = 0x00F7;
  public final static char LATIN_SMALL_LETTER_O_WITH_STROKE = 0x00F8;
  public final static char LATIN_SMALL_LETTER_U_WITH_GRAVE = 0x00F9;
  public final static char LATIN_SMALL_LETTER_U_WITH_ACUTE = 0x00FA;
  public final static char LATIN_SMALL_LETTER_U_WITH_CIRCUMFLEX = 0x00FB;
  public final static char LATIN_SMALL_LETTER_U_WITH_DIARESIS = 0x00FC;
  public final static char LATIN_SMALL_LETTER_Y_WITH_ACUTE = 0x00FD;
  public final static char LATIN_SMALL_LETTER_THORN = 0x00FE;
  /**
   * 0x00FF is the highest value one ISO-8859-1 byte can carry, so this is the last constant that
   * encodes to a single byte there.
   */
  public final static char LATIN_SMALL_LETTER_Y_WITH_DIARESIS = 0x00FF;
}
