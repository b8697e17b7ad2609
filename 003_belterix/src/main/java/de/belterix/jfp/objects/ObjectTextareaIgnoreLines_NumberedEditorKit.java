/*
 * Styled editor kit whose view factory is created anew on every request and bound to the same
 * ObjectTextarea_IgnoringLines given at construction.
 */
package de.belterix.jfp.objects;

import javax.swing.text.StyledEditorKit;
import javax.swing.text.ViewFactory;

class ObjectTextareaIgnoreLines_NumberedEditorKit extends StyledEditorKit {
    ObjectTextarea_IgnoringLines aOBJ;

    ObjectTextareaIgnoreLines_NumberedEditorKit(ObjectTextarea_IgnoringLines aOBJ) {
        super();
        this.aOBJ = aOBJ;
    }

    @Override
    public ViewFactory getViewFactory() {
        return new ObjectTextareaIgnoreLines_NumberedViewFactory(aOBJ);
    }
}
// end of class ObjectTextareaIgnoreLines_NumberedEditorKit
