/*
 * Holds the public switches that steer the PDF conversion, all plain booleans read and set
 * directly by callers. logOptions writes twelve of these flags to the shared reporter, together
 * with which font and text-encoding helpers are in use.
 */
package de.belterix.pdf.form;

import de.belterix.text.TextTransform;
import de.belterix.commons.core.FjdCreatesFonts;
import de.belterix.util2.Reporter;

/** Optionen und Einstellungen.
 */
public class PdfOptions
{

    /**
     * One reporter for all instances, created when the class loads.
     */
    static Reporter LOG = Reporter.create("PdfOptions");

    /* Optionen und Parameter */
    public boolean useDefinedFontFace = false;
    public boolean printOnly = false;
    public boolean showGreyFields = true;
    public boolean showUnderlineBox = true;
    public boolean infoButtons = true;
    public boolean fieldLines = false;
    public boolean greyFields = true;
    public boolean showRect = false;
    public boolean showInfoButtons = true;
    public boolean devInfo = false;
    /**
     * Alle CheckBox-Felder mit eigener Rect Area
     */
    public boolean allCheckBoxRect = false;
    public boolean clipRect = false;
    public boolean showBorderLines = true;
    public boolean defUsedNames = false;
    public boolean showBorder = false;
    public boolean underlineBox = true;
    public boolean defUsedNamesFlag = true;
    public boolean unused = false;

    public void logOptions( FjdCreatesFonts fontFactory, TextTransform textTransform )
    {
        LOG.debug( "START: the cirali-to-pdf transformation arguments" );
        LOG.debug( "PRINTONLY:         " + Boolean.toString( this.printOnly ) );
        LOG.debug( "GREYFIELDS:        " + Boolean.toString( this.greyFields ) );
        LOG.debug( "SHOWRECT:          " + Boolean.toString( this.showRect ) );
        LOG.debug( "CLIPRECT:          " + Boolean.toString( this.clipRect ) );
        LOG.debug( "DEVINFO:           " + Boolean.toString( this.devInfo ) );
        LOG.debug( "ALLCHECKBOXRECT:   " + Boolean.toString( this.allCheckBoxRect ) );

        LOG.debug( "FIELDLINES:        " + Boolean.toString( this.fieldLines ) );
        LOG.debug( "INFOBUTTONS:       " + Boolean.toString( this.infoButtons ) );

        LOG.debug( "USEDEFINEDFONTFACE:" + Boolean.toString( this.useDefinedFontFace ) );
        LOG.debug( "SHOWBORDER:        " + Boolean.toString( this.showBorder ) );
        LOG.debug( "DEFUSEDNAMES:      " + Boolean.toString( this.defUsedNames ) );
        LOG.debug( "UNDERLINE_BOX:     " + Boolean.toString( this.underlineBox ) );

        // Null helpers are accepted and only change the logged line; for non-null ones the class
        // name is printed.
        if( null==fontFactory )
        {
            LOG.debug( "- no family-name-mapping applied" );
        }
        else
        {
            LOG.debug( "+ applying familyNameMapper: " + fontFactory.getClass().getName() );
        }

        if( null==textTransform )
        {
            LOG.debug( "- no char-encoding applied" );
        }
        else
        {
            LOG.debug( "+ applying char-encoder: " + textTransform.getClass().getName() );
        }

        LOG.debug( "STOP:  the cirali-to-pdf transformation arguments" );
    }

}
