/*
 * Builds a form XObject, a reusable drawing of fixed width and height, by collecting operator
 * strings in contents and writing them as one stream object. Callers set colours and append
 * rectangles, paths and text in render order; writeAnnotation then emits the dictionary with a
 * BBox from the origin to (width, height), /Length and a resource dictionary, followed by the
 * stream.
 */
package de.belterix.pdf.form;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import de.belterix.util.Util;

/** Eine "Form-XObject", eine Pdf-Annotation die als Bild benutzt wird.
 */
class FormXObject extends PdfObject {
    double width;
    double height;
    ArrayList contents = new ArrayList();

    FormXObject( double width, double height ) {
        super();
        this.width  = width;
        this.height = height;
    }

    private double round( double x ) {
        return ((int)((x*100.0)+0.5))/100.0;
    }

    /**
     * Corners in lower-left, upper-right order; writeAnnotation passes (0, 0) and the stored size.
     */
    String bboxString(double LLx, double LLy,
            double URx, double URy)
    {
        String s;
        s = "/BBox [" + LLx + " " + LLy + " " + URx + " " + URy + "]\n";
        return s;
    }

    /**
      Set all subsequent drawings to gray
     */
    void setGray(double g2) {
        String s = "";
        s = s + round(g2);
        s = s + " g\n";
        contents.add(s);
    }

    void appendRect(double x, double y, double w, double h) {
        String s = "";
        s = s + round(x);
        s = s + " " + round(y);
        s = s + " " + round(w);
        s = s + " " + round(h) + " re\n";
        contents.add(s);
    }

    void fillPath() {
        contents.add("f\n");
    }

    void strokePath() {
        // Lowercase s closes the current path before stroking it.
        contents.add("s\n");
    }

    /**
     * Backslash is escaped before parentheses so added escapes are not doubled; CR is dropped and
     * LF becomes the \r escape, so "a\r\nb" keeps exactly one line break.
     */
    String escape(String s) {
        s = Util.replace(s,"\\","\\\\");
        s = Util.replace(s,"(","\\(");
        s = Util.replace(s,")","\\)");
        s = Util.replace(s,"\r","");
        s = Util.replace(s,"\n","\\r");
        return s;
    }

    /**
      Set all subsequent drawings to (r,g,b)
     */
    void setRgb(int r, int g, int b) {
        String s = "";
        s = s + round(r/255.0);
        s = s + " " + round(g/255.0);
        s = s + " " + round(b/255.0);
        s = s + " rg\n";
        contents.add(s);
    }

    void drawText(double x, double y, String fontName, double size, String text) {
        String s = "";
        s = s + "BT /"+fontName+" "+round(size)+" Tf ";
        s = s + round(x) + " ";
        s = s + round(y) + " Td (";
        s += escape(text);
        s = s + ") Tj ET\n";
        contents.add(s);
    }

    /**
     * With nothing drawn, it counts the six-character placeholder that writeAnnotation then
     * writes, keeping the two in step.
     */
    String lengthEntry() {
        int length = 0;
        if (contents.size()==0) {
            length = "q\ns\nQ\n".length();
        }
        else {
            for (int i = 0; i < contents.size(); i++) {
                length = length + ((String)contents.get(i)).length();
            }
        }
        return "/Length "+length+" ";
    }

    int writeAnnotation(OutputStream out, XrefTable xref, int offset, PdfDocument doc)
            throws IOException
    {
        int count = 0;
        count = count + writeObjectHeader(out);
        xref.addEntry(offset,0,'n');

        String s = "<< /Type /XObject /Subtype /Form /FormType 1 ";

        count += writeString( out, s);
        s = bboxString(0,0,this.width,this.height);
        count += writeString( out, s );
        count += writeString( out, lengthEntry());
        // The resource dictionary declares only /HeBo, so drawText needs that font name for its Tf
        // to resolve within this object.
        s = "/Resources << /ProcSet [/PDF] " +
        "/Font << /HeBo " + doc.fonts.findDefaultFontNumber( "HeBo" ) + " 0 R >> " +
        ">> >>\nstream\n";
        count += writeString(out,s);

        if (contents.size()==0) {
            count = count + writeString(out,"q\ns\nQ\n");
        }
        else {
            for (int i = 0; i < contents.size(); i++) {
                count = count + writeString(out,(String)contents.get(i));
            }
        }
        count = count + writeString(out,"endstream\nendobj\n");
        return count;
    }
}
