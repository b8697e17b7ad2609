/*
 * Keeps FontStyle entries in list order, read from the children of the STYLESHEET element, so that
 * a font is looked up by its position.
 */
package de.belterix.xml;

import java.util.ArrayList;

public class StyleSheet
{
  ArrayList fonts = new ArrayList();

  public int getLastIndex() {return fonts.size() - 1;}

  public void addFont(XmlCursor2 cursor)
  {
    FontStyle f = new FontStyle();
    f.load(cursor);
    fonts.add(f);
  }

  public FontStyle getFont(int index)
  {
    // An index past the end gives null.
    if (index >= fonts.size()) return null;
    return (FontStyle) fonts.get(index);
  }

  public boolean loadStyleSheet(XmlDocument2 doc)
  {
    if (doc == null) return false;

    XmlCursor2 cursor = doc.findCursor("STYLESHEET");
    cursor.firstChild();
    // If STYLESHEET has no children, it returns false and the previously loaded fonts stay.
    if (!cursor.exists()) return false;


    // The list is only replaced after at least one child is known to exist.
    fonts = new ArrayList();
    while (cursor.exists())
    {
      FontStyle f = new FontStyle();
      f.load(cursor);
      fonts.add(f);
      cursor.nextElement();
    }
    return true;

  }

}
