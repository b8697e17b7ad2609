/*
 * Callback that computes a string from a component, an action code, a position, a char, a name, a
 * container and an offset/length range.
 */
package de.belterix.jfp.callback;

import de.belterix.jfp.objects.JfpAWTContainer;

import javax.swing.JComponent;

public interface ComplexTransform extends ValueHolder {
    public String transform (JComponent comp, int action, int pos, char c, String name, JfpAWTContainer form, int offset, int length);
}
