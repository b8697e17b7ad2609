/*
 * Shared constants for the package: feature switches, unit conversion factors, fill grey levels,
 * reserved SYS_ keys, and colour literals that are spliced into generated JavaScript. Apart from
 * the last three, all are final, and none is computed, so related values must be kept in step by
 * hand.
 */
package de.belterix.pdf.form;

/**
 * Package-level constants for fine tuning.
 */
public class PdfConstants2 {
	
	/** Identifies this code version. */
	public static final String BUILD_CODE = "B1-68";
	
	/** Debug output switch. */
	public static final boolean DEBUG_MODE = false;
	
	/** Whether the PDF file contains real form fields. */
	public static final boolean ENABLE_FORMS = true;
	
    /**
     * Generate PDF forms.
     */
	public static final boolean ENABLE_ACROFORM = true;
	
	/**
	 * INCH_PER_MM is 1/25.4 rounded to five places (0.0393700…), so a round trip through both
	 * factors loses a little precision.
	 */
	static final double MM_PER_INCH = 25.4;
	
	static final double INCH_PER_MM = 0.03937;
		
	static final double TEX_POINTS_PER_INCH = 72.2617354;
	
	static final double TEX_POINTS_PER_MM = 2.84495;
	
	/**
	 * Equals 72 / 25.4, so it converts millimetres to 1/72-inch units; for example, 210 mm ×
	 * 2.83464567 ≈ 595.28.
	 */
	static final double POINTS_PER_MM = 2.83464567;
	
	static final double PIXEL_SIZE_MM = 0.3515;
	
	static final double SCALE_FACTOR = 0.569;


	/** Use JavaScript in documents? */
	static final boolean ENABLE_JS = true;
	
	
	/** Grey fill colour for filled areas. */
	public static final double GRAY_LEVEL = 0.749;

	/** Black fill colour for filled areas. */
	public static final double GRAY_BLACK = 0;
	
	public static final String PDF_NAME_KEY      = "pdfname";
	public static final String GET_BG_COLOR_METHOD = "getBgColor";
	public static final String GET_BORDER_COLOR_METHOD = "getBorderColor";
	
	/** Reserved system keys. */
	public static final String CB_PREFIX        = "SYS_CB_";
	public static final String EWM_KEY          = "SYS_EWM"; 
	public static final String AWM_KEY          = "SYS_AWM";
	public static final String EWB_KEY          = "SYS_EWB";
	public static final String FILL_KEY         = "SYS_FILL"; 
	public static final String CHECK_MF_FIELDS_KEY = "SYS_CHECK_MF_FIELDS";
    public static final String PA2_SUBMIT_KEY   = "SYS_PA2_SUBMIT";
    public static final String ON_PAGE_OPEN_KEY = "SYS_ON_PAGE_OPEN";
    public static final String IS_MUFI_CB_KEY   = "SYS_IS_MUFI_CB";
    /**
     * These two keys begin with CB_PREFIX, so a prefix test on CB_PREFIX also matches them, while
     * IS_MUFI_CB_KEY does not match.
     */
    public static final String CB_HDL_CLR_KEY   = "SYS_CB_HDL_CLR";
    public static final String CB_HDL_STATE_KEY = "SYS_CB_HDL_STATE";
	
	public static final String SEND_BUTTON_KEY   = "SYS_SEND_BUTTON";
	public static final String SEND_BTN_SHADOW_KEY = "SYS_SEND_BTN_SHADOW";
	
	// Snippets
	public static final String MISSING_FIELDS_MESSAGE = "Bitte f\u00fcllen Sie vor dem Absenden alle rot umrandeten Pflichfelder des Formulares aus.";
	/**
	 * Starts with "SYSTEM_" rather than "SYS_", so a "SYS_" prefix test does not match it.
	 */
	public static final String DUMMY_PAGE_KEY = "SYSTEM_P1_DUMMY";
	
	/**
	 * Both are JavaScript array literals with escaped quotes; the grey components repeat
	 * GRAY_LEVEL (0.749) and the black ones GRAY_BLACK, so changing a level means editing both
	 * places.
	 */
	public static final String GRAY_COLOR_JS  = "[\"RGB\",0.749,0.749,0.749]";
	public static final String BLACK_COLOR_JS = "[\"RGB\",0.0,0.0,0.0]";
	
	
	/**
	 * Unlike the rest of the class, these three are not final and can be reassigned at runtime.
	 */
	public static String VIEWER_VERSION_PROPERTY = "app.viewerVersion";
	public static String PRODUCT_NAME = "Cirali Output Manager";
	public static String BUILD_ID = "B1-23";
		
}
