/*
 * Holds parsed validator chains in insertion order. getOrDefault returns the fallback for an index
 * at or past the end, or for a null entry, while get throws for an index out of range. size and
 * count return the same value.
 */
package de.belterix.jfp.validation;

import java.util.ArrayList;

/**
*	 Container for a list of parsed Validator Chains
*/

public class ItemList {
	protected ArrayList<ValidatorChain> items;

	public ItemList() {
		items = new ArrayList<ValidatorChain>();
	}

	public void add(ValidatorChain n) {
		items.add(n);
	}

	public ValidatorChain get(int c) {
		return items.get(c);
	}

	public ValidatorChain getOrDefault(int c, ValidatorChain dflt) {

		ValidatorChain retval = dflt;

		if (c < size()) {
			retval = items.get(c);
			if (null == retval) {
				retval = dflt;
			}
		}
		return retval;
	}

	public int size() {
		return items.size();
	}

	public int count() {
		return items.size();
	}

	public String toString() {
		return items.toString();
	}
}
