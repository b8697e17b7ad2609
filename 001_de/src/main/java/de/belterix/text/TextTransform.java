package de.belterix.text;

/** applied before text is rendered or wrapped  */
public interface TextTransform {

	/** returns the transformed text */
	public String transform(String text);
}
