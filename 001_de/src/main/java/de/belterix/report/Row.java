/*
 * Holds the cells of one table row and lays them out. addCell builds a template row from cell
 * tags, using an inherited style and the format registry. fill builds a data row from a row node,
 * taking style and width column by column from such a reference row, and measures each cell's
 * wrapped text to set rowHeight. render then draws the cells side by side into a new frame at that
 * height.
 */
package de.belterix.report;

import de.belterix.text.TextAtomizer;
import de.belterix.text.TextMetrics;
import de.belterix.commons.core.FjdCreatesFonts;
import de.belterix.xml.DomCursor;
import de.belterix.xml.FontStyle;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * row of a table
 */
class Row {
    ArrayList cells=new ArrayList();
    int cellCount=0;
    double rowHeight=0;
    Cluster builder; //the owning cluster
    Row(Cluster b){
        builder=b;
    }

    public boolean addCell(DomCursor n,TextStyle style,Hashtable formats){
        TableCell c=new TableCell();
        c.configure(n,style,formats);
        cells.add(c);
        cellCount++;
        return true;
     }

     public boolean fill(DomCursor row,FjdCreatesFonts creator,Row ref, TextAtomizer atomizer,TextMetrics measurer, Hashtable formats) {
         DomCursor n=row.duplicate();
         cells=new ArrayList();
         rowHeight=0.0d;
         n.moveToFirstChild();
         int r=0;
         // Columns are matched by position, and child elements beyond the reference row's cell
         // count are ignored.
         while (r< ref.cellCount && n.hasElement()  ) {
            TableCell comcell=(TableCell) ref.cells.get(r);
            TableCell refcell=new TableCell();
            // Style layers apply in order, each later one overriding: the reference cell, the row
            // tag's attributes, the named format, then the cell tag's attributes.
            refcell.style=comcell.style.copy();
            refcell.width=n.getAttribute("width",comcell.width);
            refcell.style.apply(row.duplicate());
            if (n.getAttribute("format","").length()!=0) {
                DomCursor formtag=(DomCursor) formats.get(n.getAttribute("format",""));
                if (formtag!=null) {
                    refcell.style.apply(formtag);
                }
            }
            refcell.style.apply(n.duplicate());
            refcell.name=n.getText(" "); //blank as filler

            //creating the layout
            FontStyle fstyle=refcell.style.toTextFormat();
            atomizer.atomize(refcell.name,fstyle,measurer,creator,null);
            atomizer.layoutMm(refcell.getContentWidth(),refcell.style.lineHeight);
            // Cell height is the laid-out text height plus the top and bottom margins, and the row
            // takes the tallest; cells of 8 and 12 give a rowHeight of 12.
            refcell.height=atomizer.getHeightMm() + refcell.getVerticalPadding();
            if (refcell.height> rowHeight) {//calc size of row
                rowHeight=refcell.height;
            }


            cells.add(refcell);
            cellCount++;
            n.moveToNextSameName();
            r++;
        }
        // Columns without a data element are padded with empty cells of the reference width, so
        // the row keeps the reference column layout.
        while (r< ref.cellCount) {
            TableCell comcell=(TableCell) ref.cells.get(r);
            TableCell refcell=new TableCell();
            refcell.style=comcell.style.copy();
            refcell.width=comcell.width;
            refcell.name="";
            cells.add(refcell);
            cellCount++;
            n.moveToNextSameName();
            r++;
        }
        return true;
     }


     public Frame2 render(double xstart, double ystart){
         Frame2 rowFrame=new Frame2(builder);
         // Each cell is drawn at the running x with the full row height. The frame width is the
         // final x, which is the start plus all widths: xstart 10 with widths 30 and 40 gives 80.
         for (int f=0;f< cellCount;f++) {
             TableCell c=(TableCell) cells.get(f);
             c.draw(rowFrame,0,xstart,ystart,rowHeight);
             xstart+=c.width;
         }
         rowFrame.height=rowHeight;
         rowFrame.width=xstart;
         return rowFrame;
     }

}
