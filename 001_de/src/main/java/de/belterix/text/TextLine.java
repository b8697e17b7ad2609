/*
 * Holds one line built by TextAtomizer.layoutPoints: its atoms, joined text, width without and
 * with the last atom's trailing space, and whether a line break ended it.
 */
package de.belterix.text;

import java.util.ArrayList;

public class TextLine {

	public static final int KIND_TEXT = 1;

	public static final int KIND_BREAK = 2;

	public ArrayList atoms = new ArrayList();

	public double width = 0.0;

	public double widthWithSpace = 0.0;

	public String text = "";

	public int kind = KIND_TEXT;

	/** the maximum height is used to calculate the linespacing */
	public double maxHeight = 0.0;

	public ArrayList getAtoms() {
		return this.atoms;
	}

	/**
	 * Linebreak atoms are skipped, so a line holding only its break atom counts zero.
	 */
	public int countTextAtoms() {
		int w=0;
		for (int i=0;i<this.atoms.size();i++) {
			if (TextAtom.TAG_TEXT == ((TextAtom)this.atoms.get(i)).tag) {
				w++;
			}
		}
		return w;
	}
}
