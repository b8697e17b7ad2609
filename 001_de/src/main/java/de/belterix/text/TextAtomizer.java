package de.belterix.text;

import de.belterix.util2.FontFactory;
import de.belterix.util2.Reporter;
import de.belterix.xml.DomCursor;
import de.belterix.xml.FontStyle;

import java.util.ArrayList;

/**
 * Splits text into atoms and lays them into lines with layoutPoints. Every call replaces atoms or
 * lines, so an instance holds one text at a time.
 */
public class TextAtomizer {

	static Reporter log = Reporter.create("TextAtomizer");

	ArrayList atoms = null;

	ArrayList lines = null;

	/**
	 * Sum of line heights computed by layoutPoints, not a horizontal width.
	 */
	double totalWidth;

	public int lineCount;

	/**
	 Splits a string at the given delimiter and returns the <code>token</code>th
	 token where tokens are counted from 0
	 @return the token if found or null
	*/
	private static String nthToken(final String src, final int token, final String delimstr) {
		// Tokens count from 0: nthToken("a b c",1," ") is "b", and index 3 is null. Consecutive or
		// trailing delimiters give empty tokens, and "" yields one empty token. Each call rescans
		// from the start.
		int lastPos = 0;
		int newPos = 0;

		for (int i=0;i<token;i++) {
			newPos = src.indexOf(delimstr, lastPos);
			if (newPos == -1) { //did not meet the required nr of tokens so return null as there is no i-th token of this type,
				return null;
			}
			// Advancing by one assumes a single-character delimiter, which every caller passes.
			lastPos=newPos+1; //count in chars, not index
		}

		//but if the last string does not have a delim return it as is
		int delim = src.indexOf(delimstr, lastPos);

		if (delim == -1) {
			delim = src.length();
		}


		return src.substring(lastPos, delim);
	}

	/** completely atomizes a text by using [\n ] as split chars */
	public void atomize(String source, final FontStyle style, final TextMeasurer metrics, final FontFactory fontFactory, final TextTransform transform) {
		if (null != transform) {
			source = transform.transform(source);
		}

		this.atoms = new ArrayList();

		// Must precede metrics.measure, which measures with the last font looked up.
		final MeasuredFont font = metrics.fontForState(style, fontFactory);

		String line;
		// Token 0 always exists, so even an empty source yields one empty word atom.
		for (int xx=0;null != (line = nthToken(source,xx,"\n"));xx++) {
			if (xx>0) {
				//a linebreak was encountered, push the breakatom
				this.atoms.add(new TextAtom(TextAtom.TAG_LINEBREAK,font,style.fontRed,style.fontGreen,style.fontBlue,style.underline));
			}
			String word;
			for (int i = 0;null != (word = nthToken(line, i, " "));i++) {
				// Only a token that is exactly "\r" is dropped. A \r attached to a word stays part
				// of it.
				if (word.equals("\r")) { //is a clipped windows newline
					//skip it
				}
				else {
					this.atoms.add(new TextAtom(word,TextAtom.TAG_TEXT,font,metrics.measure(word),metrics.measure(" "),style.fontRed,style.fontGreen,style.fontBlue,style.underline));
				}
			}
			// The last atom of each line gets no trailing space, so a word before a break adds no
			// separator width. If the line added nothing, this hits the preceding break atom,
			// which is already 0.
			if (this.atoms.size()>0) {
				((TextAtom)this.atoms.get(this.atoms.size()-1)).trailingSpaceWidth = 0.0;
			}
		}
	}

	/** textwrapping
		atomizes a text by using [\n ] as split chars, cuts words wider than maxWidth and returns the wrapped text */
	public String wrapText(String source, final FontStyle style, final TextMeasurer metrics, final double maxWidth, final FontFactory fontFactory, final TextTransform transform) {
		// Besides returning the wrapped string, this fills atoms like atomize, with over-wide
		// words cut into pieces.
		String theText = ""; //this is the wrapped text

		if (null != transform) {
			source = transform.transform(source);
		}

		this.atoms = new ArrayList();

		final MeasuredFont font = metrics.fontForState(style, fontFactory);

		String line;
		for (int xx = 0;null != (line = nthToken(source,xx,"\n"));xx++) {

			if (xx>0) {
				//a linebreak was encountered, push the breakatom
				this.atoms.add(new TextAtom(TextAtom.TAG_LINEBREAK,font,style.fontRed,style.fontGreen,style.fontBlue,style.underline));
				theText += "\n";
			}

			String word;
			for (int i = 0;null != (word = nthToken(line,i," "));i++) {
				if (word.equals("\r")) { //is a clipped windows newline
					//skip it
				}
				else {
					if (i != 0) {
						// Only between words of a line. Pieces of a cut word carry their own
						// trailing blank.
						theText += " ";
					}

					double currentLineWidth = metrics.measure(word);

					//try breaking this word into smaller pieces
					//if the string is longer than maxwidth
					if (currentLineWidth>maxWidth) {
						final int currentSize = word.length();
						int prevCut = 0;
						// Grows the piece one char at a time; on overflow it backs up one char and
						// emits the piece that fits. With room for three chars, "abcdefg" gives
						// abc, def and g, and the text "abc def g".
						for (int x = 0;x<currentSize;x++) {
							final String part = word.substring(prevCut,x+1);
							final double partWidth = metrics.measure(part);
							if (partWidth>maxWidth) {
								// A single char wider than maxWidth is still emitted alone, so the
								// loop always advances.
								if (x>prevCut) {
									x--;
								}

								//cut somewhere here
								final String atomWord = word.substring(prevCut,x+1);
								this.atoms.add(new TextAtom(atomWord,TextAtom.TAG_TEXT,font,metrics.measure(atomWord),metrics.measure(" "),style.fontRed,style.fontGreen,style.fontBlue,style.underline));

								theText += atomWord + " ";

								x++; //continue after the cut
								prevCut = x;
							}
						}
						// The rest after the last cut becomes the final atom below.
						word = word.substring(prevCut);
						currentLineWidth = metrics.measure(word);
					}
					this.atoms.add(new TextAtom(word,TextAtom.TAG_TEXT,font,currentLineWidth,metrics.measure(" "),style.fontRed,style.fontGreen,style.fontBlue,style.underline));
					theText += word;
				}
			}
			if (this.atoms.size() > 0) {
				((TextAtom)this.atoms.get(this.atoms.size()-1)).trailingSpaceWidth = 0.0;
			}
		}

		return theText;
	}

	/** creates atoms by parsing the xml text content */
	public void atomizeReader(final DomCursor reader, final TextMeasurer metrics, final FontFactory fontFactory, final TextTransform transform) {

		//the base reference of the current fontstate, set it up from default
		final FontStyle style = new FontStyle();

		this.atoms = new ArrayList();

		// Walks the first child of the cursor's element and then its siblings.
		reader.moveToFirstChild();

		while (reader.hasElement()) {
			// One style object serves all siblings. Each sibling's cursor is applied to it before
			// its font is looked up.
			style.applyCursor(reader);

			final MeasuredFont font = metrics.fontForState(style, fontFactory);

			//iterate over the text/children of this element
			//and create a sequence of atoms
			String source = reader.getText("");

			if (null != transform) {
				source = transform.transform(source);
			}

			String line;
			for (int xx=0;null != (line = nthToken(source,xx,"\n"));xx++) {
				if (xx>0) {
					//a linebreak was encountered, push the breakatom
					this.atoms.add(new TextAtom(TextAtom.TAG_LINEBREAK,font,style.fontRed,style.fontGreen,style.fontBlue,style.underline));
				}
				int xxx;
				String word;
				for (xxx=0;null != (word = nthToken(line,xxx," "));xxx++) {
					if (word.equals("\r")) { //is a clipped windows newline
						//skip it
					}
					else {
						this.atoms.add(new TextAtom(word,TextAtom.TAG_TEXT,font,metrics.measure(word),metrics.measure(" "),style.fontRed,style.fontGreen,style.fontBlue,style.underline));
					}
				}

				if (xxx>0 && this.atoms.size()>0) {
					//set the final atoms trailing blank size to 0
					((TextAtom)this.atoms.get(this.atoms.size()-1)).trailingSpaceWidth = 0.0;
				}
			}
			reader.moveToNextSibling();
		}
	}

	/** does a layout with the given linewidth converted by POINTS_PER_MM */
	public int layoutInches(final double maxWidthInch, final double lineHeightFactor) {
		// The width is scaled by POINTS_PER_MM, so 100 becomes 284.495 points.
		return layoutPoints(maxWidthInch * LayoutConstants.POINTS_PER_MM,lineHeightFactor);
	}

	/**
	 * Wraps the Text atoms and if neccessary generates break lines instead
	 * @param maxWidth in Points
	 * @return the number of lines
	 */
	public int layoutPoints(final double maxWidth, final double lineHeightFactor) {

		// An atom fits if its width plus widthWithSpace stays within maxWidth. Each closed line
		// adds its maxHeight to totalWidth: unscaled while the total is still 0, times
		// lineHeightFactor afterwards. Three 10pt lines at 1.2 give 10+12+12=34.
		TextLine line = new TextLine();
		this.lines = new ArrayList();
		this.totalWidth = 0.0;

		for (int xx=0;xx<this.atoms.size();xx++) {

			final TextAtom atom = (TextAtom)this.atoms.get(xx);

			if (atom.tag == TextAtom.TAG_TEXT) { //if I am not a line break

				if (atom.width +  line.widthWithSpace <= maxWidth) { //will this item fit?
					if (line.widthWithSpace > 0) {  //add trailing blank at text line before adding new text
						line.text += " ";
						// The blank's width joins line.width only once another atom follows it.
						line.width = line.widthWithSpace;
					}
					line.atoms.add(atom);

					final double atomHeight = atom.font.getLineHeight2();
					if (line.maxHeight < atomHeight) {
						line.maxHeight=atomHeight;
					}

					line.text += atom.text;
					line.width += atom.width;
					line.widthWithSpace = line.width + atom.trailingSpaceWidth;
				} //text will fit
				else {
					//the atom does not fit on the current line
					if (line.width == 0) {
						//the line is empty, so add this atom
						line.atoms.add(atom);

						final double atomHeight = atom.font.getLineHeight2();
						if (line.maxHeight < atomHeight) {
							line.maxHeight=atomHeight;
						}

						line.text += atom.text;
						line.width = atom.width;
						// An atom wider than maxWidth on an empty line gets the line to itself and
						// closes it at once.
						this.lines.add(line);
						if (this.totalWidth != 0) {
							final double scale = lineHeightFactor;
							this.totalWidth += line.maxHeight*scale;
						}
						else {
							this.totalWidth += line.maxHeight;
						}

						line = new TextLine();
					} else {

						// The full line is closed, and the atom starts the next one.
						this.lines.add(line);
						if (this.totalWidth != 0) {
							final double scale = lineHeightFactor;
							this.totalWidth += line.maxHeight*scale;
						}
						else {
							this.totalWidth += line.maxHeight;
						}

						line = new TextLine();

						//add atom
						line.atoms.add(atom);
						line.text += atom.text;
						line.width = atom.width;
						line.widthWithSpace = line.width + atom.trailingSpaceWidth;

						final double atomHeight = atom.font.getLineHeight2();
						if (line.maxHeight < atomHeight) {
							line.maxHeight=atomHeight;
						}
					}
				}
			} //normal text
			else { //else this is a line break

				// A break closes the current line even when it is empty, so blank lines still add
				// their height.
				line.kind = TextLine.KIND_BREAK;
				line.atoms.add(atom);

				final double atomHeight = atom.font.getLineHeight2();
				if (line.maxHeight < atomHeight) {
					line.maxHeight=atomHeight;
				}

				this.lines.add(line);
				if (this.totalWidth != 0) {
					final double scale = lineHeightFactor;
					this.totalWidth += line.maxHeight*scale;
				}
				else {
					this.totalWidth += line.maxHeight;
				}

				line = new TextLine();
			} //line break
		}

		//add last (partial) line  if there is still text
		if (!line.text.equals("")) {
			// The last line is kept only if its text is non-empty.
			this.lines.add(line);
			if (this.totalWidth != 0) {
				final double scale = lineHeightFactor;
				this.totalWidth += line.maxHeight*scale;
			}
			else {
				this.totalWidth += line.maxHeight;
			}
		}

		this.lineCount = this.lines.size();

		return this.lineCount;
	}


	/**
	 * Valid only after layoutPoints, with lineNo below lineCount.
	 */
	public TextLine getLine(final int lineNo) {
		return (TextLine)this.lines.get(lineNo);
	}

	public double getTotalWidth() {
		return this.totalWidth;
	}

	public double getTotalWidthMm() {
		return this.totalWidth*LayoutConstants.MM_PER_POINT;
	}

	/**
	 * Height of the first atom's font, not of the first laid-out line. Returns 0 when atomizing
	 * produced no atoms.
	 */
	public double getFirstLineHeight() {
		if (this.atoms.size() == 0) {
			return 0;
		}
		return ((TextAtom)this.atoms.get(0)).font.getLineHeight2();
	}

	/**
	 * Needs both atoms and lines, so atomizing and layoutPoints must have run.
	 */
	public void dumpDebug() {
		System.out.println(" -------------------------- start atomizer Debug dump --------------------------------");
		System.out.println(new StringBuffer().append("Atomizer contains ").append(this.atoms.size()).append(" atoms and ").append(this.lines.size()).append(" lines").toString());
		for (int i=0;i<this.atoms.size();i++) {
			final TextAtom atom = (TextAtom)this.atoms.get(i);
			System.out.println(new StringBuffer().append("A").append(i).append(" ").append(atom.text).append(" w:").append(atom.width).append(" wsw:").append(atom.trailingSpaceWidth).append(" ").append(atom.font.toString()).toString());
		}
		for (int i=0;i<this.lines.size();i++) {
			final TextLine line = (TextLine)this.lines.get(i);
			System.out.println(new StringBuffer().append("L").append(i).append(" '").append(line.text).append("' w:").append(line.width).toString());
		}
		System.out.println(" -------------------------- end atomizer Debug dump --------------------------------");
	}
}
