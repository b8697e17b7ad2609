/*
 * Predicate over a Message and a JfpForm that also holds one string value.
 */
package de.belterix.jfp.callback;

import de.belterix.jfp.message.Message;
import de.belterix.jfp.objects.JfpForm;

public interface Matcher extends ValueHolder {
    public boolean matches(Message cmd, JfpForm form);
}
