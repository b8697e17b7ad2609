/*
 * Holds one table cell's style, text, width and measured height. It provides content sizes with
 * the cell margins subtracted and draws the text and borders into a form document at a given
 * position and row height.
 */
package de.belterix.report;

import de.belterix.util2.Reporter;
import de.belterix.xml.DomCursor;
import de.belterix.xml.FormDocument;

import java.util.Hashtable;

/**
 * class represents a single table cell
 */
class TableCell {
    static Reporter log = Reporter.create("EngineTableCell");
    /**
     * the style constraints
     */
    protected TextStyle style=new TextStyle();
    /**
     * the text to display
     */
    protected String name;
    /**
     * this cells width
     */
    protected double width; //cell width with margings
    /**
     * the calculated height of the cell
     */
    protected double height=0.0d; //real height
    /**
     * configure the cell from its tag and the format registry
     */
    protected boolean configure(DomCursor n, TextStyle style, Hashtable formats){
       // The inherited style is copied so that per-cell changes leave the caller's style
       // untouched. A named format applies first, the cell's own attributes then override it, and
       // width defaults to 100.
       this.style=style.copy(); //get the actual style
       String formatname=n.getAttribute("format","");
       if (formatname.length()!=0) {
            DomCursor formtag=(DomCursor) formats.get(formatname);
            if (formtag!=null) {
                this.style.apply(formtag);
            }
       }
       if (null==this.style) style.copy();
       this.style.apply(n);
       width=n.getAttribute("width",100.0d);
       return true;
    }

   public double getContentWidth(){
       // For example, a width of 100 with a left margin of 2 and a right margin of 3 gives a
       // content width of 95.
       return width-style.leftCellMargin - style.rightCellMargin;
   }
   public double getContentHeight(){
       return height-style.topCellMargin - style.bottomCellMargin;
   }
   public double getHorizontalPadding() {
       return style.leftCellMargin + style.rightCellMargin;
   }
   public double getVerticalPadding() {
       return style.topCellMargin + style.bottomCellMargin;
   }
   public void draw(FormDocument doc,int page, double x, double y, double height) {
      // Because content height is height minus both margins, spare equals the passed row height
      // minus this cell's height. With row height 12 and cell height 8, middle moves the text down
      // a further 2 and bottom a further 4; there is no shift when spare is not positive.
      double vertBorder=style.topCellMargin;
      if (style.valign.equals("middle")) { // vertical alignment
         double spare=height - getContentHeight() - style.topCellMargin - style.bottomCellMargin;
         if (spare>0.0d) {
             vertBorder+=spare/2.0d;
         }
      }
      if (style.valign.equals("bottom")) { // vertical alignment
         double spare=height - getContentHeight() - style.topCellMargin - style.bottomCellMargin;
         if (spare>0.0d) {
             vertBorder+=spare;
         }
      }
      doc.addFormattedText(x + style.leftCellMargin, y + vertBorder, getContentWidth(), getContentHeight(),
                style.toTextFormat(),page,style.align,"",name, 0, style.lineHeight);

      // When all four borders are set, one rectangle is drawn at the full cell width and the given
      // height; otherwise each set side draws its own line along that edge.
      if (style.hasAllBorders())
        doc.addRectangle(x,y,width,height, page, "", 0,0,0,false,style.borderSize);
      else if (style.hasAnyBorder())  {
        if (style.leftBorder) doc.addLine(x,y,x,y+height,page,style.borderSize, "",0,0,0);
        if (style.topBorder) doc.addLine(x,y,x+width,y,page,style.borderSize, "",0,0,0);
        if (style.rightBorder) doc.addLine(x+width,y,x+width,y+height,page,style.borderSize,"",0,0,0);
        if (style.bottomBorder) doc.addLine(x,y+height,x+width,y+height,page,style.borderSize, "",0,0,0);
      }

    }
}
