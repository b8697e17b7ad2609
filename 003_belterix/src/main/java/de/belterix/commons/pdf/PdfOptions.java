package de.belterix.commons.pdf;

import de.belterix.commons.core.FjdCreatesFonts;
import de.belterix.commons.core.Logger;
import de.belterix.commons.textmetrics.TextEncodingInterface;

/**
 * Switches for the PDF conversion. All public fields are read directly by the generator.
 */
public class PdfOptions {

	static Logger logger = Logger.getLogger("PdfOptions");

	
	/** 
	 * Only generate print-fields of the document. 
	 */
    public boolean printonly=false;
    
    /**
     * Occupy document-open-field with javascript-commands.
     */
    public boolean generate_javascript_for_opendoc=true;
    
    /**
     * Occupy document-will-print-field with javascript-commands.
     */
    public boolean generate_javascript_for_willprint=true;

    /**
     * Generate the global document-functions that are needed for the other 
     * javascript commands
     */
    public boolean generate_javascript_for_global_funcs=true;

    /**
     * Generate the javascript functions for the embedded checkboxes
     */
    public boolean generate_javascript_for_checkboxes=true;

    
    /**
     * Generate the javascript workaround for the spacebar problem in fieldtexts.
     */
    public boolean generate_javascript_for_spaceBarWorkaround=true;

    
    /** Print some background data empty fields. */
    public boolean greyfields=true;
    /** Print a grey rectangle around form-fields. */
    public boolean showrect=false;
    /** Print a red rectangle around form-fields. */
    public boolean cliprect=false;
    /** Print the viewport into the pdf-document. */
    public boolean devinfo=false;
    /** Print a rectangle around every checkbox. */
    public boolean allcheckboxrect=false;
    /**  Print the lines of the form-field within the form-borders. */
    public boolean fieldlines=false;
    /**  Enable the info-buttons. */
    public boolean infobuttons=true;
    /**  Use the fontfamily specification as the font-names. */
    public boolean usedefinedfontface=false;
    /** Show the border-lines of the document-plan. */
    public boolean showborder=false;
    /** if false the underline is only drawn, we do not want to output a checkbox-placeholder */
    public boolean underline_box=true;
    /** if true the default field-names will be used (f00000) */
    public boolean defusednames=false;
    

	/** Log the option-values (uses FJD-Logger) */
	public boolean log_options = false;
	
    
    public void logArguments(FjdCreatesFonts createFontMgr, TextEncodingInterface encoder)    
    {
    	// Writes the layout switches at debug level. The javascript switches and log_options are
    	// not written.
    	logger.debug("START: the cirali-to-pdf transformation arguments");
		logger.debug("PRINTONLY:         "+Boolean.toString(printonly));
		logger.debug("GREYFIELDS:        "+Boolean.toString(greyfields));
		logger.debug("SHOWRECT:          "+Boolean.toString(showrect));
		logger.debug("CLIPRECT:          "+Boolean.toString(cliprect));
		logger.debug("DEVINFO:           "+Boolean.toString(devinfo));
		logger.debug("ALLCHECKBOXRECT:   "+Boolean.toString(allcheckboxrect));
		logger.debug("FIELDLINES:        "+Boolean.toString(fieldlines));
		logger.debug("INFOBUTTONS:       "+Boolean.toString(infobuttons));
		logger.debug("USEDEFINEDFONTFACE:"+Boolean.toString(usedefinedfontface));
		logger.debug("SHOWBORDER:        "+Boolean.toString(showborder));
		logger.debug("DEFUSEDNAMES:      "+Boolean.toString(defusednames));
		logger.debug("UNDERLINE_BOX:     "+Boolean.toString(underline_box));
		
		// A null mapper or encoder is logged as "not applied"; otherwise its class name is logged.
		if(null==createFontMgr)
		logger.debug("- no family-name-mapping applied");
		else		
		logger.debug("+ applying familyNameMapper: "+createFontMgr.getClass().getName());
		
		if(null==encoder)
		logger.debug("- no char-encoding applied");
		else
		logger.debug("+ applying char-encoder: "+encoder.getClass().getName());
		logger.debug("STOP:  the cirali-to-pdf transformation arguments");
    }
    
}
