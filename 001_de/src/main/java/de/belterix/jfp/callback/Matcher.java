package de.belterix.jfp.callback;

import de.belterix.jfp.plugin.MenuCommand;
import de.belterix.jfp.objects.JfpForm;

/**
 * Decides whether a menu command applies to the given form.
 */
public interface Matcher extends ValueHolder {
    public boolean matches(MenuCommand cmd, JfpForm form);
}
