package de.belterix.pdf;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Implements the XREF table.
 */
class XrefTable {

    /**
     * Entry n describes object n, so entries must be added in object-number order.
     */
    ArrayList entries = new ArrayList();

    /**
     * Initialize the table with the first object.
     */
    XrefTable() {
        // Object 0 heads the free list with generation 65535, as the PDF format requires.
        XrefEntry li = new XrefEntry(0, 0xFFFF, 'f');
        entries.add(li);
    }

    /**
     * Add a new entry to the table.
     *
     * @param offset file offset of the object
     *
     * @param generation generation of the object
     *
     * @param use use 'n' for normal objects or 'f' if the object is free.
     */
    void addEntry(int offset, int generation, char use) {
        XrefEntry li = new XrefEntry(offset, generation, use);
        entries.add(li);
    }

    /**
     * Writes the cross-reference table and the trailer
     *
     * @param os the stream to write the xref table and trailer
     *
     * @param pos the file position of the xref table
     *
     * @return always 1
     *
     * @throws IOException on any error
     */
    int write(OutputStream os, int pos) throws IOException {
        byte[] bin;
        // One subsection starting at object 0, so objects must be numbered 1 to n without gaps.
        bin = ("xref\n0 " + entries.size() + "\n").getBytes(PdfDocument.CHARSET);
        os.write(bin);
        for (int ctr = 0; ctr < entries.size(); ++ctr) {
            XrefEntry li = (XrefEntry) entries.get(ctr);
            String tmp = Integer.toString(li.offset);
            String pad = "0000000000";
            // Zero-padded to 10 digits, e.g. offset 1234 gives "0000001234"; the generation is
            // padded to 5 digits. Each line is 20 bytes, including the trailing space and newline.
            String ofs_str = pad.substring(tmp.length()) + tmp;
            tmp = Integer.toString(li.generation);
            pad = "00000";
            String gen_str = pad.substring(tmp.length()) + tmp;
            bin = (ofs_str + " " + gen_str + " " + li.type + " \n").getBytes(PdfDocument.CHARSET);
            os.write(bin);
        }
        // pos is the offset of the "xref" keyword written above. The /Root and /Info numbers must
        // match the numbering in PdfDocument.write.
        bin = ("\ntrailer\n" + "<</Size " + entries.size() + "\n" + "/Root 2 0 R\n" + "/Info 1 0 R\n" + ">>\n" + "startxref\n" + pos + "\n"
                + "%%EOF").getBytes(PdfDocument.CHARSET);
        os.write(bin);
        return 1;
    }
}
