/*
 * Resolves a variable name to its value, or null when it has none.
 */
package de.belterix.ulupinar4;

public interface LookupInterface
{ public String lookup(String var);
}
