package de.belterix.jfp.references;

/**
 * only a container for a label and a specified ('ref') underlying object. The interface
 * must pass by value: copy() must copy also the reference object
 *
 */
public interface Ref {
    
    /**
     * get content label
     */    
    public String getText();
    
    /**
     * set content label
     */
    public void setText(String sLabel);

    /**
     * get a copy of this object and also of the underlying 'ref'!      
     */
    public Ref copy();
}
