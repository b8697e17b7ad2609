package de.belterix.jfp.textmetrics;

import de.belterix.commons.textmetrics.TextLine;

/**
 * A wrapped line of JfpTextmetricsTextAtom atoms.
 */
public class JfpTextmetricsTextLine extends TextLine {

  /**
   * Counts word atoms only, leaving out the hard break atom.
   */
  public int getNumTextAtoms() {
    int RetVal = 0;
    for (int i = 0; i < atoms.size(); i++) {
      if (1 == ((JfpTextmetricsTextAtom) atoms.get(i)).type) {
        RetVal++;
      }
    }
    return RetVal;
  }

  /**
   * The text of the line: its words joined by single spaces.
   */
  public String toString() {
    return line;
  }
}
