/*
 * Callback that produces a string from a component, an event code, the current text, a mouse
 * event, a container and an offset/length range, and also holds one string value.
 */
package de.belterix.jfp.callback;

import de.belterix.jfp.objects.JfpAWTContainer;

import java.awt.event.MouseEvent;

import javax.swing.JComponent;

public interface EventHandler extends ValueHolder {
    public String handle (JComponent comp, int eventCode, String currentString,
                                            MouseEvent mouseEvent, JfpAWTContainer form, int offset, int length);
}
