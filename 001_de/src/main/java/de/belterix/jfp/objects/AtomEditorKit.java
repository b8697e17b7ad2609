package de.belterix.jfp.objects;

class AtomEditorKit extends javax.swing.text.StyledEditorKit
{
    TextAreaField atomizer = null;
    
    
    AtomEditorKit(TextAreaField am)
    {
        atomizer = am;
    }
    
    
    /**
     * Gets a factory suitable for producing views of models
     * in this type of kit.
     * @return The factory
     */
    public javax.swing.text.ViewFactory getViewFactory()
    {
        // Each call returns a new factory bound to the same TextAreaField.
        return new AtomViewFactory(atomizer);
    }
    
}
