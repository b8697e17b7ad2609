/*
 * Builds one page's content stream as a list of ready-made operator strings and writes them as a
 * single stream object. Drawing methods format coordinates, most of them rounded to two decimals,
 * prefix the text produced by the shared ColorState and LineStyle, and append the result to
 * contents; nothing reaches the output until writeAnnotation runs. Fonts and images used along the
 * way are registered with the owning page so its resources can name them. Fragments are emitted in
 * call order, so a path started with moveTo and lineTo is finished by a later fill call.
 */
package de.belterix.pdf.form;

import java.awt.geom.Point2D;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import de.belterix.util.Util;

/**
 A Stream-Objekt fuer eine Seite.
 */

class ContentStream extends PdfObject {
    /**
     * Operator fragments in drawing order; writeAnnotation concatenates them unchanged and sums
     * their String lengths for /Length.
     */
    ArrayList       contents = new ArrayList();
    PdfPage         document;
    /**
     * Current fill colour; its toOperatorString text goes in front of most drawing fragments, and
     * restoreState marks it dirty.
     */
    ColorState      graphicsState = new ColorState();
    /**
     * Its toPdf text precedes the path in drawLine and appendEllipse; setRgbFraction changes it.
     */
    LineStyle       transform = new LineStyle();

    ContentStream(PdfPage page) {
        super();
        document = page;
    }

    /**
     * Rounds to two decimals by adding 0.5 and truncating: 12.345 gives 1235/100 = 12.35, while
     * -1.234 gives (int)-122.9 = -122, i.e. -1.22, because the cast truncates toward zero. Several
     * methods inline the same expression.
     */
    private double round(double x) {
        return ((int)((x*100.0) + 0.5)) / 100.0;
    }

    void drawImage(byte[] data,
            PageRect rect,
            int width,
            int height,
            boolean grayscale) {
        // addImage registers the pixels with the page and returns the name used by Do. Image space
        // is a unit square, so the three cm steps translate to the rect's lower-left corner, scale
        // by rect size over pixel size, then by pixel size: a 200-wide rect with width 100 gives
        // 2, then 100, a final 200. width and height must be nonzero.
        String imageName = document.addImage(data,width,height,grayscale);
        double stchX = (rect.right-rect.left)/width;
        double stchY = (rect.top-rect.bottom)/height;

        String s = "q\n";
        s = s+"1 0 0 1 "+round(rect.left)+" "+round(rect.bottom)+" cm\n";
        s = s+stchX+" 0 0 "+stchY+" 0 0 cm\n";
        s = s+width+" 0 0 "+height+" 0 0 cm\n";
        s = s+"/"+imageName+" Do\n";
        s = s+"s\n";
        s = s+"Q\n";

        contents.add(s);
    }

    void drawText(double x, double y, String fontName, double size, String text) {
        // Backslashes are doubled first so the backslashes added before parentheses are not
        // doubled again; "a(b" becomes "a\(b" before encoding.
        String escaped = Util.replace(text,"\\","\\\\");
        escaped = Util.replace(escaped,"(","\\(");
        escaped = Util.replace(escaped,")","\\)");
        escaped = WinAnsiEncoder.encodeText(escaped);

        // Registers the font with the page so the /fontName used by Tf has a resource entry.
        document.addFont(fontName);

        String s = graphicsState.toOperatorString();

        s = s + "BT " + "/" + fontName + " " + size + " Tf ";
        s = s + ((int)((x*100.0) + 0.5)) / 100.0;
        s = s + " " + ((int)((y*100.0) + 0.5)) / 100.0;
        s = s + " Td (" + escaped + ") Tj ET\n";

        contents.add(s);
    }

    void drawTextMatrix(double a, double b, double c, double d, double e, double f, int x, int y, String fontName, double size, String text) {
        
        String escapedText = Util.replace(text,"\\","\\\\");
        escapedText = Util.replace(escapedText,"(","\\(");
        escapedText = Util.replace(escapedText,")","\\)");

        document.addFont(fontName);

        String s = graphicsState.toOperatorString();
        s = s + "BT ";
        s = s + a + " " + b + " " + c + " " + d + " " + e + " " + f + " Tm ";
        s = s +"/" + fontName + " " + size + " Tf ";
        s = s + ((int)((x*100.0) + 0.5)) / 100.0;
        s = s + " " + ((int)((y*100.0) + 0.5)) / 100.0;
        s = s + " Td (" + escapedText + ") Tj ET\n";
        contents.add(s);
    }

    /**
     * Emits the six numbers as a cm matrix followed by S, which strokes whatever path is currently
     * open; no path is built here.
     */
    void strokeTransformedLine(double x1, double y1, double x2, double y2, double x3, double y3) {
        String s = "";
        s = s + x1 + " " + y1 + " " + x2 + " " + y2 + " " + x3 + " " + y3;
        s = s + " cm S\n";
        contents.add(s);
    }

    void saveState() {
        contents.add(" q\n");
    }

    /**
     * Q reverts the colour set since the matching q, so the ColorState is marked dirty rather than
     * assumed to match the current state.
     */
    void restoreState() {
        contents.add(" Q\n");
        graphicsState.markDirty();
    }

    void drawLine(double x1, double y1, double x2, double y2) {
        String s = graphicsState.toOperatorString();
        s = s +  transform.toPdf()+ ((int)((x1*100.0) + 0.5)) / 100.0;
        s = s + " " + ((int)((y1*100.0) + 0.5)) / 100.0;
        s = s + " m " + ((int)((x2*100.0) + 0.5)) / 100.0;
        s = s + " " + ((int)((y2*100.0) + 0.5)) / 100.0;
        s = s + " l S\n";
        contents.add(s);
    }

    void lineTo(double x, double y) {
        String s = " "+graphicsState.toOperatorString();
        s = s + ((int)((x*100.0) + 0.5)) / 100.0;
        s = s + " " + ((int)((y*100.0) + 0.5)) / 100.0;
        s = s + " l\n";
        contents.add(s);
    }

    void moveTo(double x, double y) {
        String s = " ";
        s = s + ((int)((x*100.0) + 0.5)) / 100.0;
        s = s + " " + ((int)((y*100.0) + 0.5)) / 100.0;
        s = s + " m\n";
        contents.add(s);
    }

    void fill() {
        contents.add(" f\n");
    }

    /**
     * Four points take a branch with inlined rounding; any other count goes through round and
     * needs at least one point, since points[0] is read without a check. Both set line width 0 and
     * end with b, which closes, fills and strokes the path.
     */
    void drawPolygon(Point2D[] points) {
        if ( 4 == points.length )
        {
            String s = "";
            s = s + graphicsState.toOperatorString();
            s = s + "0 w\n";
            s = s + ((int)((points[0].getX()*100.0)+0.5))/100.0 + " " + 
                    ((int)((points[0].getY()*100.0)+0.5))/100.0 + " m\n";
            s = s + ((int)((points[1].getX()*100.0)+0.5))/100.0 + " " + 
                    ((int)((points[1].getY()*100.0)+0.5))/100.0 + " l\n";        
            s = s + ((int)((points[2].getX()*100.0)+0.5))/100.0 + " " + 
                    ((int)((points[2].getY()*100.0)+0.5))/100.0 + " l\n";        
            s = s + ((int)((points[3].getX()*100.0)+0.5))/100.0 + " " + 
                    ((int)((points[3].getY()*100.0)+0.5))/100.0 + " l\n";        
            // der operator fuer das fuellen und stroken
            s = s + "b\n";
            contents.add( s );
        }
        else
        {
            String s = "";
            s = s + this.graphicsState.toOperatorString();
            s = s + "0 w\n";
            s = s + this.round(points[0].getX()) + " " + this.round(points[0].getY()) + " m\n";
            for( int i=1; i < points.length; i++ ) {
                s = s + this.round(points[i].getX()) + " " + this.round(points[i].getY()) + " l\n";
            }
            s = s + "b\n";
            this.contents.add( s );
        }
    }

    /**
     * Traces the outline from the top-left corner back to its start and fills it with the current
     * colour; nothing is stroked.
     */
    void drawRect(PageRect rect) {
        this.moveTo(rect.left,rect.top);
        this.lineTo(rect.right,rect.top);
        this.lineTo(rect.right,rect.bottom);
        this.lineTo(rect.left,rect.bottom);
        this.lineTo(rect.left,rect.top);
        this.fill();
    }

    /**
     * Four separate drawLine calls, so each edge is its own stroked segment with the colour and
     * LineStyle prefix repeated.
     */
    void drawBox(PageRect rect) {
        this.drawLine(rect.left,rect.top,rect.right,rect.top);
        this.drawLine(rect.right,rect.top,rect.right,rect.bottom);
        this.drawLine(rect.right,rect.bottom,rect.left,rect.bottom);
        this.drawLine(rect.left,rect.bottom,rect.left,rect.top);
    }

    // Dreieck, dessen Spitze zur Seite inputBorderPos zeigt
    void drawBorderLines(PageRect rect, String inputBorderPos ) {
        // The letters r, l, t and b pick the apex side; the opposite edge is drawn and the apex
        // sits mid-side. For "r" with left 0, right 10, top 20 and height 20, the apex is (10,
        // 10). Any other string draws nothing.
        if( inputBorderPos.equals("r") ) {
            this.drawLine(rect.left,rect.top,rect.left,rect.bottom);
            this.drawLine(rect.left,rect.top,rect.right,rect.top-(rect.height/2));
            this.drawLine(rect.left,rect.bottom,rect.right,rect.top-(rect.height/2));
        } else if( inputBorderPos.equals("l")) {
            this.drawLine(rect.right,rect.top,rect.right,rect.bottom);
            this.drawLine(rect.right,rect.top,rect.left,rect.top-(rect.height/2));
            this.drawLine(rect.right,rect.bottom,rect.left,rect.top-(rect.height/2));
        } else if( inputBorderPos.equals("t")) {
            this.drawLine(rect.left,rect.bottom,rect.right,rect.bottom);
            this.drawLine(rect.left,rect.bottom,rect.left+(rect.width/2),rect.top);
            this.drawLine(rect.right,rect.bottom,rect.left+(rect.width/2),rect.top);
        } else if( inputBorderPos.equals("b")) {
            this.drawLine(rect.left,rect.top,rect.right,rect.top);
            this.drawLine(rect.left,rect.top,rect.left+(rect.width/2),rect.bottom);
            this.drawLine(rect.right,rect.top,rect.left+(rect.width/2),rect.bottom);
        }
    }

    // Gefuelltes Dreieck, dessen Spitze zur Seite inputBorderPos zeigt
    void drawBorderFill(PageRect rect, String inputBorderPos ) {
        // Same triangles as drawBorderLines, built as one closed path and filled instead of
        // stroked.
        if( inputBorderPos.equals("r") ) {
            moveTo(rect.left,rect.top);
            lineTo(rect.left,rect.bottom);
            lineTo(rect.right,rect.top-(rect.height/2));
            lineTo(rect.left,rect.top);
            fill();
        } else if( inputBorderPos.equals("l")) {
            moveTo(rect.right,rect.top);
            lineTo(rect.right,rect.bottom);
            lineTo(rect.left,rect.top-(rect.height/2));
            lineTo(rect.right,rect.top);
            fill();
        } else if( inputBorderPos.equals("t")) {
            moveTo(rect.left,rect.bottom);
            lineTo(rect.right,rect.bottom);
            lineTo(rect.left+(rect.width/2),rect.top);
            lineTo(rect.left,rect.bottom);
            fill();
        } else if( inputBorderPos.equals("b")) {
            moveTo(rect.left,rect.top);
            lineTo(rect.right,rect.top);
            lineTo(rect.left+(rect.width/2),rect.bottom);
            lineTo(rect.left,rect.top);
            fill();
        }
    }

    /**
     * The centre is taken as top minus half the height, so top must be the larger y value.
     */
    void drawEllipse(PageRect rect) {
        this.appendEllipse(rect.left+(rect.width/2),rect.top-(rect.height/2),
                rect.getWidth()/2,rect.height/2,false);
    }

    void fillEllipse(PageRect rect) {
        this.appendEllipse(rect.left+(rect.width/2),rect.top-(rect.height/2),
                rect.getWidth()/2,rect.height/2,true);
    }

    void appendEllipse(double x, double y, double r1, double r2, boolean fill) {
        // Ellipse aus vier Bezier-Kurven, Kontrollpunkte bei k*r.
        // The control points in the curves are: x+k*r	y
        // x+r	y+k*r	x	y+r
        // x-k*r	y+r	x-r	y+k*r
        // x-r	y-k*r	x	y-r
        // x+k*r	y-r	x+r	y-k*r
        String s = "";
        s = s + graphicsState.toOperatorString();
        s = s + transform.toPdf();
        // Control points sit at 4*(sqrt(2)-1)/3, about 0.5523, of the radius from each axis point.
        // With r1 = 10, the first control point is about 5.52 units off.
        double k = 4.0*(Math.sqrt(2.0)-1.0)/3.0;
        // Starts at the rightmost point (x+r1, y) and runs counter-clockwise through top, left and
        // bottom, one Bezier c per quadrant; r1 is the horizontal and r2 the vertical radius.
        s = s + (x+r1) + " " + y + " m\n";
        s = s + (x+r1) + " " + (y+r2*k);
        s = s + " " + (x+r1*k) + " " + (y+r2);
        s = s + " " + x + " " + (y+r2) + " c\n";
        s = s + (x-r1*k) + " " + (y+r2);
        s = s + " " + (x-r1) + " " + (y+r2*k);
        s = s + " " + (x-r1) + " " + y + " c\n";
        s = s + (x-r1) + " " + (y-r2*k);
        s = s + " " + (x-r1*k) + " " + (y-r2);
        s = s + " " + x + " " + (y-r2) + " c\n";
        s = s + (x+r1*k) + " " + (y-r2);
        s = s + " " + (x+r1) + " " + (y-r2*k);
        s = s + " " + (x+r1) + " " + y + " c";
        // B fills and strokes the closed outline; S only strokes it.
        if (fill) {
            s = s + " B\n";
        }
        else {
            s = s + " S\n";
        }
        contents.add(s);
    }

    void setRgb(int r, int g, int b) {
        // Scales 0 to 255 channels to the 0 to 1 range PDF expects: 255 gives 1.0, 128 about
        // 0.502. The colour reaches the stream only through later toOperatorString calls.
        double or = r / 255.0;
        double og = g / 255.0;
        double ob = b / 255.0;
        graphicsState.setColor(or,og,ob);
    }

    void setRgbFraction( double nR, double nG, double nB ) {
        // Hands the values to the LineStyle, so only later drawLine and appendEllipse output
        // reflects them.
        this.transform.set( this.round(nR), nG, nB );
    }

    int writeAnnotation(OutputStream out, XrefTable xref, int offset, PdfDocument doc)
                 throws IOException {
        int count = 0;
        count = count + writeObjectHeader(out);
        int length = 0;
        // /Length precedes the data, so it is summed before writing; an empty page counts the
        // six-character placeholder q s Q, which is then written below, keeping the stream
        // non-empty and the length in step.
        if (contents.size()==0) {
            length = "q\ns\nQ\n".length();
        }
        else {
            for (int i=0; i < contents.size(); i++) {
                length = length + ((String)contents.get(i)).length();
            }
        }
        // Records the offset where this object's header begins, as passed in by the caller.
        xref.addEntry(offset,0,'n');
        count = count + writeString(out,"<< /Length "+length+" >>\n");
        count = count + writeString(out,"stream\n");

        if (contents.size()==0) {
            count = count + writeString(out,"q\ns\nQ\n");
        }
        else {
            for (int i=0; i < contents.size(); i++) {
                count = count + writeString(out,(String)contents.get(i));
            }
        }
        count = count + writeString(out,"endstream\nendobj\n");
        return count;
    }
}
