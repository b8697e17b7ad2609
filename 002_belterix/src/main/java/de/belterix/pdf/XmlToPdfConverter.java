/*
 * Converts a form described in an XmlDocument2 into a PdfDocument, either as a flat print
 * rendering or as an interactive form with fields, buttons and document scripts. Options are
 * gathered in one PdfOptions instance through setFlag and setText before createPdf runs. createPdf
 * reads the header data and then walks the children of OBJECTS twice. The first pass creates pages
 * up to the highest page index and, outside print mode, writes a name into each object's pdfname
 * attribute; the second pass draws each object or adds it as a field on its page. Text goes
 * through TextAtomizer in drawTextBlock, drawText or drawTextCluster, all of which hand their
 * lines to renderLines, and font measurement uses the shared fontCache.
 */
package de.belterix.pdf;

import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.ImageIcon;

import de.belterix.barcode.Barcode;
import de.belterix.barcode.DataMatrixElement;
import de.belterix.barcode.Placement;
import de.belterix.barcode.RenderingTransform;
import de.belterix.commons.textmetrics.TextEncodingInterface;
import de.belterix.text.FontInfo;
import de.belterix.text.TextAtom;
import de.belterix.text.TextAtomizer;
import de.belterix.text.TextLine;
import de.belterix.text.TextMetrics;
import de.belterix.commons.core.Base64;
import de.belterix.commons.core.FjdCreatesFonts;
import de.belterix.util.DebugLog;
import de.belterix.xml.FontStyle;
import de.belterix.xml.XmlCursor2;
import de.belterix.xml.XmlDocument2;

/**
 * @brief Erzeugt ein Pdfdokument das den Inhalt der XmlDocument widerspiegelt.
 */
public class XmlToPdfConverter
{
	//! Diverse Optionen wurden zu Flags zusammengefasst.
	//! OPT_PRINT_MODE Ausgabe zum Drucken, ohne Formularfelder.
	public final static int OPT_PRINT_MODE      = 1;
	/**
	 * The remaining keys each switch exactly one PdfOptions field in setFlag, and the field a key
	 * writes is fixed by the switch there rather than by the key's name; keys 1 to 13 are handled
	 * there and any other value is ignored.
	 */
	public final static int OPT_HIDE_FIELDS     = 2;
	public final static int OPT_FILL_MODE       = 3;
	public final static int OPT_SHOW_FRAMES     = 4;
	public final static int OPT_SHOW_BORDERS    = 5;
	public final static int OPT_SHOW_GRID       = 6;
	public final static int OPT_SHADE_CHECKBOX  = 7;
	public final static int OPT_SHOW_LABELS     = 8;
	public final static int OPT_FONT_DOWNSIZE   = 9;
	public final static int OPT_SHOW_BG         = 10;
	public final static int OPT_SHOW_INFO       = 11;
	public final static int OPT_SHOW_BUTTONS    = 12;
	public final static int OPT_SHOW_LINES      = 13;

	/**
	 * Key for setText only; setFlag treats 14 as unknown and ignores it.
	 */
	public final static int OPT_SET_TEXT        = 14;

	/**
	 * Alignment codes understood by renderLines; createPdf maps the align attribute values right,
	 * justify and center onto them and falls back to ALIGN_LEFT. They reuse the numbers 1 to 4 of
	 * the option keys but form a separate set.
	 */
	public final static int ALIGN_LEFT          = 1;
	public final static int ALIGN_RIGHT         = 2;
	public final static int ALIGN_JUSTIFY       = 3;
	public final static int ALIGN_CENTER        = 4;
	
	/**
	 * Shared by all instances; used for debug traces and, when DebugLog.ioEnabled is set, for the
	 * info lines about name mapping and text field underlines.
	 */
	static DebugLog LOG = DebugLog.create( "XmlToPdf");

	/**
	 * Holds every option set through setFlag; createPdf hands this same object to PdfDocument and
	 * PdfFormScripts, so flags must be set before createPdf is called to take part in that run.
	 */
	PdfOptions settings = new PdfOptions();

	/**
	 * Font data cache kept across createPdf calls and shared by every text layout and measurement
	 * here, including measureFontHeight and the field line placement.
	 */
	TextMetrics fontCache = new TextMetrics();
	/**
	 * createPdf resets usedNames and nameCounter at its start, so a later call on the same
	 * converter gets the same names, and createPdf is synchronized because it mutates this state.
	 */
	HashSet<String> usedNames = new HashSet<String>();
	/**
	 * Grows by one for each clash uniqueName resolves, over all names in one run, so the suffix
	 * does not count per name.
	 */
	long nameCounter = 0;
	/**
	 * Caption of every send button, both the automatically placed ones and those made from
	 * SYS_SEND_BUTTON frames; only setText with OPT_SET_TEXT changes it.
	 */
	private String strSendBtnLabel = "Absenden";

	
	/**
	 * @brief Macht hier abgelegte Einstellungen wirksam.
	 */

	public void setFlag(final int iOption, final boolean bFlag)
	{
		// OPT_PRINT_MODE stores bFlag in printOnly and drives five more fields to its opposite, so
		// turning print mode on also turns keepAspect, embedFonts, autoSize, addBorders and
		// mirrorLayout off; no other key sets these five, and each later OPT_PRINT_MODE call
		// overwrites them again.
		switch (iOption)
		{
		case OPT_PRINT_MODE:
			settings.printOnly = bFlag;
			settings.keepAspect = ( true != settings.printOnly);
			settings.embedFonts = ( true != settings.printOnly);
			settings.autoSize = ( true != settings.printOnly);
			settings.addBorders = ( true != settings.printOnly);
			settings.mirrorLayout = ( true != settings.printOnly);
			break;
		// Every other key writes bFlag into a single field and leaves the rest of settings as they
		// are.
		case OPT_HIDE_FIELDS:
			settings.greyFields = bFlag;
			break;
		case OPT_FILL_MODE:
			settings.showRect = bFlag;
			break;
		case OPT_SHOW_FRAMES:
			settings.clipRect = bFlag;
			break;
		case OPT_SHOW_BORDERS:
			settings.devInfo = bFlag;
			break;
		case OPT_SHOW_GRID:
			settings.allCheckboxRects = bFlag;
			break;
		case OPT_SHADE_CHECKBOX:
			settings.fieldLines = bFlag;
			break;
		case OPT_SHOW_LABELS:
			settings.infoButtons = bFlag;
			break;
		case OPT_FONT_DOWNSIZE:
			settings.useDefinedFontFace = bFlag;
			break;
		case OPT_SHOW_BG:
			settings.showBorder = bFlag;
			break;
		case OPT_SHOW_INFO:
			settings.defUsedNames = bFlag;
			break;
		case OPT_SHOW_BUTTONS:
			settings.debugOutput = bFlag;
			break;
		case OPT_SHOW_LINES:
			settings.underlineBox = bFlag;
			break;
		default:
			break;
		}
	}

	public void setText( final int iOption, final String strText)
	{
		// Only OPT_SET_TEXT is recognised; any other key leaves the label unchanged, and the given
		// text is stored as it is.
		switch ( iOption)
		{
		case OPT_SET_TEXT:
			strSendBtnLabel = strText;
			break;
		default:
			break;
		}
	}


	/**
	 * @brief liefert den übergebenen double-Wert auf 2 Nachkommastellen gerundet.
	 *
	 * @param in der zu rundende Betrag
	 */
	private double roundTo2( final double in)
	{
		// Adds half a hundredth and truncates with the int cast, e.g. 595.2755907 gives 59527.559
		// + 0.5 = 59528.059, cast to 59528, result 595.28; a colour share of 128 / 255 = 0.50196
		// gives 0.5.
		return (int) (in * 100.0 + 0.5) / 100.0;
	}

	/**
	 * @brief Liefert 0.0, wenn sich fsbase und fsmin um mehr als 0.2 unterscheiden,
	 * sonst die übergebene Schriftgröße.
	 */
	private double effectiveFontSize( XmlCursor2 cursor, double FontData)
	{
		double xRetVal = FontData;

		try
		{
			// Both attributes default to FontData, so an element without fsbase and fsmin keeps
			// FontData; with fsbase 10 and fsmin 8 the difference 2 exceeds 0.2 and the result is
			// 0.0.
			double fsbase = cursor.getDoubleAttribute( "fsbase", FontData);
			double fsmin = cursor.getDoubleAttribute( "fsmin", FontData);
			if ( Math.abs( fsbase - fsmin) > 0.2)
			{
				xRetVal = 0.0;
			}
		}
		catch ( Exception ex)
		{
			// Any exception while reading the attributes also leaves the given size in place.
			xRetVal = FontData;
		}
		return xRetVal;
	}


	/**
	 * @brief Zeichnet einen Text in den übergebenen Bereich.
	 * 
	 * @param pdfPage einen gültigen Seitenbeschreiber
	 * @param rect der Ausgabebereich
	 * @param strText Der darzustellende Text
	 * @param createFontMgr Callback für den Zugriff auf TruetypeFonts
	 */

	private void drawTextBlock( PdfDocument pdfDoc, PdfPage pdfPage, Rect rect, FontStyle font, String strText, int horz_align, double lineheightfactor, FjdCreatesFonts createFontMgr, TextEncodingInterface encoder)
	{
		// atomize splits the text without knowing the area; layoutPt then receives the rectangle
		// width and the line height factor, and renderLines draws the lines it built.
		TextAtomizer xAtomizer = new TextAtomizer();
		xAtomizer.atomize( strText, font, fontCache, createFontMgr, encoder);
		xAtomizer.layoutPt( rect.getWidth(), lineheightfactor);

		renderLines( pdfDoc, pdfPage, rect, xAtomizer, horz_align, lineheightfactor);
	}

	/**
	 * @brief Zeichnet einen Text in den übergebenen Bereich.
	 */

	private void drawText( PdfDocument oDoc, PdfPage pdfPage, final Rect rect, FontStyle font, String text, int horz_align, double lineheightfactor, FjdCreatesFonts createFontMgr, TextEncodingInterface encoder)
	{
		TextAtomizer xAtomizer = new TextAtomizer();
		// Unlike drawTextBlock, the atomizer already gets the rectangle width through
		// atomizeWrapped, and layoutPt is run with the same width; the TEXTAREA print output takes
		// this path.
		xAtomizer.atomizeWrapped( text, font, fontCache, rect.getWidth(), createFontMgr, encoder);
		xAtomizer.layoutPt( rect.getWidth(), lineheightfactor);

		renderLines( oDoc, pdfPage, rect, xAtomizer, horz_align, lineheightfactor);
	}

	/**
	 * @brief Zeichnet einen Textblock mit variierenden Stilen.
	 */

	private void drawTextCluster( PdfDocument oDoc, PdfPage pdfPage, Rect rect, FontStyle defaultstyle, XmlCursor2 c_cluster, int horz_align, double lineheightfactor, FjdCreatesFonts createFontMgr, TextEncodingInterface encoder)
	{
		TextAtomizer xAtomizer = new TextAtomizer();
		// Styles come from the cluster's own elements through atomizeCluster instead of one
		// FontStyle; the lines are drawn by the same renderLines as plain text.
		xAtomizer.atomizeCluster( c_cluster, fontCache, createFontMgr, encoder);
		xAtomizer.layoutPt( rect.getWidth(), lineheightfactor);

		renderLines( oDoc, pdfPage, rect, xAtomizer, horz_align, lineheightfactor);
	}

	/**
	 * Draws the laid-out lines top down: the first baseline sits one line height below rect.ury,
	 * each later one line.height * lineheightfactor lower, e.g. ury 800, line heights 12 and
	 * factor 1.2 put baselines at 788 and 773.6. Text is drawn at baseline plus the font's
	 * leading, and atoms with trailingFlag get a line at the baseline. Font and colour are set
	 * again for each atom, so one line can mix styles.
	 */
	private void renderLines( PdfDocument oDoc, PdfPage pdfPage, Rect rect, TextAtomizer xAtomizer, int horz_align, double lineheightfactor)
	{
		double x, ypos;
		String strPdfFont = null;
		TextAtom atom;

		// ypos starts at ury and only decreases, so ury acts as the upper edge of the text area.
		ypos = rect.ury;

		for ( int ctr = 0; ctr < xAtomizer.lineCount; ctr++)
		{
			TextLine line = xAtomizer.getLine( ctr);

			//
			// Die erste Zeile beginnt eine Zeilenhöhe unter dem Oberrand,
			// jede weitere Zeile um Zeilenhöhe mal lineheightfactor tiefer.
			//
			if ( ctr > 0)
			{
				ypos -= ( line.height * lineheightfactor);
			}
			else
			{
				ypos -= ( line.height);
			}
			
			switch (horz_align)
			{
			// Left: starts at llx and advances by width plus trailing space for each text atom;
			// atoms of other types are neither drawn nor counted in x.
			case ALIGN_LEFT:
				x = rect.llx;
				for ( int atomctr = 0; atomctr < line.atoms.size(); atomctr++)
				{
					atom = ( TextAtom) line.atoms.get( atomctr);
					if (atom.type == TextAtom.TEXT)
					{
						// addFont returns the resource name that drawText needs; asking per atom
						// lets each atom keep its own family, weight and slant.
						strPdfFont = oDoc.addFont( atom.fontInfo.family, atom.fontInfo.bold, atom.fontInfo.italic, PdfEncodings.PdfEncoding.WIN_ANSI);
						pdfPage.contents.setColor(atom.fontSize, atom.fontStyle, atom.decoration);
						pdfPage.contents.drawText(x, ypos + atom.fontInfo.getLeading(), strPdfFont, atom.fontInfo.getPointSize(), atom.text);
						// The line of a flagged atom reaches over its trailing space when another
						// atom follows, and stops at the word's width for the last atom of the
						// line.
						if (atom.trailingFlag)
						{
							// Line thickness follows the point size: a 13 pt atom gets 1.0, a 6.5
							// pt atom 0.5.
							pdfPage.contents.setLineStyle( atom.fontInfo.getPointSize() / 13.0, 0.0, 0.0);
							if (atomctr < line.atoms.size() - 1)
							{
								pdfPage.contents.drawLine(x, ypos, x + atom.width + atom.trailingSpace, ypos);
							}
							else
							{
								pdfPage.contents.drawLine(x, ypos, x + atom.width, ypos);
							}
						}
						x += atom.width + atom.trailingSpace;
					}
				}
				break;
			case ALIGN_RIGHT:
				// Right: the line starts line.width left of urx, e.g. urx 300 and line width 120
				// start it at 180, then advances as in the left case.
				x = rect.urx - line.width;
				for ( int atomctr = 0; atomctr < line.atoms.size(); atomctr++)
				{
					atom = ( TextAtom) line.atoms.get( atomctr);
					if (atom.type == TextAtom.TEXT)
					{
						strPdfFont = oDoc.addFont( atom.fontInfo.family, atom.fontInfo.bold, atom.fontInfo.italic, PdfEncodings.PdfEncoding.WIN_ANSI);
						pdfPage.contents.setColor(atom.fontSize, atom.fontStyle, atom.decoration);
						pdfPage.contents.drawText(x, ypos + atom.fontInfo.getLeading(), strPdfFont, atom.fontInfo.getPointSize(), atom.text);
						if (atom.trailingFlag)
						{
							pdfPage.contents.setLineStyle( atom.fontInfo.getPointSize() / 13.0, 0.0, 0.0);
							if (atomctr < line.atoms.size() - 1)
							{
								pdfPage.contents.drawLine(x, ypos, x + atom.width + atom.trailingSpace, ypos);
							}
							else
							{
								pdfPage.contents.drawLine(x, ypos, x + atom.width, ypos);
							}
						}
						x += atom.width + atom.trailingSpace;
					}
				}
				break;
			case ALIGN_JUSTIFY:
				double xOffset, xDelta;
				// Lines without atoms draw nothing in the justified mode, but ypos has already
				// moved down for them.
				final int numatoms = line.atoms.size();
				if (numatoms > 0)
				{
					// The last atom decides, together with the atom count, the line index and the
					// line type, whether the line is spread or set flush left.
					atom = ( TextAtom) line.atoms.get( numatoms - 1);
					// Linksbündig bleiben: Zeilen, deren letztes Atom oder deren Typ 2 ist,
					// Zeilen mit nur einem Atom und die letzte Zeile.
					if ((atom.type == TextAtom.LINEBREAK) || (numatoms < 2) || (ctr == xAtomizer.lineCount - 1) || (line.type == TextLine.TYPE_LINEBREAK))
					{
						x = rect.llx;
						for ( int atomctr = 0; atomctr < line.atoms.size(); atomctr++)
						{
							atom = ( TextAtom) line.atoms.get( atomctr);
							if (atom.type == TextAtom.TEXT)
							{
								strPdfFont = oDoc.addFont( atom.fontInfo.family, atom.fontInfo.bold, atom.fontInfo.italic, PdfEncodings.PdfEncoding.WIN_ANSI);
								pdfPage.contents.setColor(atom.fontSize, atom.fontStyle, atom.decoration);
								pdfPage.contents.drawText(x, ypos + atom.fontInfo.getLeading(), strPdfFont, atom.fontInfo.getPointSize(), atom.text);
								if (atom.trailingFlag)
								{
									pdfPage.contents.setLineStyle( atom.fontInfo.getPointSize() / 13.0, 0.0, 0.0);
									if (atomctr < line.atoms.size() - 1)
									{
										pdfPage.contents.drawLine(x, ypos, x + atom.width + atom.trailingSpace, ypos);
									}
									else
									{
										pdfPage.contents.drawLine(x, ypos, x + atom.width, ypos);
									}
								}
								x += ( atom.width + atom.trailingSpace);
							}
						}
					}
					else
					{
						// Spread case: the free width is split evenly over the numatoms - 1 gaps,
						// e.g. rect width 200, line width 170 and 4 atoms give xDelta 10 after
						// each atom; a flagged atom's line that continues into the gap covers
						// xDelta as well.
						xOffset = rect.llx;
						xDelta = ( rect.getWidth() - line.width) / ( numatoms - 1);
						for ( int atomctr = 0; atomctr < numatoms; atomctr++)
						{
							atom = ( TextAtom) line.atoms.get( atomctr);
							strPdfFont = oDoc.addFont( atom.fontInfo.family, atom.fontInfo.bold, atom.fontInfo.italic, PdfEncodings.PdfEncoding.WIN_ANSI);
							pdfPage.contents.setColor(atom.fontSize, atom.fontStyle, atom.decoration);
							pdfPage.contents.drawText(xOffset, ypos + atom.fontInfo.getLeading(), strPdfFont, atom.fontInfo.getPointSize(), atom.text);
							if (atom.trailingFlag)
							{
								pdfPage.contents.setLineStyle( atom.fontInfo.getPointSize() / 13.0, 0.0, 0.0);
								if (atomctr < line.atoms.size() - 1)
								{
									pdfPage.contents.drawLine(xOffset, ypos, xOffset + atom.width + atom.trailingSpace + xDelta, ypos);
								}
								else
								{
									pdfPage.contents.drawLine(xOffset, ypos, xOffset + atom.width, ypos);
								}
							}
							xOffset += atom.width + atom.trailingSpace + xDelta;
						}
					}
				}
				break;
			case ALIGN_CENTER:
				// Center: the free width is split on both sides, e.g. llx 100, width 200 and line
				// width 150 start the line at 125.
				x = rect.llx + ( rect.getWidth() - line.width) / 2.0;
				for ( int atomctr = 0; atomctr < line.atoms.size(); atomctr++)
				{
					atom = ( TextAtom) line.atoms.get( atomctr);
					if (atom.type == TextAtom.TEXT)
					{
						strPdfFont = oDoc.addFont( atom.fontInfo.family, atom.fontInfo.bold, atom.fontInfo.italic, PdfEncodings.PdfEncoding.WIN_ANSI);
						pdfPage.contents.setColor(atom.fontSize, atom.fontStyle, atom.decoration);
						pdfPage.contents.drawText(x, ypos + atom.fontInfo.getLeading(), strPdfFont, atom.fontInfo.getPointSize(), atom.text);
						if (atom.trailingFlag)
						{
							pdfPage.contents.setLineStyle( atom.fontInfo.getPointSize() / 13.0, 0.0, 0.0);
							if (atomctr < line.atoms.size() - 1)
							{
								pdfPage.contents.drawLine(x, ypos, x + atom.width + atom.trailingSpace, ypos);
							}
							else
							{
								pdfPage.contents.drawLine(x, ypos, x + atom.width, ypos);
							}
						}
						x += atom.width + atom.trailingSpace;
					}
				}
				break;
			}
			// With clipRect set, drawing stops after the first line whose baseline lies below lly,
			// so that line itself is still drawn; without clipRect every line is drawn, even past
			// the rectangle.
			if (settings.clipRect && ( ypos < rect.lly))
			{
				return;
			}
		}
	}

	/**
	 * @brief Wandelt den Idealnamen in einen zulässigen PDF_Namen.
	 * 
	 * Zulässig sind
	 * <ul>
	 * <li>a - z, A - Z, 0 - 9, '.' und '_'</li>
	 * </ul>
	 * Ausserdem darf '.' nur überall ausser an der letzten Stelle vorkommen.
	 * 
	 * @param strIN der Idealname
	 */
	public static String toPdfCompatibleName( final String strIN)
	{
		// The input must not be null, since toCharArray is called on it below in any case.
		String retVal = strIN;
		if ( DebugLog.debugEnabled)
		{
			// This check only reports a dot followed by a space; it changes nothing in the result.
			if ( -1 != strIN.indexOf( ". "))
			{
				LOG.debug( "strGetPDFCompatName in: " + strIN
						+ " the dot is used in an invalid manner.");
			}
		}
		// Any character other than ASCII letters, digits and '_' becomes '_', and a '.' is kept
		// unless it is the last character, e.g. "Name 1." becomes "Name_1_" and "ä.b" becomes
		// "_.b".
		char[] Chars = strIN.toCharArray();
		boolean bNameChanged = false;
		for ( int i = 0; i < Chars.length; i++ )
		{
			final char currentChar = Chars[i];
			if ((( currentChar < 'a') || ( currentChar > 'z'))
			  && (( currentChar < 'A') || ( currentChar > 'Z'))
			  && (( currentChar < '0') || ( currentChar > '9'))
			  && (( '.' != currentChar) || ( i >= (Chars.length - 1)))
			  && ('_' != currentChar))
			{
				Chars[i] = '_';
				bNameChanged = true;
			}
		}
		// A new String is built only when a character was replaced; otherwise the input instance
		// itself is returned.
		if ( bNameChanged )
		{
			// construct a new string in case the old one was illegal
			retVal = new String( Chars);
		}
		// The mapping is logged at info level only when the result differs from the input and io
		// logging is on.
		if ( false == strIN.equals( retVal))
		{
			// report changes on io level.
			if ( DebugLog.ioEnabled)
			{
				LOG.info( "strGetPDFCompatName in: " + strIN
						+ " out: " + retVal);
			}
		}
		return retVal;
	}

	/**
	 * @brief fabriziert einen Objektnamen.
	 *
	 * Sollte es Konflikte geben werden diese aufgelöst.
	 * 
	 * 1.Fall der PDF-kompatible Name von strNameIn ist noch frei und wird übernommen.
	 * 2.Fall es besteht ein Konflikt:
	 * 2.1. Der erste Konfliktlösungsvorschlag ist der Name + dem Wert eines
	 *      laufenden Zählers.
	 * 2.2. Sollte dieser Name ebenfalls schon vergeben sein, werden die Zahlen
	 *      1 bis 1999 angehängt, um ein noch nicht vergebenes Resultat zu erzielen.
	 * 2.3. Sollte auch das nicht zum Erfolg führen, wird objnum als Name geliefert.
	 */
	private String uniqueName( final String strNameIn, final int objnum)
	{
		// Trace for three calls with "Feld" in one run: the first returns Feld, the second raises
		// nameCounter to 1 and returns Feld1, the third raises it to 2 and returns Feld2; because
		// the counter is shared, a later clash on another name goes on with 3.
		String pdfCompatName = XmlToPdfConverter.toPdfCompatibleName( strNameIn);
		if ( false == usedNames.contains( pdfCompatName))
		{
			usedNames.add( pdfCompatName);
			return pdfCompatName;
		}

		// it was used before. Find another, highly improbable name
		++nameCounter;
		// The counter is appended to the compatible name, and the loop below appends its own
		// number after that, e.g. with Feld1 taken it tries Feld11, Feld12 and on up to Feld11999.
		pdfCompatName += "" + nameCounter;
		if ( false == usedNames.contains( pdfCompatName))
		{
			usedNames.add( pdfCompatName);
			return pdfCompatName;
		}

		final int maxTries = 2000;
		// i runs from 1 to 1999, so at most 1999 more names are tried before the fallback.
		for ( int i = 1; i < maxTries; i++)
		{
			if ( false == usedNames.contains( pdfCompatName + i))
			{
				usedNames.add( pdfCompatName + i);
				return pdfCompatName + i;
			}
		}
		// The fallback is the decimal objnum, returned without being checked against usedNames or
		// added to it.
		return "" + objnum;
	}

	private double measureFontHeight( FontStyle font, FjdCreatesFonts createFontMgr, TextEncodingInterface encoder)
	{
		TextAtomizer xAtomizer = new TextAtomizer();
		xAtomizer.atomize( "egal", font, fontCache, createFontMgr, encoder);
		xAtomizer.layoutPt( 100.0, 1.0);
		TextLine line = xAtomizer.getLine( 0);
		return line.height;
	}

	/**
	 * @brief Erzeugt ein Pdfdokument das den Inhalt der XmlDocument widerspiegelt.
	 *
	 * @param xml
	 * @param createFontMgr
	 * @param encoder
	 * @return Das erzeugte PDF-Dokument.
	 */
	public synchronized PdfDocument createPdf( final XmlDocument2 xml, final FjdCreatesFonts createFontMgr, final TextEncodingInterface encoder)
	{
		// Both resets must come before the first uniqueName call, or names from an earlier run
		// would force suffixes on this one.
		usedNames.clear();
		nameCounter = 0;
		// Die Instanz unseres "PDF"-Dokuments.
		final PdfDocument pdf = new PdfDocument( xml, settings);
		Rect rect = new Rect();
		FontStyle font = new FontStyle(); 
		// Highest zero-based page index created so far, -1 while there is none; after the first
		// pass it is the last page index and is handed to every formatContent call.
		int highpane = -1;
		// url, formid, mandantid, process and pdfurl stay empty unless the workflow data fills
		// them; an empty url suppresses the automatic send buttons and the process fields, an
		// empty pdfurl the save buttons.
		String url = "";
		String formid = "";
		String mandantid = "";
		String process = "";
		String pdfurl = "";
		// Sendebuttons werden automatisch platziert, es sei denn,
		// das Formular enthält selbst einen FRAME "SYS_SEND_BUTTON...":
		//   1.) bSYS_SEND_BUTTON_2_BE_FOUND ist true, solange nach einem
		//       solchen Sendebutton gesucht wird,
		//   2.) bSYS_SEND_BUTTON_FRAME_WAS_FOUND ist true, wenn einer gefunden wurde.
		boolean bSYS_SEND_BUTTON_2_BE_FOUND = true;
		boolean bSYS_SEND_BUTTON_FRAME_WAS_FOUND = false;
		XmlCursor2 cursor;
		PdfObject pdfobj;
		// Builds validation and checkbox scripts during the second pass and works with the same
		// settings object as the document.
		PdfFormScripts ecmaengine = new PdfFormScripts( settings);
		CheckboxGroup javascriptCBManager = null;
		ScriptBuilder mustfillCheckboxManager = null;
		// Kopf des XML einlesen, URL ermitteln, Sendebutton ggf. einsetzen.
		cursor = xml.findCursor("FORMINFO.FORMSERVER.FORMNAME");
		// Titel ins PDF stecken
		pdf.setTitle( cursor.getText( ""));
		cursor = xml.findCursor("FORMINFO.FORMSERVER.COPYRIGHT");
		// Author ins PDF stecken
		pdf.setAuthor( cursor.getText( ""));
		if (settings.debugOutput) settings.logSettings( createFontMgr, encoder);

		// Wenn es sich um ein Formular handelt ..
		cursor = xml.findCursor("WORKFLOW.TRANSPONDER.PROCESS");
		// Only a form with WORKFLOW.TRANSPONDER.PROCESS gets a submit url and the process, mandant
		// and form ids.
		if ( cursor.exists())
		{
			process = cursor.getText( "");
			String host       = xml.findCursor("WORKFLOW.TRANSPONDER.HOST").getText( "");
			String port       = xml.findCursor("WORKFLOW.TRANSPONDER.PORT").getText( "");
			String protocol   = xml.findCursor("WORKFLOW.TRANSPONDER.PROTOCOL").getText( "");
			String service    = xml.findCursor("WORKFLOW.TRANSPONDER.SERVICE").getText( "");
			String encryption = xml.findCursor("WORKFLOW.TRANSPONDER.ENCRYPTION").getText( "");
			formid            = xml.findCursor("FORMINFO.FORMSERVER.FORMID").getText( "");
			mandantid         = xml.findCursor("FORMINFO.FORMSERVER.MANDANTID").getText( "");
			// Nur das Protokoll HTTP wird unterstützt, mit SSL wird https verwendet.
			// Hier wird die URL aus den Bestandteilen zusammengesetzt
			if (protocol.equalsIgnoreCase("HTTP"))
			{
				if (encryption.equalsIgnoreCase("SSL"))
				{
					url = "https://" + host;
				}
				else
				{
					url = "http://" + host;
				}
				if (port.length() != 0)
				{
					url = url + ":" + port;
				}
				url = url + service;
				pdf.setUrl( url);
			}
		}
		cursor = xml.findCursor("WORKFLOW.SAVEPDF");
		if ( cursor.exists())
		{
			// The SAVEPDF text becomes the target of the two Speichern buttons placed on every
			// page.
			pdfurl = cursor.getAllText( "");
		}
		// Seitenhöhe und -breite setzen
		cursor = xml.findCursor("FORMINFO.PAGESIZE");
		// Diese Angaben liegen in mm vor und müssen auf pt umgerechnet werden
		// 1 pt = 1/72 inch = 25,4/72 mm
		// 1 mm = 72 / 25.4 pt
		final double MM_2_PT = 2.83464567;
		// Sizes default to 297 by 210 mm; 297 * 2.83464567 = 841.8898 and 210 * 2.83464567 =
		// 595.2756, which roundTo2 makes 841.89 and 595.28 pt.
		double pageheight = cursor.getDoubleAttribute( "height", 297.0);
		double pagewidth  = cursor.getDoubleAttribute( "width", 210.0);
		pageheight = roundTo2( pageheight * MM_2_PT);
		pagewidth  = roundTo2( pagewidth * MM_2_PT);

		if ( true == settings.printOnly)
		{
			// In case we are printing,
			// there must not be any form fields placed.
			bSYS_SEND_BUTTON_2_BE_FOUND = false;
		}
		else
		{
			// Ohne URL gibt es keinen Sendebutton.
			if ( 0 == url.length())
			{
				bSYS_SEND_BUTTON_2_BE_FOUND = false;
			}
		}

		// If OBJECTS has no child, cursor2FirstObject stays null, neither pass finds an object and
		// no page is created.
		cursor = xml.findCursor( "OBJECTS");
		cursor.firstChild();

		// A second cursor left on the first object while the main cursor advances; it is passed to
		// every formatContent call.
		XmlCursor2 cursor2FirstObject = null;
		if ( cursor.exists())
		{
			cursor2FirstObject = xml.findCursor( "OBJECTS");
			cursor2FirstObject.firstChild();
		}

		//
		// - Als erstes erzeugen wir alle PDF-Seiten 
		//   und zusätzlich eine Liste welche sie entsprechend
		//   ihrer Abfolge enthält.
		// - Diese Liste wird gleich mehrfach zum unterstützen von
		//   Direktzugriffen benötigt.
		//
		ArrayList<PdfPage> pageList = new ArrayList<PdfPage>();

		// Print mode: pages are created and no names are assigned; with greyFields each visible,
		// printable form field gets a filled rectangle.
		if ( settings.printOnly)
		{
			while ( cursor.exists())
			{
				// The page attribute defaults to 0, so objects without it go to the first page.
				final int page = cursor.getIntAttribute( "page", 0);

				// Bei jedem Hochklettern wird geprüft,
				// bis wohin bereits Seiten angelegt wurden
				// .. und soweit wird nachgezogen.
				while ( highpane < page)
				{
					// Pages are filled in up to the requested index, e.g. a first object on page 2
					// creates pages 0, 1 and 2, and a later object with a lower page creates none.
					// The pageList index equals the page attribute, which the second pass relies
					// on.
					highpane++;
					final PdfPage pdfPage = pdf.addPage( highpane, pagewidth, pageheight, xml);
					// Light grey is set on each new page's contents; in this pass nothing else on
					// a page changes the colour before fillRect, so grey fields are filled with
					// it.
					pdfPage.contents.setColor( 240, 240, 240);
					pageList.add( pdfPage);
				}

				if ( (true == bSYS_SEND_BUTTON_2_BE_FOUND)
						&& ("FRAME".equals(cursor.getName()))
						&& (cursor.getAttribute("name", "").startsWith("SYS_SEND_BUTTON")) )
				{
					bSYS_SEND_BUTTON_FRAME_WAS_FOUND = true;
					bSYS_SEND_BUTTON_2_BE_FOUND = false;
				}
				else
				{
					/* do we use grey fields? */
					if (settings.greyFields == true)
					{
						// Hidden and non-printable objects are skipped; continue comes only after
						// nextElement, so the cursor still advances.
						if (cursor.getBooleanAttribute("hidden", false))
						{
							cursor.nextElement();
							continue;
						}
						if ( !cursor.getBooleanAttribute("print", true))
						{
							cursor.nextElement();
							continue;
						}
						String elem = cursor.getName();
						if ( elem.equals("TEXTFIELD") || elem.equals("TEXTAREA") || elem.equals("CHECKBOX") || elem.equals("DROPDOWN"))
						{
							// The edges are set in XML orientation, where the lower edge carries
							// the larger value y + height, and are converted with the page height
							// before filling.
							rect.llx = cursor.getDoubleAttribute( "x", 0.0);
							rect.ury = cursor.getDoubleAttribute( "y", 0.0);
							rect.urx = rect.llx + cursor.getDoubleAttribute( "width", 0.0);
							rect.lly = rect.ury + cursor.getDoubleAttribute( "height", 0.0);

							rect.toPageCoordinates( pageheight);

							final PdfPage pdfPage = pageList.get( page);

							pdfPage.contents.fillRect( rect);
						}
					}
				}
				cursor.nextElement();
			}
		}
		else
		{
			/* calculate the names which have to be transferred in PDF names in this step */
			usedNames.add( "SYSTEM_P1_DUMMY");
			int objnum = 0;

			while ( cursor.exists())
			{
				// SYSTEM_P1_DUMMY was reserved just before this loop, so uniqueName never gives it
				// to a form object. Without defUsedNames the original name is stored unchanged and
				// not made PDF-compatible, and it is added to usedNames so generated names avoid
				// it; with defUsedNames uniqueName maps and deduplicates it.
				String originalName = cursor.getAttribute( "name", "");
				if ( originalName.length() > 0)
				{
					// Do we need to generate a PDF compatible name?
					if ( false == settings.defUsedNames)
					{
						// The result is written back into the XML as pdfname, so the input
						// document is changed, and the second pass reads each name from there.
						cursor.setAttribute( "pdfname", originalName);
						usedNames.add( originalName);
					}
					else
					{
						// objnum is the fallback name should all tries in uniqueName be taken.
						cursor.setAttribute( "pdfname", uniqueName( originalName, objnum));
					}
				}
				else
				{
					// Nameless objects get PDFOBJ the first time, after that PDFOBJ followed by
					// the shared counter.
					cursor.setAttribute( "pdfname", uniqueName( "PDFOBJ", objnum));
				}

				// Nun erzeugen wir die Seiten auch tatsächlich.
				final int page = cursor.getIntAttribute( "page", 0);

				// Bei jedem Hochklettern wird geprüft,
				// bis wohin bereits Seiten angelegt wurden
				// .. und soweit wird nachgezogen.
				while ( highpane < page)
				{
					highpane++;
					PdfPage pdfPage = pdf.addPage( highpane, pagewidth, pageheight, xml);

					pageList.add( pdfPage);
				}
				/* did the form place its own send button? */
				if ( (true == bSYS_SEND_BUTTON_2_BE_FOUND)
						&& ("FRAME".equals(cursor.getName()))
						&& (cursor.getAttribute("name", "").startsWith("SYS_SEND_BUTTON")) )
				{
					bSYS_SEND_BUTTON_FRAME_WAS_FOUND = true;
					// in case there is a sendbutton, no further one
					// is placed automatically.
					bSYS_SEND_BUTTON_2_BE_FOUND = false;
				}

				cursor.nextElement();
				// objnum counts every object, named or not.
				objnum++;
			}
		}

		if ( false == settings.printOnly)
		{
			// prepare this for the PdfFormScripts object
			javascriptCBManager = new CheckboxGroup();
			// The checkbox managers exist only outside print mode; mustfillCheckboxManager is null
			// in print mode, and its later uses sit in branches that run only outside it.
			XmlCursor2 c = xml.findCursor("OBJECTS.CHECKBOX");
			javascriptCBManager.loadEntries(c);

			mustfillCheckboxManager = new ScriptBuilder( javascriptCBManager.getEntries());
		}

		// Install some more commonly used Ecma functions
		// into the pdf document.
		if ( true == settings.autoSize)
		{
			// Document-level functions are registered only with autoSize, which OPT_PRINT_MODE
			// switches off along with print mode on; SYS_PA2_SUBMIT, called from the checkbox
			// functions below, is one of them.
			pdf.catalog.addScript( "getBgColor", PdfFormScripts.buildBgColorFunction( xml));

			// With showBorder the border colour function is built from the form, otherwise a stub
			// is registered under the same name getBorderColor.
			if (settings.showBorder)
			{
				pdf.catalog.addScript( "getBorderColor", PdfFormScripts.buildBorderColorFunction( xml, settings.defUsedNames));
			}
			else
			{
				pdf.catalog.addScript( "getBorderColor", PdfFormScripts.buildBorderColorStub());
			}

			// The three checkbox handler scripts are added only when the manager holds entries.
			if (( null != mustfillCheckboxManager) && ( mustfillCheckboxManager.count() > 0))
			{
				pdf.catalog.addScript( "SYS_CB_HDL_CLR", mustfillCheckboxManager.colorHandlerSource());
				pdf.catalog.addScript( "SYS_CB_HDL_STATE", mustfillCheckboxManager.stateFunctionSource());
				pdf.catalog.addScript( "SYS_IS_MUFI_CB", mustfillCheckboxManager.mufiSource());
			}

			pdf.catalog.addScript( "SYS_FILL", PdfFormScripts.buildFillFunction());
			pdf.catalog.addScript( "SYS_EWM", PdfFormScripts.buildEnableWhenMarkedFunction());
			pdf.catalog.addScript( "SYS_AWM", PdfFormScripts.buildDisableWhenMarkedFunction());
			pdf.catalog.addScript( "SYS_EWB", PdfFormScripts.buildEnableWhenBlankFunction());
			pdf.catalog.addScript( "SYS_PA2_SUBMIT", PdfFormScripts.buildSubmitFunction());

			// Note that these are actually installed here.
			String[] namesOfCheckboxHandlers = new String[0];
			// Outside print mode the manager is installed into the document and its names feed the
			// required-field check and the styling reset; in print mode both get an empty list.
			if ( false == settings.printOnly)
			{
				mustfillCheckboxManager.install( pdf);
				namesOfCheckboxHandlers = mustfillCheckboxManager.allNames();
			}
			pdf.catalog.addScript( "SYS_CHECK_MF_FIELDS", PdfFormScripts.buildCheckRequiredFieldsFunction(namesOfCheckboxHandlers));
			pdf.catalog.addScript( "SYS_RESET_BG_COLORS_UPON_ALL_PAGES", PdfFormScripts.buildFieldStylingFunction( "SYS_RESET_BG_COLORS_UPON_ALL_PAGES", namesOfCheckboxHandlers));
		}

		// Runs once all pages exist; adds the save buttons to each page and, on the first page
		// only, the send buttons and the process, mandant and form id fields.
		for ( int curpage = 0; curpage < pageList.size(); curpage++)
		{
			final PdfPage pdfPage = pageList.get( curpage);
			final int pageOneBased = ( curpage + 1);

			if (false == settings.printOnly)
			{
				// Both Speichern buttons use the fixed names SEND3 and SEND4 on every page.
				if (pdfurl.length() > 0)
				{
					/* oben */
					rect.llx = 125;
					rect.ury = 1.0;
					rect.urx = 150;
					rect.lly = 7.0;
					rect.toPageCoordinates( pageheight);

					pdf.catalog.acroForm.addPushButton(pdfPage, rect, "SEND3", "Speichern", pdfurl);
				}

				if (pdfurl.length() > 0)
				{
					/* unten */
					rect.llx = 125;
					rect.ury = 289;
					rect.urx = 150;
					rect.lly = 295;
					rect.toPageCoordinates( pageheight);

					pdf.catalog.acroForm.addPushButton(pdfPage, rect, "SEND4", "Speichern", pdfurl);
				}
			}

			// Sendebutton und Prozessdaten nur auf der ersten Seite.
			if ( ( 0 != url.length())
			  && ( 0 == curpage)
			  && ( false == settings.printOnly))
			{
				// Wir platzieren zwei Buttons, oben und unten.
				if ( false == bSYS_SEND_BUTTON_FRAME_WAS_FOUND)
				{
					// Reached only on the first page with a url outside print mode, and only when
					// the form brought no SYS_SEND_BUTTON frame, which becomes the send button in
					// the second pass instead. The names carry the one-based page number, here
					// always _p1.
					LOG.verbose( "Placing send button to " + url);

					rect.llx = 98;
					rect.ury = 1.0;
					rect.urx = 123;
					rect.lly = 7.0;
					rect.toPageCoordinates( pageheight);

					pdf.catalog.acroForm.addSendButton(
							pdfPage,
							rect,
							"SYS_SEND_BUTTON1_p" + pageOneBased,
							strSendBtnLabel,
							url);

					rect.llx = 98;
					rect.ury = 289;
					rect.urx = 123;
					rect.lly = 295;
					rect.toPageCoordinates( pageheight);

					pdf.catalog.acroForm.addSendButton(
							pdfPage,
							rect,
							"SYS_SEND_BUTTON2_p" + pageOneBased,
							strSendBtnLabel,
							url);
				}

				// Add the process as well.
				rect.llx = rect.llx + 40;
				// The three id fields reuse the rect last set and shift its horizontal edges 40 to
				// the right each time; after automatic send buttons they start from the lower
				// button, otherwise from whatever rect held before, such as the lower save button.
				rect.urx = rect.urx + 40;

				pdf.catalog.acroForm.addTextField(pdfPage, rect, "PROCESS", process, "Helvetica", 10.0, false, 1.0,
						0, true, 10, 0.0, 0.0, 0.0, false, "", false, false);

				// Add the mandantid as well.
				rect.llx = rect.llx + 40;
				rect.urx = rect.urx + 40;

				pdf.catalog.acroForm.addTextField(pdfPage, rect, "MANDANTID", mandantid, "Helvetica", 10.0, false, 1.0,
						0, true, 10, 0.0, 0.0, 0.0, false, "", false, false);

				// Add the formid as well.
				rect.llx = rect.llx + 40;
				rect.urx = rect.urx + 40;

				pdf.catalog.acroForm.addTextField(pdfPage, rect, "FORMID", formid, "Helvetica", 10.0, false, 1.0,
						0, true, 10, 0.0, 0.0, 0.0, false, "", false, false);
			}
		}

		// Second pass over the same objects, with a fresh cursor from the first child.
		cursor = xml.findCursor( "OBJECTS");
		cursor.firstChild();

		int objnum = 0;

		// Every branch below ends with exactly one nextElement call; a branch without it would
		// process the same object again and again.
		while ( cursor.exists())
		{
			// Das Objekt ist versteckt, oder wenn wir ausdrucken auch nicht Druckbar.. überspringen .. und ignorieren
			if ( ( false == cursor.getBooleanAttribute( "hidden", false))
			  && ( ( cursor.getBooleanAttribute( "print", true))
				|| (false == settings.printOnly)))
			{
				// Reached for non-hidden objects only, and in print mode only for printable ones;
				// outside print mode objects with print false are still placed.
				final int page = cursor.getIntAttribute( "page", 0);
				// The first pass created every index any object names, since both passes read the
				// same page attributes.
				final PdfPage pdfPage = pageList.get( page);

				String elem = cursor.getName();

				// unsere Objektnamen....
				final String name;
				// In print mode names stay empty, so the devInfo labels below draw nothing and the
				// FRAME test never matches.
				if ( settings.printOnly)
				{
					// To be ignored within this mode
					name = "";
				}
				else
				{
					name = cursor.getAttribute( "pdfname", "").trim();
				}

				// Feldlänge ist standardmäßig 255
				int maxlen = cursor.getIntAttribute( "maxlen", 255);

				// One FontStyle instance is reloaded for each object; branches that need another
				// size or face work on a copy, so the field keeps the loaded values.
				font.load( cursor);

				/*
				 * Aufbereiten der Koordinaten fuer PDF
				 * Wir erhalten die Koordinaten mit Ursprung oben links.
				 * Das PDF System hat den Ursprung unten links. Wir wandeln um
				 */
				// Ausgabebereich definieren.
				rect.llx =              cursor.getDoubleAttribute( "x", 0.0);
				rect.ury =              cursor.getDoubleAttribute( "y", 0.0);
				rect.urx = rect.llx +   cursor.getDoubleAttribute( "width", 0.0);
				rect.lly = rect.ury +   cursor.getDoubleAttribute( "height", 0.0);

				// After conversion the rect is rounded; the element branches draw into this shared
				// rect, and LINE overwrites it with its own end points.
				rect.toPageCoordinates( pageheight);
				rect.roundCoordinates();

				// With showRect every visible object gets a thin grey outline before its own
				// content.
				if ( settings.showRect)
				{
					// Rechteck in Grau zeichnen
					pdfPage.contents.setColor( 192, 192, 192);
					pdfPage.contents.setLineStyle( 0.25, 1.0, 1.0);
					pdfPage.contents.strokeRect( rect);
				}

				if ( elem.equals( "TEXT"))
				{
					// Any nonzero angle takes the rotated path; beyond that test the value is not
					// used.
					final double angle = cursor.getDoubleAttribute( "angle", 0.0);
					String align = cursor.getAttribute( "align", "left");
					final double lineheightfactor = cursor.getDoubleAttribute( "lineheight", 1.0);

					// Align values are compared in turn and a match sets the code; unknown values,
					// and those with other capitalisation, stay left.
					int alignment = ALIGN_LEFT;
					if ( align.equals( "right"))
					{
						alignment = ALIGN_RIGHT;
					}
					if ( align.equals( "justify"))
					{
						alignment = ALIGN_JUSTIFY;
					}
					if ( align.equals( "center"))
					{
						alignment = ALIGN_CENTER;
					}
					if ( angle == 0.0)
					{
						boolean resetPreformattedContent = false;
						final String strContent = PdfFormScripts.formatContent( cursor.getText( ""),
								cursor, highpane, cursor2FirstObject, resetPreformattedContent);

						drawTextBlock( pdf, pdfPage, rect, font, strContent, alignment, lineheightfactor, createFontMgr, encoder);
					}
					else
					{
						// saveState and restoreState bracket the rotation, so later objects on the
						// page use the unrotated system; the matrix 0 1 -1 0 turns the system
						// counterclockwise, as cos 0 and sin 1 in the a b c d places.
						pdfPage.contents.saveState();

						// Gedrehte Ausgabe: Koordinatensystem um 90 Grad drehen
						// und so verschieben, dass der Text im Ausgabebereich liegt.
						pdfPage.contents.applyTransform( 0, 1, -1, 0, rect.urx + rect.lly, -rect.llx + rect.lly);

						// Linke untere Ecke ins neue Nullsystem
						Rect rRotated = new Rect();
						// Width and height are swapped so layoutPt wraps along the original
						// height, e.g. a field 50 wide and 200 high yields a text area 200 wide
						// and 50 high.
						rRotated.llx = rect.llx;
						rRotated.ury = rect.ury - rect.height + rect.width;
						rRotated.width = rect.height;
						rRotated.height = rect.width;
						rRotated.urx = rRotated.llx + rRotated.width;
						rRotated.lly = rRotated.ury + rRotated.height;

						boolean resetPreformattedContent = false;
						final String strContent = PdfFormScripts.formatContent( cursor.getText( ""),
								cursor, highpane, cursor2FirstObject, resetPreformattedContent);

						drawTextBlock( pdf, pdfPage, rRotated, font, strContent, alignment, lineheightfactor, createFontMgr, encoder);
						pdfPage.contents.restoreState();
					}
					cursor.nextElement();
				}
				else
				{
					if ( elem.equals( "TEXTCLUSTER"))
					{
						double angle = cursor.getDoubleAttribute( "angle", 0.0);
						double lineheightfactor = cursor.getDoubleAttribute( "lineheight", 1.0);
						String align = cursor.getAttribute( "align", "left");

						int alignment = ALIGN_LEFT;

						if ( align.equals( "right"))
						{
							alignment = ALIGN_RIGHT;
						}
						if ( align.equals( "justify"))
						{
							alignment = ALIGN_JUSTIFY;
						}
						if ( align.equals( "center"))
						{
							alignment = ALIGN_CENTER;
						}

						if ( angle == 0.0)
						{
							// atomizeCluster receives cursor.duplicate() rather than cursor, and
							// only the loop's own cursor is advanced afterwards.
							drawTextCluster( pdf, pdfPage, rect, font, cursor.duplicate(), alignment, lineheightfactor, createFontMgr, encoder);
						}
						else
						{
							pdfPage.contents.saveState();
							pdfPage.contents.applyTransform( 0, 1, -1, 0, rect.urx + rect.lly, -rect.llx + rect.lly);

							// Linke untere Ecke ins neue Nullsystem
							Rect rRotated = new Rect();
							rRotated.llx = rect.llx;
							rRotated.ury = rect.ury - rect.height + rect.width;
							rRotated.width = rect.height;
							rRotated.height = rect.width;
							rRotated.urx = rRotated.llx + rRotated.width;
							rRotated.lly = rRotated.ury + rRotated.height;

							drawTextCluster( pdf, pdfPage, rRotated, font, cursor.duplicate(), alignment, lineheightfactor, createFontMgr, encoder);
							pdfPage.contents.restoreState();
						}
						cursor.nextElement();
					}
					else
					{
						if ( elem.equals( "DROPDOWN"))
						{
							// Colour parts default to 255, which becomes 1.0 after division and
							// roundTo2.
							boolean active = cursor.getBooleanAttribute( "active", true);
							final int alignment = ALIGN_LEFT;
							final int red = cursor.getIntAttribute( "red", 255);
							final int green = cursor.getIntAttribute( "green", 255);
							final int blue = cursor.getIntAttribute( "blue", 255);
							boolean mustfill = cursor.getBooleanAttribute( "mustfill", false);
							String nobarrier = cursor.getAttribute( "nobarrier", "");

							if ( settings.printOnly)
							{
								// Only the VALUE child is printed, left-aligned with factor 1.0;
								// an empty value prints nothing.
								if ( cursor.child( "VALUE").getText( "").length() != 0)
								{
									boolean resetPreformattedContent = false;
									final String strContent = PdfFormScripts.formatContent( cursor.child( "VALUE").getText( ""),
											cursor, highpane, cursor2FirstObject, resetPreformattedContent);

									drawTextBlock( pdf, pdfPage, rect, font, strContent, alignment, 1.0, createFontMgr, encoder);
								}
							}
							else
							{
								// ITEM children are counted first and then copied in a second walk
								// into an array of that size; without ITEM children the list holds
								// one empty string, so opts always has at least one entry.
								int isigma = 0;
								XmlCursor2 c = cursor.child( "ITEM");
								isigma = 0;
								while ( c.exists())
								{
									isigma++;
									c.nextSameName();
								}
								String[] opts = new String[isigma];
								if ( isigma == 0)
								{
									opts = new String[1];
									opts[0] = "";
								}
								else
								{
									c = cursor.child( "ITEM");
									isigma = 0;
									while ( c.exists())
									{
										opts[isigma++] = c.getText( "");
										c.nextSameName();
									}
								}
								// Field values are formatted with resetPreformattedContent true,
								// while printed text uses false.
								boolean resetPreformattedContent = true;
								final String strContent = PdfFormScripts.formatContent( cursor.child( "VALUE").getText( ""),
										cursor, highpane, cursor2FirstObject,	resetPreformattedContent);

								pdfobj = pdf.catalog.acroForm.addChoiceField(
										pdfPage,
										rect,
										name,
										font.fontFace,
										font.fontSize,
										opts,
										strContent,
										cursor.getBooleanAttribute( "editable", false),
										roundTo2(red / 255.0),
										roundTo2(green / 255.0),
										roundTo2(blue / 255.0),
										mustfill,
										nobarrier,
										active);

								// Validation scripts are attached to the returned field object
								// with its name, the mustfill flag and the element type.
								ecmaengine.attachValidationScripts( pdfobj, xml, cursor, name, mustfill, elem);
							}
							// Debug overlay: the rect is grown, outlined in blue and labelled with
							// the field name in 6 pt Courier; with font size 10 the label baseline
							// lies 4.515 below ury. grow changes the shared rect, which the next
							// object sets afresh.
							if ( settings.devInfo)
							{
								rect.grow();
								pdfPage.contents.setColor( 0, 0, 255);
								pdfPage.contents.setLineStyle( 0.1, 1.0, 1.0);
								pdfPage.contents.strokeRect( rect);
								if ( ! name.equals( ""))
								{
									final String fontname = pdf.addFont( "Courier", false, false, PdfEncodings.PdfEncoding.WIN_ANSI);
									pdfPage.contents.setColor( 0, 0, 255);
									pdfPage.contents.drawText( rect.llx + 0.2, rect.ury - font.fontSize * 0.3515 - 1, fontname, 6.0, name);
								}
							}
							cursor.nextElement();
						}
						else
						{
							if ( elem.equals( "TEXTFIELD"))
							{
								final String align = cursor.getAttribute( "align", "left");
								final double linesize = cursor.getDoubleAttribute( "linesize", 0.0);
								int alignment = ALIGN_LEFT;
								boolean active = cursor.getBooleanAttribute( "active", true);
								final int red = cursor.getIntAttribute( "red", 255);
								final int green = cursor.getIntAttribute( "green", 255);
								final int blue = cursor.getIntAttribute( "blue", 255);

								// Only right and center are mapped; justify stays left for text
								// fields.
								if ( align.equals( "right"))
								{
									alignment = ALIGN_RIGHT;
								}
								if ( align.equals( "center"))
								{
									alignment = ALIGN_CENTER;
								}
								boolean mustfill = cursor.getBooleanAttribute( "mustfill", false);
								String nobarrier = cursor.getAttribute( "nobarrier", "");
								boolean border = cursor.getBooleanAttribute( "border", true);

								if ( settings.printOnly)
								{
									if ( cursor.getText( "").length() != 0)
									{
										boolean resetPreformattedContent = false;
										final String strContent = PdfFormScripts.formatContent( cursor.getText( ""),
												cursor, highpane, cursor2FirstObject,	resetPreformattedContent);

										// Printed text uses a fixed line height factor of 0.8.
										drawTextBlock( pdf, pdfPage, rect, font, strContent, alignment, 0.8, createFontMgr, encoder);
									}
									if ( linesize != 0.0)
									{
										fontCache.getFontInfo( font, createFontMgr);
										// Bei abweichender Basisgröße fsbase wird mit einer Kopie der Schrift gemessen.
										FontStyle font_copy_fsbase = font;
										// fsbase defaults to the font size rounded up, e.g. 9.5
										// gives 10; as 10 differs from 9.5 by more than 0.2, the
										// line is measured with a copy at size 10, while a whole
										// size such as 10 is measured with the font itself.
										final int fsbase = cursor.getIntAttribute("fsbase", (int) Math.ceil(font.fontSize));

										if ( Math.abs( fsbase - font.fontSize) > 0.2)
										{
											font_copy_fsbase = new FontStyle(font);
											font_copy_fsbase.fontSize = fsbase;
										}

										pdfPage.contents.setLineStyle( linesize, 0.0, 0.0);
										pdfPage.contents.setColor( 0, 0, 0);
										// The line sits one measured line height below the top,
										// lowered by half the line width, and is inset by half the
										// line width at both ends.
										final double yHelp = rect.ury - measureFontHeight( font_copy_fsbase, createFontMgr, encoder) - 0.5*linesize;
										pdfPage.contents.drawLine( rect.llx + 0.5*linesize, yHelp, rect.urx - 0.5*linesize, yHelp);
									}
								}
								else
								{
									// Outside print mode the line is drawn before the field is
									// added.
									if ( linesize != 0.0)
									{
										double yHelp;

										// With underlineBox the line lies 0.75 line widths above
										// the lower edge, whatever the font.
										if ( settings.underlineBox)
										{
											yHelp = rect.ury - rect.height + 0.75 * linesize;
										}
										else
										{
											fontCache.getFontInfo( font, createFontMgr);
											// Bei abweichender Basisgröße fsbase wird mit einer Kopie der Schrift gemessen.
											FontStyle font_copy_fsbase = font;
											final int fsbase = cursor.getIntAttribute("fsbase", (int) Math.ceil(font.fontSize));
											if ( DebugLog.ioEnabled)
											{
												LOG.info( "linesize is: " + linesize);
												LOG.info( "font.size is: " + font.fontSize);
												LOG.info( "fsbase is: " + fsbase);
											}

											// get to a default base
											if ( ( Math.abs( fsbase - font.fontSize) > 0.2)
											|| ( (false == font.fontFace.equalsIgnoreCase( "Helvetica"))))
											{
												// The measuring copy becomes Helvetica at fsbase
												// whenever the size differs by more than 0.2 or the
												// face is not Helvetica, so the line follows
												// Helvetica metrics for all such fields.
												font_copy_fsbase = new FontStyle( font);
												font_copy_fsbase.fontFace = "Helvetica";
												font_copy_fsbase.fontSize = fsbase;
												if ( DebugLog.ioEnabled)
												{
													LOG.info( "note that the downsized font has been registered using it's base fontsize");
													LOG.info( "fontdatafsbase.toString() is: v" + measureFontHeight( font_copy_fsbase, createFontMgr, encoder));
												}
											}

											yHelp = rect.ury - measureFontHeight( font_copy_fsbase, createFontMgr, encoder);
											// nicht tiefer als knapp über dem unteren Feldrand:
											if ( yHelp < rect.ury - rect.height + 0.75*linesize)
											{
												// Clamp example: ury 500, height 12, linesize 1 and
												// measured height 14 give 486, below 500 - 12 + 0.75
												// = 488.75, so the line moves up to 488.75.
												yHelp = rect.ury - rect.height + 0.75*linesize;
											}
											if ( DebugLog.ioEnabled)
											{
												LOG.info( "TEXTFIELD's name is: " + name);
												LOG.info( "rect.top is: " + rect.ury);
												LOG.info( "fontdatafsbase.realHeight() is: " + measureFontHeight( font_copy_fsbase, createFontMgr, encoder));
												LOG.info( "yHelp is: " + yHelp);
												final double rectleft = rect.llx + linesize;
												final double rectright = rect.urx - linesize;
												LOG.info( "addLine-Rest x1: " + rectleft + " y1: " + yHelp + " x2: " + rectright + " y2: " + yHelp);
											}
										}
										pdfPage.contents.setLineStyle( linesize, 0.0, 0.0);
										pdfPage.contents.setColor( 0, 0, 0);

										// Outside print mode the line is inset by a full line
										// width at both ends.
										pdfPage.contents.drawLine(rect.llx + linesize, yHelp, rect.urx - linesize, yHelp);
									}
									boolean resetPreformattedContent = true;
									final String strContent = PdfFormScripts.formatContent( cursor.getText( ""),
											cursor, highpane, cursor2FirstObject,
											resetPreformattedContent);

									// effectiveFontSize can pass 0.0 here when fsbase and fsmin
									// differ by more than 0.2.
									pdfobj = pdf.catalog.acroForm.addTextField(
											pdfPage,
											rect,
											name,
											strContent,
											font.fontFace,
											effectiveFontSize( cursor, font.fontSize),
											false,
											1.0,
											alignment,
											false,
											maxlen,
											roundTo2(red / 255.0),
											roundTo2(green / 255.0),
											roundTo2(blue / 255.0),
											mustfill,
											nobarrier,
											active,
											border);
									ecmaengine.attachValidationScripts( pdfobj, xml, cursor, name, mustfill, elem);
								}

								if ( settings.devInfo)
								{
									rect.grow();
									pdfPage.contents.setColor( 0, 0, 255);
									pdfPage.contents.setLineStyle( 0.1, 1.0, 1.0);
									pdfPage.contents.strokeRect( rect);
									if ( ! name.equals( ""))
									{
										final String fontname = pdf.addFont( "Courier", false, false, PdfEncodings.PdfEncoding.WIN_ANSI);
										pdfPage.contents.setColor( 0, 0, 255);
										pdfPage.contents.drawText( rect.llx + 0.2, rect.ury - font.fontSize * 0.3515 - 1, fontname, 6.0, name);
									}
								}
								cursor.nextElement();
							}
							else
							{
								if ( elem.equals( "TEXTAREA"))
								{
									FontStyle dsFont = new FontStyle( font);

									// A nonzero pdf_and_print_fontdownsizing replaces the copy's
									// size after truncation to int, e.g. 8.7 gives 8; the shared
									// font keeps its size for the field.
									final double downsizedFontsize = cursor.getDoubleAttribute( "pdf_and_print_fontdownsizing", 0);
									// Optional verkleinerte Schrift für PDF und Druck.
									if ( 0.0 != downsizedFontsize)
									{
										dsFont.fontSize = (int) downsizedFontsize;
									}

									// Text areas default to a line height factor of 0.85, tighter
									// than the 1.0 of TEXT.
									final double lineheightfactor = cursor.getDoubleAttribute( "lineheight", 0.85);
									final double linesize = cursor.getDoubleAttribute( "linesize", 0.0);

									boolean active = cursor.getBooleanAttribute( "active", true);
									final int red = cursor.getIntAttribute( "red", 255);
									final int green = cursor.getIntAttribute( "green", 255);
									final int blue = cursor.getIntAttribute( "blue", 255);
									boolean mustfill = cursor.getBooleanAttribute( "mustfill", false);
									String nobarrier = cursor.getAttribute( "nobarrier", "");

									boolean border = cursor.getBooleanAttribute( "border", true);
									

									if ( settings.printOnly)
									{
										if ( cursor.getText( "").length() != 0)
										{
											// Printed text is wrapped by drawText and always
											// left-aligned; it is the raw element text, not
											// formatContent output.
											drawText( pdf, pdfPage, rect, dsFont, cursor.getText( ""), ALIGN_LEFT, lineheightfactor, createFontMgr, encoder);
										}
										if ( linesize != 0.0)
										{
											/*
											 * Linien relativ zur Boxoberkante, von oben nach unten.
											 */
											pdfPage.contents.setLineStyle( linesize, 0.0, 0.0);
											pdfPage.contents.setColor( 0, 0, 0);
											// Lines start one measured height below the top less
											// half the line width and repeat every height *
											// factor. maxLines caps the loop: height 60, line
											// height 12 and factor 0.85 give 1 + (int)(60 / 10.2)
											// = 6, the post-decrement allows up to 7 rounds, and
											// the yHelp > lly test can end it sooner.
											double yHelp = rect.ury - measureFontHeight( dsFont, createFontMgr, encoder) - 0.5*linesize;
											int maxLines = (1 + (int)(rect.height / (measureFontHeight( dsFont, createFontMgr, encoder) * lineheightfactor)));
											while (( yHelp > rect.lly) && ( maxLines-- >= 0))
											{
												pdfPage.contents.drawLine( rect.llx + 0.5*linesize, yHelp, rect.urx - 0.5*linesize, yHelp);
												yHelp -= (measureFontHeight( dsFont, createFontMgr, encoder) * lineheightfactor);
											}
										}
									}
									else
									{
										int group = cursor.getIntAttribute( "group", 0);
										ArrayList groupnames = null;
										if ( group != 0)
										{
											groupnames = ecmaengine.findGroupFieldNames( xml, "TEXTAREA", group);
											if ( groupnames.size() == 1)
											{
												groupnames = null;
											}
										}

										FontInfo fontdata = fontCache.getFontInfo( dsFont, createFontMgr);

										if ( ( linesize != 0.0)
										  && ( true == settings.fieldLines))
										{
											fontdata = fontCache.getFontInfo( dsFont, createFontMgr);
											/*
											 * Linien relativ zur Boxoberkante, von oben nach unten.
											 */
											pdfPage.contents.setLineStyle( linesize, 0.0, 0.0);
											pdfPage.contents.setColor( 0, 0, 0);

											// Outside print mode ruled lines need both linesize
											// and fieldLines; the first lies one measured height
											// below the top, and the step uses the cached line
											// height times the factor.
											double yHelp = rect.ury - measureFontHeight( dsFont, createFontMgr, encoder);
											int maxLines = ( 1 + (int)(rect.height / ( fontdata.getLineHeight() * lineheightfactor)));
											while (( yHelp > rect.lly) && ( maxLines-- >= 0))
											{
												pdfPage.contents.drawLine( rect.llx + linesize, yHelp, rect.urx - linesize, yHelp);
												yHelp -= ( fontdata.getLineHeight() * lineheightfactor);
											}
										}

										// Without useDefinedFontFace the height below is measured
										// in Courier New, while the field itself is still created
										// with the loaded font face.
										if ( false == settings.useDefinedFontFace)
										{
											dsFont.fontFace = "Courier New";
										}
										double fonts_realheight = measureFontHeight( dsFont, createFontMgr, encoder);

										// A factor below 1.0, such as the default 0.85, lowers
										// both the size and the passed line height by 1, e.g. size
										// 10 and measured height 11.5 become 9 and 10.5;
										// effectiveFontSize may still turn the size into 0.0.
										if ( lineheightfactor < 1.0)
										{
											// Field content is the raw element text; text areas
											// are not run through formatContent.
											pdfobj = pdf.catalog.acroForm.addTextField(
													pdfPage,
													rect,
													name,
													cursor.getText( ""),
													font.fontFace,
													effectiveFontSize( cursor, (font.fontSize - 1.0)),
													true,
													(fonts_realheight - 1.0),
													ALIGN_LEFT,
													false,
													maxlen,
													roundTo2(red / 255.0),
													roundTo2(green / 255.0),
													roundTo2(blue / 255.0),
													mustfill,
													nobarrier,
													active,
													border);

											ecmaengine.attachValidationScripts( pdfobj, xml, cursor, name, mustfill, elem);
										}
										else
										{
											pdfobj = pdf.catalog.acroForm.addTextField(
													pdfPage,
													rect,
													name,
													cursor.getText( ""),
													font.fontFace,
													effectiveFontSize( cursor, font.fontSize),
													true,
													fonts_realheight,
													ALIGN_LEFT,
													false,
													maxlen,
													roundTo2(red / 255.0),
													roundTo2(green / 255.0),
													roundTo2(blue / 255.0),
													mustfill,
													nobarrier,
													active,
													border);

											ecmaengine.attachValidationScripts( pdfobj, xml, cursor, name, mustfill, elem);
										}
									}	// printOnly
									if ( settings.devInfo)
									{
										rect.grow();
										pdfPage.contents.setColor( 0, 0, 255);
										pdfPage.contents.setLineStyle( 0.1, 1.0, 1.0);
										pdfPage.contents.strokeRect( rect);
										if ( ! name.equals( ""))
										{
											final String fontname = pdf.addFont( "Courier", false, false, PdfEncodings.PdfEncoding.WIN_ANSI);
											pdfPage.contents.setColor( 0, 0, 255);
											// The label offset uses the copy's size, so a
											// downsized area places its label closer to the top.
											pdfPage.contents.drawText( rect.llx + 0.2, rect.ury - dsFont.fontSize * 0.3515 - 1, fontname, 6.0, name);
										}
									}
									cursor.nextElement();
								}
								else
								{
									if ( elem.equals( "CHECKBOX"))
									{
										final boolean active = cursor.getBooleanAttribute( "active", true);
										final int red = cursor.getIntAttribute( "red", 255);
										final int green = cursor.getIntAttribute( "green", 255);
										final int blue = cursor.getIntAttribute( "blue", 255);

										// Returns an empty string if not present actually
										final String nobarrier = cursor.getAttribute( "nobarrier", "");

										if ( settings.printOnly)
										{
											String shape;

											// allCheckboxRects forces the rectangle outline;
											// otherwise the shape attribute decides, defaulting to
											// rect.
											if ( settings.allCheckboxRects)
											{
												shape = "rect";
											}
											else
											{
												shape = cursor.getAttribute( "shape", "rect");
											}

											pdfPage.contents.setLineStyle( 1.0, 0.0, 0.0);
											pdfPage.contents.setColor( 0, 0, 0);

											if ( true == cursor.getBooleanAttribute( "printborder", true))
											{
												// round gives an ellipse path centred in the box
												// with half width and half height as radii; any
												// other shape value gets a rectangle.
												if ( shape.equals( "round"))
												{
													pdfPage.contents.ellipsePath(
														rect.llx + rect.getWidth() / 2.0,
														rect.ury - rect.getHeight() / 2.0,
														rect.getWidth() / 2.0,
														rect.getHeight() / 2.0,
														false);
												}
												else
												{
													pdfPage.contents.strokeRect( rect);
												}
											}
											// A checked box is marked with an X of two 2 pt
											// diagonals inset 2 from the corners.
											if ( cursor.getBooleanValue( false) == true)
											{
												pdfPage.contents.setLineStyle( 2.0, 0.0, 0.0);
												pdfPage.contents.drawLine( rect.llx + 2, rect.ury - 2, rect.urx - 2, rect.lly + 2);
												pdfPage.contents.drawLine( rect.llx + 2, rect.lly + 2, rect.urx - 2, rect.ury - 2);
											}
										}
										else
										{
											// The checked state comes from the element value with
											// default false.
											pdfobj = pdf.catalog.acroForm.addCheckbox(
													pdfPage,
													rect,
													cursor.getBooleanValue( false),
													name,
													roundTo2(red / 255.0),
													roundTo2(green / 255.0),
													roundTo2(blue / 255.0),
													nobarrier,
													active);
											// Scripts are built only for named checkboxes;
											// ScriptResult collects the names the script touches,
											// and the manager quotes them as handler names.
											if ( name.length() > 0)
											{
												ScriptResult aScriptRetVal = new ScriptResult();

												String scriptcode = ecmaengine.buildCheckboxScript(
														pdfobj,
														xml,
														cursor,
														name,
														javascriptCBManager,
														aScriptRetVal);

												final String[] handlers = mustfillCheckboxManager.quoteNames( aScriptRetVal.getTouchedNames());

												// A function is emitted only with addBorders and
												// when there is script code or at least one handler;
												// its body is the script, then one handler(true);
												// call per non-blank handler, then
												// SYS_PA2_SUBMIT();.
												if ((( scriptcode.trim().length() > 0 ) || ( handlers.length > 0 )) && ( settings.addBorders != false))
												{
													for (int i = 0; i < handlers.length; i++)
													{
														if ( handlers[i].trim().length() > 0 )
														{
															scriptcode += handlers[i].trim() + "(true);";
														}
													}
													// Formular absenden.
													scriptcode += "SYS_PA2_SUBMIT();";

													// Dots become underscores, e.g. name a.b gives
													// SYS_CB_a_b; the function is registered in the
													// catalog and called from the field's own
													// JavaScript.
													final String compatiblePdfFunctionName = PdfFormScripts.dotsToUnderscores( "SYS_CB_" + name);
													pdf.catalog.addScript( compatiblePdfFunctionName,
														"function " + compatiblePdfFunctionName + "() {" + scriptcode + "}");

													pdfobj.getJavaScript().addScript( compatiblePdfFunctionName + "();");

													// With mirrorLayout the checkbox is also recorded in
													// the catalog together with its page.
													if (settings.mirrorLayout)
													{
														pdf.catalog.addCheckbox( pdfPage, name);
													}
												}
											}
										}

										if ( settings.devInfo)
										{
											rect.grow();
											pdfPage.contents.setColor( 0, 0, 255);
											pdfPage.contents.setLineStyle( 0.1, 1.0, 1.0);
											pdfPage.contents.strokeRect( rect);
											if ( ! name.equals( ""))
											{
												final String fontname = pdf.addFont( "Courier", false, false, PdfEncodings.PdfEncoding.WIN_ANSI);
												pdfPage.contents.setColor( 0, 0, 255);
												// Checkbox labels go right of the box at its upper
												// edge instead of inside it.
												pdfPage.contents.drawText( rect.urx + 0.5, rect.ury, fontname, 6.0, name);
											}
										}
										cursor.nextElement();
									}
									else
									{
										if ( elem.equals( "LINE"))
										{
											// Line colour defaults to black here, while form
											// fields default their colour parts to 255.
											pdfPage.contents.setLineStyle( cursor.getDoubleAttribute( "linesize", 1.0), 0.0 , 0.0);
											pdfPage.contents.setColor( 0, 0, 0);
											// get and set the color
											final int red = cursor.getIntAttribute( "red", 0);
											final int green = cursor.getIntAttribute( "green", 0);
											final int blue = cursor.getIntAttribute( "blue", 0);

											pdfPage.contents.setColor( red, green, blue);

											// LINE replaces the rect with its end points (x, y)
											// and (x2, y2), converted with the page height and,
											// unlike the other elements, not rounded; the line
											// runs from (llx, ury) to (urx, lly).
											rect.llx = cursor.getDoubleAttribute( "x", 0.0);
											rect.ury = cursor.getDoubleAttribute( "y", 0.0);
											rect.urx = cursor.getDoubleAttribute( "x2", 0.0);
											rect.lly = cursor.getDoubleAttribute( "y2", 0.0);

											rect.toPageCoordinates( pageheight);

											pdfPage.contents.drawLine( rect.llx, rect.ury, rect.urx, rect.lly);
											cursor.nextElement();
										}
										else
										{
											if ( elem.equals( "INFO"))
											{
												// INFO text becomes a short text field only with
												// infoButtons and outside print mode.
												if ( settings.infoButtons)
												{
													if (! settings.printOnly)
													{
														pdf.catalog.acroForm.addShortTextField(
															pdfPage,
															rect,
															cursor.getText( ""),
															name);
													}
												}
												cursor.nextElement();
											}
											else
											{
												if ( elem.equals( "RECTANGLE"))
												{
													/*
													 * Ermittle Farben
													 * Die Farbwerte liegen mit RGB vor
													 */
													final int red = cursor.getIntAttribute( "red", 0);
													final int green = cursor.getIntAttribute( "green", 0);
													final int blue = cursor.getIntAttribute( "blue", 0);

													String shape = cursor.getAttribute( "shape", "");

													pdfPage.contents.setColor( red, green, blue);

													// Without a shape attribute, solid fills the rect
													// and strokes it only when linesize differs from 0
													// by more than 0.001; other drawtypes stroke with
													// linesize defaulting to 1.0.
													if ( shape.length() == 0)
													{
														if ( cursor.getAttribute( "drawtype", "").equals( "solid"))
														{
															final double linsiz = cursor.getDoubleAttribute( "linesize", 0.0);
															pdfPage.contents.setLineStyle( linsiz, 0.0, 0.0);
															pdfPage.contents.fillRect( rect);
															if ( Math.abs( 0.0 - linsiz) > 0.001)
															{
																pdfPage.contents.strokeRect( rect);
															}
														}
														else
														{
															pdfPage.contents.setLineStyle( cursor.getDoubleAttribute( "linesize", 1.0), 0.0 , 0.0);
															pdfPage.contents.strokeRect( rect);
														}
													}
													else
													{
														// triangle uses fillArrow and strokeArrow with
														// orientation defaulting to r, circle uses the
														// ellipse calls on the rect; any other shape value
														// draws nothing.
														if ( shape.equals( "triangle"))
														{
															final String orientation = cursor.getAttribute( "orientation", "r");
															if ( cursor.getAttribute( "drawtype", "").equals( "solid"))
															{
																final double linsiz = cursor.getDoubleAttribute( "linesize", 0.0);
																pdfPage.contents.setLineStyle( linsiz, 0.0, 0.0);
																pdfPage.contents.fillArrow( rect, orientation);

																// Solid triangles and circles stroke only when
																// linesize is exactly nonzero, while the plain
																// rectangle uses the 0.001 tolerance.
																if ( 0.0 != linsiz)
																{
																	pdfPage.contents.strokeArrow( rect, orientation);
																}
															}
															else
															{
																pdfPage.contents.setLineStyle( cursor.getDoubleAttribute( "linesize", 1.0), 0.0 , 0.0);
																pdfPage.contents.strokeArrow( rect, orientation);
															}
														}

														if ( shape.equals( "circle"))
														{
															if ( cursor.getAttribute( "drawtype", "").equals( "solid"))
															{
																final double linsiz = cursor.getDoubleAttribute( "linesize", 0.0);
																pdfPage.contents.setLineStyle( linsiz, 0.0, 0.0);
																pdfPage.contents.fillEllipse( rect);
																if ( 0.0 != linsiz)
																{
																	pdfPage.contents.strokeEllipse( rect);
																}
															}
															else
															{
																pdfPage.contents.setLineStyle( cursor.getDoubleAttribute( "linesize", 1.0), 0.0 , 0.0);
																pdfPage.contents.strokeEllipse( rect);
															}
														}
													}

													cursor.nextElement();
												}
												else
												{
													if ( elem.equals( "IMAGE"))
													{
														final Rect rectImagePaint = rect.copy();

														final String value = cursor.getText( "");
														// The element text is decoded from Base64, and the
														// same bytes go to ImageIcon, which supplies the
														// pixel size, and to drawImage.
														final byte[] base64data = value.getBytes();

														final byte[] data = Base64.decodeBase64( base64data, true);

														ImageIcon image = new ImageIcon( data);

														String tmp = cursor.getAttribute( "sizetype", "proportional");
														if ( tmp.equals( "proportional"))
														{
															final int imagewidth = image.getIconWidth();
															final int imageheight = image.getIconHeight();
															final double scale_x = rect.width / imagewidth;
															final double scale_y = rect.height / imageheight;
															// Fit to height when that keeps the width inside the
															// rect: a 100 by 100 image in a 200 by 100 rect gets
															// width 100 and llx + 50. Otherwise fit to width: a
															// 400 by 100 image in the same rect gets height 50,
															// lowered 25 from the top. Offsets are truncated to
															// whole units.
															if ( scale_y * imagewidth <= rect.width)
															{
																// auf die Höhe skalieren und horizontal zentrieren
																final double newWidth = scale_y * imagewidth;
																final double delta = rect.width - newWidth;
																rectImagePaint.llx = rect.llx + (int) (delta * .5);
																rectImagePaint.ury = rect.ury;
																rectImagePaint.width = (int)newWidth; 
																rectImagePaint.height = rect.height;
																rectImagePaint.urx = rectImagePaint.llx + rectImagePaint.width;
															}
															else
															{
																final double newHeight = scale_x * imageheight;
																final double delta = rect.height - newHeight;
																rectImagePaint.llx = rect.llx;
																rectImagePaint.ury = rect.ury - (int) (delta * .5);
																rectImagePaint.width = rect.width;
																rectImagePaint.height = newHeight;
																rectImagePaint.lly = rectImagePaint.ury - rectImagePaint.height;
															}
														}

														// sizetype values other than proportional skip the
														// fitting, so drawImage gets the copied rect
														// unchanged.
														final boolean isGrayscale = cursor.getBooleanAttribute( "grayscale", false);
														pdfPage.contents.drawImage( data, rectImagePaint, image.getIconWidth(), image.getIconHeight(), isGrayscale);

														if ( settings.devInfo)
														{
															rect.grow();
															pdfPage.contents.setColor( 0, 0, 255);
															pdfPage.contents.setLineStyle( 0.1, 1.0, 1.0);
															pdfPage.contents.strokeRect( rect);
															if ( ! name.equals( ""))
															{
																final String fontname = pdf.addFont( "Courier", false, false, PdfEncodings.PdfEncoding.WIN_ANSI);
																pdfPage.contents.setColor( 0, 0, 255);
																pdfPage.contents.drawText( rect.llx + 0.2, rect.ury - font.fontSize * 0.3515 - 1, fontname, 6.0, name);
															}
														}
														cursor.nextElement();
													}
													else
													{
														if ( elem.equals( "BARCODE"))
														{
															// Placement comes from the barcode's own bounds,
															// page and angle as read by configure, not from
															// rect; rect serves only the devInfo overlay.
															pdfPage.contents.setLineStyle( 0.01, 1.0, 1.0);
															Barcode genBarcode = new Barcode();
															genBarcode.configure( cursor);

															final PdfGraphicsRenderer g2D = new PdfGraphicsRenderer(  pdfPage, pageheight);
															RenderingTransform trafo = new RenderingTransform(  g2D, g2D);
															trafo.setPlacement(
																	new Placement(
																			genBarcode.bounds.left,
																			genBarcode.bounds.top,
																			genBarcode.bounds.right,
																			genBarcode.bounds.bottom,
																			genBarcode.page,
																			genBarcode.angle,
																			0));
															genBarcode.draw( trafo, null);

															if ( settings.devInfo)
															{
																rect.grow();
																pdfPage.contents.setColor( 0, 0, 255);
																pdfPage.contents.setLineStyle( 0.1, 1.0, 1.0);
																pdfPage.contents.strokeRect( rect);
																if ( ! name.equals( ""))
																{
																	final String fontname = pdf.addFont( "Courier", false, false, PdfEncodings.PdfEncoding.WIN_ANSI);
																	pdfPage.contents.setColor( 0, 0, 255);
																	pdfPage.contents.drawText( rect.llx + 0.2, rect.ury - font.fontSize * 0.3515 - 1, fontname, 6.0, name);
																}
															}
															cursor.nextElement();
														}
														else
														{
															if ( elem.equals( "MATRIXCODE"))
															{
																// tooSmall and empty are only logged; draw is called
																// in every case.
																pdfPage.contents.setLineStyle( 0.01, 1.0, 1.0);
																DataMatrixElement genMatrixcode = new DataMatrixElement();
																genMatrixcode.setup( cursor);
																genMatrixcode.generateMatrix();
																if ( genMatrixcode.tooSmall == true)
																{
																	LOG.error( "Das Matrixcodeobjekt: '" + genMatrixcode.getName() +"' verfügt über zu wenig Fläche.");
																	if ( genMatrixcode.usingErrorText == true)
																	{
																		LOG.debug( "Es wurde ersatzweise der Fehlertext: '" + genMatrixcode.getErrorText() + "' verkodiert.");
																	}
																	else
																	{
																		LOG.debug( "Da beim Satz von '" + genMatrixcode.getName() + "'kein Fehlertext angegeben wurde, entfällt die Darstellung des Matrixcodes ersatzlos.");
																	}
																}
																if ( genMatrixcode.empty == true)
																{
																	LOG.debug( "Da das Matrixcodeobjekt: '" + genMatrixcode.getName() + "' inhaltlich leer ist, wird es nicht dargestellt.");
																}

																final PdfGraphicsRenderer g2D = new PdfGraphicsRenderer(  pdfPage, pageheight);
																final RenderingTransform trafo = new RenderingTransform(  g2D, g2D);
																// Placement uses the element's bounds and page with
																// angle 0.
																final de.belterix.barcode.Rect matrixcodeLocation = genMatrixcode.getBounds();
																trafo.setPlacement(
																		new Placement(
																				matrixcodeLocation.left,
																				matrixcodeLocation.top,
																				matrixcodeLocation.right,
																				matrixcodeLocation.bottom,
																				genMatrixcode.getPage(),
																				0.0,
																				0));
																genMatrixcode.draw( trafo);

																if ( settings.devInfo)
																{
																	rect.grow();
																	pdfPage.contents.setColor( 0, 0, 255);
																	pdfPage.contents.setLineStyle( 0.1, 1.0, 1.0);
																	pdfPage.contents.strokeRect( rect);
																	if ( ! name.equals( ""))
																	{
																		final String fontname = pdf.addFont( "Courier", false, false, PdfEncodings.PdfEncoding.WIN_ANSI);
																		pdfPage.contents.setColor( 0, 0, 255);
																		pdfPage.contents.drawText( rect.llx + 0.2, rect.ury - font.fontSize * 0.3515 - 1, fontname, 6.0, name);
																	}
																}
																cursor.nextElement();
															}
															else
															{
																// Taken only when the first pass found a
																// SYS_SEND_BUTTON frame and this frame's pdfname
																// starts with that prefix; it becomes a send button
																// with the shared label and url in the frame's rect.
																if ( ( elem.equals( "FRAME"))
																  && (true == bSYS_SEND_BUTTON_FRAME_WAS_FOUND)
																  && (name.startsWith("SYS_SEND_BUTTON"))
																   )
																{
																	// Vom Formular platzierter Sendebutton.
																	pdf.catalog.acroForm.addSendButton(
																			pdfPage,
																			rect,
																			name,
																			strSendBtnLabel,
																			url);

																	cursor.nextElement();
																}
																else
																{
																	/*
																	 * Unbekannte Elemente werden übersprungen.
																	 */
																	cursor.nextElement();
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
			else
			{
				cursor.nextElement();
			}

			objnum += 1;
		}
		return pdf;
	}
}
