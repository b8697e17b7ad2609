/*
 * Defines a fixed set of font encodings as shared instances, each carrying the name written after
 * /Encoding.
 */
package de.belterix.commons.pdf;

public interface PdfFontEncodingInterface
{
	public static final String strNOT_DECLARED="";
	public static final String strWINANSI="WinAnsiEncoding";

	public static final class PdfFontEncoding
	{
		private String strName;

		public String strGetPdfEncodingName()
		{
			return strName;
		}

		public static PdfFontEncoding DO_NOT_DECLARE=new PdfFontEncoding(strNOT_DECLARED);
		public static PdfFontEncoding WINANSI=new PdfFontEncoding(strWINANSI);

		/**
		 * Because the constructor is private, no instances can be created outside this class, so
		 * callers compare encodings with ==.
		 */
		private PdfFontEncoding(String strName)
		{
			this.strName=strName;
		}
	}
}
