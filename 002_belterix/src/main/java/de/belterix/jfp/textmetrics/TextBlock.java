package de.belterix.jfp.textmetrics;

import java.util.ArrayList;

/**
 * Represents a block of text managed by the text-metrics-classes
 */

public class TextBlock {
  public static final int TAG_TEXT = 1;
  public static final int TAG_LINEBREAK = 2;

  public ArrayList atoms = new ArrayList();
  public double width = 0.0;
  public double height = 0.0;
  public String name = "";
  public int spacing = 1;
  public double lineSpacing = 0.0;


  public TextBlock() {
  } // 1 / ctor

  public ArrayList getAtoms() {
    return atoms;
  } // 1 / getAtoms

  /**
   * Every element of atoms must be a TextAtom, or this cast throws.
   */
  public int countTextAtoms() { // count only atoms with tag TAG_TEXT
    int RetVal = 0;

    for(int i = 0; i < atoms.size(); i++) {
      if(TextAtom.TAG_TEXT == ((TextAtom)atoms.get(i)).tag) {
        RetVal++;
      }
    } // for alle atoms

    return RetVal;
  } // 1 / countTextAtoms

  @Override
  public String toString() {
    String strRetVal = "";

    for(int atomctr = 0; atomctr < atoms.size(); atomctr++) {
      if(atomctr > 0) {
        strRetVal += " ";
      } // if not the first word

      strRetVal += ((TextAtom)atoms.get(atomctr)).text;
    } // for alle atoms

    return strRetVal;
  } // 1 / toString

} // class TextBlock
