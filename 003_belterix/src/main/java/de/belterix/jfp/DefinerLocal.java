/*
 * Holds the viewer's shared constants: DIN A4 page size, zoom limits, grid and scroll settings,
 * colors, German menu labels with their help texts, and static ActionItem instances built from
 * those pairs. Two helpers pick a border color from how bright a background is. Because the
 * ActionItems are static, menu items built from one by ActionItem.addList2Menu all wrap that
 * item's single Action, so one ActionItem.setEnabled call enables or disables all of them at once.
 * The label strings are compile-time constants, so the ActionItem fields below can use them in any
 * order.
 */
package de.belterix.jfp;

import java.awt.Color;
import java.awt.Toolkit;

public class DefinerLocal {

  /**
   *  Height (in Physical Units) of the menu bar (and toolbar stuff...)
   */
  public final static int toolbarheight = 32;

  /**
   * Pica (1/72 inch, Postscript Point) per inch and the width and height of a page in DinA4 format in millimetres
   */
  static final  double  PICAPERINCH = 72.2617354;
  public static final double DINA4_PAGEWIDTH_MM  =210;
  public static final double DINA4_PAGEHEIGHT_MM =297;

  public final static Color theFormsDefaultBgColor = Color.lightGray;
  public final static Color theForms_CMRaster_Color = Color.orange;     // Farbe der Skala an den Blattraendern
  public final static Color theImageNotFound_FrameColor = Color.red;

  /**
   * Picks white for darker backgrounds and light gray for bright ones, so the border stays visible
   * against the fill. Example: Color.white sums to 255+255+255 = 765 > 600 and gets light gray;
   * Color.lightGray (192,192,192) sums to 576, which is not above 600, and gets white. A null
   * background throws a NullPointerException at the getRed call.
   */
  public static Color getNewNormalBorderColor(Color aBgColor) {
    Color RetVal=Color.white;
    // The sum of the three channels ranges from 0 to 765, and 600 marks the bright end; a sum of
    // exactly 600 still yields white because the test is strict.
    if(aBgColor.getRed() + aBgColor.getGreen() +aBgColor.getBlue() > 600) {
      RetVal = Color.lightGray;
    }
    return RetVal;
  }
  // Sometimes we need contrast!
  public static Color getNewContrastBorderColor(Color aBgColor) {
    Color RetVal=Color.gray;
    // Uses the same strict 600 test on the red+green+blue sum as getNewNormalBorderColor.
    if(aBgColor.getRed() + aBgColor.getGreen() +aBgColor.getBlue() > 600) {
      RetVal = Color.gray;
    }
    return RetVal;
  }


// Zoom factors: 1.0 means NO zoom: the images are 'normal' images:
// 1 POSTSCRIPTPOINT(pica) in width translates into 1 pixel
public final static double fZoomStepFactor = 1.5;                                    // This factor gets used when the user does zoom in or zoom out
/**
 * Zoom factors are bounded by fMinZoomFactor and fMaxZoomFactor, giving a range from 0.3 to 10.0
 * around the 1.0 'normal' scale.
 */
public final static double fMinZoomFactor = 0.3;
public final static double PICA2WIN = 1.7575;                 // ein Pica(Postscriptpunkt) in Windows-Koordinaten
/**
 * The first view starts at PICA2WIN rather than at 1.0, so it is shown 1.7575 times larger than
 * the normal scale, inside the 0.3 to 10.0 bounds.
 */
public final static double fInitialZoomFactor_Physical = PICA2WIN;                   // Initial zoom factor
public final static double fMaxZoomFactor = 10.0;

// How many units to scroll?
public final static int dmaxScrollUnitIncrement = 30;

    // Raster Control: the rectangular cells are drawn  with this size:
    // change if you want to have lets say an 5x5 mm grid
 public final static double fRasterSizeInMM  = 10 ;

public final static Color ToolbarBackgroundColor= Color.white;



    /**
     * The name of a form file, given without any directory part.
     */
    public  final static String strDefaultForm2BeLoaded = "default.cirali" ;

 /**
  * Helptext for saving the form on the server side
  */
 public final static String strHelptextFormSave2ServerSide = "Formular serverseitig abspeichern";

    // ---------------------------------- Texts and titles:
  public static final  String strActionFileOpen		= "Öffnen";
  /**
   * Each strAction* text becomes an ActionItem's Action name and window text, and the matching
   * strHelptext* becomes its strHelp, which addList2Menu sets as the menu item's tool tip.
   */
  public static final  String strHelptextFileOpen		= "Formular öffnen";
  public static final  String strActionFileSaveNew = "Speichern";
  public static final  String strHelptextFileSaveNew = "Formular speichern";
  public static final  String strActionFileSaveAs	= "Speichern unter";
  public static final  String strHelptextFileSaveAs	= "Formular speichern unter";
  public static final  String strHelptextProfileSave= "Profildaten speichern";
  public static final  String strActionFileSend   	= "Versenden";
  public static final  String strHelptextFileSend	  = "Formular versenden";
  public static final  String strActionFilePrint	  = "Ausdrucken";
  public static final  String strHelptextFilePrint	= "Formular ausdrucken";
  public static final  String strActionFilePrintPdf	    = "In PDF umwandeln";
  public static final  String strHelptextFilePrintPdf	= "Formular in PDF Umwandeln";
  public static final  String strActionFilePrintBlanko	= "Blankodrucken";
  public static final  String strHelptextFilePrintBlanko	= "Blankoformular ausdrucken";

    public  static final String strActionZoomIn = "Vergroessern" ;
  public  static final String strHelptextZoomIn = "Ansicht vergroessern" ;

    public  static final String strActionZoomOut= "Verkleinern" ;
  public  static final String strHelptextZoomOut= "Ansicht verkleinern" ;
  /**
   * No strActionZoom100 pairing in this block; the 100 % action below uses its own label as help
   * text instead of this string.
   */
  public static final  String strHelptextZoom100 = "Normalansicht";

    public static final  String strActionPreviousPage = "Vorhergehende Seite";
  public static final  String strHelptextPreviousPage = "Zur vorhergehenden Seite";
  public static final  String strActionNextPage = "Naechste Seite";
  public static final  String strHelptextNextPage = "Zur nächsten Seite.";

    public  static final String strActionFileReload= "Erneut laden" ;
  public  static final String strHelptextFileReload= "Formular erneut laden" ;

  public static final  String strActionProfileLoad= "Profil laden";
  public static final  String strHelptextProfileLoad= "Profildaten importieren";

  /**
   * Fixed zoom labels from 50 % to 150 %; only the label strings are kept here, and none of these
   * constants holds a numeric factor.
   */
  public static final  String strActionZoom50 = "Zoom 50 %";
  public static final  String strActionZoom75 = "Zoom 75 %";
  public static final  String strActionZoom100= "Zoom 100 %";
  public static final  String strActionZoom125= "Zoom 125 %";
  public static final  String strActionZoom150= "Zoom 150 %";
  public static final  String strActionShowProductLogo= "Produktlogo";

  public static final  String strActionFitToPageWidth= "Zoomfaktor an Seitenbreite anpassen";
  public static final  String strActionFitToPageHeight= "Zoomfaktor an Seitenhöhe anpassen";
  public static final  String strActionFitToPageBoth= "Zoomfaktor an beide Seitendimensionen anpassen";

  public static final  String strActionShowToolbar	= "Werkzeugleiste einblenden";
  public static final  String strActionHideToolbar	= "Werkzeugleiste ausblenden";
  public static final  String strActionToolbarVisible= "Werkzeugleiste sichtbar";

  public static final  String strActionShowMenubar	= "Menubalken einblenden";
  public static final  String strActionHideMenubar	= "Menubalken ausblenden";
  public static final  String strActionMenubarVisible= "Menubalken sichtbar";

  public static final  String strActionZoomSliderVisible= "Vergrößerungsregler sichtbar";


  /**
   * Page navigation labels cover only the first, pages 1 to 4 and the last page by fixed text.
   */
  public static final  String strActionPageFirst	= "Erste";
  public static final  String strActionPage1	    = "Seite 1";
  public static final  String strActionPage2      = "Seite 2";
  public static final  String strActionPage3	    = "Seite 3";
  public static final  String strActionPage4	    = "Seite 4";
  public static final  String strActionPageLast	  = "Letzte";


    public static final  String strActionInfo	       = "Info";
    public static final  String strActionProxyConfig = "Proxy-Konfiguration";
    public static final  String strActionSettings = "Einstellungen";

  public static final  String  strActionInsertField = "Feld einfügen";
 public static final  String  strActionInsertMemo = "Notiz einfügen";

    // File attachments
    public final static String strAttachments = "Dateianhang";
 /**
  * Built by concatenation, so the value is "DateianhangC_"; changing strAttachments changes this
  * prefix as well.
  */
 public final static String strAttachments_Custom =  strAttachments + "C_";

 /**
  * The shared action instances
  */
 public static final ActionItem FileOpenAct = new ActionItem(strActionFileOpen, strHelptextFileOpen);
 /**
  * Each of these ActionItems starts with an AbstractAction whose actionPerformed does nothing, so
  * the work happens in the ActionListener passed to ActionItem.addList2Menu.
  */
 public static final ActionItem FileSaveNewAct = new ActionItem(strActionFileSaveNew, strHelptextFileSaveNew);
 public static final ActionItem FileSaveAsAct = new ActionItem(strActionFileSaveAs, strHelptextFileSaveAs);
 public static final ActionItem FilePrintAct = new ActionItem(strActionFilePrint, strHelptextFilePrint);
 public static final ActionItem FileSendAct = new ActionItem(strActionFileSend, strHelptextFileSend);
 public static final ActionItem FilePrintPdfAct = new ActionItem(strActionFilePrintPdf, strHelptextFilePrintPdf);

 public static final ActionItem FilePrintBlankoAct = new ActionItem(strActionFilePrintBlanko, strHelptextFilePrintBlanko);
 public static final ActionItem FileReloadAct = new ActionItem(strActionFileReload, strHelptextFileReload);

 /**
  * Zoom and toolbar items pass the label twice, so their tool tip repeats the label, for example
  * "Vergroessern" for both text and help.
  */
 public static final ActionItem ZoomInAct = new ActionItem(strActionZoomIn, strActionZoomIn);
 public static final ActionItem ZoomOutAct = new ActionItem(strActionZoomOut, strActionZoomOut);

 public static final ActionItem Zoom50Act = new ActionItem(strActionZoom50, strActionZoom50);
 public static final ActionItem Zoom75Act = new ActionItem(strActionZoom75, strActionZoom75);
 public static final ActionItem Zoom100Act = new ActionItem(strActionZoom100, strActionZoom100);
 public static final ActionItem Zoom125Act = new ActionItem(strActionZoom125, strActionZoom125);
 public static final ActionItem Zoom150Act = new ActionItem(strActionZoom150, strActionZoom150);

 public static final ActionItem  ShowToolbarAct = new ActionItem(strActionShowToolbar,strActionShowToolbar);
 public static final ActionItem  HideToolbarAct = new ActionItem(strActionHideToolbar,strActionHideToolbar);

 /**
  * These three items are not part of knownActions, so any code that walks that array skips them.
  */
 public static final ActionItem PreviousPageAct = new ActionItem(strActionPreviousPage,strHelptextPreviousPage );
 public static final ActionItem NextPageAct = new ActionItem(strActionNextPage,strHelptextNextPage );
 public static final ActionItem ProfileLoadAct = new ActionItem(strActionProfileLoad,strHelptextProfileLoad );

    /**
     * Lists 17 shared items, from file open through hide toolbar, in menu order. It holds no null
     * entries, so addList2Menu adds no separators when given this array alone; it can be joined
     * with another array through ActionItem.addItemArrays.
     */
    public static final ActionItem[] knownActions = { 	FileOpenAct,FileSaveNewAct,FileSaveAsAct,FilePrintAct, FileSendAct, FilePrintPdfAct,FilePrintBlankoAct,
                                                        FileReloadAct,		ZoomInAct,ZoomOutAct,Zoom50Act,Zoom75Act,Zoom100Act,Zoom125Act,Zoom150Act,   ShowToolbarAct,HideToolbarAct
    };

    /**
         *   Tells whether this is a debug build. A version of "@VERSION@" indicates a
         *   non-release build; the result is currently always false.
         */
    public static boolean isDebugMode(){
        boolean bisDebugMode = false;

        // The version check only ever assigns false, the same value set just above.
        if (Definer.getVersion().equalsIgnoreCase("@VERSION@")) bisDebugMode = false;
        return bisDebugMode;
    }

   /**
     Emit a diagnostic signal.
   */
   public static void beep(){
       // Sounds the platform's alert through the AWT default toolkit; nothing is returned or
       // logged.
       Toolkit.getDefaultToolkit().beep();

   }
} //class DefinerLocal
