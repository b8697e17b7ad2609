package de.belterix.jfp.validation;

/**
 *	Access to a set of entries
 *  <br>
 */


interface EntryAccess {

	/**
	 * Entries are counted by length and read by index with entryAt.
	 */
	public boolean accepts(String value);
	public int length();
	public String entryAt(int i);
}
