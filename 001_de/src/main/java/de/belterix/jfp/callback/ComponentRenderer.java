/*
 * Callback that produces a string from a component, an event code, the current value, a container
 * and an offset/length range; unlike its siblings it holds no value.
 */
package de.belterix.jfp.callback;

import de.belterix.jfp.objects.JfpAWTContainer;

import javax.swing.JComponent;

public interface ComponentRenderer {
    public String render(JComponent comp, int eventCode, String currentValue, JfpAWTContainer form, int offset, int length);
}
