/*
 * Holds static values for the form view: sizes, colors, zoom and grid settings, German label and
 * tooltip strings, and ToolbarItem objects built from those strings when the class is initialized.
 * actionList gathers a subset of those items in a fixed order. A few static helpers sit beside the
 * constants: isDevVersion asks Definer for the version string, lightenBackground and grayShade
 * pick a color from the channel sum of the given color, and beep3 plays the system alert sound. No
 * field is reassigned after class initialization, because every field is final.
 */
package de.belterix.jfp;

import java.awt.Color;
import java.awt.Toolkit;

/** <b>Form View Constants</b>
 *  - diese Konstanten gelten idR für Formularansicht
 * 
 */
public class FormConstants {

	// Konstanten
    public static final int iconSize = 32;
    /**
     * Unlike the other constants, this one is package-private, so it is visible only inside
     * de.belterix.jfp.
     */
    static final double pointsPerInch = 72.2617354;
	public static final double paperWidth = 210.0;
	public static final double paperHeight = 297.0;
	public static final Color grayColor = Color.lightGray;
	public static final Color orangeColor = Color.orange;
	public static final Color redColor = Color.red;
	public static final double borderWidth = 1.5;
	public static final double lineWidth = 0.3;
	/**
	 * Both zoom fields hold the same value, and both are final, so in this class the one named as
	 * a default never differs from the current factor.
	 */
	public static final double zoomFactor = 1.7575;
	public static final double zoomFactorDefault = 1.7575;
	public static final double gridSpacing = 10;
	public static final int toolbarHeight = 30;
	public static final double marginSize = 10;
	public static final Color whiteColor = Color.white;
	/**
	 * Only a bare file name is given here, with no directory, so whatever code opens it decides
	 * where it is looked up.
	 */
	public static final String defaultFormFile = "default.cirali";
	public static final String tooltipSaveOnServer = "Formular serverseitig abspeichern";
	
    /**
     * Labels and tooltips are compile-time constant strings, so the ToolbarItem initializers below
     * can use them no matter where they sit in the class.
     */
    public static final String labelOpen = "Öffnen";
    public static final String tooltipOpenForm = "Formular öffnen";
    public static final String labelSave = "Speichern";
    public static final String tooltipSaveForm = "Formular speichern";
    public static final String labelSaveAs = "Speichern unter";
    public static final String tooltipSaveFormAs = "Formular speichern unter";
    public static final String tooltipSaveProfile = "Profildaten speichern";
    public static final String labelSend = "Versenden";
    public static final String tooltipSendForm = "Formular versenden";
    public static final String labelPrint = "Ausdrucken";
    public static final String tooltipPrintForm = "Formular ausdrucken";
    public static final String labelPdf = "In PDF umwandeln";
    public static final String tooltipPdf = "Formular in PDF Umwandeln";
    public static final String labelBlankPrint = "Blankodrucken";
    public static final String tooltipBlankPrint = "Blankoformular ausdrucken";
    public static final String labelEnlarge = "Vergroessern";
    public static final String tooltipEnlarge = "Ansicht vergroessern";
    public static final String labelShrink = "Verkleinern";
    public static final String tooltipShrink = "Ansicht verkleinern";
    public static final String labelNormalView = "Normalansicht";
    public static final String labelPrevPage = "Vorhergehende Seite";
    public static final String tooltipPrevPage = "Zur vorhergehenden Seite";
    public static final String labelNextPage = "Naechste Seite";
    public static final String tooltipNextPage = "Zur nächsten Seite.";
    public static final String labelReload = "Erneut laden";
    public static final String tooltipReload = "Formular erneut laden";
    public static final String labelLoadProfile = "Profil laden";
    public static final String tooltipLoadProfile = "Profildaten importieren";
    public static final String labelZoom50 = "Zoom 50 %";
    public static final String labelZoom75 = "Zoom 75 %";
    public static final String labelZoom100 = "Zoom 100 %";
    public static final String labelZoom125 = "Zoom 125 %";
    public static final String labelZoom150 = "Zoom 150 %";
    public static final String labelProductLogo = "Produktlogo";
    public static final String tooltipFitWidth = "Zoomfaktor an Seitenbreite anpassen";
    public static final String tooltipFitHeight = "Zoomfaktor an Seitenhöhe anpassen";
    public static final String tooltipFitBoth = "Zoomfaktor an beide Seitendimensionen anpassen";
    public static final String labelShowToolbar = "Werkzeugleiste einblenden";
    public static final String labelHideToolbar = "Werkzeugleiste ausblenden";
    public static final String labelToolbarVisible = "Werkzeugleiste sichtbar";
    public static final String labelShowMenubar = "Menubalken einblenden";
    public static final String labelHideMenubar = "Menubalken ausblenden";
    public static final String labelMenubarVisible = "Menubalken sichtbar";
    public static final String labelZoomSliderVisible = "Vergrößerungsregler sichtbar";
    public static final String labelFirstPage = "Erste";
    public static final String labelPage1 = "Seite 1";
    public static final String labelPage2 = "Seite 2";
    public static final String labelPage3 = "Seite 3";
    public static final String labelPage4 = "Seite 4";
    public static final String labelLastPage = "Letzte";
    public static final String labelInfo = "Info";
    public static final String labelSettings = "Einstellungen";
    public static final String labelInsertField = "Feld einfügen";
    public static final String labelInsertNote = "Notiz einfügen";
    public static final String labelAttachment = "Dateianhang";
    
	// Actions
    public static final ToolbarItem actionOpen = new ToolbarItem(labelOpen, tooltipOpenForm);
    public static final ToolbarItem actionSave = new ToolbarItem(labelSave, tooltipSaveForm);
    public static final ToolbarItem actionSaveAs = new ToolbarItem(labelSaveAs, tooltipSaveFormAs);
    public static final ToolbarItem actionPrint = new ToolbarItem(labelPrint, tooltipPrintForm);
    public static final ToolbarItem actionSend = new ToolbarItem(labelSend, tooltipSendForm);
    public static final ToolbarItem actionPdf = new ToolbarItem(labelPdf, tooltipPdf);
    public static final ToolbarItem actionBlankPrint = new ToolbarItem(labelBlankPrint, tooltipBlankPrint);
    public static final ToolbarItem actionReload = new ToolbarItem(labelReload, tooltipReload);
    /**
     * From here to actionHideToolbar the label is passed as both arguments, so the tooltip shows
     * the same text as the label; constants such as tooltipEnlarge and tooltipShrink are not used
     * here.
     */
    public static final ToolbarItem actionEnlarge = new ToolbarItem(labelEnlarge, labelEnlarge);
    public static final ToolbarItem actionShrink = new ToolbarItem(labelShrink, labelShrink);
    public static final ToolbarItem actionZoom50 = new ToolbarItem(labelZoom50, labelZoom50);
    public static final ToolbarItem actionZoom75 = new ToolbarItem(labelZoom75, labelZoom75);
    public static final ToolbarItem actionZoom100 = new ToolbarItem(labelZoom100, labelZoom100);
    public static final ToolbarItem actionZoom125 = new ToolbarItem(labelZoom125, labelZoom125);
    public static final ToolbarItem actionZoom150 = new ToolbarItem(labelZoom150, labelZoom150);
    public static final ToolbarItem actionShowToolbar = new ToolbarItem(labelShowToolbar, labelShowToolbar);
    public static final ToolbarItem actionHideToolbar = new ToolbarItem(labelHideToolbar, labelHideToolbar);

    /**
     * These three items are not part of actionList, so code that loops over actionList never
     * reaches them.
     */
    public static final ToolbarItem actionPrevPage = new ToolbarItem(labelPrevPage, tooltipPrevPage);
    public static final ToolbarItem actionNextPage = new ToolbarItem(labelNextPage, tooltipNextPage);
    public static final ToolbarItem actionLoadProfile = new ToolbarItem(labelLoadProfile, tooltipLoadProfile);

    /**
     * Static fields are initialized in textual order, so this array must stay below the action
     * fields; placed above them it would capture null entries. It holds 17 items, from actionOpen
     * to actionHideToolbar, in this order.
     */
    public final static ToolbarItem[] actionList = {actionOpen, actionSave, actionSaveAs,
        actionPrint, actionSend, actionPdf, actionBlankPrint, actionReload,
        actionEnlarge, actionShrink, actionZoom50, actionZoom75,
        actionZoom100, actionZoom125,
        actionZoom150, actionShowToolbar, actionHideToolbar};


    /** Version ermitteln
     * 
     * @return Development flag
     */
    public static boolean isDevVersion() {
        boolean result = false;

        // Development flag, currently false in every case
        if (Definer.getVersion().equalsIgnoreCase("@VERSION@")) {
            result = false;
        } // if

        return result;
    } // isDevVersion()

    /** Color of actual button for a good contrast to backgroundColor
     *
     * @return buttonColor
     */
    public static Color lightenBackground (Color color) {
        // The starting value is overwritten on both branches below, so it never reaches the
        // caller.
        Color result = Color.white;

        // Each channel ranges from 0 to 255, so the sum ranges from 0 to 765. For example, (210,
        // 210, 200) sums to 620 and yields lightGray, and pure white, at 765, does too. Pure red
        // sums to 255 and yields white, so only very light inputs get the darker gray.
        if ((color.getRed() + color.getGreen() + color.getBlue()) > 600) {
            result = Color.lightGray;
        } else {
            result = Color.white;
        } // if

        return result;

    } // lightenBackground()

    /** Get a shade of actual color for a good contrast to backgroundColor
     * 
     * @return buttonColor
     */
    public static Color grayShade (Color color) {
        Color result = Color.gray;

        // The same channel-sum test as in lightenBackground is made, but both branches assign
        // gray, so the method returns Color.gray for every color passed in.
        if ((color.getRed() + color.getGreen() + color.getBlue()) > 600) {
            result = Color.gray;
        } else {
            result = Color.gray;
        } // if

        return result;

    } // grayShade()

    /** Plays a short beep sound
     * 
     */
    public static void beep3() {
        // Only the platform default toolkit's alert sound is used, so what the user hears, or
        // whether anything is heard, depends on the system.
        Toolkit theToolkit = Toolkit.getDefaultToolkit();
        theToolkit.beep();
    }



} // FormConstants
