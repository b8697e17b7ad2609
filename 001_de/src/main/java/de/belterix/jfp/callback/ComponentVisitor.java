package de.belterix.jfp.callback;

import javax.swing.JComponent;

/** for "ordinary" visitors, which operate
 * only on a JComponent
 */
public interface ComponentVisitor extends ValueHolder {
    public void visit(JComponent o);
}
