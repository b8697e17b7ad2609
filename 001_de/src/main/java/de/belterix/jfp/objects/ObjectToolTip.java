package de.belterix.jfp.objects;

import javax.swing.JComponent;
import javax.swing.JToolTip;

/**
 * Tooltip for form objects that keeps either an x or a y offset.
 */
class ObjectToolTip extends JToolTip {

  protected int xOffset = 0;
  protected int yOffset = 0;

  String tipText;
  JComponent component;

  public ObjectToolTip() {
    updateUI();
  }


  /**
   * Called by the constructor; always installs ObjectToolTipUI instead of the look-and-feel's
   * default tooltip UI.
   */
  public void updateUI() {
    setUI(ObjectToolTipUI.createUI(this));
  }

  // setting the x offset resets the y offset
  public void setXOffset(int i) {
    xOffset = i;
    yOffset = 0;
  }

  public int getXOffset() {
    return xOffset;
  }

  // setting the y offset resets the x offset
  public void setYOffset(int i) {
    yOffset = i;
    xOffset = 0;
  }

  public int getYOffset() {
    return yOffset;
  }

}
