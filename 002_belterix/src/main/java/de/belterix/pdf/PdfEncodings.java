/*
 * Defines the encodings as two shared PdfEncoding instances, each carrying a name that getName
 * returns; WIN_ANSI carries WinAnsiEncoding.
 */
package de.belterix.pdf;

public interface PdfEncodings {
    public final static String EMPTY_NAME = "";
    public final static String WIN_ANSI_NAME = "WinAnsiEncoding";
    
    static final public class PdfEncoding {
        private String name;
        public String getName() { return name; }
        private PdfEncoding(String name) { this.name = name; }
        public static PdfEncoding EMPTY = new PdfEncoding(EMPTY_NAME);
        public static PdfEncoding WIN_ANSI = new PdfEncoding(WIN_ANSI_NAME);
    } // class PdfEncoding
}
