package de.belterix.mp;

/**
 * Liefert den Zahlenwert eines Namens (z.B. eines Formularfeldes) in einer Formel.
 */
public interface ValueResolver {
	double resolveValue(String name);
}
