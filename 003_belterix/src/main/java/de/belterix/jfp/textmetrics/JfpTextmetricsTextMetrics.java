package de.belterix.jfp.textmetrics;

import de.belterix.commons.core.FjdCreatesFonts;
import de.belterix.commons.xml.CiraliFont;

import java.awt.Graphics2D;

/**
 * Keeps one font table and remembers the font registered last; width() always measures in that
 * font.
 */
public class JfpTextmetricsTextMetrics {
    /*
     * Tabelle der registrierten Fonts und ihrer Textmetriken.
     */
    private JfpTextmetricsFontDataTable fontDataTable=new JfpTextmetricsFontDataTable(); 

    /*
     * Dies ist der zuletzt gesetzte Font.
     */
    private JfpTextmetricsFontData curfontdata=null;

    public JfpTextmetricsTextMetrics() {
        super();
        fontDataTable=new JfpTextmetricsFontDataTable();
    }

    /**
     * Legt die Fonttabelle fuer den uebergebenen Grafikkontext an.
     */
    public JfpTextmetricsTextMetrics(Graphics2D g) {
        super();
        fontDataTable=new JfpTextmetricsFontDataTable(g);
    }

    /**
     * Passes the zoom factor to the whole font table; the current font entry is not replaced here.
     */
    public void rescale(double zoomfactor) {
        fontDataTable.rescale(zoomfactor);
    }

    /*
     * Setzt einen neuen Font mit der Größe: size und dem AWT-Style: style (d.h.
     * typöse Eigenschaften, die übers Ciralifontsys nicht definiert sind, z.B.
     * Font.PLAIN). Größe und Font werden an die interne Fonttabelle übergeben;
     * der dort registrierte Eintrag wird der aktuelle Font.
     */
    public JfpTextmetricsFontData registerFont(FjdCreatesFonts createFontMgr, String ciraliFontface, int style, int size, double zoomfactor, boolean precise) {
        // Whatever the table returns becomes the current font, so later width() calls measure in
        // it.
        curfontdata=fontDataTable.registerFont(createFontMgr, ciraliFontface, style, size, zoomfactor, precise);
        return curfontdata;
    }

    public JfpTextmetricsFontData registerFont(FjdCreatesFonts createFontMgr, CiraliFont font) {
        // Shortcut with zoom factor 1.0 and precise measuring off.
        return registerFont(createFontMgr, font, /*zoomfactor*/1.0, false);
    }

    public JfpTextmetricsFontData registerFont(FjdCreatesFonts createFontMgr, CiraliFont font, double zoomfactor, boolean precise) {
        curfontdata=fontDataTable.registerFont(createFontMgr, font.face, font.getAWTFontAttributes(), font.size, zoomfactor,precise);
        return curfontdata;
    }

    /*
     * Liefert die Breite des Textes in der aktuell registrierten Schrift.
     */
    public double width(String s) {
        // Requires a prior registerFont call, since curfontdata stays null until then.
        return curfontdata.width(s);
    }

    public void destruct() {
        fontDataTable.destruct();
    }
}
