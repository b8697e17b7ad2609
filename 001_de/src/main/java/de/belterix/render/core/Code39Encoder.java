/*
 * Encodes text as Code 39 and draws it through a RenderingTrafo. encode wraps the text in '*'
 * start and stop characters and can insert a modulo-43 check character. checksumChar computes that
 * character from each character's position in the 44-entry table built by the constructor, and
 * getWidth predicts the drawn length from the encoded string. drawChar renders one character at a
 * time, optionally printing it as text, by passing its nine narrow-or-wide element flags to
 * drawBars. Neither draw method returns a position, so the caller advances x between characters.
 */
package de.belterix.render.core;

import java.awt.geom.Point2D;

public class Code39Encoder {

    BarcodeObject owner = null;

    /**
     * Parallel arrays sized for exactly the 44 entries the constructor adds. The table order gives
     * each character its check value: '0' to '9' are 0 to 9, 'A' to 'Z' are 10 to 35, '-' through
     * '%' are 36 to 42, and '*' is 43.
     */
    char[] chars = new char[44];

    int[] widths = new int[44];

    /**
     * Number of filled table slots. addEntry advances it, and a 45th entry would overflow both
     * arrays.
     */
    int count = 0;

    /**
     * Ratio of wide to narrow element width, used by both getWidth and drawBars so that measured
     * and drawn lengths agree.
     */
    public double getRatio() {
        return 3.0;
    }

    void addEntry(char c, int width) {
        chars[count] = c;
        widths[count++] = width;
    }

    /**
     * count is reset before filling so the table starts at index 0. The entry order fixes each
     * character's checksum index, so reordering these calls changes every check character.
     */
    Code39Encoder(BarcodeObject owner) {
        this.owner = owner;
        count = 0;
        addEntry('0', 2669);
        addEntry('1', 3371);
        addEntry('2', 2859);
        addEntry('3', 3477);
        addEntry('4', 2667);
        addEntry('5', 3381);
        addEntry('6', 2869);
        addEntry('7', 2651);
        addEntry('8', 3373);
        addEntry('9', 2861);
        addEntry('A', 3403);
        addEntry('B', 2891);
        addEntry('C', 3493);
        addEntry('D', 2763);
        addEntry('E', 3429);
        addEntry('F', 2917);
        addEntry('G', 2715);
        addEntry('H', 3405);
        addEntry('I', 2893);
        addEntry('J', 2765);
        addEntry('K', 3411);
        addEntry('L', 2899);
        addEntry('M', 3497);
        addEntry('N', 2771);
        addEntry('O', 3433);
        addEntry('P', 2921);
        addEntry('Q', 2739);
        addEntry('R', 3417);
        addEntry('S', 2905);
        addEntry('T', 2777);
        addEntry('U', 3243);
        addEntry('V', 2475);
        addEntry('W', 3285);
        addEntry('X', 2411);
        addEntry('Y', 3253);
        addEntry('Z', 2485);
        addEntry('-', 2395);
        addEntry('.', 3245);
        addEntry(' ', 2477);
        addEntry('$', 2341);
        addEntry('/', 2345);
        addEntry('+', 2377);
        addEntry('%', 2633);
        addEntry('*', 2413);
    }

    /**
     * Check value for characters missing from the table. 38 is the index of the space entry, so
     * unknown characters count as spaces.
     */
    static int getUnknownValue() {
        return 38;
    }

    /**
     * Returns the table character at pos by a full scan, or a space when pos lies outside 0 to
     * count minus 1.
     */
    char charAt(int pos) {
        char ret = ' ';
        for (int i = 0; i < count; i++) {
            if (i == pos) {
                ret = chars[i];
            }
        }
        return ret;
    }

    /**
     * Looks up the stored number for ch. A character not in the table gets the entry for '0'
     * instead of causing a failure.
     */
    int getWidthOf(char ch) {
        for (int i = 0; i < count; i++) {
            if (chars[i] == ch) {
                return widths[i];
            }
        }
        return widths[0];
    }

    /**
     * Returns the table position of ch, which doubles as its check value, or -1 when ch is absent.
     * The match is case-sensitive, so callers upper-case first.
     */
    public int indexOf(char ch) {
        for (int i = 0; i < count; i++) {
            if (chars[i] == ch) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Adds the table index of each upper-cased character, using 38 for unknown ones, then maps the
     * sum modulo 43 back to a character, so the result is never '*'. For "AB" the sum is 10 + 11 =
     * 21, giving 'L'. An empty string gives a sum of 0 and the character '0'.
     */
    public char checksumChar(String t) {
        final int fetch_this_later = 42;
        int sum = 0;
        int i = 0;
        while (i < t.length()) {
            int index = -1;
            index = this.indexOf(Character.toUpperCase(t.charAt(i)));
            if (index >= 0) {
                sum += index;
            } else {
                sum += getUnknownValue();
            }
            i++;
        }
        return this.charAt(sum % 43);
    }

    /**
     * Builds the start character, the text, an optional check character and the stop character;
     * encode("AB", true) yields "*ABL*". The text itself is not upper-cased or filtered here.
     */
    public String encode(String t, boolean addCheckSum) {
        String rslt = new String("*");
        rslt += t;
        if (addCheckSum) rslt += checksumChar(t);
        rslt += "*";
        rslt.trim();
        return rslt;
    }

    /**
     * Each encoded character counts 7 + 3 * ratio = 16 narrow units: six narrow and three wide
     * elements plus one narrow separator. The trailing separator is then dropped. For "*ABL*" that
     * is 16 * 5 - 1 = 79 narrow widths.
     */
    public double getWidth(String t, boolean addCheckSum, double narrowWidth) {
        double ret = 0.0;
        ret = ((7.0 + 3.0 * getRatio()) * encode(t, addCheckSum).length() - 1.0) * narrowWidth;
        return ret;
    }

    /**
     * Draws one character from nine element flags, starting at currentXposition. Even positions
     * are bars, drawn as quads spanning fromtop to fromtop + in_cellHeight, and odd positions are
     * gaps. Flag 0 means one narrow width and any other value means ratio narrow widths, so a
     * pattern with three wide flags spans 6 + 3 * 3 = 15 narrow widths.
     */
    public void drawBars(RenderingTrafo trafo, double currentXposition, double fromtop, double in_cellHeight, double narrowWidth
            , int width0, int width1, int width2, int width3, int width4, int width5, int width6, int width7, int width8
    ) {
        int[] widths = new int[9];
        widths[0] = width0;
        widths[1] = width1;
        widths[2] = width2;
        widths[3] = width3;
        widths[4] = width4;
        widths[5] = width5;
        widths[6] = width6;
        widths[7] = width7;
        widths[8] = width8;
        double xpos = currentXposition;
        // xpos advances after every element, bar or gap, so gaps take up space without being
        // drawn.
        for (int i = 0; i < 9; i++) {
            if (0 == i % 2) {//even elements are bars, odd ones are gaps
                if (0 == widths[i]) {//narrow or wide ?
                    trafo.drawQuad(new Point2D.Double(xpos, fromtop), new Point2D.Double(xpos + narrowWidth, fromtop + in_cellHeight));
                } else {//wide...
                    trafo.drawQuad(new Point2D.Double(xpos, fromtop), new Point2D.Double(xpos + this.getRatio() * narrowWidth, fromtop + in_cellHeight));
                }
            }
            if (0 == widths[i]) {
                xpos += narrowWidth;//next narrow...
            } else {
                xpos += this.getRatio() * narrowWidth;//next wide...
            }
        }
        currentXposition = xpos + narrowWidth;
    }

    /**
     * Upper-cases ch so that lowercase letters draw the same bars, optionally prints the character
     * as text, then draws its pattern at p_currentXposition.
     */
    public void drawChar(RenderingTrafo trafo, char ch, FontMetrics2 fm, double p_currentXposition, double fromtop, double in_cellHeight, double narrowWidth) {
        char ch_upper = Character.toUpperCase(ch);
        double currentXposition = p_currentXposition;
        // Text is printed only when font metrics are given, the character is not the '*'
        // delimiter, and more than 10 units of bar height would remain after one text line. For a
        // cell 20 high and a line height of 8.4, 11.6 remains, so the text is printed. The bars
        // then shrink to 20 - 8 = 12, because the line height is truncated to an int.
        if (null != fm) {//draw human readable text
            double constant_maximum_height_when_to_draw_human_readable_text = 10.0;
            if (!(ch_upper == '*')) {
                if (null != fm) {
                    if (in_cellHeight - fm.getLineHeight() >
                            constant_maximum_height_when_to_draw_human_readable_text) {
                        String tem_key = new String();
                        // The text goes at the truncated x position with its baseline one unit
                        // inside the far edge of the original cell, in the strip that the
                        // shortened bars leave free.
                        trafo.drawString(tem_key + ch_upper, (int) p_currentXposition, fromtop + in_cellHeight - 1.0);
                        in_cellHeight -= (int) fm.getLineHeight();
                    }
                }
            }
        }
        // Each case passes nine flags, bar first, with exactly three of them nonzero. They must
        // stay consistent with getWidth, which assumes three wide elements per character.
        switch (ch_upper) {
            case '0':
                drawBars(trafo, currentXposition, fromtop, in_cellHeight, narrowWidth
                        , 0, 0, 0, 1, 1, 0, 1, 0, 0);
                break;
            case '1':
                drawBars(trafo, currentXposition, fromtop, in_cellHeight, narrowWidth
                        , 1, 0, 0, 1, 0, 0, 0, 0, 1);
                break;
            case '2':
                drawBars(trafo, currentXposition, fromtop, in_cellHeight, narrowWidth
                        , 0, 0, 1, 1, 0, 0, 0, 0, 1);
                break;
            case '3':
                drawBars(trafo, currentXposition, fromtop, in_cellHeight, narrowWidth
                        , 1, 0, 1, 1, 0, 0, 0, 0, 0);
                break;
            case '4':
                drawBars(trafo, currentXposition, fromtop, in_cellHeight, narrowWidth
                        , 0, 0, 0, 1, 1, 0, 0, 0, 1);
                break;
            case '5':
                drawBars(trafo, currentXposition, fromtop, in_cellHeight, narrowWidth
                        , 1, 0, 0, 1, 1, 0, 0, 0, 0);
                break;
            case '6':
                drawBars(trafo, currentXposition, fromtop, in_cellHeight, narrowWidth
                        , 0, 0, 1, 1, 1, 0, 0, 0, 0);
                break;
            case '7':
                drawBars(trafo, currentXposition, fromtop, in_cellHeight, narrowWidth
                        , 0, 0, 0, 1, 0, 0, 1, 0, 1);
                break;
            case '8':
                drawBars(trafo, currentXposition, fromtop, in_cellHeight, narrowWidth
                        , 1, 0, 0, 1, 0, 0, 1, 0, 0);
                break;
            case '9':
                drawBars(trafo, currentXposition, fromtop, in_cellHeight, narrowWidth
                        , 0, 0, 1, 1, 0, 0, 1, 0, 0);
                break;
            case 'A':
                drawBars(trafo, currentXposition, fromtop, in_cellHeight, narrowWidth
                        , 1, 0, 0, 0, 0, 1, 0, 0, 1);
                break;
            case 'B':
                drawBars(trafo, currentXposition, fromtop, in_cellHeight, narrowWidth
                        , 0, 0, 1, 0, 0, 1, 0, 0, 1);
                break;
            case 'C':
                drawBars(trafo, currentXposition, fromtop, in_cellHeight, narrowWidth
                        , 1, 0, 1, 0, 0, 1, 0, 0, 0);
                break;
            case 'D':
                drawBars(trafo, currentXposition, fromtop, in_cellHeight, narrowWidth
                        , 0, 0, 0, 0, 1, 1, 0, 0, 1);
                break;
            case 'E':
                drawBars(trafo, currentXposition, fromtop, in_cellHeight, narrowWidth
                        , 1, 0, 0, 0, 1, 1, 0, 0, 0);
                break;
            case 'F':
                drawBars(trafo, currentXposition, fromtop, in_cellHeight, narrowWidth
                        , 0, 0, 1, 0, 1, 1, 0, 0, 0);
                break;
            case 'G':
                drawBars(trafo, currentXposition, fromtop, in_cellHeight, narrowWidth
                        , 0, 0, 0, 0, 0, 1, 1, 0, 1);
                break;
            case 'H':
                drawBars(trafo, currentXposition, fromtop, in_cellHeight, narrowWidth
                        , 1, 0, 0, 0, 0, 1, 1, 0, 0);
                break;
            case 'I':
                drawBars(trafo, currentXposition, fromtop, in_cellHeight, narrowWidth
                        , 0, 0, 1, 0, 0, 1, 1, 0, 0);
                break;
            case 'J':
                drawBars(trafo, currentXposition, fromtop, in_cellHeight, narrowWidth
                        , 0, 0, 0, 0, 1, 1, 1, 0, 0);
                break;
            case 'K':
                drawBars(trafo, currentXposition, fromtop, in_cellHeight, narrowWidth
                        , 1, 0, 0, 0, 0, 0, 0, 1, 1);
                break;
            case 'L':
                drawBars(trafo, currentXposition, fromtop, in_cellHeight, narrowWidth
                        , 0, 0, 1, 0, 0, 0, 0, 1, 1);
                break;
            case 'M':
                drawBars(trafo, currentXposition, fromtop, in_cellHeight, narrowWidth
                        , 1, 0, 1, 0, 0, 0, 0, 1, 0);
                break;
            case 'N':
                drawBars(trafo, currentXposition, fromtop, in_cellHeight, narrowWidth
                        , 0, 0, 0, 0, 1, 0, 0, 1, 1);
                break;
            case 'O':
                drawBars(trafo, currentXposition, fromtop, in_cellHeight, narrowWidth
                        , 1, 0, 0, 0, 1, 0, 0, 1, 0);
                break;
            case 'P':
                drawBars(trafo, currentXposition, fromtop, in_cellHeight, narrowWidth
                        , 0, 0, 1, 0, 1, 0, 0, 1, 0);
                break;
            case 'Q':
                drawBars(trafo, currentXposition, fromtop, in_cellHeight, narrowWidth
                        , 0, 0, 0, 0, 0, 0, 1, 1, 1);
                break;
            case 'R':
                drawBars(trafo, currentXposition, fromtop, in_cellHeight, narrowWidth
                        , 1, 0, 0, 0, 0, 0, 1, 1, 0);
                break;
            case 'S':
                drawBars(trafo, currentXposition, fromtop, in_cellHeight, narrowWidth
                        , 0, 0, 1, 0, 0, 0, 1, 1, 0);
                break;
            case 'T':
                drawBars(trafo, currentXposition, fromtop, in_cellHeight, narrowWidth
                        , 0, 0, 0, 0, 1, 0, 1, 1, 0);
                break;
            case 'U':
                drawBars(trafo, currentXposition, fromtop, in_cellHeight, narrowWidth
                        , 1, 1, 0, 0, 0, 0, 0, 0, 1);
                break;
            case 'V':
                drawBars(trafo, currentXposition, fromtop, in_cellHeight, narrowWidth
                        , 0, 1, 1, 0, 0, 0, 0, 0, 1);
                break;
            case 'W':
                drawBars(trafo, currentXposition, fromtop, in_cellHeight, narrowWidth
                        , 1, 1, 1, 0, 0, 0, 0, 0, 0);
                break;
            case 'X':
                drawBars(trafo, currentXposition, fromtop, in_cellHeight, narrowWidth
                        , 0, 1, 0, 0, 1, 0, 0, 0, 1);
                break;
            case 'Y':
                drawBars(trafo, currentXposition, fromtop, in_cellHeight, narrowWidth
                        , 1, 1, 0, 0, 1, 0, 0, 0, 0);
                break;
            case 'Z':
                drawBars(trafo, currentXposition, fromtop, in_cellHeight, narrowWidth
                        , 0, 1, 1, 0, 1, 0, 0, 0, 0);
                break;
            case '-':
                drawBars(trafo, currentXposition, fromtop, in_cellHeight, narrowWidth
                        , 0, 1, 0, 0, 0, 0, 1, 0, 1);
                break;
            case '.':
                drawBars(trafo, currentXposition, fromtop, in_cellHeight, narrowWidth
                        , 1, 1, 0, 0, 0, 0, 1, 0, 0);
                break;
            case '$':
                drawBars(trafo, currentXposition, fromtop, in_cellHeight, narrowWidth
                        , 0, 1, 0, 1, 0, 1, 0, 0, 0);
                break;
            case '/':
                drawBars(trafo, currentXposition, fromtop, in_cellHeight, narrowWidth
                        , 0, 1, 0, 1, 0, 0, 0, 1, 0);
                break;
            case '+':
                drawBars(trafo, currentXposition, fromtop, in_cellHeight, narrowWidth
                        , 0, 1, 0, 0, 0, 1, 0, 1, 0);
                break;
            case '%':
                drawBars(trafo, currentXposition, fromtop, in_cellHeight, narrowWidth
                        , 0, 0, 0, 1, 0, 1, 0, 1, 0);
                break;
            // '*' gets bars like any other character but is never printed as text, because of the
            // check above.
            case '*':
                drawBars(trafo, currentXposition, fromtop, in_cellHeight, narrowWidth
                        , 0, 1, 0, 0, 1, 0, 1, 0, 0);
                break;
            default:
                // space and any other character
                drawBars(trafo, currentXposition, fromtop, in_cellHeight, narrowWidth
                        , 0, 1, 1, 0, 0, 0, 1, 0, 0);
                break;
        }
    }

}
