package de.belterix.commons.textmetrics;

import de.belterix.commons.core.FjdCreatesFonts;
import de.belterix.commons.core.Logger;
import de.belterix.commons.xml.CiraliFont;
import de.belterix.commons.xml.XmlCursor;

import java.util.ArrayList;

/** 
 *  Splits text into atoms and assembles them into lines.
 *  Atom type 1 is a word, atom type 2 is a hard line break.
 */
public class TextAtomizer
{
    static Logger logger;
    /**
     * Replaced by each atomize call; the line assembler only reads it.
     */
    ArrayList atoms;
    /**
     * Null until a line assembler has run, so getLine and logDebug need that call first.
     */
    ArrayList lines;
	double  frameheight;
	// Number of lines, set by the line assembler.
	public int linesigma;

	static
	{
		logger=Logger.getLogger("TextAtomizer");
	}

	/** 
	 *  Returns the entry number nr of src, separated by breaker, or null if there is none
	 */					
	private static String parseEntry(String src, int nr, String breaker)
	{
		// Consecutive breakers yield empty entries, and entry 0 is never null. Example: "a  b"
		// split at " " gives "a", "", "b", then null.
		int ctr, pos1 = 0, pos2 = 0;

		for (ctr = 0; ctr < nr; ctr ++)
		{
			pos1 = src.indexOf(breaker, pos1);
			if (pos1 == -1) return null;
			// Skips exactly one character, so breaker must be one character long.
			pos1 ++;
		}

		pos2 = src.indexOf(breaker, pos1);
		if (pos2 == -1) pos2 = src.length();
		return src.substring(pos1, pos2);
	}


	/** 
	 *  Prepare the set and split in word atoms
	 */					
	public void atomize(String text, CiraliFont font, TextMetrics metrics, FjdCreatesFonts createFontMgr, TextEncodingInterface encoder)
	{
		FontData curfontdata;
		String line;
		int linectr;
		String word;
		int wordctr;

		if (null != encoder)
		{
			text=encoder.translate(text);
		}
		atoms = new ArrayList(); 
		// Also makes this font current in metrics, which the one-argument width calls below rely
		// on.
		curfontdata = metrics.registerFont(font, createFontMgr); 
		for (linectr = 0; (line = TextAtomizer.parseEntry(text, linectr, "\n")) != null; linectr ++)
		{
			// A break atom goes between lines, never before the first one.
			if (linectr > 0) atoms.add(new TextAtom(2, curfontdata, font.red, font.green, font.blue, font.underline));

			for (wordctr = 0; (word = TextAtomizer.parseEntry(line, wordctr, " ")) != null; wordctr ++)
			{
				// Only a word that is exactly "\r" is dropped; empty words from repeated spaces
				// still become atoms.
				if (!word.equals("\r")) atoms.add(new TextAtom(word, 1, curfontdata, metrics.width(word), metrics.width(" "), font.red, font.green, font.blue, font.underline));
			}
			// The last atom of a line carries no trailing space width, so it cannot push its line
			// over the limit. If the line gave no word, this hits the previous atom.
			if (atoms.size() > 0)  ((TextAtom) atoms.get(atoms.size() - 1)).wswidth = 0.;
		}
	}


	/** 
	 *  Prepare the set and split in word atoms
	 *  if there is a word that is to long, it will be broken automatically
	 */					
	public String atomize(String text, CiraliFont font, TextMetrics metrics, double maxwidth, FjdCreatesFonts createFontMgr, TextEncodingInterface encoder)
	{
		FontData curfontdata;
		String ret=new String("");
		String line;
		int linectr;
		String word;
		int wordctr;
		int length,lead,trail;
		double width;
		String fragment;

		if (null != encoder)
		{
			text=encoder.translate(text);
		}
 
		atoms = new ArrayList(); 
		curfontdata = metrics.registerFont(font, createFontMgr); 
		for (linectr = 0; (line = TextAtomizer.parseEntry(text, linectr, "\n")) != null; linectr ++)
		{
			if (linectr > 0) 
			{
				atoms.add(new TextAtom(2, curfontdata, font.red, font.green, font.blue, font.underline));
				// The returned text mirrors the atoms, with forced splits shown as spaces.
				ret=ret + "\n";
			}

			for (wordctr = 0; (word = TextAtomizer.parseEntry(line, wordctr, " ")) != null; wordctr ++)
			{
				if (!word.equals("\r"))
				{
					if ( wordctr != 0)
					{
						ret=ret + " ";
 					}

					width=metrics.width(word);

					if (width > maxwidth && word.length() > 1)
					{
						// A word is to long for the field, we must wrap the word
						// This is a very dirty solution and very expensive and slow, because it is calculated 3 times.
						length=word.length();
						lead=0;
						trail=0;
						// lead is the inclusive end and trail the start of the fragment. A
						// fragment that gets too wide is emitted without its last character,
						// unless it is one character. Example with 4pt per character and maxwidth
						// 10: "abcdef" gives "ab", "cd" and the rest "ef".
						while (lead < length)
						{
							fragment=word.substring(trail,lead+1);
							if (metrics.width(fragment) > maxwidth)
							{
								if (lead > trail)
								{
									lead--;
								}
								fragment=word.substring(trail,lead+1);
								atoms.add(new TextAtom(fragment, 1, curfontdata, metrics.width(fragment), metrics.width(" "), font.red, font.green, font.blue, font.underline));
								ret=ret + fragment + " ";
								lead++;
								trail=lead;
							}
							lead++;
						}
						// What remains after the last split becomes the ordinary word atom below.
						word=word.substring(trail,Math.min(lead,length));
						width=metrics.width(word);
					}
					atoms.add(new TextAtom(word, 1, curfontdata, width, metrics.width(" "), font.red, font.green, font.blue, font.underline));
					ret=ret + word;
				}
			}
			if (atoms.size() > 0)  ((TextAtom) atoms.get(atoms.size() - 1)).wswidth = 0.;
		}
		return ret;
	}


	/** 
	 *  Prepare the set and split in word atoms
	 */					
	public void atomizeCluster(XmlCursor c_cluster, TextMetrics metrics, FjdCreatesFonts createFontMgr, TextEncodingInterface encoder)
	{
		CiraliFont font;
		FontData curfontdata;
		String text;
		String line;
		int linectr;
		String word;
		int wordctr;

		font = new CiraliFont();

		atoms = new ArrayList(); 

		for (c_cluster.firstChild(); c_cluster.isValid(); c_cluster.nextSibling())
		{
			// Every attribute is overwritten, so each child gets only its own settings or the
			// defaults.
			font.xmlParseAttributes(c_cluster);
			curfontdata = metrics.registerFont(font, createFontMgr); 
			
			text = c_cluster.getValue("");
			if (null != encoder)
			{
				text=encoder.translate(text);
			}
 
			for (linectr = 0; (line = TextAtomizer.parseEntry(text, linectr, "\n")) != null; linectr ++)
			{
				if (linectr > 0) atoms.add(new TextAtom(2, curfontdata, font.red, font.green, font.blue, font.underline));
	
				for (wordctr = 0; (word = TextAtomizer.parseEntry(line, wordctr, " ")) != null; wordctr ++)
				{
					if (!word.equals("\r")) atoms.add(new TextAtom(word, 1, curfontdata, metrics.width(word), metrics.width(" "), font.red, font.green, font.blue, font.underline));
				}

				// wordctr is at least 1 here, since entry 0 always exists, but a lone "\r" adds no
				// atom; children therefore join without space width.
				if (wordctr > 0 && atoms.size() > 0)  ((TextAtom) atoms.get(atoms.size() - 1)).wswidth = 0.;
			}
		}
	}



	/** 
	 *  Split in line atoms
	 */					
	public int lineAssemblerMm(double xdimInMm, double lineheightfactor)
	{
        // 2.84495 pt = 1 mm
        return this.lineAssemblerPt(xdimInMm*Definer.PICAPERMM,lineheightfactor);
	}


    public int lineAssemblerPt(double xdimInPt, double lineheightfactor)
    {
		TextLine line;
		TextAtom atom;
		int actr;
		double height;
		
		line = new TextLine();
		lines = new ArrayList();
	
		frameheight = 0.;
		// Greedy fill: a word is added while it fits after the previous word's trailing space.
		for (actr = 0; actr < atoms.size(); actr++)
		{
			atom = (TextAtom) atoms.get(actr);

			if (atom.type == 1)
			{
				if (atom.width + line.addwidth <= xdimInPt)
				{
					// A non-empty line takes the pending space into width. Example: a 20 word with
					// space 3 gives addwidth 23; a 30 word fits if 53 <= xdimInPt, and width
					// becomes 53.
					if (line.addwidth > 0.)
					{
						line.line += " ";
						line.width = line.addwidth;
					}
	
					line.atoms.add(atom);
	
					height = atom.fontData.height();
					if (line.lineheight < height) line.lineheight = height;
					line.line += atom.text;
					line.width += atom.width;
					line.addwidth = line.width + atom.wswidth;
				}
				else
				{
					// Zero width means an empty line; the oversized word gets a line of its own
					// that is closed at once.
					if (line.width == 0.)
					{
						// This is a word that is to big for the line. we add it anyway
						line.atoms.add(atom);

						height = atom.fontData.height();
						if (line.lineheight < height) line.lineheight = height;
						line.line += atom.text;
						line.width = atom.width;
						lines.add(line);
						// The first line counts its full height, later ones are scaled by
						// lineheightfactor. Example: three 12pt lines at 1.2 give 12 + 14.4 + 14.4
						// = 40.8.
						if (frameheight != 0.) frameheight += line.lineheight*lineheightfactor; else frameheight += line.lineheight;
						line = new TextLine();
					}
					else
					{
						lines.add(line);
						if (frameheight != 0.) frameheight += line.lineheight*lineheightfactor; else frameheight += line.lineheight;
						line = new TextLine();

						line.atoms.add(atom);

						line.line += atom.text;
						line.width = atom.width;
						line.addwidth = line.width + atom.wswidth;	
						height = atom.fontData.height();
						if (line.lineheight < height) line.lineheight = height;
					}
				}
			}
			else
			{
				// A hard break closes the line even when empty; the break atom's font gives an
				// empty line its height.
				line.mode = TextLine.MODE_HARDBREAK;
				line.atoms.add(atom);
				height = atom.fontData.height();
				if (line.lineheight < height) line.lineheight = height;
				lines.add(line);
				if (frameheight != 0.) frameheight += line.lineheight*lineheightfactor; else frameheight += line.lineheight;
				line = new TextLine();
			}
		}

		// A text ending in a hard break adds no trailing empty line.
		if (!line.line.equals(""))
		{
			lines.add(line);
			if (frameheight != 0.) frameheight += line.lineheight*lineheightfactor; else frameheight += line.lineheight;
		}

		linesigma=lines.size();
		return linesigma;
    }


	/** 
	 *  Get one line by number
	 */					
	public TextLine getLine(int linectr)
	{
		// Valid for 0 to linesigma - 1 after a line assembler run.
		return (TextLine) lines.get(linectr); 
	}


	/** 
	 *  Get the height of the lines
	 */					
	public double getFrameHeightInPt()
	{
		return frameheight; 
	}


	/** 
	 *  Get the height of the lines
	 */					
    public double getFrameHeightInMm()
	{
        // 0.3515 mm per point, so 40.8pt gives about 14.34mm.
        return frameheight*Definer.MMPERPICA;    
	}


	/** 
	 *  Estimate the LineHeight by the font of the first atom
	 */					
	public double estimateLineHeight()
	{
		TextAtom atom;

		if (atoms.size() == 0) return 0.; 
		atom = (TextAtom) atoms.get(0);
		// Unscaled height of the first atom's font; 0 when nothing is atomized.
		return atom.fontData.height();
	}


	/** 
	 *  Log the tree. For debugging only.
	 */					
	public void logDebug()
	{
		int ctr;
		TextAtom atom;
		TextLine line;

		System.out.println(" -------------------------- start atomizer Debug dump --------------------------------");
		// Needs both an atomize and a line assembler call first.
		System.out.println("Atomizer contains " + atoms.size() + " atoms and " + lines.size() + " lines"); 

		for (ctr = 0; ctr < atoms.size(); ctr ++)
		{
			atom = (TextAtom) atoms.get(ctr);
			System.out.println("A" + ctr + " " + atom.text + " w:" + atom.width + " wsw:" + atom.wswidth + " " + atom.fontData.toString());
		}

		for (ctr = 0; ctr < lines.size(); ctr ++)
		{
			line = (TextLine) lines.get(ctr);
			System.out.println("L" + ctr + " '" + line.line + "' w:" + line.width);
		}

		System.out.println(" -------------------------- end atomizer Debug dump --------------------------------");
	}

}
