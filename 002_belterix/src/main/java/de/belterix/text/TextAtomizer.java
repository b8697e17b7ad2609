/*
 * Turns text into a list of word atoms and line-break atoms, then lays those atoms out into lines
 * no wider than a given width. One of the atomize methods must run before layoutPt or layoutMm,
 * which read the atoms list. A layout must run before getLine, which reads the lines list that
 * layout builds. Every atom carries the FontInfo that was current when it was made, and layout
 * uses it for line heights. Each call replaces the previous atoms or lines.
 */
package de.belterix.text;

import de.belterix.commons.core.FjdCreatesFonts;
import de.belterix.commons.textmetrics.TextEncodingInterface;
import de.belterix.util.DebugLog;
import de.belterix.xml.FontStyle;
import de.belterix.xml.XmlCursor2;

import java.util.ArrayList;

/**
 * atomizer splits input into words and keeps associated font info
 */
public class TextAtomizer
{
	static DebugLog log = DebugLog.create("TextAtomizer");
	ArrayList atoms = null;
	ArrayList lines = null;
	double totalHeight;
	public int lineCount;

	/**
	 * Returns the nr-th piece of src between occurrences of breaker, or null once there are fewer
	 * pieces. Stepping one character past each match works only for a one-character breaker. For
	 * the text a b split on a space, nr 1 gives b and nr 2 gives null. Two spaces in a row yield
	 * an empty word, and an empty src still gives one empty piece for nr 0.
	 */
	private static String getSegment(String src, int nr, String breaker)
	{
		int pos2 = 0;
		int pos1 = 0;

		// ctr is number of pos1. we want the start of the nr's word
		for (int ctr = 0; ctr < nr; ctr++)
		{
			pos1 = src.indexOf(breaker, pos1);
			if (-1 == pos1)
				return null;
			pos1++;
		}

		// pos1 is the start of the word, the next breaker (or the end) ends it
		pos2 = src.indexOf(breaker, pos1);
		if (-1 == pos2)
			pos2 = src.length();

		return src.substring(pos1, pos2);
	}

	public void atomize(String text, FontStyle font, TextMetrics metrics,
			FjdCreatesFonts createFontMgr, TextEncodingInterface encoder)
	{

		int linectr, wordctr;
		String line;
		String word;

		// The translation happens before splitting, so it can change where lines and words break.
		if (null != encoder)
			text = encoder.translate(text);

		atoms = new ArrayList();

		// One FontInfo serves the whole text, and measure(word) below depends on getFontInfo
		// having made it the current font of the TextMetrics.
		FontInfo curfontdata = metrics.getFontInfo(font, createFontMgr);

		for (linectr = 0; (line = getSegment(text, linectr, "\n")) != null; linectr++)
		{
			// add soft break atom before all lines except first
			if (linectr > 0)
				atoms
						.add(new TextAtom(TextAtom.LINEBREAK, curfontdata, font.fontRed,
								font.fontGreen, font.fontBlue, font.underline));

			for (wordctr = 0; (word = getSegment(line, wordctr, " ")) != null; wordctr++)
			{
				// carriage return words are skipped
				if (word.equals("\r"))
				{
					continue;
				}

				atoms.add(new TextAtom(word, TextAtom.TEXT, curfontdata, metrics.measure(word),
						metrics.measure(" "), font.fontRed, font.fontGreen, font.fontBlue,
						font.underline));
			}

			// The last atom of each line carries no trailing space, so layout does not count a
			// space after it.
			if (atoms.size() > 0)
				((TextAtom) atoms.get(atoms.size() - 1)).trailingSpace = 0;
		}

	}

	/**
	 * wrap long words as required
	 */
	public String atomizeWrapped(String text, FontStyle font, TextMetrics metrics, double maxwidth,
			FjdCreatesFonts createFontMgr, TextEncodingInterface encoder)
	{
		// Works like atomize, except that a word wider than maxwidth is cut into pieces that each
		// fit. The returned text mirrors the atoms, with spaces between words and pieces and
		// newlines between lines.
		String ret = "";

		int linectr, wordctr;
		String line;
		String word;

		if (null != encoder)
			text = encoder.translate(text);

		atoms = new ArrayList();
		FontInfo curfontdata = metrics.getFontInfo(font, createFontMgr);

		for (linectr = 0; (line = getSegment(text, linectr, "\n")) != null; linectr++)
		{
			// add soft break atom before all lines except first
			if (linectr > 0)
			{
				atoms
						.add(new TextAtom(TextAtom.LINEBREAK, curfontdata, font.fontRed,
								font.fontGreen, font.fontBlue, font.underline));
				ret += '\n';
			}

			for (wordctr = 0; (word = getSegment(line, wordctr, " ")) != null; wordctr++)
			{
				// carriage return words are skipped
				if (word.equals("\r"))
				{
					continue;
				}

				if (wordctr != 0)
					ret += ' ';

				double width = metrics.measure(word);
				// The split is greedy: lead extends the piece until it gets too wide, then steps
				// back one character and emits the piece starting at trail. With room for three
				// letters, abcdef gives the piece abc here, and def stays as the remaining word
				// added below. A single character that is too wide by itself is emitted alone.
				if (width > maxwidth)
				{
					int length = word.length();
					int lead = 0;
					int trail = 0;
					while (lead < length)
					{
						String fragment = word.substring(trail, lead + 1);
						width = metrics.measure(fragment);
						if (width > maxwidth)
						{
							if (lead > trail) lead--;

							fragment = word.substring(trail, lead + 1);
							width = metrics.measure(fragment);
							atoms.add(new TextAtom(fragment, TextAtom.TEXT, curfontdata, width,
									metrics.measure(" "), font.fontRed, font.fontGreen, font.fontBlue,
									font.underline));
							ret += fragment + ' ';

							lead = trail = lead+1;
						}
						lead++;
					}

					// What is left after the last emitted piece becomes the word added below.
					word = word.substring(trail, Math.min(lead, length));
					width = metrics.measure(word);
				}

				atoms.add(new TextAtom(word, TextAtom.TEXT, curfontdata, width, metrics
						.measure(" "), font.fontRed, font.fontGreen, font.fontBlue, font.underline));

				ret += word;
			}

			if (atoms.size() > 0)
				((TextAtom) atoms.get(atoms.size() - 1)).trailingSpace = 0;
		}

		return ret;
	}

	public void atomizeCluster(XmlCursor2 c_cluster, TextMetrics metrics,
			FjdCreatesFonts createFontMgr, TextEncodingInterface encoder)
	{
		// Reads each child element of the cluster in turn and loads its font style, so atoms from
		// different children carry different fonts. Starting a new child does not start a new
		// line; only newlines inside a child's text do.
		int linectr, wordctr;
		String line;
		String word;
		FontStyle font = new FontStyle();

		atoms = new ArrayList();
		c_cluster.firstChild();

		while (c_cluster.exists())
		{
			font.load(c_cluster);

			FontInfo curfontdata = metrics.getFontInfo(font, createFontMgr);

			String text = c_cluster.getText("");

			if (null != encoder)
				text = encoder.translate(text);

			for (linectr = 0; (line = getSegment(text, linectr, "\n")) != null; linectr++)
			{
				// add soft break atom before all lines except first
				if (linectr > 0)
					atoms
							.add(new TextAtom(TextAtom.LINEBREAK, curfontdata, font.fontRed,
									font.fontGreen, font.fontBlue, font.underline));

				for (wordctr = 0; (word = getSegment(line, wordctr, " ")) != null; wordctr++)
				{
					// carriage return words are skipped
					if (word.equals("\r"))
					{
						continue;
					}

					atoms.add(new TextAtom(word, TextAtom.TEXT, curfontdata, metrics
							.measure(word), metrics.measure(" "), font.fontRed, font.fontGreen, font.fontBlue,
							font.underline));
				}

				if (atoms.size() > 0)
					((TextAtom) atoms.get(atoms.size() - 1)).trailingSpace = 0;
			}

			c_cluster.nextElement();
		}
	}

	/**
	 * Converts the width with the factor 2.84495 and lays out with layoutPt.
	 */
	public int layoutMm(double xdimInMm, double lineheightfactor)
	{
		return layoutPt(xdimInMm * 2.84495, lineheightfactor);
	}
	
	/**
	 * Fills lines greedily. An atom fits while its width plus the current line's width with
	 * trailing space stays within xdimInPt. With a width of 100 and words 40 wide followed by
	 * 5-wide spaces, the second word fits (45 + 40 = 85) and the third (90 + 40 = 130) starts a
	 * new line. The first line adds its plain height to totalHeight; later lines add height times
	 * lineheightfactor.
	 */
	public int layoutPt(double xdimInPt, double lineheightfactor)
	{
		TextLine line = new TextLine();
		lines = new ArrayList();
		totalHeight = 0;

		for (int actr = 0; actr < atoms.size(); actr++)
		{
			TextAtom atom = (TextAtom) atoms.get(actr);
			if (atom.type == TextAtom.TEXT)
			{
				// atom fits on the current line
				if (atom.width + line.widthWithSpace <= xdimInPt)
				{
					// Once a line holds a word, its width includes that word's trailing space.
					if (line.widthWithSpace > 0)
					{
						line.text += " ";
						line.width = line.widthWithSpace;
					}
					
					line.atoms.add(atom);
					
					double height = atom.fontInfo.getLineHeight();
					if (line.height < height)
						line.height = height;
					line.text += atom.text;
					line.width += atom.width;
					line.widthWithSpace = line.width + atom.trailingSpace;
				}
				// atom does not fit: implicit line break
				else
				{
					// empty line: the word alone is wider than the line
					if (line.width == 0)
					{
						// The line is closed right away, so the oversized word stands alone and
						// the next atom starts a fresh line.
						line.atoms.add(atom);
						
						double height = atom.fontInfo.getLineHeight();
						if (line.height < height)
							line.height = height;
						line.text += atom.text;
						line.width = atom.width;
						lines.add(line);
						
						if (totalHeight != 0)
							totalHeight += line.height * lineheightfactor;
						else
							totalHeight += line.height;
						
						line = new TextLine();
					}
					// implicit line break before this atom
					else
					{
						// zeilenende ohne dieses atom
						lines.add(line);
						
						if (totalHeight != 0)
							totalHeight += line.height * lineheightfactor;
						else
							totalHeight += line.height;
						
						// neue zeile schon mit diesem atom befüllen
						line = new TextLine();
						line.atoms.add(atom);
						line.text += atom.text;
						line.width = atom.width;
						line.widthWithSpace = line.width + atom.trailingSpace;
						
						double height = atom.fontInfo.getLineHeight();
						if (line.height < height)
							line.height = height;
					}
				}
			}
			// Linebreak atom
			else
			{
				// A line-break atom closes the current line even when it is empty, so a blank
				// input line still adds its height.
				line.type = TextAtom.LINEBREAK;

				line.atoms.add(atom);
				
				double height = atom.fontInfo.getLineHeight();
				if (line.height < height)
					line.height = height;

				lines.add(line);
				
				if (totalHeight != 0)
					totalHeight += line.height * lineheightfactor;
				else
					totalHeight += line.height;
				
				// neue zeile
				line = new TextLine();
			}
		}

		// Left over line - the current word...
		if (!line.text.equals(""))
		{
			// A line holding only empty text is dropped, so empty input gives no lines and a
			// height of 0.
			lines.add(line);
			
			if (totalHeight != 0)
				totalHeight += line.height * lineheightfactor;
			else
				totalHeight += line.height;
		}

		lineCount = lines.size();

		return lineCount;
	}

	public TextLine getLine(int linectr)
	{
		return (TextLine) lines.get(linectr);
	}

	public double getHeightPt()
	{
		return totalHeight;
	}
	
	public double getHeightMm()
	{
		return totalHeight * 0.3515;
	}
	
	/**
	 * Uses the first atom's FontInfo, which may not be the tallest font. Returns 0 when the atoms
	 * list is empty.
	 */
	public double getFirstAtomHeight()
	{
		if (atoms.size() == 0) return 0;
		
		TextAtom atom = (TextAtom) atoms.get(0);
		return atom.fontInfo.getLineHeight();
	}

	/**
	 * Prints the atoms and lines to standard output. Both lists must exist, so call this only
	 * after an atomize method and a layout.
	 */
	public void dump()
	{
		System.out
				.println(" -------------------------- " + "start atomizer Debug dump "
						+ "--------------------------------");

		System.out.println("Atomizer contains " + atoms.size() + " atoms and " + lines.size()
				+ " lines");

		int ctr;
		for (ctr = 0; ctr < atoms.size(); ctr++)
		{
			TextAtom atom = (TextAtom) atoms.get(ctr);
			System.out.println("A" + ctr + " " + atom.text + " w:" + atom.width + " wsw:"
					+ atom.trailingSpace + " " + atom.fontInfo.toString());
		}

		for (ctr = 0; ctr < lines.size(); ctr++)
		{
			TextLine line = (TextLine) lines.get(ctr);
			System.out.println("L" + ctr + " '" + line.text + "' w:" + line.width);
		}

		System.out
				.println(" -------------------------- " + "end atomizer Debug dump "
						+ "--------------------------------");
	}
}
