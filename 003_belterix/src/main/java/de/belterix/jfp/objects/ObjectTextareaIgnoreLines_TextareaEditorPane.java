/*
 * Editor pane that installs the numbered editor kit at construction, so its documents are laid out
 * by views tied to the given ObjectTextarea_IgnoringLines, while painting stays with JEditorPane.
 */
package de.belterix.jfp.objects;

import de.belterix.commons.core.Logger;

import java.awt.Graphics;

import javax.swing.JEditorPane;

class ObjectTextareaIgnoreLines_TextareaEditorPane extends JEditorPane {

    static Logger logger=Logger.getLogger(ObjectTextareaIgnoreLines_TextareaEditorPane.class.getName());

    public ObjectTextareaIgnoreLines_TextareaEditorPane(ObjectTextarea_IgnoringLines aOBJ) {
        super();
        setEditorKit(new ObjectTextareaIgnoreLines_NumberedEditorKit(aOBJ));
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
    }
}
// end of class ObjectTextareaIgnoreLines_TextareaEditorPane
