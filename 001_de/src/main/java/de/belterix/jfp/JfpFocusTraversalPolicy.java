package de.belterix.jfp;

import de.belterix.jfp.objects.Highlightable;

import java.awt.Component;
import java.awt.ContainerOrderFocusTraversalPolicy;

/**
 * Container-order focus traversal that also rejects Highlightable components which are not
 * highlighted.
 */
public class JfpFocusTraversalPolicy extends ContainerOrderFocusTraversalPolicy {

    /** Custom accept method for checking Highlightable components.
     * @param argComponent which might be a Highlightable
     * @return <code>true</code> when accepted, else <code>false</code> */
    protected boolean accept(Component argComponent) {
        // Whatever the base policy rejects stays rejected; a Highlightable can only narrow
        // acceptance further.
        boolean accept = super.accept(argComponent);
        if (false == accept) {
            return false;
        }
        if (argComponent instanceof Highlightable) {
            accept = ((Highlightable) argComponent).isHighlighted();
        }
        return accept;
    }
}
