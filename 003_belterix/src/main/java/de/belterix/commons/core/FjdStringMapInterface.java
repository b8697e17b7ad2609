package de.belterix.commons.core;

/**
 * Combines the read and write views so one object can be handed out as either.
 */
public interface FjdStringMapInterface extends FjdStringMapReadInterface, FjdStringMapWriteInterface
{
    
}


/* **************************************************
 * 
 * DO NOT PUT DEPENDENCIES TO classes outside java.*
 * !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!
 * **************************************************/
