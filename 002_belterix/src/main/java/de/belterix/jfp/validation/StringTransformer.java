/*
 * Declares one method that maps an input string to an output string.
 */
package de.belterix.jfp.validation;

interface StringTransformer {
    public String transform(String in);
}
