package de.belterix.pdf;

/**
 * Constants used for the PDF generation.
 */
public class PdfConstants {

    // XXX version header
    public static final String PRODUCER_VERSION = "Pdf-V74";
    public static final boolean ENABLE_DEBUG = false;
    public static final boolean ENABLE_VALIDATION = true;
    public static final boolean ENABLE_FONT_EMBED = true;
    // XXX unit conversion
    static final double MM_PER_INCH = 25.4d;
    /**
     * About 1 / MM_PER_INCH: 1 / 25.4 = 0.0393701.
     */
    static final double INCH_PER_MM = 0.03937d;
    static final double TEX_PT_PER_INCH = 72.2617354d;
    /**
     * TEX_PT_PER_INCH / MM_PER_INCH: 72.2617354 / 25.4 = 2.84495. PdfGraphicsRenderer uses the
     * same factor.
     */
    static final double TEX_PT_PER_MM = 2.84495d;
    /**
     * 72 points per inch divided by 25.4: 72 / 25.4 = 2.8346457.
     */
    static final double PT_PER_MM = 2.83464567d;
    static final double MM_PER_PIXEL = 0.3515d;
    static final double FONT_SCALE = 0.569;
    static final boolean ENABLE_SCALING = true;
    // +++ standard system colors
    /**
     * Gray value of the default background color
     */
    public static final double DEFAULT_BG_GRAY = 0.749d;
    /**
     * Gray value of black
     */
    public static final double ZERO_GRAY = 0.0d;
    // +++ system related _______
    public static final String PDF_NAME_KEY = "pdfname";
    /**
     * JavaScript function names
     */
    public static final String GET_BG_COLOR_METHOD = "getBgColor";
    public static final String GET_BORDER_COLOR_METHOD = "getBorderColor";
    /**
     * Names of the system fields
     */
    public static final String SYS_CB_PREFIX = "SYS_CB_";
    public static final String SYS_EWM_KEY = "SYS_EWM";
    public static final String SYS_AWM_KEY = "SYS_AWM";
    public static final String SYS_EWB_KEY = "SYS_EWB";
    public static final String SYS_FILL_KEY = "SYS_FILL";
    public static final String SYS_CHECK_MF_FIELDS_KEY = "SYS_CHECK_MF_FIELDS";
    public static final String SYS_PA2_SUBMIT_KEY = "SYS_PA2_SUBMIT";
    public static final String SYS_RESET_BG_KEY = "SYS_RESET_BG_COLORS_UPON_ALL_PAGES";
    public static final String SYS_IS_MUFI_CB_KEY = "SYS_IS_MUFI_CB";
    public static final String SYS_CB_HDL_CLR_KEY = "SYS_CB_HDL_CLR";
    public static final String SYS_CB_HDL_STATE_KEY = "SYS_CB_HDL_STATE";
    public static final String SYS_SEND_BUTTON_KEY = "SYS_SEND_BUTTON";
    public static final String SYS_SEND_BTN_SHADOW_KEY = "SYS_SEND_BTN_SHADOW";
    /**
     * Message shown to the user when required fields are missing before submitting
     */
    public static final String SUBMIT_MISSING_FIELDS_MSG = "Bitte füllen Sie vor dem Absenden alle rot umrandeten Pflichfelder des Formulares aus.";
    public static final String SYSTEM_P1_DUMMY = "SYSTEM_P1_DUMMY";
    // +++ Constants for the java script parsing functions.
    public static final String GREY_COLOR_SPEC = "[\"RGB\",0.749,0.749,0.749]";
    public static final String BLACK_COLOR_SPEC = "[\"RGB\",0.0,0.0,0.0]";
    /**
     * Not final, so these three can be reassigned at run time.
     */
    public static String VIEWER_VERSION_PROP = "app.viewerVersion";
    public static String PRODUCT_NAME = "Cirali Output Manager";
    /**
     * BUILD_NUMBER is a constant expression, so this class keeps the value it was compiled
     * against.
     */
    public static String BUILD_ID = BuildConstants.BUILD_NUMBER;
}
// eof
