package de.belterix.commons.core;

import java.awt.Font;

/**
 * Erzeuge unterstützte (einheitliche!) Fonts.
 */

public interface FjdCreatesFonts extends FjdKnownFontFamilyNames
{

    /**
     * create the Font instance fitting to the parameters describing
     * Font by FontDescription
     *
     * @param fontDescribeFont descriptor of Font requested
     * @return Font to be returned
     */
    public Font create(FjdCreatesFont_DescribesFont fontDescribeFont);
}
