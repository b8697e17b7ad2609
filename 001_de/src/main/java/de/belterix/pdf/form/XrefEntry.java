package de.belterix.pdf.form;

/**
 An entry in the pdf cross reference table.
 */

class XrefEntry {
    int objectNumber = 0;
    int offset = 0;
    /**
     * The char stored here defaults to 'n', the marker for an in-use xref entry.
     */
    char generation = 'n';

    XrefEntry(int objectNumber, int offset, char generation) {
        super();
        this.objectNumber = objectNumber;
        this.offset = offset;
        this.generation = generation;
    }
}
