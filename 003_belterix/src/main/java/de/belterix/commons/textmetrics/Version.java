package de.belterix.commons.textmetrics;

/**
 * Dieses File enthält nur die aktuelle Version.
 */
public class Version
{
    /**
     * Inlined into compiled callers as a constant; they see a new value only after recompiling.
     */
    public static final String VERSION="B1-10"; 
}
