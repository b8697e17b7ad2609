/*
 * Rectangle whose edges convert scales by PdfDefiner.PICAPERMM and mirrors onto a y axis that
 * grows upward from the page bottom.
 */
package de.belterix.commons.pdf;

class PdfRect
{
    double left,right,top,bottom,height,width;

    PdfRect()
    {
        left=0;right=0;top=0;bottom=0;height=0;width=0;
    }

    public double width() { return (right-left); };
    public double height() { return (top-bottom); };
    
    /**
     * After scaling, the y values are mirrored against pageh: with pageh 800, a scaled top of 100
     * and a bottom of 150 become top 700 and bottom 650, giving height 50.
     */
    void convert(double pageh)
    {
        left*=PdfDefiner.PICAPERMM;
        right*=PdfDefiner.PICAPERMM;
        top*=PdfDefiner.PICAPERMM;
        bottom*=PdfDefiner.PICAPERMM;
        bottom=pageh-bottom;
        top=pageh-top;

        width=right-left;
        height=top-bottom;
    }

    /**
     * outline and inline move the edges but leave the width and height fields as they were; the
     * width() and height() methods recompute from the edges.
     */
    void outline()
    {
        left-=0.1;
        right+=0.1;
        bottom-=0.1;
        top+=0.1;
    }

    void inline()
    {
        left+=0.2;
        right-=0.2;
        bottom+=0.2;
        top-=0.2;
    }

    /**
     * Rounds each value to two decimals: 12.3456 gives (int)(1235.06)/100.0 = 12.35.
     */
    void round()
    {
        left=(int)(left*100+0.5)/100.0;
        right=(int)(right*100+0.5)/100.0;
        top=(int)(top*100+0.5)/100.0;
        bottom=(int)(bottom*100+0.5)/100.0;
        height=(int)((top-bottom)*100+0.5)/100.0;
        width=(int)((right-left)*100+0.5)/100.0;
    }

    PdfRect copy()
    {
        PdfRect rect=new PdfRect();
        rect.left=left;
        rect.right=right;
        rect.top=top;
        rect.bottom=bottom;
        rect.height=height;
        rect.width=width;
        return rect;
    }

}
