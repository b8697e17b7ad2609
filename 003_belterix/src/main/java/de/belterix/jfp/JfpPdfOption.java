package de.belterix.jfp;

import de.belterix.commons.pdf.XmlToPdf;

/**
 * The option set 'Option' and 'State' which can be used for Adobe PDF Acrobat.
 */
public final class JfpPdfOption {


	// member variables (iVar):
	/** defines the option of a 'JfpPdfOption' */
	private int 	m_OptionsIdx;
	/**
	 * Instances exist only in the two shared sets built below, because the constructor is private.
	 */
	public 	int getOption() {
		return m_OptionsIdx;
	}


	/** defines the state of a 'JfpPdfOption' */
	private boolean	m_bState2BeUsed;
	public  boolean getState() {
		return m_bState2BeUsed;
	}



	/**
	 * Basic Constructor.
	 * @param _OptionsIdx
	 * @param _bState2BeUsed
	 */
	private JfpPdfOption(int _OptionsIdx, boolean _bState2BeUsed)
	{
		m_OptionsIdx = _OptionsIdx;
		m_bState2BeUsed = _bState2BeUsed;
	}


	/**
	 * allow direct accessibility to the set of PDF_InteractiveOptions.
	 */
    private static JfpPdfOption[] m_PDF_InteractiveOptions = null;

    /**
     * Built on the first call and then reused, so every caller gets the same array and a change to
     * an element is seen by all later callers.
     */
    public static JfpPdfOption[] getPDF_InteractiveOptions() {
    	if(null == m_PDF_InteractiveOptions)
    	{
    		m_PDF_InteractiveOptions = new JfpPdfOption[] {
        		new JfpPdfOption(XmlToPdf.PRINTONLY, false),
        		new JfpPdfOption(XmlToPdf.INFOBUTTONS, true),
        		new JfpPdfOption(XmlToPdf.GREYFIELDS, false),
        		new JfpPdfOption(XmlToPdf.SHOWBORDER, false),
        		new JfpPdfOption(XmlToPdf.DEFUSEDNAMES, true),
    		};
    	}
    	return m_PDF_InteractiveOptions;
    }


	/**
	 * allow direct accessibility to the set of PDF_ReadOnlyOptions.
	 */
    private static JfpPdfOption[] m_PDF_ReadOnlyOptions = null;

    /**
     * Holds three entries, against five in the interactive set, and is built lazily and shared the
     * same way.
     */
    public static JfpPdfOption[] getPDF_ReadOnlyOptions() {
    	if(null == m_PDF_ReadOnlyOptions)
    	{
    		m_PDF_ReadOnlyOptions = new JfpPdfOption[] {
		        new JfpPdfOption(XmlToPdf.PRINTONLY, true),
		        new JfpPdfOption(XmlToPdf.INFOBUTTONS, false),
		        new JfpPdfOption(XmlToPdf.GREYFIELDS, false)
			};
    	}

		return m_PDF_ReadOnlyOptions;
	}






} // JfpPdfOption
