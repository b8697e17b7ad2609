/*
 * Maps each document element to a Swing view by its element name. Content, paragraph and section
 * elements get the custom views, and each of those receives the owning
 * ObjectTextarea_IgnoringLines. Components and icons get the standard Swing views, and any other
 * name gets a plain LabelView. The section view built here registers itself on the owning object.
 */
package de.belterix.jfp.objects;

import de.belterix.commons.core.Logger;

import javax.swing.text.AbstractDocument;
import javax.swing.text.ComponentView;
import javax.swing.text.Element;
import javax.swing.text.IconView;
import javax.swing.text.LabelView;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

public class ObjectTextareaIgnoreLines_NumberedViewFactory implements ViewFactory {

    static Logger logger=Logger.getLogger(ObjectTextareaIgnoreLines_NumberedViewFactory.class.getName());

    ObjectTextarea_IgnoringLines aOBJ;

    public ObjectTextareaIgnoreLines_NumberedViewFactory(ObjectTextarea_IgnoringLines aOBJ) {
        this.aOBJ = aOBJ;
    }

    /**
     * Creates a View from the given Element.
     */
    public View create(Element elem) {

        // Only the element name decides the view, and a null name skips every branch and ends at
        // the LabelView default below.
        String kind = elem.getName();
        View retval = null;
        if (kind != null) {

            if (kind.equals(AbstractDocument.ContentElementName)) {
                retval = new ObjectTextareaIgnoreLines_MyLabelView(elem, aOBJ);
            }

            else if (kind.equals(AbstractDocument.ParagraphElementName)) {
                retval = new ObjectTextareaIgnoreLines_NumberedParagraphView(elem, aOBJ);
            }

            else if (kind.equals(AbstractDocument.SectionElementName)) {
                // Sections stack their paragraphs along Y_AXIS, which is the axis that
                // SectionView.layoutMajorAxis repositions.
                retval = new ObjectTextareaIgnoreLines_SectionView(elem, View.Y_AXIS, aOBJ);
            }

            else if (kind.equals(StyleConstants.ComponentElementName)) {
                retval = new ComponentView(elem);
            }

            else if (kind.equals(StyleConstants.IconElementName)) {
                retval = new IconView(elem);
            }

        }

        // default to text display
        if (null == retval) {
            retval = new LabelView(elem);
        }
        return retval;
    }
}
// end of class ObjectTextareaIgnoreLines_NumberedViewFactory
