package de.belterix.jfp.objects;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.TextAttribute;
import java.text.AttributedString;

import javax.swing.text.Element;
import javax.swing.text.GlyphView;
import javax.swing.text.StyleConstants;

/**
 * Composed text (text still being entered through an input method) of a text area view.
 */
class ObjectTextareaIgnoreLines_MyUtilities {

  static boolean isComposedTextElement(Element elem) {
    return null != elem.getAttributes().getAttribute(StyleConstants.ComposedTextAttribute);
  }

  /**
   * Draws the view's part of the composed text on the baseline of alloc.
   */
  static void paintComposedText(Graphics g, Rectangle alloc, GlyphView v) {
    Element elem = v.getElement();
    AttributedString as = (AttributedString) elem.getAttributes().getAttribute(StyleConstants.ComposedTextAttribute);
    int start = elem.getStartOffset();
    as.addAttribute(TextAttribute.FONT, v.getFont());
    int y = alloc.y + alloc.height - (int) v.getGlyphPainter().getDescent(v);
    ((Graphics2D) g).drawString(as.getIterator(null, v.getStartOffset() - start, v.getEndOffset() - start), alloc.x, y);
  }
}
