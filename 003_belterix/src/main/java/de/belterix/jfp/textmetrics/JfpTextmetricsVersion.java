/*
 * Holds this package's version label as a single public constant.
 */
package de.belterix.jfp.textmetrics;

class JfpTextmetricsVersion
{
    public static final String VERSION = "B1-10";
}
