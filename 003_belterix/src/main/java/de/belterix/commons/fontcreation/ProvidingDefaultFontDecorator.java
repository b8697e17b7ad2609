/*
 * Wraps another font creator so that create does not return null: it asks the decorated creator
 * first and, when that gives null, builds a plain AWT Font from the described face, style and
 * size.
 */
package de.belterix.commons.fontcreation;

import de.belterix.commons.core.FjdCreatesFont_DescribesFont;
import de.belterix.commons.core.FjdCreatesFonts;

import java.awt.Font;

class ProvidingDefaultFontDecorator extends AbstractDecorator {

    public ProvidingDefaultFontDecorator(FjdCreatesFonts decoratedFontcreator) {
        super(decoratedFontcreator);

    }

    @Override
    public Font create(FjdCreatesFont_DescribesFont font2BeCreated) {
        Font fontRetVal = decoratedFontcreator.create(font2BeCreated);
        return (null != fontRetVal) ? fontRetVal : new Font(font2BeCreated.getCiraliFontface(),
                font2BeCreated.getAwtFontstyle(), font2BeCreated.getCiraliFontsize());
    }

}
