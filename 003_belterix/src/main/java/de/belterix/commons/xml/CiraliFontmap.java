/*
 * Keeps an indexed list of fonts read from XML attributes; xmlParseAll rebuilds it from the
 * STYLESHEET children, xmlParseOne appends one, and indices follow parse order.
 */
package de.belterix.commons.xml;

import java.util.ArrayList;

public class CiraliFontmap 
{
	ArrayList list = new ArrayList();

	public CiraliFontmap()
	{
	}


	/*
	 *  Return the highest font index
	 */					
	public int getMaxFontIdx()
	{
		// An empty list gives -1.
		return list.size() - 1;
	}


	/*
	 *  Parse xml data
	 */					
	public void xmlParseOne(XmlCursor c)
	{
		CiraliFont f = new CiraliFont();
		f.xmlParseAttributes(c);
		list.add(f);
	}


	/*
	 *  Get a font by index
	 */					
	public CiraliFont getFont(int index)
	{
		if (index >= list.size()) return null;
		return (CiraliFont) list.get(index);
	}


	/*
	 *  Parse xml data
	 */					
	public boolean xmlParseAll(CiraliXmlDocument doc)
	{
		XmlCursor c;
		CiraliFont f;

		if (doc == null) return false;
		c = doc.locate("STYLESHEET");
		c.firstChild();
		if (!c.isValid()) return false;
		// Reached only when a child exists, so an empty stylesheet keeps the old fonts.
		list = new ArrayList();
		for (; c.isValid(); c.nextSibling())
		{
			f = new CiraliFont();
			f.xmlParseAttributes(c);
			list.add(f);
		}
		return true;
	}
}
