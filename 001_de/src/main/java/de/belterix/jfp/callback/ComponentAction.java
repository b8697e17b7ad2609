/*
 * Callback run with an index, a component, a command name and a form, returning nothing.
 */
package de.belterix.jfp.callback;

import de.belterix.jfp.objects.JfpForm;

import javax.swing.JComponent;

public interface ComponentAction extends ValueHolder {
    public void perform(int index, JComponent comp, String commandName, JfpForm form);
}
