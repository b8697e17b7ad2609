package de.belterix.ulupinar4;

/**
 * Holds the index of a group id.
 *
 */
public class GroupUID
{ public int index = 0;

	/**
	 * index is public and may be changed after construction.
	 */
	public GroupUID(int v) { index = v; }
}
