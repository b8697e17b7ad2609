/*
 * Lays out the top-level section of the text area as a vertical box whose paragraphs sit on a
 * fixed line grid. The standard box layout runs first. Each paragraph's offset is then recomputed
 * from one line height, which is built from the first atomizer line, the XML line height and the
 * form zoom. The grid is shifted by the border height minus a font-size-dependent correction.
 * m_physicalLineNumber carries the running count of rows across paragraphs during that pass.
 */
package de.belterix.jfp.objects;

import de.belterix.commons.core.Logger;

import java.awt.Graphics;
import java.awt.Shape;

import javax.swing.text.BoxView;
import javax.swing.text.Element;

class ObjectTextareaIgnoreLines_SectionView extends BoxView {

    static Logger logger=Logger.getLogger(ObjectTextareaIgnoreLines_SectionView.class.getName());

    static boolean bDebug=false;

    ObjectTextarea_IgnoringLines aOBJ;

    @Override
    protected int getSpan(int axis, int nChild) {
        int retVal=super.getSpan(axis, nChild);
        if (0==axis) {
            if (bDebug)
				logger.debug("getSpan() for child#: "+nChild+" X_AXIS returns: "+retVal);
        } else {
            if (bDebug)
				logger.debug("getSpan() for child#: "+nChild+" Y_AXIS returns: "+retVal);
        }
        return retVal;
    }
    /**
     * Rows placed so far in the latest layout pass, -1 before the first layout.
     */
    int m_physicalLineNumber=-1;

    public ObjectTextareaIgnoreLines_SectionView(Element elem, int axis, ObjectTextarea_IgnoringLines aOBJ) {
        super(elem, axis);
        this.aOBJ=aOBJ;
        // Makes this view reachable as aOBJ.m_SectionView; the four-argument constructor below
        // does not set it.
        aOBJ.m_SectionView = this;
    }

    public ObjectTextareaIgnoreLines_SectionView(Element elem, int axis, ObjectTextarea_IgnoringLines aOBJ, int memorizedTargetSpan) {
        super(elem, axis);
        this.aOBJ=aOBJ;
    }

    /*
     * Zum Debuggen
     */
    public void paint(Graphics g, Shape allocation) {
        if (bDebug)
        logger.debug("paint Shape is: "+allocation );
        super.paint(g, allocation);
    }

    /**
     * Computes a font size dependent correction of the top offset, so that
     * text of different fonts lines up with the xml line height.
     * Font sizes (scaled by the physical zoom factor) up to 22 use a
     * correction table, larger sizes use a linear formula.
     */
    int getFontDependantTopOffset() {
        int dRetVal=0;
        double dConsiderZoomFactor=1.0;
        dConsiderZoomFactor=aOBJ.getForm().getZoomFactorsPhysicalValue()/1.7575;
        int MAXCorrectedFontsize=22;
        // The font size is scaled by the physical zoom divided by 1.7575, truncated, and clamped
        // at 0, so a negative product selects table index 0.
        int dFontSize=(int)Math.max(0, dConsiderZoomFactor*aOBJ.getFontsize() );
        if (dFontSize<=MAXCorrectedFontsize) {
            int dCorrTableIndex=Math.min(dFontSize, MAXCorrectedFontsize);
            double []  dCorrTableSteigung =new double[] { 2.0,  3.0,  4.0,  5.5,  7.0,  8.5,
                                                        10.0, 11.5, 13.0, 14.5, 16.0, 18.0,
                                                        20.0, 21.5, 23.0, 24.5, 26.0, 28.0,
                                                        30.0, 32.0, 33.0, 34.0, 36.0, 38.0,
                                                        40.0, 42.0, 44.0, 46.0, 48.0, 50.0,
                                                        52.0, 54.0, 56.0};
            double []  dCorrTableOffset =new double[] {-1.0,  -2.0,  -3.0,  -4.0,  -6.0,  -7.0,
                                                       -8.0, -10.0, -12.0, -13.5, -15.0, -17.0,
                                                      -20.0, -22.0, -24.0, -26.0, -28.0, -29.0,
                                                      -30.0, -31.0, -33.0, -34.0, -36.0, -38.0,
                                                      -40.0, -42.0, -44.0, -46.0, -48.0, -50.0,
                                                      -52.0, -54.0, -56.0};
            // Example: a scaled size of 10 selects index 10 and gives 16.0 * xmlLineheight - 15.0,
            // truncated toward zero.
            dRetVal=(int)( dCorrTableSteigung[dCorrTableIndex]*aOBJ.getXmlLineheight() + dCorrTableOffset[dCorrTableIndex]);
        } else {
            double fFontSize=Math.max(0.0, (int)( dConsiderZoomFactor*aOBJ.getFontsize() ));
            // Above 22 the slope and offset grow linearly; size 24 gives 39.25 times the line
            // height plus -39.5.
            double dCorrSteigung= 1.625*fFontSize+0.25;
            double dCorrOffset=  -1.75*fFontSize+2.5;
            dRetVal=(int)( dCorrSteigung*aOBJ.getXmlLineheight() + dCorrOffset);
        }
        return dRetVal;
    }

    protected void layoutMajorAxis(int targetSpan, int axis, int[] offsets, int[] spans) {
        int i, n;
        int targetSpan2 = targetSpan;
        // The superclass still fills spans and default offsets, and only the offsets are
        // overwritten below, so each paragraph keeps its natural span.
        super.layoutMajorAxis(targetSpan2, axis, offsets, spans);
        n = getViewCount();
        double dDesiredLineHeight=aOBJ.m_currentAtomizer.getLine(0).lineheight*aOBJ.getXmlLineheight()*aOBJ.getForm().getZoomFactor();
        int dTopOffset=aOBJ.getSingleBorderHeightInPixel()-getFontDependantTopOffset();
        m_physicalLineNumber=0;
        // place each paragraph on the line grid, counting the physical lines of the previous paragraphs
        for (i=0; i<n; i++) {
            // Adding 0.5 before truncating rounds the position, so a height of 14.3 with 2 rows
            // above gives the top offset plus 29.
            offsets[i]=dTopOffset+(int)( dDesiredLineHeight*m_physicalLineNumber+0.5 );
            // Each child view of a paragraph counts as one physical line, so the next paragraph
            // starts below all of them.
            m_physicalLineNumber+=getView(i).getViewCount();
        }
    }

    /**
     * Debug helper that prints each child's offset and span to standard output.
     */
    protected void dumpSpans(String strNote, int n, int[] offsets, int[] spans) {

        for (int i=0; i<n; i++) {
            System.out.println(" "+i+" "+strNote+" offset: "+offsets[i]+" spans: "+spans[i]);
        }
    }
}
// end of class ObjectTextareaIgnoreLines_SectionView
