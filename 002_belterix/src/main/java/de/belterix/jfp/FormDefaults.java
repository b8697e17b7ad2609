/*
 * Holds the shared constants for page geometry in millimetres, line widths, zoom, colours and the
 * German menu and tooltip texts, builds one MenuAction per command from those texts and collects
 * seventeen of them in BUTTON_ACTIONS, and offers small helpers for contrast colours, a debug
 * switch and the system beep. Every member is static, so callers read the values straight from the
 * class without creating an instance. The MenuAction constants are initialised in declaration
 * order after the strings they use, and BUTTON_ACTIONS comes after all of its elements, so none of
 * them is still null when the array is filled.
 */
package de.belterix.jfp;

import java.awt.Color;
import java.awt.Toolkit;

/** Statische Konstantendeklarationen die für das Laden, Anzeigen, Ausdrucken
 *  Bearbeiten und für die GUI notwendig sind.
 */

public class FormDefaults {
  public static final int    FORM_FONT_SIZE_UNUSED =  32;
  /**
   * Package-private, unlike the other constants, so only classes in de.belterix.jfp can read it.
   */
  static final double POINTS_PER_INCH = 72.2617354;
/**
 * Dokumentenbreite in Millimetern
 */
  public static final double PAGE_WIDTH            = 210;
/**
 * Dokumentenhoehe in Millimetern
 */
  public static final double PAGE_HEIGHT           = 297;
  /**
   * Aliases for the java.awt.Color constants; LIGHT_GRAY_COLOR is the bright-background result of
   * getContrastBackground.
   */
  public static final Color LIGHT_GRAY_COLOR      = Color.lightGray;
  public static final Color ORANGE_COLOR          = Color.orange;
  public static final Color RED_COLOR             = Color.red;
/**
 * Linienstaerken in Millimetern
 */
  public static final double LINE_WIDTH            = 1.5;
  /**
   * Thinner companion to LINE_WIDTH, in the same millimetre unit.
   */
  public static final double THIN_LINE_WIDTH       = 0.3;
/**
 *Zoomfaktor
 */
  public static final double DEFAULT_ZOOM_SCALE    = 1.7575;
  /**
   * Carries the same value as DEFAULT_ZOOM_SCALE but is a separate constant, so changing one
   * leaves the other as it is.
   */
  public static final double DEFAULT_SCALE         = 1.7575;
/**
 * Standardschriftgroesse in Punkt
 */
  public static final double DEFAULT_FONT_SIZE     = 10;

  /**
   * Unlike the millimetre values around it, this is an int and its unit is not given in this
   * class.
   */
  public static final int    TOOLBAR_HEIGHT        = 30;
/**
 * Abstand vom Rand des Blattes in Millimetern
 */
  public static final double DEFAULT_MARGIN        = 10.0;
  /**
   * Default result of getContrastBackground, returned for every colour whose channel sum is 600 or
   * less.
   */
  public static final Color WHITE_COLOR           = Color.white;
  public static final String DEFAULT_FILE_NAME     = "default.cirali";

  public static final String SAVE_ON_SERVER_TOOLTIP    = "Formular serverseitig abspeichern";




  /**
   * Each command has a label text and a tooltip text; these pairs are passed to the MenuAction
   * constants further down.
   */
  public static final String OPEN_LABEL                 = "Öffnen";
  public static final String OPEN_TOOLTIP               = "Formular öffnen";

  public static final String SAVE_LABEL                 = "Speichern";
  public static final String SAVE_TOOLTIP               = "Formular speichern";


  public static final String SAVE_AS_LABEL              = "Speichern unter";
  public static final String SAVE_AS_TOOLTIP            = "Formular speichern unter";


  public static final String SAVE_PROFILE_LABEL         = "Profildaten speichern";


  public static final String SEND_LABEL                 = "Versenden";
  public static final String SEND_TOOLTIP               = "Formular versenden";


  public static final String PRINT_LABEL                = "Ausdrucken";
  public static final String PRINT_TOOLTIP              = "Formular ausdrucken";


  public static final String PDF_LABEL                  = "In PDF umwandeln";
  public static final String PDF_TOOLTIP                = "Formular in PDF Umwandeln";


  public static final String BLANK_PRINT_LABEL          = "Blankodrucken";
  public static final String BLANK_PRINT_TOOLTIP        = "Blankoformular ausdrucken";

  public static final String ZOOM_IN_LABEL              = "Vergroessern";
  public static final String ZOOM_IN_TOOLTIP            = "Ansicht vergroessern";

  public static final String ZOOM_OUT_LABEL             = "Verkleinern";
  public static final String ZOOM_OUT_TOOLTIP           = "Ansicht verkleinern";

  public static final String NORMAL_VIEW_LABEL          = "Normalansicht";

  public static final String PREVIOUS_PAGE_LABEL        = "Vorhergehende Seite";
  public static final String PREVIOUS_PAGE_TOOLTIP      = "Zur vorhergehenden Seite";


  public static final String NEXT_PAGE_LABEL            = "Naechste Seite";
  public static final String NEXT_PAGE_TOOLTIP          = "Zur nächsten Seite.";

  public static final String RELOAD_LABEL               = "Erneut laden";
  public static final String RELOAD_TOOLTIP             = "Formular erneut laden";


  public static final String LOAD_PROFILE_LABEL         = "Profil laden";
  public static final String LOAD_PROFILE_TOOLTIP       = "Profildaten importieren";

  /**
   * Fixed zoom steps; each label is also used as its own tooltip in the matching ZOOM_xx_ACTION
   * constant.
   */
  public static final String ZOOM_50_LABEL              = "Zoom 50 %";
  public static final String ZOOM_75_LABEL              = "Zoom 75 %";
  public static final String ZOOM_100_LABEL             = "Zoom 100 %";
  public static final String ZOOM_125_LABEL             = "Zoom 125 %";
  public static final String ZOOM_150_LABEL             = "Zoom 150 %";


  public static final String PRODUCT_LOGO_LABEL         = "Produktlogo";

  /**
   * Only tooltips exist for the fit modes; this class defines no label or MenuAction for them.
   */
  public static final String FIT_WIDTH_TOOLTIP          = "Zoomfaktor an Seitenbreite anpassen";
  public static final String FIT_HEIGHT_TOOLTIP         = "Zoomfaktor an Seitenhöhe anpassen";
  public static final String FIT_PAGE_TOOLTIP           = "Zoomfaktor an beide Seitendimensionen anpassen";


  /**
   * SHOW_TOOLBAR_ACTION and HIDE_TOOLBAR_ACTION use these tooltip texts as both label and tooltip.
   */
  public static final String SHOW_TOOLBAR_TOOLTIP       = "Werkzeugleiste einblenden";
  public static final String HIDE_TOOLBAR_TOOLTIP       = "Werkzeugleiste ausblenden";
  public static final String TOOLBAR_VISIBLE_LABEL      = "Werkzeugleiste sichtbar";

  public static final String SHOW_MENUBAR_TOOLTIP       = "Menubalken einblenden";
  public static final String HIDE_MENUBAR_TOOLTIP       = "Menubalken ausblenden";
  public static final String MENUBAR_VISIBLE_LABEL      = "Menubalken sichtbar";
  public static final String ZOOM_SLIDER_VISIBLE_LABEL       = "Vergrößerungsregler sichtbar";


  /**
   * The fixed page entries cover pages 1 to 4 plus first and last.
   */
  public static final String FIRST_PAGE_LABEL      = "Erste";
  public static final String PAGE_1_LABEL          = "Seite 1";
  public static final String PAGE_2_LABEL          = "Seite 2";
  public static final String PAGE_3_LABEL          = "Seite 3";
  public static final String PAGE_4_LABEL          = "Seite 4";
  public static final String LAST_PAGE_LABEL       = "Letzte";

  public static final String INFO_LABEL            = "Info";
  public static final String SETTINGS_LABEL        = "Einstellungen";

  public static final String INSERT_FIELD_LABEL    = "Feld einfügen";
  public static final String INSERT_NOTE_LABEL     = "Notiz einfügen";
  public static final String ATTACHMENT_LABEL      = "Dateianhang";



  /**
   * Built once during class initialisation, so every caller shares the same MenuAction instance
   * for a command.
   */
  public static final MenuAction OPEN_ACTION =
        new MenuAction(OPEN_LABEL, OPEN_TOOLTIP);


  public static final MenuAction SAVE_ACTION =
        new MenuAction(SAVE_LABEL, SAVE_TOOLTIP);



  public static final MenuAction SAVE_AS_ACTION =
        new MenuAction(SAVE_AS_LABEL, SAVE_AS_TOOLTIP);




  public static final MenuAction PRINT_ACTION =
        new MenuAction(PRINT_LABEL, PRINT_TOOLTIP);


  public static final MenuAction SEND_ACTION =
        new MenuAction(SEND_LABEL, SEND_TOOLTIP);

  public static final MenuAction PDF_ACTION =
        new MenuAction(PDF_LABEL, PDF_TOOLTIP);


  public static final MenuAction BLANK_PRINT_ACTION =
        new MenuAction(BLANK_PRINT_LABEL, BLANK_PRINT_TOOLTIP);


  public static final MenuAction RELOAD_ACTION =
        new MenuAction(RELOAD_LABEL, RELOAD_TOOLTIP);

  /**
   * The label is passed twice, so menu text and hover text are identical for this and the
   * following zoom actions.
   */
  public static final MenuAction ZOOM_IN_ACTION =
        new MenuAction(ZOOM_IN_LABEL, ZOOM_IN_LABEL);

  public static final MenuAction ZOOM_OUT_ACTION =
        new MenuAction(ZOOM_OUT_LABEL, ZOOM_OUT_LABEL);

  public static final MenuAction ZOOM_50_ACTION =
        new MenuAction(ZOOM_50_LABEL, ZOOM_50_LABEL);

  public static final MenuAction ZOOM_75_ACTION =
        new MenuAction(ZOOM_75_LABEL, ZOOM_75_LABEL);

  public static final MenuAction ZOOM_100_ACTION =
        new MenuAction(ZOOM_100_LABEL, ZOOM_100_LABEL);

  public static final MenuAction ZOOM_125_ACTION =
        new MenuAction(ZOOM_125_LABEL, ZOOM_125_LABEL);

  public static final MenuAction ZOOM_150_ACTION =
        new MenuAction(ZOOM_150_LABEL, ZOOM_150_LABEL);



  public static final MenuAction SHOW_TOOLBAR_ACTION =
        new MenuAction(SHOW_TOOLBAR_TOOLTIP, SHOW_TOOLBAR_TOOLTIP);

  public static final MenuAction HIDE_TOOLBAR_ACTION =
        new MenuAction(HIDE_TOOLBAR_TOOLTIP, HIDE_TOOLBAR_TOOLTIP);




  /**
   * Page navigation and profile loading get actions here but are not part of BUTTON_ACTIONS.
   */
  public static final MenuAction PREVIOUS_PAGE_ACTION =
        new MenuAction(PREVIOUS_PAGE_LABEL, PREVIOUS_PAGE_TOOLTIP);

  public static final MenuAction NEXT_PAGE_ACTION =
        new MenuAction(NEXT_PAGE_LABEL, NEXT_PAGE_TOOLTIP);

  public static final MenuAction LOAD_PROFILE_ACTION =
        new MenuAction(LOAD_PROFILE_LABEL, LOAD_PROFILE_TOOLTIP);



      /**
       * Lists seventeen actions in a fixed order; any action added here must be declared above
       * this line, otherwise the array would hold null for it.
       */
      public static final MenuAction[] BUTTON_ACTIONS = {OPEN_ACTION,
                             SAVE_ACTION,
                             SAVE_AS_ACTION,
                             PRINT_ACTION,
                             SEND_ACTION,
                             PDF_ACTION,
                             BLANK_PRINT_ACTION,
                             RELOAD_ACTION,
                             ZOOM_IN_ACTION,
                             ZOOM_OUT_ACTION,
                             ZOOM_50_ACTION,
                             ZOOM_75_ACTION,
                             ZOOM_100_ACTION,
                             ZOOM_125_ACTION,
                             ZOOM_150_ACTION,
                             SHOW_TOOLBAR_ACTION,
                             HIDE_TOOLBAR_ACTION};

    /** Liefert immer false; auch die unersetzte Versionskennung "@VERSION@"
     * schaltet den Debugmodus nicht ein.
     */
 public static boolean isDebugMode() {
   boolean isDebug = false;
   String strVersion = Definer.getVersion();

   if (strVersion.equalsIgnoreCase("@VERSION@")) {
     isDebug = false;
   }
return isDebug;
}
/** Liefert reinweiß oder lichtgrau als Kontrasthintergrund zu einer Farbe
  * @param  bgColor Background Color
  * @return Color Contrast Color
  */

    public static Color getContrastBackground(Color bgColor) {
      Color retVal = WHITE_COLOR;
      // Sums the three 0 to 255 channels (range 0 to 765) and treats more than 600 as bright.
      // Example: white gives 765 and returns LIGHT_GRAY_COLOR, while 200+200+200 = 600 is not
      // above the threshold and returns WHITE_COLOR. A null bgColor throws NullPointerException
      // here.
      if (bgColor.getRed() + bgColor.getGreen() + bgColor.getBlue() > 600) {
        retVal = LIGHT_GRAY_COLOR;
      }
      return retVal;
    }

/** Liefert Grau als Kontrastfarbe zu einer Hintergrundfarbe
  * @param  bgColor Background Color
  * @return Color Contrast Color
  */

    public static Color getContrastText(Color bgColor) {
      // The brightness test below uses the same 600 threshold as getContrastBackground, but both
      // outcomes are Color.gray; a null bgColor still throws NullPointerException at the channel
      // sum.
      Color retVal = Color.gray;
      if (bgColor.getRed() + bgColor.getGreen() + bgColor.getBlue() > 600) {
        retVal = Color.gray;
      }
      return retVal;
    }

    public static void beep() {
      // Delegates to the AWT default toolkit, so the sound is whatever the platform plays for a
      // system beep.
      Toolkit.getDefaultToolkit().beep();
    }


  } // class
