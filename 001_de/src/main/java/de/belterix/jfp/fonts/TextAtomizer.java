/*
 * Splits text into word tokens with measured widths, wraps them into lines that fit a width, and
 * paints those lines into a bounding box with left, right, centered or justified alignment. One of
 * atomizeText, atomizeWrapped or atomizeDom must run first to fill atoms. layout or layoutScaled
 * then groups atoms into TextBlock lines and sets height, paddedHeight, overflow and lineCount,
 * which the getters, linesFitting and both paint methods read. Widths and heights are kept in
 * device units; layoutScaled, linesFitting, getHeight and getPaddedHeight convert to or from mm
 * through PageUnits. paint draws each word with one drawString call, while paintWithMetrics sends
 * each word through drawAtom, which spreads the glyphs to the atomize-time width when the live
 * font's width differs by more than half a space.
 */
package de.belterix.jfp.fonts;

import de.belterix.render.core.BoundingBox;
import de.belterix.commons.core.FjdCreatesFonts;
import de.belterix.util2.Reporter;
import de.belterix.xml.DomCursor;
import de.belterix.xml.FontStyle;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.util.ArrayList;

public class  TextAtomizer {
    /**
     * Holds TextToken objects in reading order, words and line-break markers alike. Each atomize
     * call replaces it, and it stays null until one has run, which layout, dumpDebug and
     * getFirstAtomLineSpacing require.
     */
    ArrayList atoms=null;
    /**
     * TextBlock lines built by layout and rebuilt from scratch on every call. It is null before
     * the first layout; getLine tolerates that, but linesFitting requires layout to have run.
     */
    ArrayList lines=null;
    /**
     * Device-unit heights from layout. height counts the first line at its maxHeight and each
     * later one at maxHeight times lineSpacing. paddedHeight is the height before the last pending
     * line plus that line's maxHeight times lineSpacing.
     */
    double height,paddedHeight;
    /**
     * Set by layout when some word is wider than the layout width, whether it lands alone on a
     * line or starts a new one.
     */
    boolean overflow;
    /**
     * Number of lines after the last layout. Both paint methods loop up to this count, so before
     * any layout it is 0 and nothing is drawn.
     */
    public int lineCount;
    /**
     * Values for the textAlignment argument of the paint methods. Their switch has no default, so
     * any other value draws no text, although y still advances for each line.
     */
    public static final int ALIGN_LEFT=1;
    public static final int ALIGN_RIGHT=2;
    public static final int ALIGN_JUSTIFY=3;
    public static final int ALIGN_CENTER=4;
    static Reporter logger = Reporter.create("TextAtomizer");


    public TextAtomizer() {
    }

    /**
     * Returns the idx-th piece of text split on delim, or null once idx runs past the last piece.
     * Adjacent delimiters yield empty pieces, and idx 0 never returns null, so callers' loops
     * always see at least one piece. Example: partAt("a b c",1," ") skips to index 2 and returns
     * "b"; partAt("a b",2," ") finds no second space and returns null.
     */
    private static String partAt(String text, int idx, String delim) {
        String out = null;
        int pos0 = 0;
        int pos2  = 0;

        for (int n=0;n<idx;n++) {
            pos0 = text.indexOf(delim,pos0);
            if (pos0==-1) {
                out =null;
                return out;
            }
            // Steps past exactly one character, so delim is treated as a single character; every
            // caller passes "\n" or " ".
            pos0++;
        }

        // With no further delimiter, the last piece runs to the end of text.
        pos2 = text.indexOf(delim,pos0);
        if (pos2==-1) 
            pos2=text.length();

        out = text.substring(pos0,pos2);
        return out; 
    }



    // parameter are given in mm!
    public int layoutScaled(double width,double lineSpacing) {
       // UNITS_PER_MM is the inverse of the MM_PER_UNIT factor used by getHeight, so widths given
       // in mm round-trip.
       return layout(width * PageUnits.UNITS_PER_MM,lineSpacing);
    }

    // parameter are given in dev units!
    public int layout(double width,double lineSpacing) {
        // Wraps atoms into lines no wider than width and resets lines, height, paddedHeight,
        // overflow and lineCount on each call. A line's maxHeight holds the largest font line spacing
        // among its words and serves as its height. Atoms must come from one of the atomize
        // methods first.
        TextBlock curLine = new TextBlock();
        lines = new ArrayList();
        height = 0.0;
        paddedHeight=0.0;
        overflow = false;

        // Each text atom either joins curLine, or closes it and opens the next one; a break atom
        // joins and closes it. curLine enters lines only when closed, or at the end if it holds
        // text.
        for (int n=0;n<atoms.size();n++) {
            TextToken tok = (TextToken)atoms.get(n);

            // tag 1 = text token, tag 2 = line break
            if (tok.tag==TextToken.TAG_TEXT) {
                // A line's widthWithSpace is its width plus the trailing gap of its last word, so this
                // tests existing words, one gap, then the new word. Example: line 52 plus gap 8
                // gives widthWithSpace 60; a word of 30 fits a width of 100, since 90 <= 100.
                if ((tok.width + curLine.widthWithSpace) <= width) {  // word fits, add it to line
                    // Only a line that already holds a word gets a separator. The space goes into
                    // the display text, and totalWidth jumps to include the previous word's
                    // trailing gap, so totalWidth never counts the gap after the last word.
                    if (curLine.widthWithSpace>0) {
                        curLine.text+=" ";
                        curLine.totalWidth=curLine.widthWithSpace;
                    }
                    curLine.words.add(tok);

                    // Line height is the tallest font line spacing among the line's tokens, so
                    // mixed fonts from atomizeDom take the largest.
                    double lineHeight = tok.font.getLineSpacing();

                    if (curLine.maxHeight < lineHeight)
                        curLine.maxHeight = lineHeight;
                    curLine.text+=tok.text;
                    curLine.totalWidth += tok.width;
                    curLine.widthWithSpace = curLine.totalWidth + tok.trailingSpaceWidth;
                } else {
                    // An empty line that cannot take the word means the word alone is wider than
                    // width. It is placed on a line by itself, that line is closed at once, and
                    // overflow is set; widthWithSpace is left alone because the block is closed
                    // immediately.
                    if (curLine.totalWidth==0) {           
                        overflow=true;
                        curLine.words.add(tok);

                        double lineHeight = tok.font.getLineSpacing();
                        if (curLine.maxHeight < lineHeight)
                            curLine.maxHeight = lineHeight;
                        curLine.text+=tok.text;
                        curLine.totalWidth=tok.width;
                        lines.add(curLine);
                        // A height of 0 marks the first closed line, which counts at full
                        // maxHeight; later lines count at maxHeight times lineSpacing. Example:
                        // three lines of maxHeight 10 with lineSpacing 1.2 give 10 + 12 + 12 = 34.
                        if (height!=0.0) 
                            height += curLine.maxHeight * lineSpacing;
                        else 
                            height += curLine.maxHeight;
                        curLine = new TextBlock();
                        continue;
                    }
                    // The word is too wide even for a fresh line; it still moves whole to the new
                    // line below and is never split here.
                    if (tok.width>width)
                        overflow=true;

                    // The full line is closed first, and the word then opens the next line with
                    // its own width and trailing gap.
                    lines.add(curLine);
                    if (height!=0.0) 
                        height += curLine.maxHeight * lineSpacing;
                    else 
                        height += curLine.maxHeight;

                    curLine = new TextBlock();
                    curLine.words.add(tok);

                    curLine.text+=tok.text;
                    curLine.totalWidth = tok.width;
                    curLine.widthWithSpace = curLine.totalWidth + tok.trailingSpaceWidth;

                    double lineHeight = tok.font.getLineSpacing();
                    if (curLine.maxHeight < lineHeight)
                        curLine.maxHeight = lineHeight;
                }
            } else {
                // A line-break atom ends the line in place. kind 2 marks the block as ended by a
                // hard break, which the justify branches test to draw it left aligned. The break's
                // font spacing counts toward maxHeight, so an empty source line still gets height.
                curLine.kind = 2;
                curLine.words.add(tok);
                double lineHeight = tok.font.getLineSpacing();
                if (curLine.maxHeight < lineHeight)
                    curLine.maxHeight = lineHeight;
                lines.add(curLine);
                if (height!=0.0)
                    height += curLine.maxHeight * lineSpacing;
                else 
                    height += curLine.maxHeight;
                curLine = new TextBlock();
            }
        }

        // Computed before the pending line is added, and always applying lineSpacing to it.
        // Example: a single line of maxHeight 10 with lineSpacing 1.5 gives paddedHeight 0 + 15 =
        // 15, while height ends at 10.
        paddedHeight +=(height+curLine.maxHeight*lineSpacing);
        // A fresh block left after a closing line break has no text and is not added, so text
        // ending in a newline adds no extra line.
        if (!curLine.text.equals("")) {
            lines.add(curLine);
            if (height!=0.0) 
                height += curLine.maxHeight * lineSpacing;
            else 
                height += curLine.maxHeight;
        }
        lineCount = lines.size();
        return lineCount;
    }

    // parameters are given in mm!
    public int linesFitting(double height,double lineSpacing) {
        // Counts how many lines fit in a height given in mm, assuming every line has the first
        // line's maxHeight. The first line costs maxHeight and each further one maxHeight times
        // lineSpacing, and a line counts only while the running total stays strictly below the
        // height. Example: maxHeight 10, lineSpacing 1.2 and a converted height of 35 give totals
        // 10, 22 and 34, so 3; at exactly 34 the result is 2.
        int out = 0;
        // Divides by MM_PER_UNIT to go from mm to device units, the inverse of the UNITS_PER_MM
        // factor in layoutScaled.
        double hgt = height / PageUnits.MM_PER_UNIT;
        double h0 =0.0;

        if (lines.size()>0) {
            TextBlock line = (TextBlock)lines.get(0);
            double h = h0 + line.maxHeight;
            while (h < hgt) {
                out++;
                h+=line.maxHeight * lineSpacing;
            }
        } else {
            // -1 tells a laid-out text with no lines apart from one where no line fits, which
            // returns 0.
            out = -1;
        }

        return out;
    }

    /**
     * Returns null, instead of throwing, both before the first layout and for an out-of-range
     * index.
     */
    public TextBlock getLine(int index) {
        if (null==lines) 
            return null;
        if (index>=lines.size() || index<0)
            return null;
        return (TextBlock)lines.get(index);
    }

    /**
     * Height in device units as layout left it, without the mm conversion that getHeight applies.
     */
    public double rawHeight() {
        return height;
    }

    public boolean isOverflow() {
        return overflow;
    }

    public double getPaddedHeight() {        
        return paddedHeight*PageUnits.MM_PER_UNIT;
    }

    public double getHeight() {        
        return height*PageUnits.MM_PER_UNIT;
    }

    /**
     * Returns the first atom's font spacing, or 0 when atomizing produced no atoms; atoms must
     * already be set by an atomize method.
     */
    public double getFirstAtomLineSpacing() {
        if (atoms.size()==0)
            return 0;
        TextToken tok = (TextToken)atoms.get(0);
        return tok.font.getLineSpacing();
    }

    /**
     * Prints each atom's text, width and trailing space width, then each line's text, width and
     * height, to standard output. It needs atoms set but also works before layout.
     */
    public void dumpDebug() {
        System.out.println(" -------------------------- start atomizer Debug dump --------------------------------");
        if (lines!=null)
            System.out.println("Atomizer contains "+atoms.size()+" atoms and "+lines.size()+" lines");
        else
            System.out.println("Atomizer contains "+atoms.size()+" atoms");
	for (int n=0;n<atoms.size();n++) {
           TextToken tok =(TextToken)atoms.get(n);
           System.out.println("A"+n+"["+tok.text.toString()+"] w:"+tok.width+" wsw:"+tok.trailingSpaceWidth);
        }
        if (lines!=null) {
           for (int n=0;n<lines.size();n++) {
               TextBlock line = (TextBlock)lines.get(n);
               System.out.println("L"+n+" '"+line.text+"' w:"+line.totalWidth+" h:"+line.maxHeight);
           }
        }
        System.out.println(" -------------------------- end atomizer Debug dump --------------------------------");
    }


    /**
     * Draws one word at baseline (x, y) so that it fills the width measured at atomize time,
     * scaled by scale. trueSpace is that width minus the live font's bounds width, spread over the
     * length-1 gaps between characters. Past half a space width in either direction, each char is
     * drawn on its own, advancing by its scaled-metrics width plus spaceDiff. Example: "abc" with
     * w 60, bounds 54 and a space of 8 gives trueSpace 6 > 4, so each gap grows by 3. Smaller
     * differences, and words under two characters, use one drawString.
     */
    public void drawAtom(Graphics g,TextToken tok,int x,int y,double scale) {
        int i;
        double trueSpace,spaceDiff,adjustedSpace,charRenderX;
        double w,w1;
        char[] chars;

        w = (tok.width) * scale;
        w1 = tok.font.getBoundsWidth(tok.text);
        adjustedSpace = tok.font.getBoundsWidth(" ");
        if (tok.text.length()<2) {
            trueSpace = 0.0;
            spaceDiff = 0.0;
        } else {
            trueSpace = (w - w1); // total horizontal space we have to spread onto all characters
            spaceDiff = trueSpace / (tok.text.length()-1);
        }
        if ((trueSpace > (adjustedSpace / 2.0)) || (trueSpace < -(adjustedSpace/2.0))) { // If that difference exceeds half a space char
            charRenderX = x;
            chars = tok.text.toCharArray();
            for (i=0;i<tok.text.length();i++) {
                g.drawChars(chars, i, 1, (int)charRenderX , y);
                charRenderX +=tok.font.scaledMetrics.charWidth(tok.text.charAt(i)) + spaceDiff;
            }
        } else {
            // An empty token draws nothing.
            if (tok.text.length()>0)
                g.drawString(tok.text,x,y);
        }
    }




  /**
   * Paints the laid-out lines from bb.devTop downward, each word through drawAtom; horScale scales
   * layout widths and heights into the box's device space. The entry stroke is saved only when
   * boldUnderlineThick is set, since only then is it replaced. It is restored at the end and, with
   * doClip, after every line. With doClip, painting stops once a line's top y lies below
   * bb.devBottom.
   */
  public void paintWithMetrics(Graphics2D g,BoundingBox bb,int textAlignment,double lineSpacing,boolean doClip,double horScale,boolean boldUnderlineThick, boolean drawUnderlines) {
    double y;
    double dw,tmpx;
    int intx,inty,lastWord;
    Stroke origStroke = null;

    if (true==boldUnderlineThick)
       origStroke = g.getStroke();

    y = bb.devTop;
    for (int line=0;line<lineCount;line++) {
      TextBlock tb = getLine(line);

      // The first line starts at devTop; each later line moves down by its own maxHeight times
      // lineSpacing, matching how layout adds height.
      if (line>0)
         y+=tb.maxHeight * lineSpacing * horScale;

      switch (textAlignment) {
	case  ALIGN_LEFT: {
	   tmpx = bb.devLeft;

           for (int nc=0;nc<tb.words.size();nc++) {
               TextToken tok = (TextToken)tb.words.get(nc);
               if (tok.tag == TextToken.TAG_TEXT) {

                   // y is the line's top, so the baseline is placed maxHeight minus this font's
                   // descent-with-leading below it, and the + 0.5 rounds it to the nearest pixel.
                   dw = (tb.maxHeight - tok.font.getDescentWithLeading())*horScale;
                   inty = (int)(y + dw + 0.5);

                   g.setColor(new Color(tok.red,tok.green,tok.blue));
                   Font f = tok.font.font;
                   g.setFont(f);              

                   intx = (int)tmpx ;
                      drawAtom(g,tok,intx,inty,horScale);

                 if (true==tok.underline && true==drawUnderlines) {
                    // The underline sits point size plus descent below the line top, computed
                    // apart from the baseline above.
                    inty = (int)(y + (tok.font.getPointSize() + tok.font.getDescent()) * horScale);

                    // Stroke width follows the font's scale through PageUnits.computeSize; without
                    // boldUnderlineThick the current stroke is used unchanged.
                    if (true==boldUnderlineThick)
                        g.setStroke(new BasicStroke((float)PageUnits.computeSize(tok.font.getScale(),horScale)/*StrokeWidth*/, BasicStroke.CAP_SQUARE , BasicStroke.JOIN_ROUND));
                        
                      if (nc<(tb.words.size()-1))
                          g.drawLine((int)tmpx,inty,(int)(tmpx +  (tok.width+tok.trailingSpaceWidth) * horScale),inty);
                      else
                          g.drawLine((int)tmpx,inty,(int)(tmpx +  (tok.width) * horScale),inty);
                }

                   // The advance includes the trailing gap, which atomizing sets to zero for the
                   // last word of each source line.
                   tmpx += ( tok.width + tok.trailingSpaceWidth) * horScale;
               }
            }
            break;
         }
         case ALIGN_RIGHT: {
           // right align means measure width
           dw = tb.totalWidth;
           // totalWidth excludes the last word's trailing gap, so the last word ends exactly at
           // devRight. Example: devRight 300, totalWidth 120 and horScale 1 start the line at 180.
           tmpx = bb.devRight - dw * horScale;

           for (int nc=0;nc<tb.words.size();nc++) {
               TextToken tok = (TextToken)tb.words.get(nc);
               if (tok.tag == TextToken.TAG_TEXT) {
                   dw = (tb.maxHeight - tok.font.getDescentWithLeading())*horScale;
                   inty = (int)(y + dw + 0.5);

                   g.setColor(new Color(tok.red,tok.green,tok.blue));
                   Font f = tok.font.font;
                   g.setFont(f);              
                   intx = (int)tmpx;
                 drawAtom(g,tok,intx,inty,horScale);

                if (true==tok.underline && true==drawUnderlines) {
                   inty = (int)(y + (tok.font.getPointSize() + tok.font.getDescent()) * horScale );
                   if (true==boldUnderlineThick)
                           g.setStroke(new BasicStroke((float)PageUnits.computeSize(tok.font.getScale(),horScale) /*StrokeWidth*/, BasicStroke.CAP_SQUARE , BasicStroke.JOIN_ROUND));

                      if (nc<(tb.words.size()-1))
                          g.drawLine((int)tmpx,inty,(int)(tmpx +  (tok.width+tok.trailingSpaceWidth) * horScale),inty);
                      else
                          g.drawLine((int)tmpx,inty,(int)(tmpx +  (tok.width) * horScale),inty);
                }

                tmpx += (tok.width + tok.trailingSpaceWidth) * horScale;
             }
           }
	   break;
         }
	 case ALIGN_JUSTIFY: {
           lastWord = tb.words.size();
           if (lastWord>0) {
             // A line is drawn left aligned when it ends in a break atom, is the last line, has a
             // single word or has kind 2; otherwise the spread below would stretch a paragraph's
             // final line across the box. lastWord < 2 also keeps the spread division from
             // dividing by zero.
             if ( (((TextToken)tb.words.get(lastWord-1)).tag == TextToken.TAG_LINEBREAK) || (line==(lineCount-1)) || (lastWord<2) || (tb.kind==2) )    {
                 // last line or line break, draw left aligned
                 tmpx = bb.devLeft;
                 for (int nc=0;nc<tb.words.size();nc++) {
                   TextToken tok = (TextToken)tb.words.get(nc);
                   if (tok.tag == TextToken.TAG_TEXT) {
                     dw = (tb.maxHeight - tok.font.getDescentWithLeading())*horScale;
                     inty = (int)(y + dw + 0.5);

                     g.setColor(new Color(tok.red,tok.green,tok.blue));
                     Font f =tok.font.font;
                     g.setFont(f);              
                     intx = (int)tmpx;
                     drawAtom(g,tok,intx,inty,horScale);                
                   if (true==tok.underline && true==drawUnderlines) {
                      inty = (int)(y + (tok.font.getPointSize() + tok.font.getDescent()) * horScale );
                   if (true==boldUnderlineThick)
                           g.setStroke(new BasicStroke((float)PageUnits.computeSize(tok.font.getScale(),horScale)/*StrokeWidth*/, BasicStroke.CAP_SQUARE , BasicStroke.JOIN_ROUND));
                      if (nc<(tb.words.size()-1))
                          g.drawLine((int)tmpx,inty,(int)(tmpx +  (tok.width+tok.trailingSpaceWidth) * horScale),inty);
                      else
                          g.drawLine((int)tmpx,inty,(int)(tmpx +  (tok.width) * horScale),inty);
                   }

                   tmpx += ( tok.width + tok.trailingSpaceWidth ) * horScale;
                 }
               }
            } else {
                // a justified line, draw each word devided the distance between words
                // i'm ignoring that there may be tags within the line
                // we have (bb.devWidth - tb.totalWidth) to spread
                // over (lastWord-1) gaps
                double spread = ((bb.devWidth - (tb.totalWidth * horScale)) / (lastWord - 1));
                // Example of the spread: devWidth 200, totalWidth 170, horScale 1 and 4 words give
                // 30 / 3 = 10 extra per gap.
                tmpx = bb.devLeft;


                // Break atoms only ever end a line, and such lines take the branch above, so every
                // token here is text.
                for (int nc=0;nc<lastWord;nc++) {
                    TextToken tok = (TextToken)tb.words.get(nc);
                    dw = (tb.maxHeight - tok.font.getDescentWithLeading())*horScale;
                    inty = (int)(y + dw + 0.5);



                    g.setColor(new Color(tok.red,tok.green,tok.blue));
                    Font f = tok.font.font;
                    g.setFont(f);              
                    intx = (int)tmpx;
                    drawAtom(g,tok,intx,inty,horScale);
                   if (true==tok.underline && true==drawUnderlines) {
                     inty = (int)(y + (tok.font.getPointSize() + tok.font.getDescent()) * horScale );
                   if (true==boldUnderlineThick)
                           g.setStroke(new BasicStroke((float)PageUnits.computeSize(tok.font.getScale(),horScale)/*StrokeWidth*/, BasicStroke.CAP_SQUARE , BasicStroke.JOIN_ROUND));
                      if (nc<(tb.words.size()-1))
                          g.drawLine((int)tmpx,inty,(int)(tmpx +  (tok.width+tok.trailingSpaceWidth) * horScale),inty);
                      else
                          g.drawLine((int)tmpx,inty,(int)(tmpx +  (tok.width) * horScale),inty);
                   }

                    // Each word advances by its width, its trailing gap and the spread. After
                    // lastWord-1 gaps, the last word therefore ends at devLeft + devWidth.
                    tmpx+=(tok.width + tok.trailingSpaceWidth) * horScale + spread;
                }
            }
          }
	  break;
	}
	case ALIGN_CENTER: {
            // Starts half the leftover box width in from devLeft. Example: devWidth 200,
            // totalWidth 120 and horScale 1 start 40 in, leaving 40 on each side.
            tmpx = (bb.devLeft + (bb.devWidth - (tb.totalWidth * horScale))  / 2.0);
           for (int nc=0;nc<tb.words.size();nc++) {
               TextToken tok = (TextToken)tb.words.get(nc);
               if (tok.tag == TextToken.TAG_TEXT) {
                   dw = (tb.maxHeight - tok.font.getDescentWithLeading())*horScale;
                   inty = (int)(y + dw + 0.5);

                   g.setColor(new Color(tok.red,tok.green,tok.blue));
                   Font f = tok.font.font;
                   g.setFont(f);              

                   intx = (int)tmpx;
                    drawAtom(g,tok,intx,inty,horScale);
                   if (true==tok.underline && true==drawUnderlines) {
                      inty = (int)(y + (tok.font.getPointSize() + tok.font.getDescent()) * horScale);
                   if (true==boldUnderlineThick)
                           g.setStroke(new BasicStroke((float)PageUnits.computeSize(tok.font.getScale(),horScale)/*StrokeWidth*/, BasicStroke.CAP_SQUARE , BasicStroke.JOIN_ROUND));

                      if (nc<(tb.words.size()-1))
                          g.drawLine((int)tmpx,inty,(int)(tmpx +  (tok.width+tok.trailingSpaceWidth) * horScale),inty);
                      else
                          g.drawLine((int)tmpx,inty,(int)(tmpx +  (tok.width) * horScale),inty);
                   }

                   tmpx += (tok.trailingSpaceWidth + tok.width) * horScale;
                }
            }
	   break;
	}
      }
      // The check comes after drawing, so the line whose top passes devBottom is still drawn
      // before painting stops.
      if (true==doClip) {
           if (null!=origStroke)
              g.setStroke(origStroke);
           if (y > (bb.devBottom))
              return;  // bottom clip
      } 
    }
    if (null!=origStroke)
      g.setStroke(origStroke);
  }


  /**
   * Same line walk, positions, underlines, stroke handling and clipping as paintWithMetrics. The
   * difference is that each word is drawn with a single drawString at the live font's own width,
   * so its glyphs are not stretched to the measured width the next word's position is based on.
   */
  public void paint(Graphics2D g,BoundingBox bb,int textAlignment,double lineSpacing,boolean doClip,double horScale,boolean boldUnderlineThick, boolean drawUnderlines) {
    double y;
    double dw,tmpx;
    int intx,inty,lastWord;
    Stroke origStroke = null;

    if (true==boldUnderlineThick)
       origStroke = g.getStroke();

    y = bb.devTop;
    for (int line=0;line<lineCount;line++) {
      TextBlock tb = getLine(line);
      if (line>0)
         y+=tb.maxHeight * lineSpacing * horScale;

      switch (textAlignment) {
	case  ALIGN_LEFT: {
	   tmpx = bb.devLeft;

           for (int nc=0;nc<tb.words.size();nc++) {
               TextToken tok = (TextToken)tb.words.get(nc);
               if (tok.tag == TextToken.TAG_TEXT) {

                   dw = (tb.maxHeight - tok.font.getDescentWithLeading())*horScale;
                   inty = (int)(y + dw + 0.5);

                   g.setColor(new Color(tok.red,tok.green,tok.blue));
                   Font f = tok.font.font;
                   g.setFont(f);              

                   intx = (int)tmpx ;
                   g.drawString(tok.text,intx,inty);
                 if (true==tok.underline && true==drawUnderlines) {
                    inty = (int)(y + (tok.font.getPointSize() + tok.font.getDescent()) * horScale);

                    if (true==boldUnderlineThick)
                        g.setStroke(new BasicStroke((float)PageUnits.computeSize(tok.font.getScale(),horScale)/*StrokeWidth*/, BasicStroke.CAP_SQUARE , BasicStroke.JOIN_ROUND));
                        
                      // The underline runs on through the trailing gap except under the line's
                      // last word, so consecutive underlined words share one unbroken line.
                      if (nc<(tb.words.size()-1))
                          g.drawLine((int)tmpx,inty,(int)(tmpx +  (tok.width+tok.trailingSpaceWidth) * horScale),inty);
                      else
                          g.drawLine((int)tmpx,inty,(int)(tmpx +  (tok.width) * horScale),inty);
                }

                   tmpx += ( tok.width + tok.trailingSpaceWidth) * horScale;
               }
            }
            break;
         }
         case ALIGN_RIGHT: {
           // right align means measure width
           dw = tb.totalWidth;
           tmpx = bb.devRight - dw * horScale;

           for (int nc=0;nc<tb.words.size();nc++) {
               TextToken tok = (TextToken)tb.words.get(nc);
               if (tok.tag == TextToken.TAG_TEXT) {
                   dw = (tb.maxHeight - tok.font.getDescentWithLeading())*horScale;
                   inty = (int)(y + dw + 0.5);

                   g.setColor(new Color(tok.red,tok.green,tok.blue));
                   Font f = tok.font.font;
                   g.setFont(f);              
                   intx = (int)tmpx;
                 g.drawString(tok.text,intx,inty);

                if (true==tok.underline && true==drawUnderlines) {
                   inty = (int)(y + (tok.font.getPointSize() + tok.font.getDescent()) * horScale );
                   if (true==boldUnderlineThick)
                           g.setStroke(new BasicStroke((float)PageUnits.computeSize(tok.font.getScale(),horScale) /*StrokeWidth*/, BasicStroke.CAP_SQUARE , BasicStroke.JOIN_ROUND));

                      if (nc<(tb.words.size()-1))
                          g.drawLine((int)tmpx,inty,(int)(tmpx +  (tok.width+tok.trailingSpaceWidth) * horScale),inty);
                      else
                          g.drawLine((int)tmpx,inty,(int)(tmpx +  (tok.width) * horScale),inty);
                }

                tmpx += (tok.width + tok.trailingSpaceWidth) * horScale;
             }
           }
	   break;
         }
	 case ALIGN_JUSTIFY: {
           lastWord = tb.words.size();
           if (lastWord>0) {
             if ( (((TextToken)tb.words.get(lastWord-1)).tag == TextToken.TAG_LINEBREAK) || (line==(lineCount-1)) || (lastWord<2) || (tb.kind==2) )    {
                 // last line or line break, draw left aligned
                 tmpx = bb.devLeft;
                 for (int nc=0;nc<tb.words.size();nc++) {
                   TextToken tok = (TextToken)tb.words.get(nc);
                   if (tok.tag == TextToken.TAG_TEXT) {
                     dw = (tb.maxHeight - tok.font.getDescentWithLeading())*horScale;
                     inty = (int)(y + dw + 0.5);

                     g.setColor(new Color(tok.red,tok.green,tok.blue));
                     Font f =tok.font.font;
                     g.setFont(f);              
                     intx = (int)tmpx;
                     g.drawString(tok.text,intx,inty);
                   if (true==tok.underline && true==drawUnderlines) {
                      inty = (int)(y + (tok.font.getPointSize() + tok.font.getDescent()) * horScale );
                   if (true==boldUnderlineThick)
                           g.setStroke(new BasicStroke((float)PageUnits.computeSize(tok.font.getScale(),horScale)/*StrokeWidth*/, BasicStroke.CAP_SQUARE , BasicStroke.JOIN_ROUND));
                      if (nc<(tb.words.size()-1))
                          g.drawLine((int)tmpx,inty,(int)(tmpx +  (tok.width+tok.trailingSpaceWidth) * horScale),inty);
                      else
                          g.drawLine((int)tmpx,inty,(int)(tmpx +  (tok.width) * horScale),inty);
                   }

                   tmpx += ( tok.width + tok.trailingSpaceWidth ) * horScale;
                 }
               }
            } else {
                // a justified line, draw each word devided the distance between words
                // i'm ignoring that there may be tags within the line
                // we have (bb.devWidth - tb.totalWidth) to spread
                // over (lastWord-1) gaps
                double spread = ((bb.devWidth - (tb.totalWidth * horScale)) / (lastWord - 1));
                // The justified start is devLeft, as for left alignment; the spread alone moves
                // later words so the line reaches the right edge.
                tmpx = bb.devLeft;


                for (int nc=0;nc<lastWord;nc++) {
                    TextToken tok = (TextToken)tb.words.get(nc);
                    dw = (tb.maxHeight - tok.font.getDescentWithLeading())*horScale;
                    inty = (int)(y + dw + 0.5);



                    g.setColor(new Color(tok.red,tok.green,tok.blue));
                    Font f = tok.font.font;
                    g.setFont(f);              
                    intx = (int)tmpx;
                    g.drawString(tok.text,intx,inty);
                   if (true==tok.underline && true==drawUnderlines) {
                     inty = (int)(y + (tok.font.getPointSize() + tok.font.getDescent()) * horScale );
                   if (true==boldUnderlineThick)
                           g.setStroke(new BasicStroke((float)PageUnits.computeSize(tok.font.getScale(),horScale)/*StrokeWidth*/, BasicStroke.CAP_SQUARE , BasicStroke.JOIN_ROUND));
                      if (nc<(tb.words.size()-1))
                          g.drawLine((int)tmpx,inty,(int)(tmpx +  (tok.width+tok.trailingSpaceWidth) * horScale),inty);
                      else
                          g.drawLine((int)tmpx,inty,(int)(tmpx +  (tok.width) * horScale),inty);
                   }

                    tmpx+=(tok.width + tok.trailingSpaceWidth) * horScale + spread;
                }
            }
          }
	  break;
	}
	case ALIGN_CENTER: {
            tmpx = (bb.devLeft + (bb.devWidth - (tb.totalWidth * horScale))  / 2.0);
           for (int nc=0;nc<tb.words.size();nc++) {
               TextToken tok = (TextToken)tb.words.get(nc);
               if (tok.tag == TextToken.TAG_TEXT) {
                   dw = (tb.maxHeight - tok.font.getDescentWithLeading())*horScale;
                   inty = (int)(y + dw + 0.5);

                   g.setColor(new Color(tok.red,tok.green,tok.blue));
                   Font f = tok.font.font;
                   g.setFont(f);              

                   intx = (int)tmpx;
                   g.drawString(tok.text,intx,inty);
                   if (true==tok.underline && true==drawUnderlines) {
                      inty = (int)(y + (tok.font.getPointSize() + tok.font.getDescent()) * horScale);
                   if (true==boldUnderlineThick)
                           g.setStroke(new BasicStroke((float)PageUnits.computeSize(tok.font.getScale(),horScale)/*StrokeWidth*/, BasicStroke.CAP_SQUARE , BasicStroke.JOIN_ROUND));

                      if (nc<(tb.words.size()-1))
                          g.drawLine((int)tmpx,inty,(int)(tmpx +  (tok.width+tok.trailingSpaceWidth) * horScale),inty);
                      else
                          g.drawLine((int)tmpx,inty,(int)(tmpx +  (tok.width) * horScale),inty);
                   }

                   tmpx += (tok.trailingSpaceWidth + tok.width) * horScale;
                }
            }
	   break;
	}
      }
      if (true==doClip) {
           if (null!=origStroke)
              g.setStroke(origStroke);
           if (y > (bb.devBottom))
              return;  // bottom clip
      } 
    }
    if (null!=origStroke)
      g.setStroke(origStroke);
  }

    /**
     * Builds atoms from plain text in one style: each "\n"-separated source line becomes its "
     * "-separated words, with a line-break atom before every line after the first. All tokens
     * share met0 and the style's colour and underline flag. Widths come from meas, and
     * createMetrics runs before any stringWidth call. Returns met0.measured.
     */
    public boolean atomizeText(FjdCreatesFonts ff,String text,FontStyle parentStyle,TextMeasurer meas,double stringScale,boolean doPlain) {
        String tmp,line;
        double wx;
        int lw;
	int pn;
        boolean oneFont = false;

        // Atoms from any earlier atomize call are discarded, while lines stays as it was until
        // layout runs again.
        atoms=new ArrayList();
        TextMetrics met0 = meas.createMetrics(ff,parentStyle,stringScale,doPlain);
        if (met0.measured)
            oneFont = true;
        lw = 0;

        int ln = 0;
        // partAt returns a piece for index 0 even on an empty string, so empty text yields one
        // empty word atom.
        while ((line = partAt(text,ln,"\n"))!=null) {
           if (ln>0) {   
                atoms.add(new TextToken(TextToken.TAG_LINEBREAK,lw,met0,parentStyle.fontRed,parentStyle.fontGreen,parentStyle.fontBlue,parentStyle.underline));
           }
           pn = 0;
           while ((tmp = partAt(line,pn," "))!=null) {
               // Only a piece that is exactly "\r" is skipped, as a "\r\n" ending after a space
               // leaves one; a "\r" attached to a word stays in its text.
               if (tmp.equals("\r")==false) {
                   wx = meas.stringWidth(tmp);
                   atoms.add(new TextToken(tmp,TextToken.TAG_TEXT,lw,met0,wx,meas.stringWidth(" "),parentStyle.fontRed,parentStyle.fontGreen,parentStyle.fontBlue,parentStyle.underline));
                   // lw counts the characters consumed plus one per word for the separator;
                   // line-break atoms take the current value without advancing it.
                   lw+= tmp.length() + 1;
                }
                pn++;
           }
           // The following break atom keeps this word from being the last in its block, so paint
           // would extend its underline by the trailing gap; the zero width keeps the underline
           // from overhanging.
           if (atoms.size()>0) (((TextToken)atoms.get(atoms.size()-1))).trailingSpaceWidth=0;
           ln++;
        }

        return oneFont;
    }


    /**
     * Works like atomizeText, except that a word measured wider than maxWidth is first cut into
     * pieces that each fit, which become separate atoms ahead of the remainder.
     */
    public boolean atomizeWrapped(FjdCreatesFonts ff,double maxWidth,String text,FontStyle parentStyle,TextMeasurer meas,double stringScale,boolean doPlain) {
        String tmp,line;
        double wx;
        int lw;
	int pn;
        boolean oneFont = false;

        atoms=new ArrayList();
        TextMetrics met0 = meas.createMetrics(ff,parentStyle,stringScale,doPlain);
        if (met0.measured)
            oneFont = true;
        lw = 0;

        int ln = 0;
        while ((line = partAt(text,ln,"\n"))!=null) {
           if (ln>0) {   
                atoms.add(new TextToken(TextToken.TAG_LINEBREAK,lw,met0,parentStyle.fontRed,parentStyle.fontGreen,parentStyle.fontBlue,parentStyle.underline));
           }
           pn = 0;
           while ((tmp = partAt(line,pn," "))!=null) {
               if (tmp.equals("\r")==false) {
                   wx = meas.stringWidth(tmp);

                   // x0 starts the current piece and x1 is the last char tried; when adding char
                   // x1 overflows, x1 steps back one and x0..x1 is emitted. Example: maxWidth 25,
                   // chars 10 wide, "abcdef": "abc" is 30, so "ab" is emitted, then "cd", and "ef"
                   // is left as the remainder. A single char wider than maxWidth is emitted alone.
                   if (wx>maxWidth) {
                       // a single token that is too long is split into several parts
                       int el = tmp.length();
                       int x0;
                       int x1;

                       x0 = 0;
                       x1 = 0;
                       while (x1<el) {
                           if (meas.stringWidth(tmp.substring(x0,x1+1))>maxWidth) {
                              // this string is the last which fits
                              if (x1>x0) x1--;
                              String fittingSubString = tmp.substring(x0,x1+1);
                              atoms.add(new TextToken(fittingSubString,TextToken.TAG_TEXT,lw,met0,meas.stringWidth(fittingSubString),meas.stringWidth(" "),parentStyle.fontRed,parentStyle.fontGreen,parentStyle.fontBlue,parentStyle.underline));
                              lw+= fittingSubString.length() + 1;
                              x1++;
                              x0=x1;
                           }
                           x1++;
                       }
                       // what is left of the token
                       tmp = tmp.substring(x0,Math.min(x1,el));
                       meas.stringWidth(tmp);
                   }

                   atoms.add(new TextToken(tmp,TextToken.TAG_TEXT,lw,met0,meas.stringWidth(tmp),meas.stringWidth(" "),parentStyle.fontRed,parentStyle.fontGreen,parentStyle.fontBlue,parentStyle.underline));

                   lw+= tmp.length() + 1;
                }
                pn++;
           }
           if (atoms.size()>0) (((TextToken)atoms.get(atoms.size()-1))).trailingSpaceWidth=0;
           ln++;
        }

        return oneFont;
    }

    /**
     * Builds atoms from the children of dc's current element. Each child supplies its own
     * FontStyle (loaded into one reused object), metrics and text, split into lines and words as
     * in atomizeText. Break atoms appear only for "\n" inside a child's text, so consecutive
     * children continue on the same line. Returns true once any child's metrics report measured.
     */
    public boolean atomizeDom(FjdCreatesFonts ff,DomCursor dc,TextMeasurer meas,double stringScale,boolean doPlain) {
        String tmp,line;
        double wx;
        int lw;
	int pn;
        boolean oneFont = false;

        FontStyle fs = new FontStyle();

        atoms=new ArrayList();
        
        lw=0;
        dc.moveToFirstChild();
        while (dc.hasElement()) {
           fs.loadFrom(dc);
           // Metrics are created per child, so tokens from differently styled children carry their
           // own font.
           TextMetrics met0 = meas.createMetrics(ff,fs,stringScale,doPlain);
           if (met0.measured)
               oneFont = true;
           String text = dc.getText("");
           int ln = 0;
           while ((line = partAt(text,ln,"\n"))!=null) {

           if (ln>0) {   
               atoms.add(new TextToken(TextToken.TAG_LINEBREAK,lw,met0,fs.fontRed,fs.fontGreen,fs.fontBlue,fs.underline));
           }
           pn = 0;
           while ((tmp = partAt(line,pn," "))!=null) {
               if (tmp.equals("\r")==false) {
                   wx = meas.stringWidth(tmp);
                   atoms.add(new TextToken(tmp,TextToken.TAG_TEXT,lw,met0,wx,meas.stringWidth(" "),fs.fontRed,fs.fontGreen,fs.fontBlue,fs.underline));
                   lw+= tmp.length() + 1;
                }
                pn++;
           }
           // This also zeroes the gap after each child's last word, so the next child's first word
           // follows with no gap in width.
           if (atoms.size()>0) (((TextToken)atoms.get(atoms.size()-1))).trailingSpaceWidth=0;
           ln++;
           }

           dc.moveToNextSibling();
        }

        return oneFont;
    }

}
