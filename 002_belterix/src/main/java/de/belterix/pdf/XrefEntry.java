/*
 * One cross-reference row: offset, generation number and a type character, 'n' by default.
 */
package de.belterix.pdf;

 class XrefEntry {
      int offset = 0;
      int generation = 0;
      char type = 'n';

      XrefEntry(final int offset, final int generation, final char type)
      {
          this.offset = offset;
          this.generation = generation;
          this.type = type;
      }
  }
