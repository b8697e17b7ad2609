/*
 * Builds the XML description of a new form object. The factory is one lazily created shared
 * instance. Its create method appends a child node named after the requested class under the
 * document's OBJECTS node and fills in the page and frame coordinates. Text areas also get
 * visibility flags, a black 12 point Helvetica font and layout attributes, while info and line
 * objects get only page and frame. The flavour number adds one variant per type, and a class name
 * that matches no branch yields null plus an error log entry.
 */
package de.belterix.jfp.objects;

import de.belterix.commons.core.Logger;
import de.belterix.commons.genrenderer.Location;
import de.belterix.commons.xml.CiraliFont;
import de.belterix.commons.xml.XmlCursor;
import de.belterix.commons.xml.XmlDocument;
import de.belterix.jfp.interfaces.JfpObjectsFactoryInterface;

import java.awt.Color;

class JfpObjectFactory implements JfpObjectsFactoryInterface
{
	Logger logger = Logger.getLogger(JfpObjectFactory.class.getName());

		static JfpObjectFactory aJfpObjectFactory = null;

		/**
		 * Creates the instance on the first call; every later call returns that same object.
		 */
		public static JfpObjectFactory getObjectFactory()
		{
			if( null == aJfpObjectFactory ) { aJfpObjectFactory = new JfpObjectFactory(); }
			return aJfpObjectFactory;
		}


		//----------------------------------------------------------------------
		// interface
		//----------------------------------------------------------------------

		/*
		 * Diese Methode sorgt dafür, daß das Objekt mit den einheitlichen Angaben im XML-Dokument
		 * erzeugt wird.
		 */
		public XmlCursor create(XmlDocument doc, String			  strClassName, String strInitialValue, 
				                 int 			  dFlavour, int zeroBasedPage, Location _loc)
		{
			// -------------------------------------------------------------------
			// erzeuge XML-Cursor
			// -------------------------------------------------------------------
			XmlCursor retVal = null;


			// -------------------------------------------------------------------
			// TEXTAREA
			// -------------------------------------------------------------------
			if( null == retVal && strClassName.equalsIgnoreCase(strTEXTAREA) )
			{
				// Class names are compared ignoring case, but the new child node keeps the
				// caller's spelling, and its text is the initial value.
				retVal = doc.locate( "OBJECTS" );
				retVal = retVal.addChild(strClassName, strInitialValue);
				retVal.setAttribute("page", zeroBasedPage);
				_loc.xmlWriteAttributes(retVal);			// schreibt die Rahmenkoordinaten

				// New text areas start shown on screen and in print, not hidden, reachable by tab
				// and active.
				retVal.setAttribute("view",   true);
				retVal.setAttribute("print",  true);
				retVal.setAttribute("hidden", false);
				retVal.setAttribute("tab",    true);
				retVal.setAttribute("active", true);

				CiraliFont aCiraliFont = new CiraliFont();
				aCiraliFont.face             = "Helvetica";
				aCiraliFont.size             = 12;
				aCiraliFont.blue             = 0;
				aCiraliFont.green            = 0;
				aCiraliFont.red              = 0;
				aCiraliFont.underline        = false;
				aCiraliFont.italic           = false;
				aCiraliFont.bold             = false;
				aCiraliFont.xmlWriteAttributes(retVal);		// schreibt die Schriftattribute


				retVal.setAttribute("fsbase", 0x0C);			// 12
				retVal.setAttribute("fsmin",  0x07);			//  7
				retVal.setAttribute("lineheight", 0.85);
 
				// -------------------------------------------------------------------
				// das folgende flag bewirkt, daß JfpTextArea
				//   a) leere Zeilen am Absatzende ignoriert oder
				//   b) leere Zeilen nicht ignoriert werden.
				// -------------------------------------------------------------------
				retVal.setAttribute("ignorelines", true);

				// Flavour 1 colours the text area with Color.ORANGE (red 255, green 200, blue 0)
				// and marks it customizable; other flavours keep only the defaults above.
				if (1 == dFlavour )
				{
					Color bg = java.awt.Color.ORANGE;

				    retVal.setAttribute("red",    bg.getRed());
				    retVal.setAttribute("green",  bg.getGreen());
				    retVal.setAttribute("blue",   bg.getBlue());
				    retVal.setAttribute("customizable",   true);
				}

			} 



			// -------------------------------------------------------------------
			// INFO
			// -------------------------------------------------------------------
			if( null == retVal && strClassName.equalsIgnoreCase(strINFO) )
			{
				retVal = doc.locate( "OBJECTS" );
				retVal = retVal.addChild(strClassName, strInitialValue);
				retVal.setAttribute("page", zeroBasedPage);
				_loc.xmlWriteAttributes(retVal);			// schreibt die Rahmenkoordinaten

				// Flavour 2 marks info objects customizable; apart from that, only page and frame
				// are written for them.
				if (2 == dFlavour )
					retVal.setAttribute("customizable",   true);
			} 

			// -------------------------------------------------------------------
			// LINE
			// -------------------------------------------------------------------
			else if( null == retVal && strClassName.equalsIgnoreCase(strLINE) )
			{
				// The else-if binds to the INFO test, and the null check on retVal keeps a class
				// already handled as TEXTAREA from reaching this branch.
				retVal = doc.locate( "OBJECTS" );
				retVal = retVal.addChild(strClassName, strInitialValue);

				retVal.setAttribute("page", zeroBasedPage);
				_loc.xmlWriteAttributes(retVal);			// schreibt die Rahmenkoordinaten

				// Flavour 3 creates the line hidden; lines get no explicit view or print flags
				// here.
				if (3 == dFlavour )
					retVal.setAttribute("hidden", true);
			} 
		
			// Reached only when no branch matched, so the caller receives null for unsupported
			// class names.
			if( null == retVal )
				logger.error("create - can not create objects of type: " + strClassName);

			return retVal;
	}

}
