/*
 * Holds shared constants for PDF generation: unit factors, field colours, and the names used for
 * generated script functions and system objects.
 */
package de.belterix.commons.pdf;

/** Provides general configuration constants for the PDF generation. */
public class PdfDefiner {

	public static final String strVERSION = "Pdf-V74";
	public static final boolean Debug = false;

	public static final boolean useMultiFontTags = true;
	public static final boolean useRedFramesForMustfills = true;
	static final double INCHPERMM = 25.4;
	static final double MMPERINCH = 0.03937;
	static final double PICAPERINCH = 72.2617354;
	static final double PICAPERMM = 2.84495;
	static final double ROUGHPICAPERMM = 2.83464567;
	static final double MMPERPICA = 0.3515;

	static final double BORDERLINE_WIDTH = 0.569;
	static final boolean ALLCHECKBOXRECT = true;
	/**
	 * Used by PdfChoiceField; matches COLOR_DISABLED; change them together.
	 */
	public static final double DISABLED_FIELD_GRAY = 0.749;
	/**
	 * Matches the black components of STANDARD_BORDER; PdfChoiceField sets it as the fill gray for
	 * active white fields that have no value.
	 */
	public static final double STANDARD_BORDER_GRAY = 0.0;

	public static final String PDFNAME_ATTRNAME = "pdfname";

	// Constants determining function names for automatic insert into
	// field objects:
	public static final String FUNCNAME_GET_BGCOLOR = "getBgColor";
	public static final String FUNCNAME_GET_BORDERCOLOR = "getBorderColor";
	public static final String FUNCNAME_PREFIX_CB_CODE = "SYS_CB_";
	public static final String FUNCNAME_EWM = "SYS_EWM";
	public static final String FUNCNAME_AWM = "SYS_AWM";
	public static final String FUNCNAME_EWB = "SYS_EWB";
	public static final String FUNCNAME_FILLCOLOR = "SYS_FILL";
	public static final String FUNCNAME_SYS_CHECK_MF_FIELDS = "SYS_CHECK_MF_FIELDS";
	public static final String FUNCNAME_SYS_PA2_SUBMIT = "SYS_PA2_SUBMIT";
	public static final String FUNCNAME_RESET_BG_COLORS_UPON_ALL_PAGES = "SYS_RESET_BG_COLORS_UPON_ALL_PAGES";

	// multiple checkbox functions
	public static final String FUNCNAME_SYS_IS_MUFI_CB = "SYS_IS_MUFI_CB";

	public static final String FUNCNAME_MUFI_CB_CLR_HANDLER = "SYS_CB_HDL_CLR";
	public static final String FUNCNAME_MUFI_CB_STATE_HANDLER = "SYS_CB_HDL_STATE";

	public static final String SEND_BUTTON_PREFIX_REGULAR = "SYS_SEND_BUTTON";

	public static final String SEND_BUTTON_PREFIX_SHADOW = "SYS_SEND_BTN_SHADOW";

	/**
	 * Non-ASCII characters are written as Unicode escapes so the source file encoding cannot
	 * change the string.
	 */
	public static final String SEND_BUTTON_MUSTFILL_MESSSAGE = "Bitte f\u00fcllen Sie vor dem Absenden alle rot umrandeten Pflichfelder des Formulares aus.";

	public static final String OBJNAME_SPACEBAR_WORKAROUND = "SYSTEM_P1_DUMMY";

	/**
	 * Array literals of a colour-space name followed by three components; their gray values equal
	 * DISABLED_FIELD_GRAY and STANDARD_BORDER_GRAY, so each pair must change together.
	 */
	public static final String COLOR_DISABLED = "[\"RGB\",0.749,0.749,0.749]";
	public static final String STANDARD_BORDER = "[\"RGB\",0.0,0.0,0.0]";

	/**
	 * Unlike the constants above, these three fields are not final and can be reassigned at
	 * runtime.
	 */
	public static String strViewerVersion = "app.viewerVersion";
	public static String strCreatorName = "Cirali Output Manager";
	public static String strCreatorVersion = "B1-23";
}
