package de.belterix.commons.textmetrics;

/**
 *  Translates the text before it is measured.
 */
public interface TextEncodingInterface
{
	/**
	 * Applied before splitting, so its output decides lines and words.
	 */
	String translate(String source);
}
