package de.belterix.cirali.core;

import java.util.ArrayList;

/**
 * List of strings for dropdowns and path lists: the list of part 001 (de.belterix.util.StringList)
 * under the name the 003 callers use, with length() beside size().
 */
public class JfpStringList extends de.belterix.util.StringList {

	public JfpStringList() {
	}

	public JfpStringList(ArrayList items) {
		super(items);
	}

	public int length() {
		return size();
	}
}
