/*
 * Declares one query, wantsTab(), returning a boolean flag.
 */
package de.belterix.jfp.objects;

public interface WantsTabReturnable {

    public boolean wantsTab();

}
