/*
 * Keeps at most one FieldScript per field name and serializes all of them into a single /AA entry.
 */
package de.belterix.pdf.form;

import java.util.ArrayList;

public class ActionCollection {
	ArrayList actions = new ArrayList();

	/**
	 * Names must match exactly. A new script is appended only if no name matches, and
	 * memorizeValue can set the mark but never clears it.
	 */
	public FieldScript getOrCreateAction(String fieldName, boolean memorizeValue) {
		for (int i = 0; i<actions.size(); i++) {
			FieldScript match = (FieldScript)actions.get(i);
			if (match.fieldName.equals(fieldName)) {
				if (memorizeValue) {
					match.markMemorized();
				}
				return match;
			}
		}
		FieldScript newOne = new FieldScript(fieldName);
		actions.add(newOne);
		if (memorizeValue) {
			newOne.markMemorized();
		}
		return newOne;
	}

	public String serialize() {
		// With no scripts this returns an empty string rather than an empty /AA dictionary.
		if (actions.size()==0) {
			return "";
		}
		String result = "/AA <<";
		for (int i = 0; i<actions.size(); i++) {
			FieldScript match = (FieldScript)actions.get(i);
			result += match.build();
		}
		result += " >>\n";
		return result;
	}
}
