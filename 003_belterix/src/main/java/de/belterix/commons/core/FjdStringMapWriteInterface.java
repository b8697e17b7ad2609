/*
 * Write side of the String map: emptying it and setting a key's value.
 */
package de.belterix.commons.core;

public interface FjdStringMapWriteInterface
    {

    public abstract void Flush();

    public abstract boolean addreplace( String key,
            String value );

    /* **************************************************
     * 
     * DO NOT PUT DEPENDENCIES TO classes outside java.*
     * !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!
     * **************************************************/
    }
