package de.belterix.jfp.interfaces;

/**
 * Liest Attribute vom Typ String.
 */
public interface JfpReadAttributeString
{
	public String getAttribute(AttrString attr2BeFound);
}
