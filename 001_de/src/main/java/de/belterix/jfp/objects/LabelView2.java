/*
 * Draws and measures styled text runs of a text area using the context's token lines instead of
 * the glyph painter. getPreferredSpan and breakView atomize this view's text through
 * TextAreaField.atomizeText and scale token widths by the form's zoom factor. paint fills the
 * background and highlights, then sends each colour run through paintTextUsingColor into
 * drawAtoms, which draws tokens one by one. modelToView rebuilds the caret x from the whole
 * document's token lines via posToX and locateInLine. Style attributes load lazily on the first
 * getter call and stay cached until changedUpdate clears the font.
 */
package de.belterix.jfp.objects;

import java.awt.Color;
import java.awt.Container;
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

import de.belterix.jfp.fonts.TextBlock;
import de.belterix.jfp.fonts.TextToken;
import de.belterix.util.Util;
import de.belterix.util2.Reporter;

/**
 * The context passed to the constructor must be non-null: getPreferredSpan, breakView, drawAtoms
 * and posToX dereference it without checks.
 */
class LabelView2 extends GlyphView implements TabableView {
    
    static Reporter log = Reporter.create(LabelView2.class.getName());
    /**
     * Gates every debug-level log and the pos/newpos mismatch message in modelToView; errors in
     * posToX and getPreferredSpan are logged regardless.
     */
    static boolean debug = false;
    
    TextAreaField context;
    /**
     * Zoomed pixel width of the first atomized line, set by breakView on the X axis; -1 before
     * that or when no line exists.
     */
    int lineWidth = -1;
    /**
     * Start and end markers for selection painting, sized by ensureHighlightBuffer and reused
     * across paint calls.
     */
    private byte[] highlightCounts = null;
    /**
     * Cached font; null means the style attributes must be reloaded, which is how ensureFont and
     * changedUpdate work together.
     */
    private Font font;
    private Color foreground;
    private Color background;
    private boolean underline;
    private boolean strikeThrough;
    private boolean superscript;
    private boolean subscript;
    
    /**
     * Provides a mapping from the document model coordinate space
     * to the coordinate space of the view mapped to it.
     *
     * @param pos the position to convert >= 0
     * @param a the allocated region to render into
     * @return the bounding box of the given position is returned
     * @exception BadLocationException  if the given position does not
     *   represent a valid location in the associated document
     */
    @Override
    public Shape modelToView(int pos, Shape a, Position.Bias b)
	throws BadLocationException {
        
	// The superclass result supplies y, height and a first x; only x is replaced below, and only
	// when the form and its bean are both present and valid.
	Shape retval = super.modelToView(pos, a, b);
        if (null != context && null != context.getForm()  && false != context.getForm().isValid() && null != context.getForm().getBean() && false != context.getForm().getBean().isValid()) {
            Position.Bias[] biasRet = new Position.Bias[1];
            biasRet[0] = b;
            // Maps the rectangle's corner back to a model position, so the x is computed for where
            // the superclass actually placed it; a difference from pos is only logged.
            int newpos = super.viewToModel(retval.getBounds().x, retval.getBounds().y, a, biasRet);
            if (pos != newpos && debug) {
                log.error("pos is: " + pos + " newpos is: " + newpos);
            }
            // posToX returns x relative to the line start; adding the allocation's left edge makes
            // it absolute, e.g. allocation x 40 and newX 15 give 55.
            int newX = posToX(newpos);
            if (-1 != newX) {
                // Copies the rectangle before changing x, so the shape returned by the superclass
                // is left unchanged.
                retval = new Rectangle((Rectangle) retval);
                ((Rectangle) retval).x = newX + a.getBounds().x;
            }
        }
        return retval;
    }
    
    /**
     * Returns the x of pos within one line, or -1 when the line is null or no token reaches pos.
     * Tag 2 tokens are skipped; only tag 1 tokens advance x, by (width + trailingSpaceWidth) times
     * zoom. Example at zoom 1 with tokens "ab" at offset 0 (width 10, trailing 3) and "cd" at
     * offset 3: pos 3 skips the first token, x becomes 13, and it matches the second token's
     * start, giving 13 + 2 = 15.
     */
    protected int locateInLine(int pos, TextBlock aLine) {
        if (null == aLine) {
            return -1;
        }
        int ret = -1;
        // Fixed 2-pixel shift added to every found x.
        int offset = 2;
        double curdX = 0;
        boolean foundPos = false;
        for (int i = 0; i < aLine.words.size() && !foundPos; i++) {
            TextToken atom = (TextToken) aLine.words.get(i);
            if (2 == atom.tag) {
                continue;
            }
            // The first token whose end reaches pos holds it; a pos equal to a token's end counts
            // as inside it and gets the width of the whole token text.
            if (pos <= (atom.charOffset + atom.text.length())) {
                foundPos = true;
                if (pos == atom.charOffset) {
                    ret = ((int) curdX) + offset;
                    if (debug) {
                        log.debug("cursor pos located in: "+atom.text+" -- atom.firstpos --");
                        
                    }
                } else {
                    if (debug) {
                        log.debug("cursor pos located in: " + atom.text +" pos is: "+pos+" fistpos is: "+atom.charOffset);
                    }
                    int endIndex = pos - atom.charOffset;
                    // Negative when pos lies before this token's start, meaning no earlier token
                    // covered it; the position cannot be placed.
                    if (endIndex < 0) {
                        return -1;
                    }
                    if (debug) {
                        log.debug("endindex is: "+endIndex);
                    }
                    String subStr = atom.text.substring(0, endIndex);
                    if (debug) {
                        log.debug("subSTr is: "+subStr);
                    }
                    // Width of the token text up to pos, measured with the token's own font.
                    double dX = atom.font.getBoundsWidth(subStr);
                    ret = (int) (curdX + dX);
                    ret += offset;
                }
            }
            if (1 == atom.tag) {
                curdX += ((atom.width + atom.trailingSpaceWidth) * context.getForm().getZoomFactorsPhysicalValue());
            }
        }
        return ret;
    }
    
    /**
     * Returns the caret x for a document position, relative to the line start, or -1. It atomizes
     * the whole document, not just this view's range, and scans lines from index 0 until
     * locateInLine finds pos or getLine returns null.
     */
    protected int posToX(int pos) {
        int ret = -1;
        String content = "";
        try {
            Document doc = getDocument();
            content = doc.getText(0, doc.getLength());
            if (debug) {
                log.debug("text is:" + content);
            }
            if (null == content) {
                log.error("posToX - content is null");
                return -1;
            }
            if (debug) {
                log.debug("posToX -content is: \"" + content + "\"");
            }
            
            // The returned block is not used here; lines are read afterwards from
            // context.currentAtomizer.
            context.atomizeText(content);
            int i = 0;
            TextBlock aLine = context.currentAtomizer.getLine(i++);
            while (-1 == ret && null != aLine) {
                ret = locateInLine(pos, aLine);
                if (-1 == ret) {
                    aLine = context.currentAtomizer.getLine(i++);
                }
            }
            // A miss at position 0 is not reported as an error; in both cases -1 is returned.
            if (-1 == ret && 0 != pos) {
                log.error("posToX - no atom found for pos: " + pos + " !!!");
            } else {
                if (debug) {
                    log.debug("posToX - returning : " + ret + " for pos: " + pos + " !!!");
                }
            }
        } catch (BadLocationException onEx) {
            ret = -1;
            onEx.printStackTrace();
        }
        if (debug) {
            log.debug("posToX - returning: " + ret);
        }
        return ret;
    }
    
    /**
     * On the X axis the preferred width is this view's atomized width times zoom, e.g. totalWidth
     * 120 at zoom 1.5 gives 180. The Y axis, spans of 1 or less, empty text and lines without
     * primary words keep the superclass value.
     */
    public float getPreferredSpan(int axis) {
        float ret = super.getPreferredSpan(axis);
        if (X_AXIS == axis && ret > 1) {
            float maxSpan = ret;
            int startIt = getStartOffset();
            int endIt = getEndOffset();
            String content = "";
            try {
                content = getDocument().getText(startIt, endIt - startIt);
            } catch (BadLocationException b) {
                b.printStackTrace();
                log.error(b.getMessage());
            };
            if (null != content && content.length() > 0) {
                if (debug) {
                    log.debug("getPreferredSpan content is: \"" + content + "\"");
                }
                TextBlock aLine = context.atomizeText(content);
                if (null != aLine) {
                    if (aLine.countPrimaryWords() > 0) {
                        maxSpan = (float) (aLine.totalWidth * context.getForm().getZoomFactorsPhysicalValue());
                        if (debug) {
                            log.debug("getPreferredSpan super: " + ret + " new: " + maxSpan);
                        }
                    }
                } else {
                    if (debug) {
                        log.debug("aLine is null");
                    }
                }
            }
            return maxSpan;
        }
        return ret;
    }
    
    /**
     * Renders a portion of a text style run.
     *
     * @param g the rendering surface to use
     * @param a the allocated region to render into
     * @see View#paint
     */
    @Override
    public void paint(Graphics g, Shape a) {
        
	// Tracks whether any branch below has already drawn the text; if none has, the whole range is
	// drawn in the foreground at the end.
	boolean paintedText = false;
	Container host = getContainer();
	int p0 = getStartOffset();
	int p1 = getEndOffset();
        checkPainter();
	Rectangle alloc = (a instanceof Rectangle) ? (Rectangle)a : a.getBounds();
	Color fg = getForeground();
	Color bg = getBackground();
	// Background is null unless the style defines one, so runs without it leave the area unfilled.
	if (bg != null) {
	    g.setColor(bg);
	    g.fillRect(alloc.x, alloc.y, alloc.width, alloc.height);
	}
	if (host instanceof JTextComponent) {
	    JTextComponent textComp = (JTextComponent)host;
	    Highlighter h = textComp.getHighlighter();
	    if (h instanceof LayeredHighlighter) {
		((LayeredHighlighter)h).paintLayeredHighlights
		    (g, p0, p1, a, textComp, this);
	    }
	}

	// Composed input-method text is drawn by the utility class and bypasses the selection
	// colouring.
	if (ObjectTextareaIgnoreLines_MyUtilities.isComposedTextElement(getElement())) {
            ObjectTextareaIgnoreLines_MyUtilities.paintComposedText(g, a.getBounds(), this);
	    paintedText = true;
	} else if (host instanceof JTextComponent) {
	    JTextComponent tc = (JTextComponent)host;
	    Color selFG = tc.getSelectedTextColor();
	    
	    // if there's a special selection fg, then use an different
	    // rendering approach
	    if (selFG != null && !selFG.equals(fg)) {
		Highlighter h = tc.getHighlighter();
		Highlighter.Highlight[] highlights = h.getHighlights();
		// Highlights are checked in order; the first one covering the whole view ends the scan.
		if (highlights.length != 0) {
		    boolean initialized = false;
		    int ecount = 0;
		    for (int i = 0; i < highlights.length; i++) {
			Highlighter.Highlight info = highlights[i];
			int hp0 = info.getStartOffset();
			int hp1 = info.getEndOffset();
			if ((hp0 > p1) || (hp1 < p0)) {
			    // The highlight has no intersection with the 
			    // paint region, so ignore it.
			    continue;
			}

			// the highlight covers the whole region
			if (hp0 <= p0 && hp1 >= p1) {
			    paintTextUsingColor(g, a, selFG, p0, p1);
			    paintedText = true;
			    break;
			}

			if (! initialized) {
			    // The counter buffer is prepared only when a partial overlap is found, and at most
			    // once per paint.
			    ensureHighlightBuffer(p0, p1);
			    initialized = true;
			}
			int cp0 = Math.max(p0, hp0);
			int cp1 = Math.min(p1, hp1);
			paintTextUsingColor(g, a, selFG, cp0, cp1);
			// mark where each highlight starts and ends
			highlightCounts[cp0-p0]++;
			// cp1-p0 can equal p1-p0 when a highlight runs to the view's end, which is why the
			// buffer has one extra slot.
			highlightCounts[cp1-p0]--;
			ecount++;
		    }
		    // Walks the markers as a running sum. Example with p0 10, p1 20 and a highlight
		    // 12..15: markers +1 at 2 and -1 at 5. Characters 10..12 are painted in fg, 12..15 are
		    // skipped as already selected, then 15..20 are painted in fg.
		    if ((! paintedText) && (ecount > 0)) {
			int i = -1;
			int run = 0;
			int len = p1 - p0;
			while (i++ < len) {
			    // skip the characters where no highlight starts or ends
			    while (i < len && highlightCounts[i] == 0) {
				i++;
			    }
			    // paint the unselected characters, if any
			    if (run != i) {
				paintTextUsingColor(g, a, fg, p0 + run, p0 + i);
			    }
			    // skip the selected characters, already painted
			    int ncount = 0;
			    // ncount adds up the +1/-1 markers, so overlapping highlights keep it non-zero
			    // until the last one ends.
			    while (i < len && (ncount += highlightCounts[i]) != 0) {
				i++;
			    }
			    run = i;
			}
			paintedText = true;
		    }
		}
	    }
	}
	if (! paintedText) {
	    paintTextUsingColor(g, a, fg, p0, p1);
	}
    }
    
    /**
     * Needs p1-p0+1 slots because an end marker can sit one past the last character; a larger
     * existing buffer is reused, with only its first nsize entries cleared.
     */
    private void ensureHighlightBuffer(int p0, int p1) {
	int nsize = ((p1 - p0) + 1);
	if ((highlightCounts != null) && (nsize <= highlightCounts.length)) {
	    for (int i = 0; i < nsize; i++) {
		highlightCounts[i] = 0;
	    }
	} else {
	    highlightCounts = new byte[nsize];
	}
    }
    /**
     * Draws each tag 1 token of gv's text, taken from gv's own offsets. Each token is placed at
     * its zoomed x and at a baseline of alloc.y plus the zoomed ascent.
     */
    public void drawAtoms(GlyphView gv, Graphics g, Shape a, int p0, int p1) {
        Rectangle alloc = (a instanceof Rectangle) ? (Rectangle)a : a.getBounds();
        Color paintColor = g.getColor();
        Container host = getContainer();
        Color selFG = (host instanceof JTextComponent) ? ((JTextComponent) host).getSelectedTextColor() : null;
        String content = "";
        try {
            int startOffset = gv.getStartOffset();
            int endOffset = gv.getEndOffset();
            Document doc = getDocument();
            content = doc.getText(startOffset, (endOffset - startOffset));
            
            TextBlock aLine = context.atomizeText(content);
            if (null == aLine) {
                return;
            }
            double curdX = alloc.x;
            double curdY = alloc.y;
            for (int i = 0; i < aLine.words.size(); i++) {
                TextToken atom = (TextToken) aLine.words.get(i);
                if (1 == atom.tag) {
                    // If the incoming graphics colour is the component's selection colour and
                    // differs from the view foreground, that colour is used; otherwise each
                    // token's own RGB applies.
                    g.setColor((selFG != null && selFG.equals(paintColor) && !selFG.equals(getForeground())) ? paintColor : new Color(atom.red, atom.green, atom.blue));
                    g.setFont(atom.font.font);
                    g.drawString(atom.text, (int) curdX, (int) (curdY + (atom.font.getAscent() * context.getForm().getZoomFactorsPhysicalValue())));
                    // Same advance as in locateInLine, keeping drawn text and caret positions in
                    // step.
                    curdX += ((atom.width + atom.trailingSpaceWidth) * context.getForm().getZoomFactorsPhysicalValue());
                }
            }
            
        } catch (BadLocationException b) {
            b.printStackTrace();
        }
    }

    /**
     * The colour set here is the one drawAtoms compares with the selection colour.
     */
    final void paintTextUsingColor(Graphics g, Shape a, Color c,
				   int p0, int p1) {
        g.setColor(c);
        getGlyphPainter();
        drawAtoms(this, g, a, p0, p1);
    }
    
    /**
     * creates a fragment
     */
    public View breakView(int axis, int p0, float pos, float len) {
        // On any axis other than X the view itself is returned.
        View view = this;
        if (axis == View.X_AXIS) {
            String content = "";
            try {
                Document doc = getDocument();
                int startOffset = getStartOffset();
                int endOffset = getEndOffset();
                // Reads from p0 rather than the view start, so only the remainder being broken off
                // is atomized.
                content = doc.getText(p0, (endOffset - p0));
            } catch (BadLocationException b) {
                b.printStackTrace();
            }
            content = context.atomizeText(content) + " ";
            // Capped at the number of characters from p0 to the view end, so the fragment never
            // extends past getEndOffset.
            int nextP = Math.min(content.length(), (getEndOffset() - p0));
            TextBlock aBlock = context.currentAtomizer.getLine(0);
            if (null != aBlock) {
                // E.g. totalWidth 200 at zoom 0.5 gives a lineWidth of 100.
                lineWidth = (int) (aBlock.totalWidth * context.getForm().getZoomFactorsPhysicalValue());
            } else {
                lineWidth = -1;
            }
            super.breakView(axis, p0, pos, len);
            view = (GlyphView) createFragment(p0, p0 + nextP);
            if (view != this) {
                String uShouldEndWith = Util.getElementText(view.getElement(), view.getStartOffset(), view.getEndOffset());
                if (! uShouldEndWith.equals(content)) {
                }
            }
        }
        return view;
    }
    
    /**
     * Creates a view for the given element.
     * Used to create special views depending on the
     * text context.
     */
    public LabelView2(Element elem, TextAreaField context) {
        // The context supplies the atomizer, the form's zoom factor and the text area font used by
        // layout and painting.
        super(elem);
        this.context = context;
    }
    
    /**
     * Loads the style attributes once, then replaces the style font with the text area's font, so
     * getFont returns the text area font rather than the document's.
     */
    final void ensureFont() {
        if (font == null) {
            loadStyleAttributes();
            font = context.textArea.getFont();
        }
    }
    
    protected void setUnderline(boolean value) {
        underline = value;
    }
    
    protected void setStrikeThrough(boolean value) {
        strikeThrough = value;
    }
    
    protected void setSuperscript(boolean value) {
        superscript = value;
    }
    
    protected void setSubscript(boolean value) {
        subscript = value;
    }
    
    /**
     * Reads the font, colours and decoration flags from this element's attributes. Null attributes
     * change nothing. A document that is not a StyledDocument raises EditError, which any getter
     * can trigger through ensureFont.
     */
    protected void loadStyleAttributes() {
        Document d = getDocument();
        AttributeSet attr = getAttributes();
        if (attr != null) {
            if (d instanceof StyledDocument) {
                StyledDocument doc = (StyledDocument)d;
                font = doc.getFont(attr);
                foreground = doc.getForeground(attr);
                if (attr.isDefined(StyleConstants.Background)) {
                    background = doc.getBackground(attr);
                }
                else {
                    background = null;
                }
                setUnderline(StyleConstants.isUnderline(attr));
                setStrikeThrough(StyleConstants.isStrikeThrough(attr));
                setSuperscript(StyleConstants.isSuperscript(attr));
                setSubscript(StyleConstants.isSubscript(attr));
            } else {
                throw new EditError("LabelView needs StyledDocument");
            }
        }
    }
    
    /**
     * Metrics come from the default toolkit for the cached text area font.
     */
    protected FontMetrics getFontMetrics2() {
        ensureFont();
        return Toolkit.getDefaultToolkit().getFontMetrics(font);
    }
    /**
     * Each getter below first runs ensureFont, so the attributes are loaded on first access.
     */
    public Color getBackground() {
        ensureFont();
        return background;
    }
    public Color getForeground() {
        ensureFont();
        return foreground;
    }
    public Font getFont() {
        ensureFont();
        return font;
    }
    public boolean isUnderline() {
        ensureFont();
        return underline;
    }
    public boolean isStrikeThrough() {
        ensureFont();
        return strikeThrough;
    }
    public boolean isSubscript() {
        ensureFont();
        return subscript;
    }
    public boolean isSuperscript() {
        ensureFont();
        return superscript;
    }
    
    /**
     * Do the changed update... we reset the cached font
     * so the style attributes are loaded again.
     */
    public void changedUpdate(DocumentEvent e, java.awt.Shape a,
			      ViewFactory f) {
	// Cleared before the superclass update, so the next getter reloads the attributes from the
	// changed element.
	font = null;
	super.changedUpdate(e, a, f);
    }
    /**
     * A weight of 0 on both axes tells a parent layout not to stretch this view beyond its
     * preferred size.
     */
    public int getResizeWeight(int axis) {
        return 0;
    }
}
