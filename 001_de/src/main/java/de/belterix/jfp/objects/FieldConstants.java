/*
 * Shared numeric and text constants for the field objects in this package.
 */
package de.belterix.jfp.objects;

class FieldConstants {
    static final int MAX_SIZE         = 250000;
    
    static final double MM_PER_INCH = 25.4;
    static final String INSERT_FIELD_LABEL = "Feld einfügen";
}
