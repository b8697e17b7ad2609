package de.belterix.engine;

/**
 * Helper structure: group counter
 */
public class GroupCounter
{
	/**
	 * Mutable holder, so one count can be shared and advanced across calls.
	 */
	public int value = 0;
	
	public GroupCounter(int value)
	{
		this.value = value;
	}

}
