/*
 * Declares a single operation that maps one string to another.
 */
package de.belterix.jfp.validation;

interface StringTransformer
{
    public String transform(String value);
}
