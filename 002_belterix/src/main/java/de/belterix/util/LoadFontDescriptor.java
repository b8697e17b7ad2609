/*
 * Mutable value object pairing a font face name with AWT style bits and a size, with equality and
 * hashing over all three fields.
 */
package de.belterix.util;

import java.awt.Font;

/**
 * Describes a font by name, AWT style and size.
 */
public class LoadFontDescriptor implements de.belterix.commons.core.FjdCreatesFont_DescribesFont {

    private String name;
    private int style;
    private int size;

    public LoadFontDescriptor(
            String name,
            int theAWTFontstyle,
            int size) {
        this.name = name;
        this.style = theAWTFontstyle;
        this.size = size;
    }

    @Override
    public int getCiraliFontsize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public String getCiraliFontface() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int getAwtFontstyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    @Override
    public String toString() {
        String strRetVal = name;
        // PLAIN is 0, so REGULAR appears only when no style bits are set; bold and italic are
        // tested as separate bits, so "Serif" with BOLD|ITALIC and size 12 gives "Serif BOLD
        // ITALIC 12 pt".
        if (Font.PLAIN == this.style) {
            strRetVal += " REGULAR";
        }
        if (Font.BOLD == (Font.BOLD & this.style)) {
            strRetVal += " BOLD   ";
        }
        if (Font.ITALIC == (Font.ITALIC & this.style)) {
            strRetVal += " ITALIC";
        }
        strRetVal += " " + this.size + " pt";
        return strRetVal;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact same class, not a subclass; two null names count as equal.
        if (null != obj && obj.getClass() == this.getClass()) {
            LoadFontDescriptor anotherLoadFontDescriptor = (LoadFontDescriptor) obj;
            return (null == this.name ? null == anotherLoadFontDescriptor.name
                    : this.name.equals(anotherLoadFontDescriptor.name)) &&
                    this.style == anotherLoadFontDescriptor.style &&
                    this.size == anotherLoadFontDescriptor.size;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes style, size and name so that descriptors equal under equals hash alike; because
        // the setters change these fields, a descriptor changed while stored in a hash collection
        // will no longer be found there.
        int hash = 3;
        hash = 5 * hash + this.style;
        hash = 7 * hash + this.size;
        hash = 11 * hash + (null == this.name ? 0 : this.name.hashCode());
        return hash;
    }
}
// eof
