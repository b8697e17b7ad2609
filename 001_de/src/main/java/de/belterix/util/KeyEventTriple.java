package de.belterix.util;

import java.awt.event.KeyEvent;

/**
  * Klasse zur Erfassung von bis zu drei Tastaturereignissen<br>
**/
public class KeyEventTriple
{
	/**
	 * All three start as null. The class itself never sets them.
	 */
	public KeyEvent keyOne;
	public KeyEvent keyTwo;
	public KeyEvent keyThree;
}
