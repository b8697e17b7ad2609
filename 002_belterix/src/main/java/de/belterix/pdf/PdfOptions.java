package de.belterix.pdf;

import de.belterix.commons.textmetrics.TextEncodingInterface;
import de.belterix.util.DebugLog;
import de.belterix.commons.core.FjdCreatesFonts;

/**
 * Switches for the PDF transformation, all public and read directly by the code that uses them.
 */
public class PdfOptions {

  static DebugLog LOG = DebugLog.create("PdfOptions");

  /**
   * When set, the printing functionality delivers the actual data.
   */
  public boolean printOnly = false; // deliver actual data in printing functionality
  public boolean keepAspect = true; // keep aspect
  public boolean embedFonts = true; // embedd the required fonts in pdf

  /**
   * When set, the drawing is scaled to fit the page size.
   */
  public boolean autoSize = true; // fit drawing by scaling into page-size

  public boolean addBorders = true;
  public boolean mirrorLayout = true;

  public boolean greyFields = true;

  public boolean showRect = false; // flag for OSI checkrect for cliping
  public boolean clipRect = false; // flag for OSI checkrect for cliping

  public boolean devInfo = false; // lower-right small developer-prinout flag...

  public boolean allCheckboxRects = false;
  /**
   * Draws field lines on the page, with the color changing per page and field.
   */
  public boolean fieldLines = false; // draw field-lines in the page (color changes per page+field)

  public boolean infoButtons = true;

  public boolean useDefinedFontFace = false;

  public boolean showBorder = false;

  // when u-line rect with prefix-spaces
  // -.. points out intentional use of whitespace down-low
  public boolean underlineBox = true;

  public boolean defUsedNames = false;

  public boolean debugOutput = false;

  /**
   * Writes the flags at debug level between START and STOP markers. Only some flags are listed
   * here.
   */
  public void logSettings(final FjdCreatesFonts createFontMgr, final TextEncodingInterface encoder) {
    LOG.debug("START: the cirali-to-pdf transformation arguments");
    LOG.debug("PRINTONLY:         " + Boolean.toString(printOnly));
    LOG.debug("GREYFIELDS:        " + Boolean.toString(greyFields));
    LOG.debug("SHOWRECT:          " + Boolean.toString(showRect));
    LOG.debug("CLIPRECT:          " + Boolean.toString(clipRect));
    LOG.debug("DEVINFO:           " + Boolean.toString(devInfo));
    LOG.debug("ALLCHECKBOXRECT:   " + Boolean.toString(allCheckboxRects));
    LOG.debug("FIELDLINES:        " + Boolean.toString(fieldLines));
    LOG.debug("INFOBUTTONS:       " + Boolean.toString(infoButtons));
    LOG.debug("USEDEFINEDFONTFACE:" + Boolean.toString(useDefinedFontFace));
    LOG.debug("SHOWBORDER:        " + Boolean.toString(showBorder));
    LOG.debug("DEFUSEDNAMES:      " + Boolean.toString(defUsedNames));
    LOG.debug("UNDERLINE_BOX:     " + Boolean.toString(underlineBox));

    // A null font manager or encoder is reported as not applied, not as an error.
    if (null == createFontMgr) {
      LOG.debug("- no family-name-mapping applied"); // do NOT complain in const-case !
    } else {
      LOG.debug("+ applying familyNameMapper: " + createFontMgr.getClass().getName());
    }

    if (null == encoder) {
      LOG.debug("- no char-encoding applied"); // do NOT complain in const-case !
    } else {
      LOG.debug("+ applying char-encoder: " + encoder.getClass().getName());
    }

    LOG.debug("STOP:  the cirali-to-pdf transformation arguments");
  }

}
