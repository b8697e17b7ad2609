/*
 * Holds the encoding names as constants and wraps them in PdfEncoding, whose private constructor
 * leaves callers just the DEFAULT (empty name) and WIN_ANSI instances.
 */
package de.belterix.pdf.form;

/**
 * Interface PdfConstants
 *
 */
public interface PdfConstants
{
	public static final String EMPTY_ENCODING= "";
	public static final String WIN_ANSI_ENCODING= "WinAnsiEncoding";
	
	public final static class PdfEncoding
	{
		private String name;
		public static PdfEncoding DEFAULT= new PdfEncoding(EMPTY_ENCODING);
		public static PdfEncoding WIN_ANSI= new PdfEncoding(WIN_ANSI_ENCODING);
		
		public String getName()
		{
			return name;
		}
		
		private PdfEncoding(String name)
		{
			this.name= name;
		}
	}
}
