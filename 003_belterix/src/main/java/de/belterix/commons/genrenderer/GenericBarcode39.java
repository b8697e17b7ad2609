/*
 * Encodes and draws Code 39 barcodes. The constructor fills a 44-entry table with each supported
 * character and an integer code, and the table positions drive the modulo-43 check digit.
 * getBruttoText wraps text in '*' with an optional check digit, GetWidth computes the drawn width
 * from that wrapped length, and paintCharAsBarcode draws one character as nine bars and gaps
 * through paintPattern. Each element is narrow (one module) or wide (GetWidthFactor modules).
 * GenericObjectBarcode uses these in order: wrap the text, check the width, then paint each
 * character.
 */
package de.belterix.commons.genrenderer;

import java.awt.geom.Point2D;

public class GenericBarcode39 {
    /**
     * Back reference to the owning barcode object; it stays null when built with the no-argument
     * constructor.
     */
    GenericObjectBarcode aObjectBarcode = null;
    // Table element.
    char[] ch = new char[44];
    /**
     * Parallel to ch: code[i] belongs to ch[i].
     */
    int[] code = new int[44];
    /**
     * Next free slot in both arrays; the constructor's 44 calls fill slots 0..43, so one more add
     * would throw ArrayIndexOutOfBoundsException.
     */
    int pos = 0;

    /**
     * A wide element is three narrow modules; paintPattern uses this for drawing and GetWidth uses
     * it for measuring.
     */
    public double GetWidthFactor()
    {
        return 3.0;
    }

    // Method to add an entry to the table.
    void add(char c, int code)
    {
        // Writes the pair into the same slot of both arrays, then advances pos; the parameter code
        // hides the field, hence this.code.
        ch[pos] = c;
        this.code[pos++] = code;
    }

    // Constructor.
    GenericBarcode39(GenericObjectBarcode aObjectBarcode)
    {
        this.aObjectBarcode = aObjectBarcode;
   
        // The order of these calls fixes each character's index for the check digit: '0'..'9' are
        // 0..9, 'A'..'Z' are 10..35, then '-' 36, '.' 37, ' ' 38, '$' 39, '/' 40, '+' 41, '%' 42
        // and '*' 43.
        pos = 0;
        add('0', 2669);
        add('1', 3371);
        add('2', 2859);
        add('3', 3477);
        add('4', 2667);
        add('5', 3381);
        add('6', 2869);
        add('7', 2651);
        add('8', 3373);
        add('9', 2861);
        add('A', 3403);
        add('B', 2891);
        add('C', 3493);
        add('D', 2763);
        add('E', 3429);
        add('F', 2917);
        add('G', 2715);
        add('H', 3405);
        add('I', 2893);
        add('J', 2765);
        add('K', 3411);
        add('L', 2899);
        add('M', 3497);
        add('N', 2771);
        add('O', 3433);
        add('P', 2921);
        add('Q', 2739);
        add('R', 3417);
        add('S', 2905);
        add('T', 2777);
        add('U', 3243);
        add('V', 2475);
        add('W', 3285);
        add('X', 2411);
        add('Y', 3253);
        add('Z', 2485);
        add('-', 2395);
        add('.', 3245);
        add(' ', 2477);
        add('$', 2341);
        add('/', 2345);
        add('+', 2377);
        add('%', 2633);
        add('*', 2413); // Endezeichen
    }

    static int GetSurrogateIndex()
    {
        // Slot 38 holds ' ', so a character missing from the table is counted in the check sum as
        // if it were a space.
        return 38; // Index des Leerzeichens
    }

    /**
     * Scans all 44 slots and keeps ch[CheckDigitsIndex] for an index in 0..43; any other index
     * yields ' '.
     */
    char getAt(int CheckDigitsIndex)
    {
        char cRetVal = ' ';
        int ctr = 0;
        for (; ctr < 44; ++ctr) {
            if (ctr == CheckDigitsIndex) {
                cRetVal = ch[ctr];
            }
        }
        return cRetVal;
    }

    // Call to translate through table.
    int get(char c)
    {
        // Exact, case-sensitive match; a character not in the table falls back to code[0], the
        // entry of '0'.
        for (int ctr = 0; ctr < 44; ++ctr)
            if (ch[ctr] == c)
                return code[ctr];
        return this.code[0];
    }

    /**
     * Case-sensitive and returns -1 when absent, so callers uppercase first, as GetCheckDigit
     * does.
     */
    public int getCharIndex(char c)
    {
        for (int ctr = 0; ctr < 44; ++ctr)
            if (ch[ctr] == c)
                return ctr;
        return -1;
    }
    //---------------------------------------------------------------------------
    public char GetCheckDigit(String NettoText)
    {
        // Modulo-43-Pruefziffer
        // The sum of table indices is taken modulo 43, so the result lies in 0..42 and '*' (index
        // 43) is never chosen. Example: "AB" gives 10 + 11 = 21, and index 21 is 'L'.
        int SumCharIndizes = 0;
        for (int i = 0; i < NettoText.length(); i++) {
            int CharsIndex = -1;
            char char2BeEncoded = NettoText.charAt(i);
   
            // Uppercasing makes 'a' count as 'A', index 10.
            CharsIndex = this.getCharIndex(Character.toUpperCase(char2BeEncoded));
            // A character outside the table, such as '#', adds 38, so it still changes the check
            // digit.
            if (CharsIndex >= 0)
                SumCharIndizes += CharsIndex;
            else
                SumCharIndizes += GetSurrogateIndex();
        }

        // An empty text sums to 0 and yields '0'.
        int CheckDigitsIndex = SumCharIndizes % 43;
        return this.getAt(CheckDigitsIndex);
    }

    //----------------------------------------------------------------------
    public String getBruttoText(String NettoText, boolean bApplyCheckDigit)
    {
        // Example: "AB" with the check digit gives "*ABL*", without it "*AB*". NettoText is not
        // uppercased here; painting uppercases each character instead.
        String RetVal = new String("*");
   
        RetVal = RetVal + NettoText;
        if (bApplyCheckDigit)
            RetVal = RetVal + this.GetCheckDigit(NettoText);
        RetVal = RetVal + "*";
        return RetVal.trim();
    }

    //----------------------------------------------------------------------
    public double GetWidth(String text2BeEncoded, boolean bApplyCheckDigit, double fModWidth)
    // gesamte Breite der Barcodegruppe = Menge aller Module + Menge aller Freistellen
    {
        double RetVal = 0;

        // Each wrapped character takes 7 narrow plus 3 wide elements, 16 modules, and one module
        // is subtracted after the multiplication. Example: "AB" without check is "*AB*", length 4,
        // so 16*4-1 = 63 modules, and with fModWidth 0.2 that is 12.6.
        RetVal = (7 + 3 * this.GetWidthFactor()) * this.getBruttoText(text2BeEncoded, bApplyCheckDigit).length() - 1;
        RetVal = RetVal * fModWidth;
        return RetVal;
    }

    public void paintCharAsBarcode(GenericRendererTrafo g, char _code, GenericFontDataInterface aFontData, double x, double yt,
                                   double h, double ScaledModWidthin)
    {
        // Lowercase input is drawn with the uppercase pattern.
        char code = Character.toUpperCase(_code);
        double height = h;
        // Readable text is drawn only with font data, never for '*', and only when the bars are
        // more than 10 units taller than the font. Example: h=30 and size 12 give 18 > 10, so the
        // text is drawn and the bars shrink to 18; h=20 leaves 8 and draws no text.
        if (null != aFontData) {
            if (code != '*') // KEIN zusätzlicher Klartext für das Start-/Stoppzeichen
                if (null != aFontData)
                    if (height - aFontData.font_getSize() > 10.0) { // Barcodehöhe gross genug fuer Klartext?
          
                        String code_as_str = new String();

                        code_as_str += code;
                        // The baseline sits one unit above the bottom edge, inside the strip that
                        // the bars give up below.
                        g.drawString(code_as_str, (int) x, yt + height - 1);
                        // The font size is truncated to an integer before shortening the bars, so
                        // 12.5 removes 12.
                        height -= (int) aFontData.font_getSize();
                    }
        }

        // Each case passes nine flags, bar, gap, bar, and so on, where 1 marks a wide element and
        // 0 a narrow one.
        switch (Character.toUpperCase(code)) {
            case '$':
                paintPattern(g, x, yt, height, ScaledModWidthin, 0, 1, 0, 1, 0, 1, 0, 0, 0);
                break;
            case '%':
                paintPattern(g, x, yt, height, ScaledModWidthin, 0, 0, 0, 1, 0, 1, 0, 1, 0);
                break;
            case '*':
                paintPattern(g, x, yt, height, ScaledModWidthin, 0, 1, 0, 0, 1, 0, 1, 0, 0);
                break;
            case '+':
                paintPattern(g, x, yt, height, ScaledModWidthin, 0, 1, 0, 0, 0, 1, 0, 1, 0);
                break;
            case '-':
                paintPattern(g, x, yt, height, ScaledModWidthin, 0, 1, 0, 0, 0, 0, 1, 0, 1);
                break;
            case '.':
                paintPattern(g, x, yt, height, ScaledModWidthin, 1, 1, 0, 0, 0, 0, 1, 0, 0);
                break;
            case '/':
                paintPattern(g, x, yt, height, ScaledModWidthin, 0, 1, 0, 1, 0, 0, 0, 1, 0);
                break;
            case '0':
                paintPattern(g, x, yt, height, ScaledModWidthin, 0, 0, 0, 1, 1, 0, 1, 0, 0);
                break;
            case '1':
                paintPattern(g, x, yt, height, ScaledModWidthin, 1, 0, 0, 1, 0, 0, 0, 0, 1);
                break;
            case '2':
                paintPattern(g, x, yt, height, ScaledModWidthin, 0, 0, 1, 1, 0, 0, 0, 0, 1);
                break;
            case '3':
                paintPattern(g, x, yt, height, ScaledModWidthin, 1, 0, 1, 1, 0, 0, 0, 0, 0);
                break;
            case '4':
                paintPattern(g, x, yt, height, ScaledModWidthin, 0, 0, 0, 1, 1, 0, 0, 0, 1);
                break;
            case '5':
                paintPattern(g, x, yt, height, ScaledModWidthin, 1, 0, 0, 1, 1, 0, 0, 0, 0);
                break;
            case '6':
                paintPattern(g, x, yt, height, ScaledModWidthin, 0, 0, 1, 1, 1, 0, 0, 0, 0);
                break;
            case '7':
                paintPattern(g, x, yt, height, ScaledModWidthin, 0, 0, 0, 1, 0, 0, 1, 0, 1);
                break;
            case '8':
                paintPattern(g, x, yt, height, ScaledModWidthin, 1, 0, 0, 1, 0, 0, 1, 0, 0);
                break;
            case '9':
                paintPattern(g, x, yt, height, ScaledModWidthin, 0, 0, 1, 1, 0, 0, 1, 0, 0);
                break;
            case 'A':
                paintPattern(g, x, yt, height, ScaledModWidthin, 1, 0, 0, 0, 0, 1, 0, 0, 1);
                break;
            case 'B':
                paintPattern(g, x, yt, height, ScaledModWidthin, 0, 0, 1, 0, 0, 1, 0, 0, 1);
                break;
            case 'C':
                paintPattern(g, x, yt, height, ScaledModWidthin, 1, 0, 1, 0, 0, 1, 0, 0, 0);
                break;
            case 'D':
                paintPattern(g, x, yt, height, ScaledModWidthin, 0, 0, 0, 0, 1, 1, 0, 0, 1);
                break;
            case 'E':
                paintPattern(g, x, yt, height, ScaledModWidthin, 1, 0, 0, 0, 1, 1, 0, 0, 0);
                break;
            case 'F':
                paintPattern(g, x, yt, height, ScaledModWidthin, 0, 0, 1, 0, 1, 1, 0, 0, 0);
                break;
            case 'G':
                paintPattern(g, x, yt, height, ScaledModWidthin, 0, 0, 0, 0, 0, 1, 1, 0, 1);
                break;
            case 'H':
                paintPattern(g, x, yt, height, ScaledModWidthin, 1, 0, 0, 0, 0, 1, 1, 0, 0);
                break;
            case 'I':
                paintPattern(g, x, yt, height, ScaledModWidthin, 0, 0, 1, 0, 0, 1, 1, 0, 0);
                break;
            case 'J':
                paintPattern(g, x, yt, height, ScaledModWidthin, 0, 0, 0, 0, 1, 1, 1, 0, 0);
                break;
            case 'K':
                paintPattern(g, x, yt, height, ScaledModWidthin, 1, 0, 0, 0, 0, 0, 0, 1, 1);
                break;
            case 'L':
                paintPattern(g, x, yt, height, ScaledModWidthin, 0, 0, 1, 0, 0, 0, 0, 1, 1);
                break;
            case 'M':
                paintPattern(g, x, yt, height, ScaledModWidthin, 1, 0, 1, 0, 0, 0, 0, 1, 0);
                break;
            case 'N':
                paintPattern(g, x, yt, height, ScaledModWidthin, 0, 0, 0, 0, 1, 0, 0, 1, 1);
                break;
            case 'O':
                paintPattern(g, x, yt, height, ScaledModWidthin, 1, 0, 0, 0, 1, 0, 0, 1, 0);
                break;
            case 'P':
                paintPattern(g, x, yt, height, ScaledModWidthin, 0, 0, 1, 0, 1, 0, 0, 1, 0);
                break;
            case 'Q':
                paintPattern(g, x, yt, height, ScaledModWidthin, 0, 0, 0, 0, 0, 0, 1, 1, 1);
                break;
            case 'R':
                paintPattern(g, x, yt, height, ScaledModWidthin, 1, 0, 0, 0, 0, 0, 1, 1, 0);
                break;
            case 'S':
                paintPattern(g, x, yt, height, ScaledModWidthin, 0, 0, 1, 0, 0, 0, 1, 1, 0);
                break;
            case 'T':
                paintPattern(g, x, yt, height, ScaledModWidthin, 0, 0, 0, 0, 1, 0, 1, 1, 0);
                break;
            case 'U':
                paintPattern(g, x, yt, height, ScaledModWidthin, 1, 1, 0, 0, 0, 0, 0, 0, 1);
                break;
            case 'V':
                paintPattern(g, x, yt, height, ScaledModWidthin, 0, 1, 1, 0, 0, 0, 0, 0, 1);
                break;
            case 'W':
                paintPattern(g, x, yt, height, ScaledModWidthin, 1, 1, 1, 0, 0, 0, 0, 0, 0);
                break;
            case 'X':
                paintPattern(g, x, yt, height, ScaledModWidthin, 0, 1, 0, 0, 1, 0, 0, 0, 1);
                break;
            case 'Y':
                paintPattern(g, x, yt, height, ScaledModWidthin, 1, 1, 0, 0, 1, 0, 0, 0, 0);
                break;
            case 'Z':
                paintPattern(g, x, yt, height, ScaledModWidthin, 0, 1, 1, 0, 1, 0, 0, 0, 0);
                break;
            // Characters without their own case, including ' ' and characters outside the table,
            // draw this pattern.
            default: {
                paintPattern(g, x, yt, height, ScaledModWidthin, 0, 1, 1, 0, 0, 0, 1, 0, 0);
            }
                break;
        }
    }

    /**
     * Draws the even-indexed elements as filled bars and skips the odd-indexed ones as gaps,
     * advancing one module for a 0 and GetWidthFactor modules for a 1. Example: '*'
     * (0,1,0,0,1,0,1,0,0) spans 1+3+1+1+3+1+3+1+1 = 15 modules.
     */
    public void paintPattern(GenericRendererTrafo g, double x, double yt, double height, double ScaledModWidthin, int i0, int i1,
                             int i2, int i3, int i4, int i5, int i6, int i7, int i8)
    {
        int[] pattern = new int[9];
        pattern[0] = i0;
        pattern[1] = i1;
        pattern[2] = i2;
        pattern[3] = i3;
        pattern[4] = i4;
        pattern[5] = i5;
        pattern[6] = i6;
        pattern[7] = i7;
        pattern[8] = i8;

        // The position is tracked locally; x is passed by value, so the caller advances its own
        // position for the next character.
        double actualLineposition = x;

        for (int i = 0; i < 9; i++) {
            // Module an geraden Positionen, Freistellen an ungeraden; 0 = schmal, sonst breit
            if (0 == i % 2) {
                if (0 == pattern[i]) {
                    // fillRect takes the top-left and bottom-right corners, here a bar one module
                    // wide spanning yt to yt+height.
                    g.fillRect(new Point2D.Double(actualLineposition, yt), new Point2D.Double(actualLineposition
                            + ScaledModWidthin, yt + height));
                } else {
                    g.fillRect(new Point2D.Double(actualLineposition, yt), new Point2D.Double(actualLineposition
                            + GetWidthFactor() * ScaledModWidthin, yt + height));
                }
            }
            if (0 == pattern[i])
                actualLineposition += ScaledModWidthin;
            else
                actualLineposition += GetWidthFactor() * ScaledModWidthin;
        }
        actualLineposition += ScaledModWidthin;
    }

    /** Code-39-Tabelle ohne Barcodeobjekt, fuer den Barcode der Ausgabebibliothek (002 barcode.Code39Encoder). */
    public GenericBarcode39()
    {
        // Delegates so the table is filled in the same order, leaving aObjectBarcode null.
        this(null);
    }
}
