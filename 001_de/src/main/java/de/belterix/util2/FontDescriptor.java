/*
 * Mutable holder for a font's name, AWT style bits and point size, with equality, hashing and a
 * readable description built from those three fields; the getCirali methods expose the same fields
 * under the interface's names.
 */
package de.belterix.util2;
import de.belterix.commons.core.FjdCreatesFont_DescribesFont;
import java.awt.Font;

public class FontDescriptor implements FjdCreatesFont_DescribesFont {

  private String name;
  private int style;
  private int size;

  /**
   * 
   * @param name
   *          of the font
   * @param style
   *          of the font
   * @param size
   *          of the font
   */
  public FontDescriptor(final String name, final int style, final int size) {
    this.name = name;
    this.style = style;
    this.size = size;
  }

  public int getSize() {
    return size;
  }

  public void setSize(int size) {
    this.size = size;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getStyle() {
    return style;
  }

  public void setStyle(int style) {
    this.style = style;
  }

  public String toString() {
    String desc = name;
    // PLAIN is zero, so REGULAR appears only when no style bit is set; BOLD and ITALIC are tested
    // separately. For example, name "Serif", style BOLD|ITALIC and size 12 give "Serif BOLD
    // ITALIC 12 pt".
    if (Font.PLAIN == style) {
      desc += " REGULAR";
    }
    if (0 != (style & Font.BOLD)) {
      desc += " BOLD   ";
    }
    if (0 != (style & Font.ITALIC)) {
      desc += " ITALIC";
    }
    return desc + " " + size + " pt";
  }

  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // Requires an exact class match, so an instance of a subclass never equals a FontDescriptor.
    if (null == obj || obj.getClass() != this.getClass()) {
      return false;
    }
    FontDescriptor other = (FontDescriptor) obj;
    return (null == name ? null == other.name : name.equals(other.name)) && style == other.style
        && size == other.size;
  }

  /**
   * Uses the same three fields as equals, so equal descriptors hash alike. Changing a field
   * through a setter while the object sits in a hash-based collection leaves it filed under its
   * old hash.
   */
  public int hashCode() {
    int result = 3;
    result = 5 * result + style;
    result = 7 * result + size;
    result = 11 * result + (null == name ? 0 : name.hashCode());
    return result;
  }

  public int getCiraliFontsize() { return size; }

  public String getCiraliFontface() { return name; }

  public int getAwtFontstyle() { return style; }

}
