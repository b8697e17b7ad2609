/*
 * Builds one PDF Form XObject. The drawing methods append finished content-stream operator strings
 * to list, and freeze later writes the object dictionary with those strings as its stream.
 * length() and freeze both read list only when the object is written, so every drawing call has to
 * come before freeze. Both of them put the same fixed body in place of an empty list. freeze
 * records this object's start offset in the shared PdfXref before writing, so the order of freeze
 * calls sets the order of entries in the cross-reference table. Numbers in operators pass through
 * round, but the bounding box is written unrounded.
 */
package de.belterix.commons.pdf;

import de.belterix.commons.core.Jre131;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * A Form XObject dictionary.
 * <p>
 */
class PdfXObject extends PdfObject {
    /**
     * Operator strings in drawing order, each ending in a newline; their summed lengths become
     * /Length and their concatenation becomes the stream body.
     */
    ArrayList list = new ArrayList();
    double width, height;

    PdfXObject(double width, double height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Rounds to two decimals by adding 0.5 at scale 100 and truncating in the int cast, e.g. 0.456
     * -> 46.1 -> 46 -> 0.46; the cast truncates toward zero, so -1.234 -> -122.9 -> -122 -> -1.22.
     */
    private double round(double in) {
        return ((int) (in * 100 + 0.5)) / 100.0;
    }

    String bBox(double x, double y, double width, double height) {
        String out;

        out = "/BBox [" + x + " " + y + " " + width + " " + height + "]\n";

        return out;
    }

    void setGray(double gray) {
        String out;

        // The g operator sets the nonstroking gray level that later fill and text operators in
        // this stream use.
        out = "" + round(gray) + " g\n";

        list.add(out);
    }

    void setRectangle(double x, double y, double w, double h) {
        String out;

        out = "" + round(x) + " " + round(y) + " "
                + round(w) + " " + round(h) + " re\n";

        list.add(out);
    }

    void fill() {
        list.add("f\n");
    }

    /**
     * In a PDF content stream, s closes the current path and strokes it.
     */
    void strike() {
        list.add("s\n");
    }

    String conv(String value) {
        String rv = value;

        // Backslashes are escaped first, because escaping them after the parentheses would double
        // the backslashes just added; a(b)\c becomes a\(b\)\\c.
        rv = Jre131.replaceAll(rv, "\\", "\\\\");
        rv = Jre131.replaceAll(rv, "(", "\\(");
        rv = Jre131.replaceAll(rv, ")", "\\)");
        // Carriage returns are dropped and each newline becomes backslash followed by r, which a
        // PDF literal string reads as a carriage return, so a CRLF pair yields one line break.
        rv = Jre131.replaceAll(rv, "\r", "");
        rv = Jre131.replaceAll(rv, "\n", "\\r");

        return rv;
    }

    void setColor(int r, int g, int b) {
        String out;

        // Each 0-255 component is scaled to 0-1 before rounding, e.g. 128 / 255.0 = 0.50196 ->
        // 50.696 -> 50 -> 0.5.
        out = PdfXObject.this.round(r / 255.0) + " "
                + PdfXObject.this.round(g / 255.0) + " "
                + PdfXObject.this.round(b / 255.0) + " rg\n";

        list.add(out);
    }

    void text(double x, double y, String font, double fontsize, String value) {
        String out;

        // font is written after a slash as a resource name, and the resources that freeze writes
        // list only HeBo under /Font.
        out = "BT /" + font + " " + round(fontsize) + " Tf "
                + round(x) + " " + round(y) + " Td "
                + "(" + conv(value) + ") "
                + "Tj ET\n";

        list.add(out);
    }

    String length() {
        String out;
        String tmp;
        int length = 0;
        int ctr;

        // The fallback body here must match the one in freeze: q, s and Q, each followed by a
        // newline, make 6 characters, so an empty object reports /Length 6.
        if (list.size() == 0) // empty stream is not allowed!
            length = "q\ns\nQ\n".length();
        else
            for (ctr = 0; ctr < list.size(); ctr++) {
                tmp = (String) list.get(ctr);
                length += tmp.length();
            }

        // Counts String characters, e.g. a list holding "0.5 g" and "f", each with its newline,
        // gives 6 + 2 = 8; this equals the byte count only when write emits one byte per
        // character.
        out = "/Length " + length + " ";

        return out;
    }

    int freeze(OutputStream os, PdfXref xref, int pos, PdfDocument doc)
            throws IOException {
        int wlen;
        String tmp;
        int ctr;

        wlen = freezeHead(os);

        // Registers pos, where freezeHead's output begins, as an in-use entry; the table is
        // positional, so this call's place among all freeze calls fixes the object number the
        // entry stands for.
        xref.register(pos, 0, 'n');

        wlen += write(os, "<< /Type /XObject /Subtype /Form /FormType 1 ");
        wlen += write(os, bBox(0, 0, width, height));
        wlen += write(os, length());
        wlen += write(os, "/Resources << /ProcSet [/PDF] /Font << /HeBo "
                + doc.fonts.getIdByName("HeBo") + " 0 R >> >> >>\n");
        wlen += write(os, "stream\n");

        if (list.size() == 0) { // empty stream is not allowed!
            wlen += write(os, "q\ns\nQ\n");
        } else
            for (ctr = 0; ctr < list.size(); ctr++) {
                tmp = (String) list.get(ctr);
                wlen += write(os, tmp);
            }

        // wlen covers everything from the object header through endobj, so the caller can take pos
        // + wlen as the next object's offset.
        wlen += write(os, "endstream\nendobj\n");

        return wlen;
    }
}
