/*
 * Holds a single package-visible string constant, CODE.
 */
package de.belterix.jfp.fonts;

class LayoutCodes
{
    public static final String CODE= "B1-10";    
}
