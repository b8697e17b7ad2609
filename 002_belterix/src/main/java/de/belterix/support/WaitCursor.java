/*
 * Switches a component to the wait cursor and later restores the cursor it had before. The active
 * flag guards start and stop, so a second start keeps the first saved cursor and a stop without a
 * start does nothing.
 */
package de.belterix.support;

import java.awt.Component;
import java.awt.Cursor;

public class WaitCursor
{
  Component component = null;
  Cursor savedCursor = null;
  boolean active = false;

  public WaitCursor(Component comp, boolean bAutostart)
  {
    component = comp;
    if(true == bAutostart)
    {
      start();
    }
  }
  public void start()
  {
    if(true==active) {return;}

    if(null != component)
    {
      savedCursor = component.getCursor();
      component.setCursor(new Cursor(Cursor.WAIT_CURSOR));
      active = true;
    }
  }
  public void stop()
  {
    if(false==active) {return;}
    if(null != component)
    {
      // With no saved cursor, active stays true and the component keeps the wait cursor.
      if(null != savedCursor)
      {
        component.setCursor(savedCursor);
        active = false;
      }
    }
  }
}
