package de.belterix.jfp.callback;

import de.belterix.jfp.objects.DialogHost;

import javax.swing.JComponent;

/**
 * Renders a component's current value for an event into a string.
 */
public interface ComponentRenderer {
    public String render(JComponent comp, int eventCode, String currentValue, DialogHost form, int offset, int length);
}
