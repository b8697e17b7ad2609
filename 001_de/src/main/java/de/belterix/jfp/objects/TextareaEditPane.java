/*
 * Provides a JEditorPane for text area editing whose editor kit is an AtomEditorKit bound to the
 * owning TextAreaField; painting is left to the standard JEditorPane.
 */
package de.belterix.jfp.objects;

import java.awt.Graphics;

import javax.swing.JEditorPane;
import javax.swing.text.EditorKit;

/*package*/ class TextareaEditPane extends JEditorPane 
{
    static de.belterix.util2.Reporter LOG = de.belterix.util2.Reporter.create(TextareaEditPane.class.getName());
    public TextareaEditPane(TextAreaField parent){
        super();
        
        EditorKit kit = new AtomEditorKit(parent);
        setEditorKit(kit);
    }
    
    protected void paintComponent(Graphics g) 
    {
      super.paintComponent(g);
    }
}
