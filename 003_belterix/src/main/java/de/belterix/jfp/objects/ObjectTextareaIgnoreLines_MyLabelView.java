/*
 * Renders and measures a styled text run through the owning text area's atomizer rather than
 * through a glyph painter. Width queries, line breaking and caret placement all call
 * getTextLineObject on the owner, which refreshes its current atomizer, and then read atom
 * positions and widths scaled by the form's zoom factor. paint splits the run into selected and
 * unselected ranges and hands each to painterspaint, which draws the atoms in their own colors
 * unless the selection color is active. Font and color attributes are cached lazily by sync and
 * dropped again on every changedUpdate.
 */
package de.belterix.jfp.objects;

import de.belterix.cirali.core.JfpCt;
import de.belterix.commons.core.Logger;
import de.belterix.jfp.textmetrics.JfpTextmetricsTextAtom;
import de.belterix.jfp.textmetrics.JfpTextmetricsTextLine;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;

import javax.swing.event.DocumentEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.GlyphView;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;
import javax.swing.text.LayeredHighlighter;
import javax.swing.text.Position;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.TabableView;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * GlyphView that paints and measures its text through the text atomizer of
 * the owning text area instead of the standard glyph painter.
 */

class ObjectTextareaIgnoreLines_MyLabelView extends GlyphView implements TabableView {

    /**
     * Shared by every instance; debug output is written only when bDebug is true, while error
     * messages are logged regardless.
     */
    static Logger logger = Logger.getLogger( ObjectTextareaIgnoreLines_MyLabelView.class.getName() );



    /**
     * Static switch shared by all instances that turns on the debug logging guarded throughout
     * this class.
     */
    static boolean bDebug = false;

    /**
     * Owning text area; supplies the atomizer, the form whose zoom factor scales every width, and
     * the area font. modelToView is the only method that checks it for null before use.
     */
    ObjectTextarea_IgnoringLines aOBJ;




    /**
     * Zoomed width of the first atomizer line, recorded by breakView on the x axis, or -1 when
     * that line is missing; it starts at -1 before any break.
     */
    int atomizers_TextLine_Width = -1;

    /**
     * Starts from the standard glyph rectangle, maps its corner back to a model position and, when
     * the form and its bean are valid, moves the rectangle's x to the atomizer x for that position
     * plus the allocation's left edge. Example: an allocation x of 40 and a posToX result of 35
     * give x 75; when posToX returns -1 the standard rectangle is kept.
     */
    @Override
    public Shape modelToView(int pos, Shape shape, Position.Bias bias) throws BadLocationException {

        Shape retVal = super.modelToView(pos, shape, bias);

        if ((null != aOBJ) && (null != aOBJ.getForm()) && (false != aOBJ.getForm().isValid()) && (null != aOBJ.getForm().getBean()) && (false != aOBJ.getForm().getBean().isValid())) {

            Position.Bias[] biasReturn = new Position.Bias[1];
            biasReturn[0] = bias;
            // Round trip through viewToModel, so the atomizer is queried with the position the
            // standard layout places at that corner; a difference from pos is only logged.
            int newpos = super.viewToModel(retVal.getBounds().x, retVal.getBounds().y, shape, biasReturn);

            if (pos != newpos && bDebug) {
                logger.error("pos is: " + pos + " newpos is: " + newpos);
            }

            int myX = posToX(newpos);

            if (-1 != myX) {
                // A new Rectangle is built, so the shape returned by the superclass is not altered
                // in place.
                retVal = new Rectangle((Rectangle) retVal);
                ((Rectangle) retVal).x = myX + shape.getBounds().x;
            }

            return retVal;
        }

        return retVal;

    }

    /**
     * Computes the x coordinate of a model position inside the given atomizer line.
     * 
     * @param pos
     * @param line
     * @return the x coordinate, or -1 if the position is not in the line
     */
    protected int posToXFromLine(int pos, JfpTextmetricsTextLine line) {
        // Walks the atoms left to right, keeping xofs as the zoomed distance covered so far; the
        // first atom other than type 2 whose end offset is at or past pos decides the result. -1
        // means no such atom exists, so the caller tries another line.
        int retVal = -1;

        if (null == line) {
            return -1;
        }

        boolean bFound = false;
        // Fixed shift added to every x this method returns.
        int offsetToMatchZwischenraum = 2;

        double xofs = 0;

        // search the atom containing pos
        for (int atomctr = 0; atomctr < line.atoms.size() && false == bFound; atomctr++) {

            JfpTextmetricsTextAtom atom = (JfpTextmetricsTextAtom) line.atoms.get(atomctr);

            if (atom.type != 2) {

                // pos may equal the offset just after the atom's last character, so the caret can
                // sit at its end; this also keeps endindex within the text length for substring.
                if (pos <= atom.firstcharpos + atom.text.length()) {

                    bFound = true;

                    if (pos == atom.firstcharpos) {

                        retVal = (int) xofs + offsetToMatchZwischenraum;

                        if (bDebug) {
                            logger.debug("cursor pos located in: " + atom.text + " -- atom.firstpos --");
                        }
                    } else {
                        if (bDebug) {
                            logger.debug("cursor pos located in: " + atom.text + " pos is: " + pos + " fistpos is: " + atom.firstcharpos);
                        }

                        // Worked example with zoom 1.5: a first type-1 atom at offset 0 with text
                        // "ab", width 10 and wswidth 4 moves xofs to 21. A second atom at offset 3
                        // with text "cde" holds pos 5, so endindex is 2. If drawWidth of "cd" is
                        // 12, the result is 21 + 12 + 2 = 35.
                        int endindex = pos - atom.firstcharpos;

                        // A negative index means pos lies before this atom's first character;
                        // returning -1 ends the search in this line, so posToX tries the next one.
                        if (endindex < 0) {
                            return -1;
                        }

                        if (bDebug) {
                            logger.debug("endindex is: " + endindex);
                        }

                        String subStr = atom.text.substring(0, endindex);

                        if (bDebug) {
                            logger.debug("subSTr is: " + subStr);
                        }

                        double xlen = atom.fontData.drawWidth(subStr);

                        retVal = (int) (xofs + xlen) + offsetToMatchZwischenraum;
                    }

                } // if

                // Only type-1 atoms move the running x; other kinds that are not type 2 can hold
                // pos but take no horizontal space here.
                if (atom.type == 1) {
                    // advance by the zoomed width of the atom
                    xofs += (atom.width + atom.wswidth) * aOBJ.getForm().getZoomFactorsPhysicalValue();

                } // if ( atom.type == 1 ) {

            }

        }

        return retVal;

    }

    /**
     * Computes the x coordinate of a model position using the atomizer lines.
     * @param pos
     * @return the x coordinate, or -1 if none was found
     */
    protected int posToX(int pos) {

        // Measures against the whole document rather than this view's range, so pos is a document
        // offset and lines are searched from the first until one contains it.
        int retVal = -1;
        String content = "";
        
        try {
            Document doc = getDocument();
            content = doc.getText(0, doc.getLength());

            if (bDebug) {
                logger.debug("text is:" + content);
            }

            if (null == content) {
                logger.error("posToX - content is null");
                return -1;
            }

            if (bDebug) {
                logger.debug("posToX -content is: \"" + content + "\"");
            }

            
            // Called for its side effect: it refreshes aOBJ.m_currentAtomizer for the content,
            // which the loop below reads. The returned line itself is not needed here.
            aOBJ.getTextLineObject(content);
             
            
            int lineIdx = 0;
            JfpTextmetricsTextLine line = aOBJ.m_currentAtomizer.getLine(lineIdx++);
            // Stops at the first line that yields an x, or when getLine returns null after the
            // last line.
            while ((-1 == retVal) && (null != line)) {
            	
            	retVal = posToXFromLine(pos, line);

                if (-1 == retVal) {
                	line = aOBJ.m_currentAtomizer.getLine(lineIdx++);
                }
            }

            // A miss at position 0 is not logged; any other miss is logged as an error. In both
            // cases -1 makes modelToView keep the standard x.
            if ((-1 == retVal) && (0 != pos)) {

                logger.error("posToX - no atom found for pos: " + pos + " !!!");
            }
            else {
                if (bDebug) {

                    logger.debug("posToX - returning : " + retVal + " for pos: " + pos + " !!!");

                }
            }

        } catch (BadLocationException e) {
            // A bad range leaves the caller with -1, so the standard geometry is used.
            retVal = -1;
            e.printStackTrace();
        }

        if (bDebug) {
            logger.debug("posToX - returning: " + retVal);
        }

        return retVal;

    }

    /**
     * Determines the span along the given axis; on the x axis it is replaced
     * by the zoomed width of the atomizer line.
     * 
     */

    public float getPreferredSpan(int axis) {
        // Only an x span above 1 is replaced; the y span and empty or near-empty x spans come
        // straight from GlyphView.
        float retval = super.getPreferredSpan(axis);

        // this is the only axis where correction is done
        if ((View.X_AXIS == axis) && (retval > 1)) {
            String text = "";

            int startOffset = this.getStartOffset();
            int endOffset = this.getEndOffset();

            {

                try {

                    // Text of this view's range only, so the line measured belongs to this run. On
                    // a BadLocationException the text stays empty and the standard span is
                    // returned.
                    text = getDocument().getText(startOffset, endOffset - startOffset);

                } catch (BadLocationException e) {
                    e.printStackTrace();
                    logger.error(e.getMessage());
                }

            } // internal

            if ((null != text) && (text.length() > 0)) {

                if (bDebug) {
                    logger.debug("getPreferredSpan content is: \"" + text + "\"");
                }

                JfpTextmetricsTextLine aLine = aOBJ.getTextLineObject(text);

                if (null != aLine) {

                    if (aLine.getNumTextAtoms() > 0) {

                        // Example: a line width of 80 at zoom factor 1.25 gives a span of 100. A
                        // line with no atoms keeps the standard span.
                        float newvalue = (float) (aLine.width * aOBJ.getForm().getZoomFactorsPhysicalValue());

                        if (bDebug) {
                            logger.debug("getPreferredSpan super: " + retval + " new: " + newvalue);
                        }

                        retval = newvalue;

                    }
                } else {
                    if (bDebug) {
                        logger.debug("aLine is null");
                    }
                }
            } // if ( ( null != text ) && ( text.length() > 0 ) ) {

        } // if ( ( View.X_AXIS == axis ) && ( retval > 1 ) ) {

        return retval;
    }

    // ------- common functionality with JLabel.LabelView

    private byte[] selections = null;

    /**
     * Fills the background, lets a layered highlighter draw its highlights, then draws the text.
     * Composed input text goes through the utilities, and a run lying fully inside one highlight
     * is drawn in the selected-text color. Partly highlighted runs are drawn piece by piece, and
     * anything else in the foreground color. The selected-text handling applies only when the
     * component's selected-text color differs from this view's foreground.
     */
    public void paint(Graphics g, Shape shape) {

        checkPainter();
        boolean paintedText = false;
        Component c = getContainer();
        int startOffset = this.getStartOffset();
        int endOffset = this.getEndOffset();
        Rectangle alloc = (shape instanceof Rectangle) ? (Rectangle) shape : shape.getBounds();

        Color bg = getBackground();
        Color fg = getForeground();

        if (bg != null) {

            g.setColor(bg);

            g.fillRect(alloc.x, alloc.y, alloc.width, alloc.height);

        }

        if (c instanceof JTextComponent) {
            JTextComponent tc = (JTextComponent) c;
            Highlighter h = tc.getHighlighter();

            if (h instanceof LayeredHighlighter) {
                ((LayeredHighlighter) h).paintLayeredHighlights(g, startOffset, endOffset, shape, tc, this);
            }

        }

        if (ObjectTextareaIgnoreLines_MyUtilities.isComposedTextElement(getElement())) {
            ObjectTextareaIgnoreLines_MyUtilities.paintComposedText(g,shape.getBounds(), this);
            paintedText = true;
        } else if (c instanceof JTextComponent) {
            JTextComponent tc = (JTextComponent) c;

            Color selFG = tc.getSelectedTextColor();

            if (selFG != null && !selFG.equals(fg)) {
                Highlighter.Highlight[] h = tc.getHighlighter().getHighlights();

                if (h.length != 0) {

                    boolean initialized = false;
                    int viewSelectionCount = 0;

                    for (int i = 0; i < h.length; i++) {
                        Highlighter.Highlight highlight = h[i];

                        int hStart = highlight.getStartOffset();
                        int hEnd = highlight.getEndOffset();

                        // The test is inclusive, so a highlight ending exactly at startOffset or
                        // starting at endOffset still counts as overlapping.
                        if (hStart <= endOffset && hEnd >= startOffset) {

                            // One highlight covering the whole view paints everything in the
                            // selection color and ends the scan.
                            if (hStart <= startOffset && hEnd >= endOffset) {
                                paintTextUsingColor(g, shape, selFG, startOffset, endOffset);
                                paintedText = true;
                                break;
                            }
                            if (!initialized) {
                                initSelections(startOffset, endOffset);
                                initialized = true;
                            }

                            // Clips the highlight to this view and records it in selections as +1
                            // at its start and -1 at its end, forming a difference array relative
                            // to startOffset.
                            hStart = Math.max(startOffset, hStart);
                            hEnd = Math.min(endOffset, hEnd);
                            paintTextUsingColor(g, shape, selFG, hStart, hEnd);
                            selections[hStart - startOffset]++;
                            selections[hEnd - startOffset]--;
                            viewSelectionCount++;
                        }
                    }

                    // Paints the unselected gaps in the foreground color by walking selections.
                    // Zeros are skipped to find the start of a selected run, the gap before it is
                    // painted, then the running sum is followed until it returns to zero. Example:
                    // a view of length 6 with one highlight over relative 2 to 4 sets
                    // selections[2]=1 and selections[4]=-1, so foreground is painted over 0..2 and
                    // 4..6.
                    if ((!paintedText) && (viewSelectionCount > 0)) {
                        int curPos = -1;
                        int startPos = 0;
                        int viewLen = endOffset - startOffset;
                        int checkSum;

                        while (curPos++ < viewLen) {

                            while (curPos < viewLen && selections[curPos] == 0) {
                                curPos++;
                            }

                            if (startPos != curPos) {
                                paintTextUsingColor(g, shape, fg, startOffset + startPos, startOffset + curPos);
                            }

                            checkSum = 0;

                            while (curPos < viewLen && (checkSum += selections[curPos]) != 0) {
                                curPos++;
                            }

                            startPos = curPos;
                        }

                        paintedText = true;
                    }
                }
            }

        } // if (isComposedTextElement()) {

        // Reached when no selection handling painted anything, including when the selected-text
        // color is null or equals the foreground.
        if (!paintedText) {
            paintTextUsingColor(g, shape, fg, startOffset, endOffset);
        }
    }

    /**
     * Sized one past the view length, because a highlight ending at endOffset writes to index
     * endOffset - startOffset. An array that is already large enough is reused, and only its first
     * viewPosCount entries are cleared.
     */
    private void initSelections(int startOffset, int endOffset) {
        int viewPosCount = endOffset - startOffset + 1;

        if (selections == null || viewPosCount > selections.length) {
            selections = new byte[viewPosCount];
        } else {
            for (int i = 0; i < viewPosCount; i++) {
                selections[i] = (byte) 0;
            }
        }
    }

    // paints the atoms of the view's text directly
    public void painterspaint(GlyphView v, Graphics g, Shape shape, int startOffset, int endOffset) {

        // Takes its text from v's own start and end offsets and draws each type-1 atom of that
        // line left to right, starting from the allocation's corner. Other atom types are neither
        // drawn nor advanced over.
        Rectangle alloc = (shape instanceof Rectangle) ? (Rectangle) shape : shape.getBounds();
        Color paintColor = g.getColor();
        Component host = getContainer();
        Color selFG = (host instanceof JTextComponent) ? ((JTextComponent) host).getSelectedTextColor() : null;
        String content = "";

        try {

            int pstart = v.getStartOffset();
            int pend = v.getEndOffset();

            content = getDocument().getText(pstart, pend - pstart);

            JfpTextmetricsTextLine line = aOBJ.getTextLineObject(content);

            if (null == line) {
                return;
            }

            double xofs = alloc.x;
            double ypos = alloc.y;

            for (int atomctr = 0; atomctr < line.atoms.size(); atomctr++) {

                JfpTextmetricsTextAtom atom = (JfpTextmetricsTextAtom) line.atoms.get(atomctr);

                if (atom.type == 1) {

                    // When the current graphics color is the selected-text color set by
                    // paintTextUsingColor, and that color differs from the foreground, it is kept.
                    // Otherwise each atom gets its own RGB color.
                    g.setColor((selFG != null && selFG.equals(paintColor) && !selFG.equals(getForeground())) ? paintColor : new Color(atom.red, atom.green, atom.blue));
                    g.setFont(atom.fontData.font);

                    // The baseline is the top of the allocation plus the font size scaled by the
                    // zoom factor, since drawString positions text by its baseline.
                    g.drawString(atom.text, (int) xofs, (int) (ypos + atom.fontData.getSize() * aOBJ.getForm().getZoomFactorsPhysicalValue()));

                    xofs += (atom.width + atom.wswidth) * aOBJ.getForm().getZoomFactorsPhysicalValue();

                }
            }
        } catch (BadLocationException e) {
            e.printStackTrace();
        }

    }

    /**
     * Renders a portion of the text.
     * 
     * 
     * @param g
     *            the graphics context
     * @param shape
     *            the shape to render into
     * @param c
     *            the color to render with
     * @param p0
     *            the starting offset in the model
     * @param p1
     *            the ending offset in the model
     */
    final void paintTextUsingColor(Graphics g, Shape shape, Color c, int p0, int p1) {

        // The color set here is what painterspaint reads back to decide between the selection
        // color and the atom colors.
        g.setColor(c);
        getGlyphPainter();

        painterspaint(this, g, shape, p0, p1);

    }

    /**
     * Breaks this view along the given axis. On the x axis the returned view
     * is a fragment starting at startOffset whose length is taken from the
     * atomizer line.
     * 
     * @param axis
     *            Either X_AXIS or Y_AXIS.
     * @param startOffset
     *            The start model location of fragment.
     * @param pos
     *            The position along the axis at which the break would occur.
     * @param len
     *            The length along the axis available for the fragment.
     * @return The view fragment.
     */
    public View breakView(int axis, int startOffset, float pos, float len) {

        // Only the x axis is handled; for any other axis the view itself is returned unbroken.
        View retVal = (View) this;

        if (axis == View.X_AXIS) {

         	String content = "";

            try {

                int pend = getEndOffset();

                content = getDocument().getText( startOffset, pend - startOffset );

            }
            catch (BadLocationException e) {
                e.printStackTrace();
            }

            
            // The fragment length is the length of the line object's string form plus one, capped
            // at the characters left in this view. Example: a string form of "abc" gives 4, and a
            // view ending two characters after startOffset caps it at 2, so the fragment covers
            // startOffset to startOffset + 2.
            String atomizers_TextLine = aOBJ.getTextLineObject(content) + " ";
            int atomizers_TextLine_Length = atomizers_TextLine.length();

            // prevent line from exceeding the offsets of this view
            atomizers_TextLine_Length = Math.min( atomizers_TextLine_Length, getEndOffset() - startOffset );

            JfpTextmetricsTextLine line = aOBJ.m_currentAtomizer.getLine(0);

            if (null != line) {

                atomizers_TextLine_Width = (int) (line.width * aOBJ.getForm().getZoomFactorsPhysicalValue());
            }
            else {
                atomizers_TextLine_Width = -1;
            }

            // The superclass break is computed but then replaced by the fragment created just
            // below.
            retVal = super.breakView(axis, startOffset, pos, len);

            GlyphView v = (GlyphView) createFragment( startOffset, startOffset+atomizers_TextLine_Length );

            retVal = v;

            if (this != retVal) {

                String javaText_TextLine = JfpCt.getText(retVal.getElement(), retVal.getStartOffset(), retVal.getEndOffset());

                if (false == javaText_TextLine.equals(atomizers_TextLine)) {
                
                }

            } // if ( retVal != src ) {

        } // if ( axis == View.X_AXIS ) {

        return retVal;
    }

    // ------------------------------------------------------------------------
    // ------------ GlyphView and LabelView methods --------------------------
    // ------------------------------------------------------------------------

    /**
     * Constructs a new view wrapped on an element.
     * 
     * @param elem
     *            the element
     * @param obj
     *            the owning text area object
     */
    public ObjectTextareaIgnoreLines_MyLabelView(Element elem, ObjectTextarea_IgnoringLines obj) {

        // The owner must be non-null, since sync, painting and measurement all dereference it.
        super(elem);
        aOBJ = obj;
    }

    /**
     * Cached by sync; null means the attributes must be read again, which changedUpdate forces.
     */
    private Font font;
    private Color fg;
    private Color bg;
    private boolean underline;
    private boolean strike;
    private boolean superscript;
    private boolean subscript;

    /**
     * Runs setPropertiesFromAttributes once while font is null, then replaces the style font with
     * the text area's own font. As a result, getFont and getFontMetrics report the area font, not
     * the element's.
     */
    final void sync() {
        if (font == null) {
            setPropertiesFromAttributes();
            font = aOBJ.area.getFont();
        }
    }

    protected void setUnderline(boolean u) {
        underline = u;
    }

    protected void setStrikeThrough(boolean s) {
        strike = s;
    }

    protected void setSuperscript(boolean s) {
        superscript = s;
    }

    protected void setSubscript(boolean s) {
        subscript = s;
    }

    /**
     * Update cached values of font and color from the attributes of the
     * element.
     */
    protected void setPropertiesFromAttributes() {
        // Requires a StyledDocument; any other document type raises
        // ObjectTextareaIgnoreLines_StateInvariantError. The background stays null unless the
        // attributes define one, which makes paint skip the fill.
        AttributeSet attr = getAttributes();
        if (attr != null) {
            Document d = getDocument();
            if (d instanceof StyledDocument) {

                StyledDocument doc = (StyledDocument) d;

                font = doc.getFont(attr);

                fg = doc.getForeground(attr);
                if (attr.isDefined(StyleConstants.Background)) {
                    bg = doc.getBackground(attr);
                } else {
                    bg = null;
                }
                setUnderline(StyleConstants.isUnderline(attr));
                setStrikeThrough(StyleConstants.isStrikeThrough(attr));
                setSuperscript(StyleConstants.isSuperscript(attr));
                setSubscript(StyleConstants.isSubscript(attr));
            } else {
                throw new ObjectTextareaIgnoreLines_StateInvariantError("LabelView needs StyledDocument");
            }
        }
    }

    // ---- utility methods ----------------------------------------

    protected FontMetrics getFontMetrics() {
        sync();
        return Toolkit.getDefaultToolkit().getFontMetrics(font);
    }

    public Color getBackground() {
        sync();
        return bg;
    }

    public Color getForeground() {
        sync();
        return fg;
    }

    public Font getFont() {
        sync();
        return font;
    }

    public boolean isUnderline() {
        sync();
        return underline;
    }

    public boolean isStrikeThrough() {
        sync();
        return strike;
    }

    public boolean isSubscript() {
        sync();
        return subscript;
    }

    public boolean isSuperscript() {
        sync();
        return superscript;
    }

    public void changedUpdate(DocumentEvent e, Shape a, ViewFactory f) {
        // Dropping the cached font makes the next getter reread colors and styles after an
        // attribute change.
        font = null;
        super.changedUpdate(e, a, f);
    }

    /**
     * A weight of 0 keeps the box layout from stretching or shrinking this run.
     */
    public int getResizeWeight(int axis) {
        return 0;
    }

}
