package de.belterix.commons.pdf;

/**
 * One entry in a Xref table.
 * <p>
 */
class PdfXrefEntry {
    /**
     * use is written as the entry's type: 'n' in use, 'f' free.
     */
    int offset = 0;
    int generation = 0;
    char use = 'n';

    PdfXrefEntry(int offset, int generation, char use) {
        this.offset = offset;
        this.generation = generation;
        this.use = use;
    }
}
