/*
 * Static helpers for text parsing, time formatting, flag parsing, percent-encoding, OS detection
 * and copying a stream to a file. Text helpers locate '@' pairs or delimiters with indexOf and
 * return substrings, and ipToLong builds on fieldAt and parseIntOrDefault. The date helpers read
 * Calendar fields and left-pad each one to a fixed width. The only shared state is the static
 * logger and the OS fields: each OS field starts null, is filled on the first call of its getter,
 * and is reused afterwards. isLinux and isWindows both derive their flags from getOsName.
 */
package de.belterix.util2;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;

/**
 * <p>
 * Hilfsmethoden für diese und ähnliche Applikationen
 * </p>
 * <hr/>
 */
public class AppUtils {

    /**
     * Assigned once by the static initializer below, before any static method of the class runs.
     */
    private static Reporter logger = null;
    /**
     * Null means "not yet determined"; isLinux fills it on its first call, and later calls reuse
     * the stored value. Concurrent first calls may each compute it, but they store equal values.
     */
    private static Boolean linuxFlag = null;
    private static Boolean windowsFlag = null;
    /**
     * Cached value of the system property os.name; if that property is null the field stays null
     * and is read again on the next call.
     */
    private static String osName = null;
    private static String osVersion = null;

    static {
        // simpleNameOf cuts the package from "class de.belterix.util2.AppUtils", so this logger is
        // named "AppUtils".
        logger = Reporter.create(simpleNameOf(AppUtils.class));
    }

    /**
     * Extrahiert einen String zwischen den ersten zwei At-Zeichen (@).
     *
     * @param par
     *            String, der At-Zeichen (@) enthält.
     * @return Text zwischen den At-Zeichen oder null wenn nicht gefunden
     */
    public static String betweenAtSigns(String par) {
        // Only the first pair of '@' counts. Example: "a@bc@d@e" gives "bc"; "x@@y" gives the
        // empty string; a single '@' gives null.
        int begin_index = 0;
        int end_index = 0;

        if ((begin_index = par.indexOf('@', 0)) == -1) {
            return null;
        }
        // Step past the opening '@' so that the next search cannot find the same sign again.
        ++begin_index;
        if ((end_index = par.indexOf('@', begin_index)) == -1) {
            return null;
        }
        return par.substring(begin_index, end_index);
    }

    /**
     * Extrahiert mehrere Strings zwischen je zwei At-Zeichen (@).
     *
     * @param par
     *            String, der At-Zeichen (@) enthält.
     * @param include_at_signs
     *            Wenn set dann werden die At-Zeichen mitgeliefert, sonst nicht
     * @return Texte zwischen den At-Zeichen, Schlüssel "0", "1", ...
     */
    public static Hashtable splitAtSigns(String par, boolean include_at_signs) {
        // Keys are the decimal strings "0", "1", ... in the order the pairs appear, so callers
        // read them back with get("" + n).
        Hashtable result = new Hashtable();
        int index = 0, start_index = 0, end_index = 0;

        // Each pass consumes one '@' pair, and end_index ends up just past its closing sign, so a
        // closing '@' never opens the next pair. Example: "@a@x@b@" without signs gives {"0"="a",
        // "1"="b"}; the "x" between the pairs is skipped. With signs it gives "@a@" and "@b@".
        while (end_index < par.length()) {
            if ((start_index = par.indexOf('@', end_index)) != -1) {
                ++start_index;
                // An unmatched trailing '@' is dropped, and the pairs found so far are returned.
                if ((end_index = par.indexOf('@', start_index)) == -1) {
                    return result;
                }
                if (include_at_signs) {
                    result.put("" + index++, par.substring(start_index - 1, end_index + 1));
                }
                else {
                    result.put("" + index++, par.substring(start_index, end_index));
                }
                end_index++;
            }
            else { // nomore '@'
                return result;
            }
        }
        return result;
    }

    /**
     * Returns a string resulting from replacing all occurrences of sub in orig with with. If no match is
     * found, the string is returned unchanged. The match search is case sensitive.
     */
    public static String replaceAll(String orig, String sub, String with) {
        int i = 0;
        int start = 0;
        StringBuffer result = new StringBuffer();
        // Matches are found left to right without overlapping. Example: replacing "aa" with "b" in
        // "aaa" matches at 0, continues at 2, finds nothing and gives "ba".
        while ((i = orig.indexOf(sub, start)) >= 0) {
            result.append(orig.substring(start, i));
            result.append(with);
            start = i + sub.length();
        }
        // Appends the tail after the last match; with no match this is the whole string.
        result.append(orig.substring(start));
        return result.toString();
    }

    /**
     * Extrahiert den n-ten String aus einem String (Abschnitte)
     *
     * @param par
     *            String, der String beinhaltet
     * @param n
     *            Nummer, 0=erster
     * @param delimiter
     *            Abschnittsbegrenzer
     * @return String, default: null (wenn n zu weit oder kein delimiter)
     */
    public static String fieldAt(String par, int n, String delimiter) {
        int d1; // start delimiter
        int d2; // end delimiter

        d2 = 0;
        for (int i = 0; i < n; i++) {
            d1 = par.indexOf(delimiter, d2);
            if (d1 == -1) {
                return null;
            }
            ++d1;
            d2 = d1;
        }
        d1 = d2;
        // The requested field runs to the next delimiter, or to the end of the string for the last
        // field. Adjacent delimiters give an empty field, so "a..b" has "" at index 1.
        if ((d2 = par.indexOf(delimiter, d1)) == -1) {
            d2 = par.length();
        }
        return par.substring(d1, d2);
    }

    /**
     * liefert Timestamp DDMMYYYY_HH24MI
     *
     * @return Text für Datum/Uhrzeit
     */
    public static String currentTimestamp() { // e.g. "05052000_1710" (DDMMYYYY_HH24MI)
        String result = "", tmp;
        // Uses the JVM's default time zone and locale. Each while loop left-pads a field with
        // zeros, so years below 10000 always give 13 characters.
        Calendar now = Calendar.getInstance();

        tmp = Integer.toString(now.get(Calendar.DAY_OF_MONTH));
        while (tmp.length() < 2) {
            tmp = "0" + tmp;
        }
        result += tmp;
        // Calendar.MONTH counts from 0 for January, hence the +1 here and in every formatter
        // below.
        tmp = Integer.toString(now.get(Calendar.MONTH) + 1);
        while (tmp.length() < 2) {
            tmp = "0" + tmp;
        }
        result += tmp;
        tmp = Integer.toString(now.get(Calendar.YEAR));
        while (tmp.length() < 4) {
            tmp = "0" + tmp;
        }
        result += tmp + "_";
        tmp = Integer.toString(now.get(Calendar.HOUR_OF_DAY));
        while (tmp.length() < 2) {
            tmp = "0" + tmp;
        }
        result += tmp;
        tmp = Integer.toString(now.get(Calendar.MINUTE));
        while (tmp.length() < 2) {
            tmp = "0" + tmp;
        }
        result += tmp;

        return result;
    }

    /**
     * liefert Timestamp DD.MM.YYYY HH24:MI
     *
     * @return Text für Datum/Uhrzeit
     */
    public static String currentDateTime() { // e.g. "05.05.2000 17:10" (DD.MM.YYYY HH24:MI)
        String result = "", tmp;
        // Same fields and padding as currentTimestamp, but in day.month.year order with separators
        // and a blank before the time.
        Calendar now = Calendar.getInstance();

        tmp = Integer.toString(now.get(Calendar.DAY_OF_MONTH));
        while (tmp.length() < 2) {
            tmp = "0" + tmp;
        }
        result += tmp;
        tmp = Integer.toString(now.get(Calendar.MONTH) + 1);
        while (tmp.length() < 2) {
            tmp = "0" + tmp;
        }
        result += "." + tmp;
        tmp = Integer.toString(now.get(Calendar.YEAR));
        while (tmp.length() < 4) {
            tmp = "0" + tmp;
        }
        result += "." + tmp + " ";
        tmp = Integer.toString(now.get(Calendar.HOUR_OF_DAY));
        while (tmp.length() < 2) {
            tmp = "0" + tmp;
        }
        result += tmp;
        tmp = Integer.toString(now.get(Calendar.MINUTE));
        while (tmp.length() < 2) {
            tmp = "0" + tmp;
        }
        result += ":" + tmp;

        return result;
    }

    public static String formatDateTime(long t) {
        String result = "", tmp;
        // t is milliseconds since the epoch and is shown in the default time zone. For example, t
        // = 0 gives "01.01.1970 00:00" only when that zone is UTC.
        Calendar now = Calendar.getInstance();
        now.setTime(new Date(t));

        tmp = Integer.toString(now.get(Calendar.DAY_OF_MONTH));
        while (tmp.length() < 2) {
            tmp = "0" + tmp;
        }
        result += tmp;
        tmp = Integer.toString(now.get(Calendar.MONTH) + 1);
        while (tmp.length() < 2) {
            tmp = "0" + tmp;
        }
        result += "." + tmp;
        tmp = Integer.toString(now.get(Calendar.YEAR));
        while (tmp.length() < 4) {
            tmp = "0" + tmp;
        }
        result += "." + tmp + " ";
        tmp = Integer.toString(now.get(Calendar.HOUR_OF_DAY));
        while (tmp.length() < 2) {
            tmp = "0" + tmp;
        }
        result += tmp;
        tmp = Integer.toString(now.get(Calendar.MINUTE));
        while (tmp.length() < 2) {
            tmp = "0" + tmp;
        }
        result += ":" + tmp;

        return result;
    }

    public static String currentTimestampSeconds() { // e.g. "20000505_171000" (YYYYMMDD_HH24MISS)
        String result = "", tmp;
        Calendar now = Calendar.getInstance();

        // Fields run from the largest to the smallest and all have fixed widths, so these strings
        // sort chronologically when compared as text.
        tmp = Integer.toString(now.get(Calendar.YEAR));
        while (tmp.length() < 4) {
            tmp = "0" + tmp;
        }
        result += tmp;
        tmp = Integer.toString(now.get(Calendar.MONTH) + 1);
        while (tmp.length() < 2) {
            tmp = "0" + tmp;
        }
        result += tmp;
        tmp = Integer.toString(now.get(Calendar.DAY_OF_MONTH));
        while (tmp.length() < 2) {
            tmp = "0" + tmp;
        }
        result += tmp + "_";
        tmp = Integer.toString(now.get(Calendar.HOUR_OF_DAY));
        while (tmp.length() < 2) {
            tmp = "0" + tmp;
        }
        result += tmp;
        tmp = Integer.toString(now.get(Calendar.MINUTE));
        while (tmp.length() < 2) {
            tmp = "0" + tmp;
        }
        result += tmp;
        tmp = Integer.toString(now.get(Calendar.SECOND));
        while (tmp.length() < 2) {
            tmp = "0" + tmp;
        }
        result += tmp;

        return result;
    }

    /**
     * Formatiert einen Kalender als YYYYMMDD_HH24MISS
     *
     * @param now
     *            der zu formatierende Kalender
     * @return formatierter Text
     */
    public static String formatCalendar(Calendar now) {
        String result = "", tmp;

        // Same layout as currentTimestampSeconds, but reads the fields of the given calendar in
        // that calendar's own time zone; the calendar is only read.
        tmp = Integer.toString(now.get(Calendar.YEAR));
        while (tmp.length() < 4) {
            tmp = "0" + tmp;
        }
        result += tmp;
        tmp = Integer.toString(now.get(Calendar.MONTH) + 1);
        while (tmp.length() < 2) {
            tmp = "0" + tmp;
        }
        result += tmp;
        tmp = Integer.toString(now.get(Calendar.DAY_OF_MONTH));
        while (tmp.length() < 2) {
            tmp = "0" + tmp;
        }
        result += tmp + "_";
        tmp = Integer.toString(now.get(Calendar.HOUR_OF_DAY));
        while (tmp.length() < 2) {
            tmp = "0" + tmp;
        }
        result += tmp;
        tmp = Integer.toString(now.get(Calendar.MINUTE));
        while (tmp.length() < 2) {
            tmp = "0" + tmp;
        }
        result += tmp;
        tmp = Integer.toString(now.get(Calendar.SECOND));
        while (tmp.length() < 2) {
            tmp = "0" + tmp;
        }
        result += tmp;

        return result;
    }

    /**
     * Konvertiert einen String mit yes, 1, on, ja, oui, etc. in einen entsprechenden boolean-Wert
     *
     * @param par
     *            String to be parsed
     * @param def
     *            Default value
     * @return Boolean, default value if par is null
     */
    public static boolean parseBoolean(String par, boolean def) {
        // def is used only for null. Any other text that is not recognised, including "", gives
        // false.
        if (par == null) {
            return def;
        }
        // Upper-casing makes the comparison case-insensitive, so "Yes", "yes" and "YES" all match.
        par = par.toUpperCase();
        if (par.equals("YES")) {
            return true;
        }
        else if (par.equals("JA")) {
            return true;
        }
        else if (par.equals("1")) {
            return true;
        }
        else if (par.equals("TRUE")) {
            return true;
        }
        else if (par.equals("OUI")) {
            return true;
        }
        // A plain if works the same as else if here, because every earlier branch returns.
        if (par.equals("ON")) {
            return true;
        }
        return false;
    }

    /**
     * formatiert einen Timestamp (0: Datum und Uhrzeit, 2: Datum, 3: Uhrzeit)
     */
    public static String formatTimestamp(Timestamp par, int format) {
        if (par == null) {
            // A null timestamp gets the same zero placeholder as an unknown format.
            return "0.0.0000 0:0";
        }
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(par);

        // Only the minute is zero-padded. Example: 5 May 2000 09:07 gives "5.5.2000 9:07" (0),
        // "5.5.2000" (2) or "9:07" (3). Any other format value, including 1, reaches the
        // placeholder below.
        switch (format) {
            case 0:
                return (Integer.toString(gc.get(Calendar.DAY_OF_MONTH)) + "." + Integer.toString(gc.get(Calendar.MONTH) + 1)
                            + "." + Integer.toString(gc.get(Calendar.YEAR)) + " "
                            + Integer.toString(gc.get(Calendar.HOUR_OF_DAY)) + ":"
                            + (gc.get(Calendar.MINUTE) < 10 ? "0" : "") + Integer.toString(gc.get(Calendar.MINUTE)));
            case 3:
                return (Integer.toString(gc.get(Calendar.HOUR_OF_DAY)) + ":"
                            + (gc.get(Calendar.MINUTE) < 10 ? "0" : "") + Integer.toString(gc.get(Calendar.MINUTE)));
            case 2:
                return (Integer.toString(gc.get(Calendar.DAY_OF_MONTH)) + "." + Integer.toString(gc.get(Calendar.MONTH) + 1)
                            + "." + Integer.toString(gc.get(Calendar.YEAR)));
        }
        return "0.0.0000 0:0";
    }

    public static int parseIntOrDefault(String str, int def) {
        int result = def;
        try {
            // Integer.parseInt throws NumberFormatException for null, empty, blank-padded or
            // out-of-range text, so all of these return def.
            result = Integer.parseInt(str);
        }
        catch (NumberFormatException ex) {
        }
        return result;
    }

    public static long ipToLong(String ip) {
        long result = 0;

        for (int i = 0; i < 4; i++) {
            result <<= 8;
            result += parseIntOrDefault(fieldAt(ip, i, "."), 0);
        }
        return result;
    }

    /**
     * Formatiert eine Dauer in Sekunden als "T Tag(e) H:M:S"
     */
    public static String formatDuration(long gesamt) {
        String result = "";
        long rest;
        int tage, stunden, minuten, sekunden;

        // Splits whole seconds into days, hours, minutes and seconds without padding. Example:
        // 90061 gives 1 day (86400), then 3661 gives 1 hour, and 61 gives 1 minute and 1 second,
        // so "1 Tag(e) 1:1:1".
        tage = (int) (gesamt / (3600 * 24));
        result += tage + " Tag(e) ";
        rest = gesamt - tage * 3600 * 24;
        stunden = (int) (rest / 3600);
        result += stunden + ":";
        rest = rest - stunden * 3600;
        minuten = (int) (rest / 60);
        result += minuten + ":";
        rest = rest - minuten * 60;
        sekunden = (int) rest;
        result += sekunden;

        return result;
    }

    public static String formatNow(int format) {
        // All fields come from a single calendar created at entry, so date and time belong to the
        // same instant. Formats 0, 2 and 3 match formatTimestamp; 4 and 5 pad every field.
        GregorianCalendar gc = new GregorianCalendar();

        switch (format) {
            case 0:
                return (Integer.toString(gc.get(Calendar.DAY_OF_MONTH)) + "." + Integer.toString(gc.get(Calendar.MONTH) + 1)
                            + "." + Integer.toString(gc.get(Calendar.YEAR)) + " "
                            + Integer.toString(gc.get(Calendar.HOUR_OF_DAY)) + ":"
                            + (gc.get(Calendar.MINUTE) < 10 ? "0" : "") + Integer.toString(gc.get(Calendar.MINUTE)));
            case 2:
                return (Integer.toString(gc.get(Calendar.DAY_OF_MONTH)) + "." + Integer.toString(gc.get(Calendar.MONTH) + 1)
                            + "." + Integer.toString(gc.get(Calendar.YEAR)));
            case 3:
                return (Integer.toString(gc.get(Calendar.HOUR_OF_DAY)) + ":" + (gc.get(Calendar.MINUTE) < 10 ? "0" : "")
                        + Integer.toString(gc.get(Calendar.MINUTE)));
            case 4: // RRRR.MM.DD HH:MM
                // The zero-based month is below 9 for January to September, which are the months
                // whose 1-based number needs a leading zero.
                return (Integer.toString(gc.get(Calendar.YEAR)) + "." + ((gc.get(Calendar.MONTH) < 9) ? "0" : "")
                        + Integer.toString(gc.get(Calendar.MONTH) + 1) + "." + ((gc.get(Calendar.DAY_OF_MONTH) < 10) ? "0" : "")
                        + Integer.toString(gc.get(Calendar.DAY_OF_MONTH)) + " "
                        + ((gc.get(Calendar.HOUR_OF_DAY) < 10) ? "0" : "")
                        + Integer.toString(gc.get(Calendar.HOUR_OF_DAY)) + ":"
                        + ((gc.get(Calendar.MINUTE) < 10) ? "0" : "") + Integer.toString(gc.get(Calendar.MINUTE)));
            case 5: // YYYYMMDD_HH24MISS
                // Gives the same YYYYMMDD_HH24MISS text as currentTimestampSeconds, for example
                // "20000505_171000".
                return (Integer.toString(gc.get(Calendar.YEAR)) + ""
                        + ((gc.get(Calendar.MONTH) < 9) ? "0" : "") + Integer.toString(gc.get(Calendar.MONTH) + 1) + ""
                        + ((gc.get(Calendar.DAY_OF_MONTH) < 10) ? "0" : "") + Integer.toString(gc.get(Calendar.DAY_OF_MONTH))
                        + "_" + ((gc.get(Calendar.HOUR_OF_DAY) < 10) ? "0" : "")
                        + Integer.toString(gc.get(Calendar.HOUR_OF_DAY)) + ""
                        + ((gc.get(Calendar.MINUTE) < 10) ? "0" : "") + Integer.toString(gc.get(Calendar.MINUTE)) + ""
                        + ((gc.get(Calendar.SECOND) < 10) ? "0" : "") + Integer.toString(gc.get(Calendar.SECOND)));
        }
        // Returned for any format other than 0, 2, 3, 4 or 5.
        return "0.0.0000 0:0";
    }

    public static double roundTwoDecimals(double d) {
        // Shifts by two decimals, adds one half and truncates through the int cast, so the result
        // is limited to the int range. Example: 1.006 becomes 100.6 + 0.5 = 101.1, then 101, then
        // 1.01.
        return ((int) (d * 100.0 + .5)) / 100.0;
    }

    public static boolean isJava15() {

        return VMVersion.isJava15();

    }

    public static boolean isJava16OrNewer() {

        return VMVersion.isJava16OrNewer();
    }

    /**
     * Kodiert eine Zeichenfolge für URLs: Steuerzeichen, Zeichen von 0x7F bis 0xFF sowie Sonderzeichen werden als
     * "%" gefolgt von zwei hexadezimalen Ziffern dargestellt, alle anderen Zeichen bleiben unverändert.
     * Nullzeichen werden ausgelassen.
     */
    public static String urlEncode(String input) {
        // Builds the result one character at a time. Characters above 255 fall through to the
        // default branch and are copied as they are, without a byte encoding.
        String output = "";

        for (int i = 0; i < input.length(); i++) {

            if (input.charAt(i) <= 0) {
                continue;
            }
            // toHexString gives a single digit below 16, so "0" is inserted to keep two digits;
            // char 12 becomes "%0C".
            if (input.charAt(i) < 16) {
                output += "%0" + Integer.toHexString(input.charAt(i)).toUpperCase(); // from 1 to f: f.e. %0C
            }
            else if (input.charAt(i) <= 31) {
                output += "%" + Integer.toHexString(input.charAt(i)).toUpperCase(); // from 10 to 1f: f.e. %1F
            }
            else if (input.charAt(i) >= 127 && input.charAt(i) <= 255) {
                output += "%" + Integer.toHexString(input.charAt(i)).toUpperCase(); // from 7f to ff: f.e. %7F
            }
            else {
                switch (input.charAt(i)) {
                    case ' ':
                        output += "%20";
                        break;
                    case '<':
                        output += "%3C";
                        break;
                    case '>':
                        output += "%3E";
                        break;
                    case '~':
                        output += "%7E";
                        break;
                    case '`':
                        output += "%60";
                        break;
                    case '!':
                        output += "%21";
                        break;
                    case '@':
                        output += "%40";
                        break;
                    case '#':
                        output += "%23";
                        break;
                    case '$':
                        output += "%24";
                        break;
                    case '%':
                        output += "%25";
                        break;
                    case '^':
                        output += "%5E";
                        break;
                    case '&':
                        output += "%26";
                        break;
                    case '*':
                        output += "%2A";
                        break;
                    case '(':
                        output += "%28";
                        break;
                    case ')':
                        output += "%29";
                        break;
                    case '-':
                        output += "%2D";
                        break;
                    case '_':
                        output += "%5F";
                        break;
                    case '+':
                        output += "%2B";
                        break;
                    case '=':
                        output += "%3D";
                        break;
                    case '{':
                        output += "%7B";
                        break;
                    case '}':
                        output += "%7D";
                        break;
                    case '[':
                        output += "%5B";
                        break;
                    case ']':
                        output += "%5D";
                        break;
                    case '\\':
                        output += "%5C";
                        break;
                    case '|':
                        output += "%7C";
                        break;
                    case ':':
                        output += "%3A";
                        break;
                    case ';':
                        output += "%3B";
                        break;
                    case '\"':
                        output += "%22";
                        break;
                    case '\'':
                        output += "%27";
                        break;
                    case '?':
                        output += "%3F";
                        break;
                    case '/':
                        output += "%2F";
                        break;
                    case '.':
                        output += "%2E";
                        break;
                    case ',':
                        output += "%2C";
                        break;
                    default:
                        // all other characters unchanged
                        output += input.charAt(i);
                        break;
                }
            }
        }
        return output;
    }

    public static boolean isLinux() {

        if (null == linuxFlag) {
            // Case-insensitive substring test on os.name; the result is cached in linuxFlag for
            // later calls.
            linuxFlag = new Boolean(-1 != getOsName().toUpperCase().indexOf("LINUX"));
        }
        return linuxFlag.booleanValue();
    }

    public static boolean isWindows() {

        if (null == windowsFlag) {
            // Matches "WIN" anywhere in the upper-cased os.name, so "Windows 10" gives true.
            windowsFlag = new Boolean(-1 != getOsName().toUpperCase().indexOf("WIN"));
        }
        return windowsFlag.booleanValue();
    }

    public static String getOsName() {

        if (null == osName) {
            osName = System.getProperty("os.name");
        }
        return osName;
    }

    public static String getOsVersion() {

        if (null == osVersion) {
            osVersion = System.getProperty("os.version");
        }
        return osVersion;
    }

    public static String substringAfterLast(String str, char c) {

        String result = str;
        // If c does not occur, the string is returned unchanged; if c is the last character, the
        // result is "". Example: ("a.b.c", '.') gives "c".
        if (-1 != str.indexOf(c)) {
            result = str.substring(str.lastIndexOf(c) + 1);
        }
        return result;
    }

    public static String simpleNameOf(Class classObject) {

        // Class.toString adds a prefix such as "class ", and the text after the last '.' drops it
        // together with the package. A nested class gives "Outer$Inner", while a class in the
        // default package keeps "class Foo".
        return substringAfterLast(classObject.toString(), '.');
    }

    public static String reverse(String str) {

        StringBuffer result = new StringBuffer();
        // Walks backwards and reverses UTF-16 code units one by one.
        for (int i = str.length() - 1; i >= 0; --i) {
            result.append(str.charAt(i));
        }
        return result.toString();
    }

    public static boolean isBlank(String s) {

        // Null, "" and text made only of characters that trim removes (code 32 and below) all
        // count as blank.
        return null == s || 0 == s.trim().length();
    }

    /**
     * Binärdatei (zb. von URL-HttpConnection) in Datei speichern
     *
     * @param ins
     *            der Inputstream, z.B. eine HttpConnection
     * @param filename
     *            die Zieldatei
     * @return Anzahl der gespeicherten Bytes
     */
    public static long copyToFile(InputStream ins, String filename) throws IOException {

        long bytes = 0L;
        int i = 0;

        // Creates or truncates the target file before any byte is read.
        FileOutputStream fos = new FileOutputStream(filename);
        try {
            // read returns a byte value from 0 to 255, or -1 at the end; reading and writing go
            // byte by byte, and the count of bytes written is returned.
            while ((i = ins.read()) != -1) {
                fos.write(i);
                bytes++;
            }
        }
        finally {
            // The input is closed first, and the nested finally closes the file even when that
            // close throws.
            try {
                ins.close();
            }
            finally {
                fos.close();
            }
        }

        return bytes;
    }

}
