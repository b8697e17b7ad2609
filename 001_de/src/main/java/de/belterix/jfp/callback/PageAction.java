/*
 * Callback run against a JfpAWTContainer, returning nothing and holding one string value.
 */
package de.belterix.jfp.callback;

import de.belterix.jfp.objects.JfpAWTContainer;

public interface PageAction extends ValueHolder {
    public void perform (JfpAWTContainer form);
}
