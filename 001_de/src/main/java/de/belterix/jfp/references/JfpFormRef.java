/*
 * Declares a full-path reference whose loadForm fills a given JfpBean and reports success.
 */
package de.belterix.jfp.references;

import de.belterix.jfp.JfpBean;

public interface JfpFormRef extends FullPathRef
{
    public boolean loadForm(JfpBean aTarget);    
}
