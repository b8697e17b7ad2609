/*
 * Paints and sizes a tooltip as a stack of lines, taken from the tip text split at newlines, with
 * both methods using the same font metrics and insets.
 */
package de.belterix.jfp.objects;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToolTipUI;

/**
 * Tooltip UI that shows the tip text line by line, broken at "\n".
 */
class ObjectToolTipUI extends BasicToolTipUI {

  public static ComponentUI createUI(JComponent c) {
    return new ObjectToolTipUI();
  }

  private static String[] lines(JComponent c) {
    String tip = ((JToolTip) c).getTipText();
    // A null tip gives no lines, so paint draws nothing and the preferred height is only the
    // insets.
    return null == tip ? new String[0] : tip.split("\n");
  }

  public void paint(Graphics g, JComponent c) {
    FontMetrics fm = c.getFontMetrics(c.getFont());
    Insets in = c.getInsets();
    g.setColor(c.getForeground());
    String[] text = lines(c);
    for (int i = 0; i < text.length; i++) {
      // The baseline of line i is one ascent below the top inset plus i line heights, and x is
      // indented by 3 px.
      g.drawString(text[i], in.left + 3, in.top + fm.getAscent() + i * fm.getHeight());
    }
  }

  public Dimension getPreferredSize(JComponent c) {
    FontMetrics fm = c.getFontMetrics(c.getFont());
    Insets in = c.getInsets();
    String[] text = lines(c);
    int width = 0;
    for (int i = 0; i < text.length; i++) {
      width = Math.max(width, fm.stringWidth(text[i]));
    }
    // The 6 adds 3 px on each side of the widest line, so 120 px of text with 1 px insets gives a
    // width of 128.
    return new Dimension(width + 6 + in.left + in.right, text.length * fm.getHeight() + in.top + in.bottom);
  }
}
