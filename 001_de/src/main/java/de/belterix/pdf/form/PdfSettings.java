package de.belterix.pdf.form;

/**
 * Package-level constants for fine tuning.
 */
public class PdfSettings {
	
	/** Identifies this code version. */
	public static final String BUILD_CODE = "B1-23";
	
}
