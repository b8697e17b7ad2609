/*
 * A Windows-look editor UI that places the caret using a TextAreaField's own text layout instead
 * of Swing's. Each coordinate query re-atomizes the whole document text through
 * atomizer.atomizeText and then reads lines from atomizer.currentAtomizer. atomXInLine turns a
 * character offset into a pixel x within one line. modelToView keeps Swing's rectangle but puts
 * that x into it. viewToModel finds the line by probing Swing's own mapping down the component,
 * then picks the offset in that line whose x is nearest the point, and falls back to Swing's
 * answer when nothing matches.
 */
package de.belterix.jfp.objects;

import com.sun.java.swing.plaf.windows.WindowsEditorPaneUI;

import de.belterix.jfp.fonts.TextBlock;
import de.belterix.jfp.fonts.TextToken;
import de.belterix.util2.Reporter;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.text.BadLocationException;

class AtomTextPaneUI extends WindowsEditorPaneUI
{
    
    /** create debugLog instance */
    static Reporter LOG = Reporter.create(AtomTextPaneUI.class.getName());
    /**
     * Pixels added to every x that atomXInLine returns, so an offset at the start of a line maps
     * to x 2 rather than 0.
     */
    static int leftInset       = 2;
    /**
     * Static switch for all debug logging in this class, shared by every instance.
     */
    static boolean debug       = false;
    static Color selectionColor = new Color(0xB2,0xB4,0xBF);
    /**
     * Supplies the form, its zoom factor and the line layout; modelToView checks it for null,
     * while posToX and viewToModel use it directly.
     */
    TextAreaField   atomizer   = null;
    
    
    /**
     * Sets the model for the associated component to the given
     * <code>EditorKit</code>'s document.
     */
    protected void modelChanged()
    {
        super.modelChanged();
        if (debug)
            LOG.debug("modelChanged");
    }
    
    
    public AtomTextPaneUI(TextAreaField am)
    {
        atomizer = am;
    }
    
    
    /**
     * Updates the graphics when the <code>textComponent</code>'s state is changed.
     */
    public void update(Graphics g,  JComponent c)
    {
        if (debug)
            LOG.debug(" update ");
        // The selection colour is set again on every update, before painting, so any other colour
        // set on the component is replaced at the next repaint.
        if (c instanceof javax.swing.text.JTextComponent)
            ((javax.swing.text.JTextComponent)c).setSelectionColor(selectionColor);
        super.update(g,c);
    }
    
    
    /**
     * Method paintSafely.
     * @param g
     */
    protected void paintSafely(java.awt.Graphics g)
    {
        // The rectangle is fetched only for the debug log; painting is left entirely to the
        // superclass.
        Rectangle evr = getVisibleEditorRect();
        if (debug)
            LOG.debug(" paintSafely getVisibleEditorRect is: "+evr);
        super.paintSafely(g);
    }
    
    
    /**
     * Method atomXInLine.
     * @param pos
     * @param atomTextBlock
     * @return int
     */
    protected int atomXInLine(int pos, TextBlock atomTextBlock)
    {
        // Running left edge of the current token in pixels; each text token moves it by its width
        // plus trailing space, scaled by the form's zoom factor.
        double x = 0.0;
        if (null==atomTextBlock)
            return -1;
        // in dieser Zeile gibt es den Pointer
        
        int rval = -1;
        boolean found = false;
        // The loop ends after the first token whose end offset reaches pos, so an offset on the
        // boundary between two words maps to the end of the earlier word.
        for (int wordnr = 0; wordnr < atomTextBlock.words.size() && !found; wordnr++)
        {
            TextToken atm = (TextToken) atomTextBlock.words.get(wordnr);
            if (TextToken.TAG_LINEBREAK == atm.tag)
                continue;
            
            if (pos <= atm.charOffset + atm.text.length()) // ? in diesem Wort befindet sich die Posistion
            {
                found = true;
                if (pos == atm.charOffset) // POSITION AM WORTANFANG!!!
                {
                    rval = (int)x+leftInset;
                    if (debug)
                        LOG.debug("cursor pos located in: "+atm.text+" -- atom.firstpos --");
                }
                else
                {
                    if (debug)
                        LOG.debug("cursor pos located in: "+atm.text+" pos is: "+pos+" fistpos is: "+atm.charOffset);
                    // create substring what involves cursorPos
                    int endindex = pos - atm.charOffset;
                    // A negative endindex means pos lies before this line's first token and
                    // belongs to an earlier line; -1 tells posToX to try another line. Example:
                    // first token at offset 10 and pos 7 give endindex -3 and -1.
                    if (endindex<0){
                        return -1;
                    }
                    if (debug)
                        LOG.debug("endindex is: "+endindex);
                    String subStr = atm.text.substring(0,endindex);
                    if (debug)
                        LOG.debug("subSTr is: "+subStr);
                    
                    // Example: tokens "Hello" at 0 and "world" at 6, pos 8: "Hello" ends at 5,
                    // below 8, so x grows by its zoomed width; "world" ends at 11, endindex is 2,
                    // and the result is x plus the bounds width of "wo" plus leftInset.
                    rval = (int)(x+atm.font.getBoundsWidth(subStr))+leftInset;
                    
                }
                
            }
            // Only text tokens move x; other tags, such as line breaks, take no width.
            if (atm.tag == TextToken.TAG_TEXT)
            {
                // Framebreite beruecksichtigen
                x += (atm.width + atm.trailingSpaceWidth) *  atomizer.getForm().getZoomFactorsPhysicalValue();
            }
            
        }
        // Still -1 when pos lies beyond the last token of this line.
        return rval;
    }
    
    
    public Rectangle getVisibleEditorRect()
    {
        return super.getVisibleEditorRect();
    }
    
    
    /**
     * pos is a position in the substring format of the text
     */
    protected int posToX(int pos)
    {
        int rval = -1;
        String contentStr="";
        try{
            javax.swing.text.Document doc = getComponent().getDocument();
            // The whole document is re-atomized on every call so the layout matches the current
            // text.
            String textStr = doc.getText(0,doc.getLength());
            if (debug)
                LOG.debug("posToX - text is:"+textStr);
            if (null == textStr)
            {
                LOG.error("posToX - content is null");
                return rval;
            }
            
            atomizer.atomizeText(textStr);
            
            int lineno = 0;
            TextBlock atomTextBlock = atomizer.currentAtomizer.getLine(lineno++);
            
            // Lines are tried from 0 upward and the first one that yields an x wins; a null line
            // from getLine ends the search.
            while (-1==rval && null!=atomTextBlock)
            {
                rval = atomXInLine(pos, atomTextBlock);
                if (-1==rval)
                    atomTextBlock = atomizer.currentAtomizer.getLine(lineno++);
            }
            if (-1==rval)
                if (0!=pos)
                    LOG.error("posToX - no atom found for pos: "+pos+" !!!");
            
            
        } catch( BadLocationException e ){
            rval = -1;
            e.printStackTrace();
        }
        if (debug)
            LOG.debug("posToX - returning: "+rval);
        return rval;
    }
    
    
    public Rectangle modelToView(javax.swing.text.JTextComponent c, int pos, javax.swing.text.Position.Bias i) throws javax.swing.text.BadLocationException
    {
        // Swing's rectangle supplies y and height; only x may be replaced.
        Rectangle rval = super.modelToView(c,pos,i);
        
        // The atomizer layout is used only when the atomizer, form and bean are all present and
        // valid; otherwise Swing's rectangle is returned unchanged and unclamped.
        if (null != atomizer && null != atomizer.getForm())
            if(false != atomizer.getForm().isValid())
                if (null != atomizer.getForm().getBean())
                    if (false != atomizer.getForm().getBean().isValid())
                    {
                        
                        int rval2 = posToX(pos);
                        if (debug)
                            LOG.debug("modelToView 2: translating pos: "+pos+" super: "+rval.x+" atomizer: "+rval2);
                        if (-1!=rval2)
                            rval.x=rval2;
                        // x is at least 3: a line-start offset gives 2 from atomXInLine and
                        // becomes 3; a failed lookup with a Swing x of 1 also becomes 3.
                        rval.x = Math.max(3, rval.x);
                        return rval;
                    }
        
        
        return rval;
    }
    
    
    /**
     * This overload keeps Swing's mapping; only the bias-taking overload below uses the atomizer
     * layout.
     */
    public int viewToModel(javax.swing.text.JTextComponent c, Point pt)
    {
        int rval = super.viewToModel(c,pt);
        if (debug)
            LOG.debug("viewToModel 1: translating point: "+pt+" to: "+rval);
        return rval;
    }
    
    
    /**
     * Method lineIndexAt.
     * @param c
     * @param pt
     * @param biasReturn
     * @return int
     */
    public int lineIndexAt(javax.swing.text.JTextComponent c,  Point pt, javax.swing.text.Position.Bias[] biasReturn)
    {
        int rval =-1;
        // Swing's offset for the real point; the probe stops once it reaches this offset again.
        int superval = super.viewToModel(c, pt, biasReturn);
        boolean posfound = false;
        int lastmempos = -1;
        Point ptc = new Point(pt.x, pt.y);
        // Probes the component from y 0 in 3-pixel steps at the point's x. Each change in Swing's
        // offset counts as a new line, and the first change makes rval 0. The result is the index
        // of the line holding the point. If the probe never meets superval, the result is the
        // total number of changes minus one.
        for (int i=0; i <= c.getHeight() && false == posfound; i+=3) // schritt kleiner wählen da mit groesserer schrittweite die Zaehlung nicht unbedingt 100% stimmt!
            // evt. besser algorithmus mit 2 Schritten: 1. bestimmen der Zeilennr. 2. durchsuchen der Zeilen nach x-pos. um position zu bestimmen
        {
            ptc.y = i;
            int tempmempos = super.viewToModel(c, ptc, biasReturn);
            if (debug)
                LOG.debug("i: "+i+" super: "+tempmempos);
            if (tempmempos != lastmempos)
            {
                rval++;
                lastmempos = tempmempos;
                if (debug)
                    LOG.debug("lineinc - new mempos: "+lastmempos);
            }
            
            if (tempmempos == superval)
                posfound = true;
        }
        return rval;
    }
    
    
    /**
     * Method viewToModel.
     * @param c
     * @param pt
     * @param biasReturn
     * @return int
     */
    public int viewToModel(javax.swing.text.JTextComponent c,  Point pt, javax.swing.text.Position.Bias[] biasReturn)
    {
        
        int rval;
        int superval = super.viewToModel(c, pt, biasReturn);
        
        int ptxin=pt.x;    
        
        int lineno = lineIndexAt(c,pt,biasReturn);
        // The line is counted again at x 1 with the same y; when the two counts disagree, the
        // first count is lowered by one.
        int linenoleft = lineIndexAt(c,new Point(1,pt.y),biasReturn);
        if(linenoleft!=lineno)
            lineno--;
        
        
        // Starting at the largest int makes the first offset found on the line always taken.
        int xmindist = Integer.MAX_VALUE;
        int xmin=0;
        rval = -1;
        
        javax.swing.text.Document doc = getComponent().getDocument();
        
        String contentStr="";
        
        
        try{
            
            String textStr = doc.getText(0,doc.getLength());
            atomizer.atomizeText(textStr);
            
            // If lineno is -1 or the line is missing, either every atomXInLine call returns -1 or
            // the failure is caught below; both cases end in Swing's offset.
            TextBlock atomTextBlock = atomizer.currentAtomizer.getLine(lineno);
            if (debug)
                LOG.debug("searching pos in line: "+atomTextBlock);
            
            // Tries every offset 0..length against the chosen line and keeps the one whose x is
            // nearest pt.x. Offsets off the line give -1 and are skipped.
            for (int pos = 0; pos <= textStr.length(); pos++)
            {
                int posx2 = atomXInLine(pos, atomTextBlock); 
                if (-1 == posx2)
                    continue;
                int posx = Math.abs(ptxin-posx2);
                // This is a strict less-than, so ties keep the smaller offset. Example: for a
                // click at x 20, offsets drawn at 18 and 22 both lie 2 away, and the first one is
                // kept.
                if (false== posx >=xmindist){
                    xmindist = posx;
                    rval=pos;
                }
            }
        } catch( BadLocationException e ){
            e.printStackTrace();
            rval = -1;
        } catch( Exception e1 ){
            e1.printStackTrace();
            rval = -1;
        }
        
        
        if (debug)
            LOG.debug("viewToModel 2: point: "+pt+" super: "+superval+" atomizer: "+rval);
        javax.swing.text.View wholeView = getRootView(c) ;
        if (debug)
            LOG.debug("rootview classname is: "+wholeView.getClass().getName());        
        javax.swing.text.View wrappedView = wholeView.getView(0);
        if (debug)
            LOG.debug("wrappedView classname is: "+wrappedView.getClass().getName());        
        // Without a match on the chosen line, Swing's own offset for the point is returned.
        return (-1!=rval?rval:superval);
    }
    
    
    /**
     * Delegates unchanged; arrow-key movement follows Swing's layout, not the atomizer's.
     */
    public int getNextVisualPositionFrom(javax.swing.text.JTextComponent c,  int i, javax.swing.text.Position.Bias bias, int i1, javax.swing.text.Position.Bias[] biasReturn) throws BadLocationException
    {
        int rval = super.getNextVisualPositionFrom(c,i,bias,i1,biasReturn);
        if (debug)
            LOG.debug("getNextVisualPositionFrom: pos: "+i+" super: "+rval);
        return rval;
    }
    
}
