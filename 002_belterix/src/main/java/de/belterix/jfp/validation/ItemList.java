package de.belterix.jfp.validation;

/**
 * Read-only access: this interface has no way to add or remove values.
 */
interface ItemList
{
	/**
	 * finds out if a certain value is present in the list. 
	 * @param value the value to search for
	 * @return true if the value is found
	 */
	public boolean contains(String value);
	
	public int size();
	
	public String get(int index);
}
