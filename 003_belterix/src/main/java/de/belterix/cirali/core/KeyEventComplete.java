/*
 * Groups the pressed, typed and released events of one keystroke in public fields.
 */
package de.belterix.cirali.core;

import java.awt.event.KeyEvent;

public class KeyEventComplete {
  public KeyEvent keyPressed;
  public KeyEvent keyTyped;
  public KeyEvent keyReleased;
};
