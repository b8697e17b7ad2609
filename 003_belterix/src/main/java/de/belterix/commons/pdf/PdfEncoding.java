package de.belterix.commons.pdf;

import de.belterix.commons.core.Logger;
import de.belterix.commons.textmetrics.TextEncodingInterface;

/**
 * PDF Encoding table helper class. Text from Java is often not representable
 * in a PDF encoding. In particular, signs like "€" may cause problems. This
 * class maps unicode codepoints to PDF codepoints (WinAnsi i.e CP1252 is used).
 */
public class PdfEncoding implements TextEncodingInterface {
    /**
     * Static logger instance.
     */
    public static Logger logger = Logger.getLogger("PdfEncoding");
    /**
     * singleton instance (manufactured by factory method)
     */
    private static PdfEncoding singleton = null;
    /**
     * Static factory method, returns the (singleton) instance of this class.
     *
     * @return the unique instance.
     */
    public static PdfEncoding getEncoder() {
        // Created on first call and reused afterwards. The instance holds no state, so every
        // caller gets the same behaviour from it.
        if (null == singleton) {
            singleton = new PdfEncoding();
        }
        return singleton;
    }
    /**
     * Static convenience for class instance.
     *
     * @param inputstring String containing ASCII and/or Unicode.
     *
     * @return a 8 bit string matching ISO8859 or WinANSI encoding. As much as
     * possible is preserved - characters without an 8 bit counterpart are
     * left unchanged.
     */
    public static String getWinAnsiEncodedString(final String inputstring) {
        // Gives the same result as translate on the shared instance. Null gives null, and a string
        // of length n gives a string of length n, one char per input char.
        return getEncoder().translate(inputstring);
    }
    /**
     * Preserves ASCII and ISO8859-1. Moreover the unicode subset of WinAnsi is
     * mapped to its WinAnsi codepoints.
     *
     * @param inputstring String containing ASCII and/or Unicode.
     *
     * @return a 8 bit string matching ISO8859 or WinANSI encoding. As much as
     * possible is preserved - characters without an 8 bit counterpart are
     * left unchanged.
     */
    @Override
    public String translate(final String inputstring) {
        // Null is passed back as is rather than rejected, so callers may hand in unset values.
        if (null == inputstring) {
            return inputstring;
        }
        final int inputstringlength = inputstring.length();
        // An empty string is returned as the same instance, with no copy made.
        if (0 == inputstringlength) {
            return inputstring;
        }
        // toCharArray yields a fresh array, so the replacements below never touch the caller's
        // string.
        final char[] chararray = inputstring.toCharArray();
        // This works on UTF-16 chars, not code points. Each half of a surrogate pair matches no
        // case and is kept unchanged, so characters beyond the Basic Multilingual Plane pass
        // through untranslated.
        for (int i = 0; i < inputstringlength; ++i) {
            // Input is matched by its Unicode value, and the assigned value is the WinAnsi
            // (CP1252) byte. Anything not listed falls to default and is left as it is, so the
            // result may still hold chars above 255.
            switch (chararray[i]) {
                // Maps the comma to itself, as the default branch would. The output is the same
                // with or without this case.
                case 44: //,
                    chararray[i] = 44;
                    break;
                // From 160 to 255, Unicode (Latin-1) and WinAnsi agree, so each case here assigns
                // the value it matched. These cases document the range; without them the default
                // branch gives the same output.
                case 160: // no-break space
                    chararray[i] = 160;
                    break;
                case 161: // inverted exclamation mark
                    chararray[i] = 161;
                    break;
                case 162: // cent sign
                    chararray[i] = 162;
                    break;
                case 163: // pound sign
                    chararray[i] = 163;
                    break;
                case 164: // currency sign
                    chararray[i] = 164;
                    break;
                case 165: // yen sign
                    chararray[i] = 165;
                    break;
                case 166: // broken bar
                    chararray[i] = 166;
                    break;
                case 167: // section sign
                    chararray[i] = 167;
                    break;
                case 168: // diaeresis
                    chararray[i] = 168;
                    break;
                case 169: // Copyright
                    chararray[i] = 169;
                    break;
                case 170: // feminine ordinal indicator
                    chararray[i] = 170;
                    break;
                case 171: // left angle quote mark
                    chararray[i] = 171;
                    break;
                case 172: // not sign
                    chararray[i] = 172;
                    break;
                case 173: // soft hyphen
                    chararray[i] = 173;
                    break;
                case 174: // registered sign
                    chararray[i] = 174;
                    break;
                case 175: // macron
                    chararray[i] = 175;
                    break;
                case 176: // degree
                    chararray[i] = 176;
                    break;
                case 177: // plus-or-minus
                    chararray[i] = 177;
                    break;
                case 178: // superscript two
                    chararray[i] = 178;
                    break;
                case 179: // superscript three
                    chararray[i] = 179;
                    break;
                case 180: // acute accent
                    chararray[i] = 180;
                    break;
                case 181: // micro sign
                    chararray[i] = 181;
                    break;
                case 182: // pilcrow (paragraph sign)
                    chararray[i] = 182;
                    break;
                case 183: // middle dot
                    chararray[i] = 183;
                    break;
                case 184: // cedilla
                    chararray[i] = 184;
                    break;
                case 185: // superscript one
                    chararray[i] = 185;
                    break;
                case 186: // masculine ordinal indicator
                    chararray[i] = 186;
                    break;
                case 187: // right angle quote
                    chararray[i] = 187;
                    break;
                case 188: // fraction one-fourth
                    chararray[i] = 188;
                    break;
                case 189: // fraction one-half
                    chararray[i] = 189;
                    break;
                case 190: // fraction three-fourths
                    chararray[i] = 190;
                    break;
                case 191: // inverted question mark
                    chararray[i] = 191;
                    break;
                case 192: // Latin Capital Letter A with grave accent
                    chararray[i] = 192;
                    break;
                case 193: // Latin Capital Letter A with acute accent
                    chararray[i] = 193;
                    break;
                case 194: // Latin Capital Letter A with circumflex
                    chararray[i] = 194;
                    break;
                case 195: // Latin Capital Letter A with tilde
                    chararray[i] = 195;
                    break;
                case 196: // Latin Capital Letter A with diaeresis
                    chararray[i] = 196;
                    break;
                case 197: // Latin Capital Letter A with ring above
                    chararray[i] = 197;
                    break;
                case 198: // Latin Capital Letter AE
                    chararray[i] = 198;
                    break;
                case 199: // Latin Capital Letter C with cedilla
                    chararray[i] = 199;
                    break;
                case 200: // Latin Capital Letter E with grave accent
                    chararray[i] = 200;
                    break;
                case 201: // Latin Capital Letter E with acute accent
                    chararray[i] = 201;
                    break;
                case 202: // Latin Capital Letter E with circumflex
                    chararray[i] = 202;
                    break;
                case 203: // Latin Capital Letter E with diaeresis
                    chararray[i] = 203;
                    break;
                case 204: // Latin Capital Letter I with grave accent
                    chararray[i] = 204;
                    break;
                case 205: // Latin Capital Letter I with acute accent
                    chararray[i] = 205;
                    break;
                case 206: // Latin Capital Letter I with circumflex
                    chararray[i] = 206;
                    break;
                case 207: // Latin Capital Letter I with umlaut
                    chararray[i] = 207;
                    break;
                case 208: // Latin Capital Letter Eth
                    chararray[i] = 208;
                    break;
                case 209: // Latin Capital Letter N with tilde
                    chararray[i] = 209;
                    break;
                case 210: // Latin Capital Letter O with grave accent
                    chararray[i] = 210;
                    break;
                case 211: // Latin Capital Letter O with acute accent
                    chararray[i] = 211;
                    break;
                case 212: // Latin Capital Letter O with circumflex
                    chararray[i] = 212;
                    break;
                case 213: // Latin Capital Letter O with tilde
                    chararray[i] = 213;
                    break;
                case 214: // Latin Capital Letter O with diaeresis
                    chararray[i] = 214;
                    break;
                case 215: // multiplication sign
                    chararray[i] = 215;
                    break;
                case 216: // Latin Capital Letter O with slash
                    chararray[i] = 216;
                    break;
                case 217: // Latin Capital Letter U with grave accent
                    chararray[i] = 217;
                    break;
                case 218: // Latin Capital Letter U with acute accent
                    chararray[i] = 218;
                    break;
                case 219: // Latin Capital Letter U with circumflex
                    chararray[i] = 219;
                    break;
                case 220: // Latin Capital Letter U with diaeresis
                    chararray[i] = 220;
                    break;
                case 221: // Latin Capital Letter Y with acute accent
                    chararray[i] = 221;
                    break;
                case 222: // Latin Capital Letter Thorn
                    chararray[i] = 222;
                    break;
                case 223: // Latin Small Letter sharp s
                    chararray[i] = 223;
                    break;
                case 224: // Latin Small Letter A with grave accent
                    chararray[i] = 224;
                    break;
                case 225: // Latin Small Letter A with acute accent
                    chararray[i] = 225;
                    break;
                case 226: // Latin Small Letter A with circumflex
                    chararray[i] = 226;
                    break;
                case 227: // Latin Small Letter A with tilde
                    chararray[i] = 227;
                    break;
                case 228: // Latin Small Letter A with diaeresis
                    chararray[i] = 228;
                    break;
                case 229: // Latin Small Letter A with ring above
                    chararray[i] = 229;
                    break;
                case 230: // Latin Small Letter AE
                    chararray[i] = 230;
                    break;
                case 231: // Latin Small Letter C with cedilla
                    chararray[i] = 231;
                    break;
                case 232: // Latin Small Letter E with grave accent
                    chararray[i] = 232;
                    break;
                case 233: // Latin Small Letter E with acute accent
                    chararray[i] = 233;
                    break;
                case 234: // Latin Small Letter E with circumflex
                    chararray[i] = 234;
                    break;
                case 235: // Latin Small Letter E with diaeresis
                    chararray[i] = 235;
                    break;
                case 236: // Latin Small Letter I with grave accent
                    chararray[i] = 236;
                    break;
                case 237: // Latin Small Letter I with acute accent
                    chararray[i] = 237;
                    break;
                case 238: // Latin Small Letter I with circumflex
                    chararray[i] = 238;
                    break;
                case 239: // Latin Small Letter I with umlaut
                    chararray[i] = 239;
                    break;
                case 240: // Latin Small Letter Eth
                    chararray[i] = 240;
                    break;
                case 241: // Latin Small Letter N with tilde
                    chararray[i] = 241;
                    break;
                case 242: // Latin Small Letter O with grave accent
                    chararray[i] = 242;
                    break;
                case 243: // Latin Small Letter O with acute accent
                    chararray[i] = 243;
                    break;
                case 244: // Latin Small Letter O with circumflex
                    chararray[i] = 244;
                    break;
                case 245: // Latin Small Letter O with tilde
                    chararray[i] = 245;
                    break;
                case 246: // Latin Small Letter O with diaeresis
                    chararray[i] = 246;
                    break;
                case 247: // division sign
                    chararray[i] = 247;
                    break;
                case 248: // Latin Small Letter O with slash
                    chararray[i] = 248;
                    break;
                case 249: // Latin Small Letter U with grave accent
                    chararray[i] = 249;
                    break;
                case 250: // Latin Small Letter U with acute accent
                    chararray[i] = 250;
                    break;
                case 251: // Latin Small Letter U with circumflex
                    chararray[i] = 251;
                    break;
                case 252: // Latin Small Letter U with diaeresis
                    chararray[i] = 252;
                    break;
                case 253: // Latin Small Letter Y with acute accent
                    chararray[i] = 253;
                    break;
                case 254: // Latin Small Letter Thorn
                    chararray[i] = 254;
                    break;
                case 255: // Latin Small Letter Y with diaeresis
                    chararray[i] = 255;
                    break;
                // From here on, characters outside Latin-1 are moved into the 0x80-0x9F block,
                // where WinAnsi places glyphs at positions that Latin-1 uses for control codes.
                // Example: U+0152 (338) becomes 0x8C.
                case 338: // Latin Capital Ligature OE
                    chararray[i] = 0x8C;
                    break;
                case 339: // Latin Small Ligature OE
                    chararray[i] = 0x9C;
                    break;
                case 352: // Latin Capital Letter S with caron
                    chararray[i] = 0x8A;
                    break;
                case 353: // Latin Small Letter S with caron
                    chararray[i] = 0x9A;
                    break;
                case 376: // Latin Capital Letter Y with diaeresis
                    chararray[i] = 0x9F;
                    break;
                case 381: // Latin Capital Letter Z with caron
                    chararray[i] = 0x8E;
                    break;
                case 382: // latin small letter z with caron
                    chararray[i] = 0x9E;
                    break;
                case 402: // Latin Small Letter F with hook
                    chararray[i] = 0x83;
                    break;
                // These are the spacing modifier letters. The ASCII circumflex (94) and tilde
                // (126) are not matched here and stay unchanged.
                case 710: // circumflex accent
                    chararray[i] = 0x88;
                    break;
                case 732: // small tilde
                    chararray[i] = 0x98;
                    break;
                // Typographic dashes and quotes become their single WinAnsi byte. Example: an en
                // dash (8211, U+2013) becomes 0x96.
                case 8211: // en dash
                    chararray[i] = 0x96;
                    break;
                case 8212: // em dash
                    chararray[i] = 0x97;
                    break;
                case 8216: // left single quotation mark
                    chararray[i] = 0x91;
                    break;
                case 8217: // right single quotation mark
                    chararray[i] = 0x92;
                    break;
                case 8220: // left double speech mark
                    chararray[i] = 0x93;
                    break;
                case 8221: // right double speech mark
                    chararray[i] = 0x94;
                    break;
                case 8218: // single low-9 quotation mark
                    chararray[i] = 0x82;
                    break;
                case 8222: // double low-9 quotation mark
                    chararray[i] = 0x84;
                    break;
                case 8224: // dagger
                    chararray[i] = 0x86;
                    break;
                case 8225: // double dagger
                    chararray[i] = 0x87;
                    break;
                case 8226: // bullet
                    chararray[i] = 0x95;
                    break;
                case 8230: // horizontal ellipsis
                    chararray[i] = 0x85;
                    break;
                case 8240: // per mille sign
                    chararray[i] = 0x89;
                    break;
                case 8249: // single left angle quote
                    chararray[i] = 0x8B;
                    break;
                case 8250: // single right angle quote
                    chararray[i] = 0x9B;
                    break;
                // The euro sign (8364, U+20AC) becomes 0x80. Example: "€5" turns into the two
                // chars 0x80 and '5'.
                case 8364: // euro sign
                    chararray[i] = 0x80;
                    break;
                case 8482: // trade mark sign
                    chararray[i] = 0x99;
                    break;
                // Unlisted chars pass through, ASCII included. Input chars already in 0x80-0x9F
                // are not altered either, so they land in the same byte range as the mapped
                // characters above.
                default:
                    break;
            }// switch
        }//for
        // The length always equals the input length, since each char is replaced one for one.
        return new String(chararray);
    }// translate
}
