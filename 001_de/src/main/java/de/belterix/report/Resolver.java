package de.belterix.report;

/**
 *       the engine resolves the vaiables and replaced a marker string by a certain value.
 */
public interface Resolver {
       /**
        * Implementations map a variable name to its replacement text.
        */
       public String resolve(String variable);
}
