/*
 * Keeps ObjectGenobj instances in an ordered list in which an object's position is also its UID.
 * removeObject destroys one entry and renumbers every later one, so positions stay contiguous.
 * flush destroys all entries, and the lookups search the list in order.
 */
package de.belterix.jfp.objects;

import java.util.ArrayList;

class GenobjList {
	ObjectGenobj obj2BeRemoved;
	ObjectGenobj obj2BeMoved;
	private ArrayList list;
	public GenobjList() {
		list = new ArrayList();
	}

	public void add(ObjectGenobj aFormObject) {
		list.add(aFormObject);
	}

	public ObjectGenobj get(int index) {
		return (ObjectGenobj) list.get(index);
	}

	/**
	 * Example with four objects: removeObject(1) destructs object 1, moves objects 2 and 3 into
	 * slots 1 and 2 with UIDs 1 and 2, then drops the last slot, which now holds a duplicate. An
	 * out-of-range uid fails in get before anything changes.
	 */
	public void removeObject(int uid) {
		obj2BeRemoved = get(uid);
		obj2BeRemoved.destruct();
		int idx;
		int sigma = sigma();
		for (idx = uid; idx + 1 < sigma; idx++) {
			obj2BeMoved = get(idx + 1);
			obj2BeMoved.setUID(idx);
			list.set(idx, obj2BeMoved);

		}
		int sigma_minus_eins = sigma - 1;
		list.remove(sigma_minus_eins);
	}

	public int sigma() {
		return list.size();
	}

	public void flush() {
		int ctr;
		// Walks backwards so that list.remove(ctr) never shifts an entry not yet visited; null
		// entries are skipped and stay in the list.
		for (ctr = sigma() - 1; ctr >= 0; ctr--) {
			obj2BeRemoved = get(ctr);
			if (null != obj2BeRemoved) {
				obj2BeRemoved.destruct();
				list.remove(ctr);
			}
		}
	}

	/**
	 * Matches with equals and returns -1 when nothing matches.
	 */
	public int getObjectIdx(ObjectGenobj aObj) {
		int dRetVal = -1;
		int dSigma = sigma();

		for (int i = 0; i < dSigma; i++) {
			if (((ObjectGenobj) list.get(i)).equals(aObj)) {
				return i;
			}
		}
		return dRetVal;
	}

	public ObjectGenobj getFirstFocusableObject()
	{
		int dSigma = sigma();

		for (int i = 0; i < dSigma; i++) {
			if (true == ((ObjectGenobj) list.get(i)).isGrabFocusable()) {
				return (ObjectGenobj) list.get(i);
			}
		}

		return null;

	}
}
