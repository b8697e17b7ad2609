/*
 * Collects cross-reference entries in registration order and writes them as one table starting at
 * object 0, followed by the trailer. Entry i in list stands for object number i, so objects must
 * register in numbering order, after the free entry that the constructor places at index 0. freeze
 * takes pos as the byte offset where the table begins and always returns 1 instead of a byte
 * count.
 */
package de.belterix.commons.pdf;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The cross-reference table and trailer of a PDF document.
 * <p>
 */
class PdfXref {
    ArrayList list = new ArrayList();

    PdfXref() {
        PdfXrefEntry li;

        /*
         * initial entry
         */
        li = new PdfXrefEntry(0, 65535, 'f');
        // Object 0 heads the free list with generation 65535, as the PDF cross-reference format
        // requires.
        list.add(li);
    }

    void register(int offset, int generation, char use) {
        PdfXrefEntry li;

        li = new PdfXrefEntry(offset, generation, use);

        list.add(li);
    }

    int freeze(OutputStream os, int pos) throws IOException {
        PdfXrefEntry li;
        String tmp;
        String pad;
        String ofs_str; // offset
        String gen_str; // generation
        byte[] bin;
        int ctr;

        bin = ("xref\n0 " + list.size() + "\n").getBytes("ISO-8859-1");

        os.write(bin);

        for (ctr = 0; ctr < list.size(); ctr++) {
            li = (PdfXrefEntry) list.get(ctr);

            tmp = Integer.toString(li.offset);
            pad = "0000000000";
            // Left-pads the offset to 10 digits, e.g. 1234 -> "000000" + "1234"; below, the
            // generation is padded to 5. A decimal form longer than its pad makes substring throw.
            ofs_str = pad.substring(tmp.length()) + tmp;

            tmp = Integer.toString(li.generation);
            pad = "00000";
            gen_str = pad.substring(tmp.length()) + tmp;

            // Each entry is 10 + 1 + 5 + 1 + 1 + 2 = 20 bytes, the fixed entry size that PDF
            // readers expect.
            bin = (ofs_str + " " + gen_str + " " + li.use + " \n").getBytes("ISO-8859-1");

            os.write(bin);
        }

        // /Root and /Info are fixed at objects 2 and 1, so the document's numbering has to place
        // the catalog and the info dictionary there.
        bin = ("\ntrailer\n<</Size " + list.size() + "\n"
                + "/Root 2 0 R\n"
                + "/Info 1 0 R\n"
                + ">>\nstartxref\n" + pos + "\n%%EOF").getBytes("ISO-8859-1");

        os.write(bin);

        return 1;
    }
}
