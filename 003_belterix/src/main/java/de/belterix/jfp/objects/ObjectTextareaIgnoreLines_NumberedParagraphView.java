package de.belterix.jfp.objects;

import javax.swing.text.Element;
import javax.swing.text.ParagraphView;

/**
 * Paragraph of the text area that ignores lines: it lays out the rows, the label views paint
 * the atomizer's lines into them.
 */
class ObjectTextareaIgnoreLines_NumberedParagraphView extends ParagraphView {

    public ObjectTextareaIgnoreLines_NumberedParagraphView(Element elem, ObjectTextarea_IgnoringLines aOBJ) {
        super(elem);
    }
}
