package de.belterix.text;

import de.belterix.commons.textmetrics.TextEncodingInterface;

/** applied before text is rendered or wrapped  */
public interface TextTransform extends TextEncodingInterface {

	/** returns the transformed text */
	public String transform(String text);

	/** the name under which the text layout (TextEncodingInterface) calls transform */
	default String translate(String s) { return transform(s); }
}
