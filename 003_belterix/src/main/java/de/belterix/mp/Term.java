package de.belterix.mp;

/**
 * Ein geparster Rechenausdruck.
 */
public interface Term {
	/** rechnet den Ausdruck aus; context wird durchgereicht (die Rechner geben null) */
	double evalD(Object context);
}
