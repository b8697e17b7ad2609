/*
 * Keeps FontStyle objects parsed from stylesheet elements, indexed in the order they were added.
 * load rebuilds the list from the STYLESHEET node's children, while addSheet appends one entry.
 */
package de.belterix.xml;

import java.util.ArrayList;

public class StyleSheetList {

  ArrayList sheets = new ArrayList();


  public int lastIndex() {
    return this.sheets.size() - 1;
  }


  /**
   * Lies Stylesheet Node und parse Fontstyle
   */
  public void addSheet(DomCursor sheet) {
    FontStyle fs = new FontStyle();
    fs.loadFrom(sheet);
    sheets.add(fs);
  }


  public FontStyle getSheet(int idx) {
    // An index at or beyond size returns null, but a negative index reaches ArrayList.get and
    // throws.
    if (idx>=sheets.size()) return null;
    else return (FontStyle) sheets.get(idx);
  }


  /**
   * Lies Stylesheet Node und parse Fontstyle
   * <p/>
   * -> <STYLESHEET>
   */
  public boolean load(FormDocument formDoc) {

    if (formDoc==null) {
      return false;
    }

    DomCursor dc = formDoc.findNode ("STYLESHEET");

    /////////////////////////////////////
    //////////// STYLESHEET /////////////
    /////////////////////////////////////

    dc .moveToFirstChild ();

    if( !dc .hasElement())
    {
      return false; // Stylesheetknoten nicht vorhanden
    }

    // The list is replaced only after a first child is found, so earlier sheets stay when
    // STYLESHEET has no element children.
    sheets = new ArrayList();
    while( dc .hasElement()) {
      // Stylesheetknoten vorhanden
      FontStyle fs = new FontStyle();
      fs.loadFrom(dc );
      sheets.add(fs);
      dc .moveToNextSibling ();
    }

    return true;
  }

}
