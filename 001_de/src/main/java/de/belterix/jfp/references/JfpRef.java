package de.belterix.jfp.references;

/**
 * only a container for a label and a specified ('ref') underlying object. The interface
 * must pass by value: newInstance() must copy also the reference object
 *
 */
public interface JfpRef {
    
    /**
     * get content label
     */    
    public String getNameShownToTheUser();
    
    /**
     * set content label
     */
    public void setNameShownToTheUser(String sLabel);

    /**
     * get a copy of this object and also of the underlying 'ref'!      
     */
    public JfpRef newInstance();
}
