package de.belterix.jfp.objects;

import de.belterix.commons.core.Logger;
import de.belterix.commons.xml.CiraliXmlDocument;
import de.belterix.commons.xml.XmlCursor;

/**
 * Holds a copy of one page's objects in its own PAGE/OBJECTS document, so they can be placed again
 * at another page and offset.
 */
class JfpPage extends CiraliXmlDocument
{
	static Logger logger = Logger.getLogger(JfpPage.class.getName());

	//-------------------------------------------------------------
	// JfpPage: eine Speicherseite enhält Objekte, die auf einer
	//          Seite liegen.
	//
	//          Der Aufbauvorgang geht wie folgt:
	//          1. Objekte holen, deren XML-Attribute 'page' mit der
	//             Seitennummer 'zeroBasedPageIdx' übereinstimmt
	//          2. das page-Attribut der Kopien auf 0 setzen
	//-------------------------------------------------------------
 
    // Die Daten dieser Seite
	boolean isvalid=false;

	public boolean parsePage(String            strObjectAreaNodeName,
							 int               zeroBasedPageIdx,
							 CiraliXmlDocument sourcedoc)
	{
		isvalid = false;

		create( "PAGE" );

		// Kopie der Seitenknoten
		
		XmlCursor c_nd_objects = getCursor();
		// Matching children are appended here as subtrees. A child without a page attribute reads
		// as -1 and so never matches a page index of 0 or more.
		c_nd_objects = c_nd_objects.addChild("OBJECTS","");

		// Welches ist die Detailbereichsknoten?
		XmlCursor cursor = sourcedoc.locate(strObjectAreaNodeName);
		// gehe auf das erste Kind
		cursor.firstChild();
		// iteriere alle Kinder
		while ( cursor.isValid() ) 
		{
			// hole page-Attribut aus cursor ...
			if( cursor.getIntAttribute("page",-1) == zeroBasedPageIdx )  {
				// Objekt an c_nd_objects anhängen
				c_nd_objects.addSubtree(cursor);
			}
			// The advance sits outside the page check; otherwise a non-matching child would stall
			// the loop.
			cursor.nextSibling();
		}

		// reset page attribute, aber nur für den PAGE-Bereich!
		cursor = locate("OBJECTS");
		// Only the copies in this document are reset to page 0; the source nodes keep their page
		// numbers.
		cursor.firstChild();
		// iteriere alle Kinder
		while ( cursor.isValid() ) 
		{
			cursor.setAttribute("page", 0 );
			cursor.nextSibling();
		}

		isvalid = true;

		return true;
	}


	/**
	 * Copies every object of this page into the given area of sourcedoc, sets its page and shifts
	 * it by xpos/ypos. Returns false, copying nothing, if that area is not found.
	 */
	public boolean addPageAbsolute(JfpForm            aJfpForm,
								   CiraliXmlDocument  sourcedoc,
								   String             strObjectAreaNodeName, 
								   int                zeroBasedPageIdx, 
								   double             xpos, 
								   double             ypos)
	{
		// Welches ist die Detailbereichsknoten?
		XmlCursor c_dest = sourcedoc.locate(strObjectAreaNodeName);

		// gehe auf PageKnoten
		XmlCursor c_src = locate("OBJECTS");
		c_src.firstChild();

		if(false == c_dest.isValid() ) return false;

		// iteriere alle Kinder der KOPIE
		while ( c_src.isValid() ) 
		{
			// -----------------------------------------------------------
			// konstruiere das Objekt in dest
			// -----------------------------------------------------------
			XmlCursor cursor = c_dest.addSubtree(c_src);

			// ändere nun die Werte für 
			// Speicherseite, x und y
			cursor.setAttribute("page", zeroBasedPageIdx);
			double x, y;
			// Shifted coordinates are cut to two decimals by the int cast, truncating toward zero.
			// For example, x 10.257 plus xpos 5 gives 1525.7, then 1525, then 15.25.
			x = cursor.getDoubleAttribute("x", 0); cursor.setAttribute("x", (int)((x+xpos) * 100) / 100.0);
			y = cursor.getDoubleAttribute("y", 0); cursor.setAttribute("y", (int)((y+ypos) * 100) / 100.0);

				
	       // Double.MAX_VALUE marks an absent x2 or y2, so only objects that carry them are
	       // shifted. These use float division.
	       x = cursor.getDoubleAttribute("x2", Double.MAX_VALUE );   
		   if( x != Double.MAX_VALUE) {
			   cursor.setAttribute("x2", (int)((x+xpos) * 100) / 100.0F );                        
		   }

		   y = cursor.getDoubleAttribute("y2",Double.MAX_VALUE);
		   if( y != Double.MAX_VALUE) {
				   cursor.setAttribute("y2",  (int)((y+ypos) * 100) / 100.0F );
		   }


			// nun Kerninformationen in diesem entstandenen Objekt setzen ...
		    aJfpForm.addObjects(cursor,1);

			c_src.nextSibling();
		}
		isvalid = true;
		return true;
	}	

}
