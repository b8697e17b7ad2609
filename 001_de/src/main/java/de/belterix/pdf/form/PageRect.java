/*
 * Holds an axis-aligned rectangle as four edges plus cached width and height. scaleAndFlip
 * multiplies the edges by PdfConstants2.TEX_POINTS_PER_MM and mirrors y at the page height.
 * roundToHundredths and copy keep the caches in step with the edges. expand and shrink move only
 * the edges and leave width and height unchanged.
 */
package de.belterix.pdf.form;

class PageRect
{
    double left=0.0;
    double right=0.0;
    double top=0.0;
    double bottom=0.0;
    double height=0.0;
    double width=0.0;

    public double getWidth() { return this.right-this.left; }
    public double getHeight() { return this.top-this.bottom; }

    // Skaliert in PDF-Einheiten und spiegelt die Y-Achse an der Seitenhöhe
    void scaleAndFlip(double pageHeight)
    {   this.left=this.left*PdfConstants2.TEX_POINTS_PER_MM;
        this.right=this.right*PdfConstants2.TEX_POINTS_PER_MM;
        this.top=this.top*PdfConstants2.TEX_POINTS_PER_MM;
        this.bottom=this.bottom*PdfConstants2.TEX_POINTS_PER_MM;
        
        // pageHeight must already be in the scaled unit. For example, a scaled top of 100 and
        // bottom of 150 on a page 842 high become top 742 and bottom 692, giving height 50.
        this.bottom=pageHeight-this.bottom;
        this.top=pageHeight-this.top;
        
        this.width=this.right-this.left;
        this.height=this.top-this.bottom;
    }

    void expand()
    {   this.left-=0.10;
        this.right+=0.10;
        this.bottom-=0.10;
        this.top+=0.10;
    }
    void shrink()
    {   this.left+=0.20;
        this.right-=0.20;
        this.bottom+=0.20;
        this.top-=0.20;
    }

    void roundToHundredths()
    {   this.left=(int)((this.left*100.0)+0.5)/100.0;
        this.right=(int)((this.right*100.0)+0.5)/100.0;
        this.top=(int)((this.top*100.0)+0.5)/100.0;
        this.bottom=(int)((this.bottom*100.0)+0.5)/100.0;
        this.height=(int)(((this.top-this.bottom)*100.0)+0.5)/100.0;
        this.width=(int)((this.right-this.left)*100.0+0.5)/100.0;
    }

    PageRect copy()
    {   PageRect r=new PageRect();
        r.left=this.left;
        r.right=this.right;
        r.top=this.top;
        r.bottom=this.bottom;
        r.height=this.height;
        r.width=this.width;
        return r;
    }
}
